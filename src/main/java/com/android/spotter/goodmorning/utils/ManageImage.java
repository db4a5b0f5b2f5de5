/*
 * Builds the editing panel for a selected image element from R.layout.layout_manage_image and
 * turns its buttons and sliders into abstract callbacks for a subclass. Flips and quarter turns
 * are done here: the current bitmap from mViews is redrawn through a Matrix and stored back into
 * mViews, and the new bitmap is handed to onFlip or onRotate90. The rotation and opacity sliders
 * report raw progress to onRotate and onOpacityChange, and setDetails pushes a Views object's
 * values back into them. Each tap on a move button fires one move. While a button is held, moves
 * repeat through a Handler loop that a long click starts and the touch listener ends when the
 * finger lifts.
 */
package com.android.spotter.goodmorning.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.android.spotter.goodmorning.R;
import com.android.spotter.goodmorning.classes.Views;

public abstract class ManageImage extends RelativeLayout implements OnSeekBarChangeListener,
        OnClickListener, OnLongClickListener, OnTouchListener {
    /**
     * State of the element being edited. Flips and rotations read its bitmap and box size and
     * write them back before calling the subclass.
     */
    Views mViews;

    RelativeLayout rlCloseImage,
            rlCropImage,
            rlFlipHorizontal,
            rlFlipVertial,
            rlRotateLeft,
            rlRotateRight,
            rlColorFilter,
            rlAdjustImage,
            rlMoveImage,
            rlManageAdjustImage,
            rlManageMoveImage,
            rlMoveLeft,
            rlMoveTop,
            rlMoveRight,
            rlMoveBottom,
            rlVerticalAlignCenter,
            rlHorizontalAlignCenter
            ;

    View vwAdjustImage,
        vwMoveImage;


    TextView tvAdjustImage,
        tvMoveImage;

    SeekBar sbImageOpacity;
    SeekBar sbRotateImage;


    Context mContext;


    /**
     * Created with no Looper argument, so it posts to the thread that built the panel; the repeat
     * loop for held move buttons runs there.
     */
    Handler repeatUpdateHandler;

    int REP_DELAY = 50;
    /**
     * Delay in milliseconds between repeated moves while a move button is held, about 50 moves per
     * second.
     */
    int REP_MOVE_DELAY = 20;

    public ManageImage(Context context, AttributeSet attrs, Views views) {
        super(context, attrs);
        mContext = context;
        mViews = views;

        repeatUpdateHandler = new Handler();

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_manage_image, null);

        sbRotateImage = view.findViewById(R.id.sb_rotate_image);
        sbImageOpacity = view.findViewById(R.id.sb_image_opacity);

        rlCloseImage = view.findViewById(R.id.rl_close_image);
        rlCropImage = view.findViewById(R.id.rl_crop_image);
        rlFlipHorizontal = view.findViewById(R.id.rl_flip_horizontal);
        rlFlipVertial = view.findViewById(R.id.rl_flip_vertial);
        rlRotateLeft = view.findViewById(R.id.rl_rotate_left);
        rlRotateRight = view.findViewById(R.id.rl_rotate_right);
        rlColorFilter = view.findViewById(R.id.rl_color_filter);
        rlAdjustImage = view.findViewById(R.id.rl_adjust_image);
        rlMoveImage = view.findViewById(R.id.rl_move_image);

        rlManageAdjustImage = view.findViewById(R.id.rl_manage_adjust_image);
        rlManageMoveImage = view.findViewById(R.id.rl_manage_move_image);
        rlMoveLeft = view.findViewById(R.id.rl_move_left);
        rlMoveTop = view.findViewById(R.id.rl_move_top);
        rlMoveRight = view.findViewById(R.id.rl_move_right);
        rlMoveBottom = view.findViewById(R.id.rl_move_bottom);
        rlVerticalAlignCenter = view.findViewById(R.id.rl_vertical_align_center);
        rlHorizontalAlignCenter = view.findViewById(R.id.rl_horizontal_align_center);

        tvAdjustImage = view.findViewById(R.id.tv_adjust_image);
        tvMoveImage = view.findViewById(R.id.tv_move_image);

        vwAdjustImage = view.findViewById(R.id.vw_adjust_image);
        vwMoveImage = view.findViewById(R.id.vw_move_image);

        // Rotation progress covers 0 to 360 degrees and opacity 0 to 100; both values are passed
        // on unchanged.
        sbRotateImage.setMax(360);
        sbImageOpacity.setMax(100);

        // Both sliders share this listener, and onProgressChanged tells them apart by id.
        sbImageOpacity.setOnSeekBarChangeListener(this);
        sbRotateImage.setOnSeekBarChangeListener(this);

        rlCloseImage.setOnClickListener(this);
        rlCropImage.setOnClickListener(this);
        rlFlipHorizontal.setOnClickListener(this);
        rlFlipVertial.setOnClickListener(this);
        rlRotateLeft.setOnClickListener(this);
        rlRotateRight.setOnClickListener(this);
        rlColorFilter.setOnClickListener(this);
        rlAdjustImage.setOnClickListener(this);
        rlMoveImage.setOnClickListener(this);

        rlMoveLeft.setOnClickListener(this);
        rlMoveTop.setOnClickListener(this);
        rlMoveRight.setOnClickListener(this);
        rlMoveBottom.setOnClickListener(this);
        rlHorizontalAlignCenter.setOnClickListener(this);
        rlVerticalAlignCenter.setOnClickListener(this);

        // Only the four move buttons get long-click and touch listeners. A long click starts the
        // repeat loop, and the touch listener stops it, so both listeners are needed.
        rlMoveLeft.setOnLongClickListener(this);
        rlMoveTop.setOnLongClickListener(this);
        rlMoveRight.setOnLongClickListener(this);
        rlMoveBottom.setOnLongClickListener(this);

        // onTouch returns false, so the buttons still receive their normal click and long-click
        // handling.
        rlMoveLeft.setOnTouchListener(this);
        rlMoveRight.setOnTouchListener(this);
        rlMoveTop.setOnTouchListener(this);
        rlMoveBottom.setOnTouchListener(this);

        addView(view);

    }


    /**
     * Also fires when setDetails calls setProgress, so loading an element's values sends them back
     * through onRotate and onOpacityChange.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        if (seekBar.getId() == R.id.sb_rotate_image) {
            onRotate(progress);
        } else if (seekBar.getId() == R.id.sb_image_opacity) {
            onOpacityChange(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }


    @Override
    public void onClick(View v) {

        // The crop button passes the current bitmap unchanged; cropping itself is left to the
        // subclass.
        if (v.getId() == R.id.rl_crop_image) {
            onCropBitmap(mViews.getImagebitmap());
        } else if (v.getId() == R.id.rl_flip_horizontal) {
            // preScale(-1, 1) mirrors across the vertical axis, so left and right swap while the
            // size stays the same. The result is stored in mViews before onFlip so the subclass
            // sees the updated state.
            Matrix matrix = new Matrix();
            matrix.preScale(-1.0f, 1.0f);
            Bitmap sourceBitmap = mViews.getImagebitmap();
            Bitmap mRotateBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrix, false);
            mViews.setImagebitmap(mRotateBitmap);
            onFlip(mRotateBitmap);

        } else if (v.getId() == R.id.rl_flip_vertial) {
            Matrix matrix = new Matrix();
            // preScale(1, -1) mirrors across the horizontal axis, so top and bottom swap.
            matrix.preScale(1.0f, -1.0f);

            Bitmap sourceBitmap = mViews.getImagebitmap();
            Bitmap mRotateBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrix, false);
            mViews.setImagebitmap(mRotateBitmap);
            onFlip(mRotateBitmap);

        } else if (v.getId() == R.id.rl_rotate_left) {
            Matrix matrix = new Matrix();
            // A negative angle turns the bitmap a quarter turn counterclockwise.
            matrix.postRotate(-90);

            Bitmap sourceBitmap = mViews.getImagebitmap();

            // Width and height are swapped because a 90-degree turn exchanges them, e.g. a 300x200
            // box becomes 200x300. The old values are still passed to onRotate90 so the subclass
            // can tell how the size changed.
            int rlWidth = mViews.getRlwidth();
            int rlHeight = mViews.getRlheight();

            mViews.setRlheight(rlWidth);
            mViews.setRlwidth(rlHeight);

            // createBitmap applies the matrix, so the result has swapped dimensions; for example,
            // a 400x300 source becomes 300x400.
            Bitmap mRotateBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrix, false);
            mViews.setImagebitmap(mRotateBitmap);


            // The new params use the swapped box size while keeping the element's x and y as its
            // left and top margins. The right and bottom margins come from the dimension
            // resources.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mViews.getRlwidth(), mViews.getRlheight());
            params.leftMargin = (int) mViews.getRlx();
            params.topMargin = (int) mViews.getRly();
            params.rightMargin = (int) getResources().getDimension(R.dimen.view_right_margin);
            params.bottomMargin = (int) getResources().getDimension(R.dimen.view_bottom_margin);

            onRotate90(rlWidth, rlHeight, params, mRotateBitmap);
        } else if (v.getId() == R.id.rl_rotate_right) {
            Matrix matrix = new Matrix();
            // Same steps as the left turn, with a clockwise quarter turn; the box width and height
            // are swapped in the same way.
            matrix.postRotate(90);

            Bitmap sourceBitmap = mViews.getImagebitmap();

            int rlWidth = mViews.getRlwidth();
            int rlHeight = mViews.getRlheight();

            mViews.setRlheight(rlWidth);
            mViews.setRlwidth(rlHeight);

            Bitmap mRotateBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrix, false);
            mViews.setImagebitmap(mRotateBitmap);


            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mViews.getRlwidth(), mViews.getRlheight());
            params.leftMargin = (int) mViews.getRlx();
            params.topMargin = (int) mViews.getRly();
            params.rightMargin = (int) getResources().getDimension(R.dimen.view_right_margin);
            params.bottomMargin = (int) getResources().getDimension(R.dimen.view_bottom_margin);

            onRotate90(rlWidth, rlHeight, params, mRotateBitmap);

        } else if (v.getId() == R.id.rl_close_image) {
            onCloseImageView();
        } else if (v.getId() == R.id.rl_color_filter) {
            onColorFilter();
        } else if (v.getId() == R.id.rl_adjust_image) {
            // Tab 0 shows the adjust panel and tab 1 the move panel.
            onSelectMenuItem(0);
        } else if (v.getId() == R.id.rl_move_image) {
            onSelectMenuItem(1);
        } else if (v.getId() == R.id.rl_move_left) {
            onMoveLeft();
        } else if (v.getId() == R.id.rl_move_top) {
            onMoveTop();
        } else if (v.getId() == R.id.rl_move_right) {
            onMoveRight();
        } else if (v.getId() == R.id.rl_move_bottom) {
            onMoveBottom();
        }  else if (v.getId() == R.id.rl_vertical_align_center) {
            onAlignCenterVertical();
        }  else if (v.getId() == R.id.rl_horizontal_align_center) {
            onAlignCenterHorizontal();
        }

    }

    public abstract void onCloseImageView();

    public abstract void onRotate(int value);

    public abstract void onFlip(Bitmap bitmap);

    public abstract void onCropBitmap(Bitmap bitmap);

    public abstract void onOpacityChange(int value);

    public abstract void onRotate90(int rlWidth, int rlHeight, RelativeLayout.LayoutParams params, Bitmap rotatedBitmap);

    public abstract void onColorFilter();

    public abstract void onMoveLeft();

    public abstract void onMoveRight();

    public abstract void onMoveTop();

    public abstract void onMoveBottom();

    public abstract void onAlignCenterVertical();

    public abstract void onAlignCenterHorizontal();

    /**
     * A null argument keeps the previous mViews and the current slider positions. The rotation is
     * cast to int, which truncates, so 45.7 sets the slider to 45.
     */
    public void setDetails(Views views) {
        if (views != null) {
            mViews = views;
            sbRotateImage.setProgress((int) mViews.getRlrotation());
            sbImageOpacity.setProgress(mViews.getOpacity());
        }
    }

    /**
     * Resets both tabs to hidden and grey, then highlights only the chosen one. The panels use
     * INVISIBLE so they keep their layout space, while the underline views use GONE. Any position
     * other than 0 or 1 leaves both tabs hidden.
     */
    public void onSelectMenuItem(int position){
        rlManageAdjustImage.setVisibility(View.INVISIBLE);
        rlManageMoveImage.setVisibility(View.INVISIBLE);
        vwAdjustImage.setVisibility(View.GONE);
        vwMoveImage.setVisibility(View.GONE);

        tvAdjustImage.setTextColor(Color.parseColor("#cccccc"));
        tvMoveImage.setTextColor(Color.parseColor("#cccccc"));

        if(position==0){
            tvAdjustImage.setTextColor(Color.parseColor("#ffffff"));
            vwAdjustImage.setVisibility(View.VISIBLE);
            rlManageAdjustImage.setVisibility(View.VISIBLE);
        }else if(position==1){
            tvMoveImage.setTextColor(Color.parseColor("#ffffff"));
            vwMoveImage.setVisibility(View.VISIBLE);
            rlManageMoveImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Records which direction is held and posts the first RptUpdater right away. Returning false
     * leaves the long press unconsumed, so the framework may still deliver a click when the finger
     * lifts.
     */
    @Override
    public boolean onLongClick(View view) {
        if (view.getId()== R.id.rl_move_left) {
            holdAction = "moveleft";
            repeatUpdateHandler.post(new RptUpdater());
        } else if (view.getId()== R.id.rl_move_top) {
            holdAction = "movetop";
            repeatUpdateHandler.post(new RptUpdater());
        } else if (view.getId()== R.id.rl_move_right) {
            holdAction = "moveright";
            repeatUpdateHandler.post(new RptUpdater());
        } else if (view.getId()== R.id.rl_move_bottom) {
            holdAction = "movebottom";
            repeatUpdateHandler.post(new RptUpdater());
        }
        return false;
    }

    /**
     * The direction currently held, or an empty string when nothing is held. It is shared by
     * onLongClick, onTouch and RptUpdater, which all run on the handler's thread.
     */
    String holdAction = "";

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Clearing holdAction on lift or cancel ends the loop, because the next RptUpdater finds
        // no matching direction and does not post again.
        if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
                && !holdAction.equals("")) {
            holdAction = "";
        }
        return false;
    }

    /**
     * Each run moves the element one step and schedules a fresh runner REP_MOVE_DELAY milliseconds
     * later, for as long as holdAction names a direction. For example, holding the left button for
     * one second gives about 50 calls to onMoveLeft.
     */
    class RptUpdater implements Runnable {
        public void run() {
            if (holdAction.equals("moveleft")) {
                onMoveLeft();
                repeatUpdateHandler.postDelayed(new RptUpdater(), REP_MOVE_DELAY);
            } else if (holdAction.equals("movetop")) {
                onMoveTop();
                repeatUpdateHandler.postDelayed(new RptUpdater(), REP_MOVE_DELAY);
            } else if (holdAction.equals("moveright")){
                onMoveRight();
                repeatUpdateHandler.postDelayed(new RptUpdater(), REP_MOVE_DELAY);
            } else if (holdAction.equals("movebottom")){
                onMoveBottom();
                repeatUpdateHandler.postDelayed(new RptUpdater(), REP_MOVE_DELAY);
            }

        }
    }
}
