/*
 * Builds a panel of text controls from layout_manage_text and turns each control event into a call
 * to one of its abstract methods, so a subclass decides what the change does to the text layer.
 * setDetails copies a layer's values into the controls while the settingDetails flag is set; the
 * slider and switch listeners check that flag so the fill does not call back. Each move arrow
 * steps once on a click. A long press starts a repeating RptUpdater on the shared Handler, which
 * steps every REP_MOVE_DELAY ms until onTouch clears holdId when the finger lifts or the gesture
 * is cancelled.
 */
package com.android.spotter.goodmorning.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Switch;
import android.widget.TextView;

import com.android.spotter.goodmorning.R;
import com.android.spotter.goodmorning.classes.Views;

/**
 * Text editing panel; every control is forwarded to the abstract callbacks, and setDetails shows
 * the selected text layer's values.
 */
public abstract class ManageText extends RelativeLayout implements OnSeekBarChangeListener,
        OnCheckedChangeListener, OnClickListener, OnLongClickListener, OnTouchListener {
    /**
     * Holds the layer given to the constructor until setDetails replaces it with a non-null one.
     */
    Views mViews;

    LinearLayout llFontsList,
            llColorsList;

    SeekBar sbTextSize,
            sbRotateText,
            sbTextOpacity,
            sbLineSpace,
            sbShadowRadius,
            sbShadowX,
            sbShadowY;

    Switch swHighlight,
            swStroke,
            swShadow;

    TextView tvHighlightColor,
            tvStrokeColor,
            tvShadowColor;

    Context mContext;

    /**
     * Bound to the Looper of the thread that builds the panel, so the repeated moves run on that
     * thread, as the touch events that clear holdId do.
     */
    Handler repeatUpdateHandler;

    /**
     * Milliseconds between repeated steps while an arrow is held: 20 ms gives about 50 steps per
     * second.
     */
    int REP_MOVE_DELAY = 20;

    /**
     * The id of the move arrow held down, 0 when none is.
     */
    int holdId = 0;

    /**
     * True while setDetails fills the controls, so that they do not call back.
     */
    boolean settingDetails = false;

    public ManageText(Context context, AttributeSet attrs, Views views) {
        super(context, attrs);
        mContext = context;
        mViews = views;

        repeatUpdateHandler = new Handler();

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with attachToRoot false so the view can be filled and wired before addView at
        // the end of the constructor attaches it.
        View view = inflater.inflate(R.layout.layout_manage_text, this, false);

        llFontsList = view.findViewById(R.id.ll_fonts_list);
        llColorsList = view.findViewById(R.id.ll_colors_list);

        sbTextSize = view.findViewById(R.id.sb_text_size);
        sbRotateText = view.findViewById(R.id.sb_rotate_text);
        sbTextOpacity = view.findViewById(R.id.sb_text_opacity);
        sbLineSpace = view.findViewById(R.id.sb_line_space);
        sbShadowRadius = view.findViewById(R.id.sb_shadow_radius);
        sbShadowX = view.findViewById(R.id.sb_shadow_x);
        sbShadowY = view.findViewById(R.id.sb_shadow_y);

        swHighlight = view.findViewById(R.id.sw_highlight);
        swStroke = view.findViewById(R.id.sw_stroke);
        swShadow = view.findViewById(R.id.sw_shadow);

        tvHighlightColor = view.findViewById(R.id.tv_highlight_color);
        tvStrokeColor = view.findViewById(R.id.tv_stroke_color);
        tvShadowColor = view.findViewById(R.id.tv_shadow_color);

        // The size bar covers the 4..200 that the -/+ buttons keep to, rotation 0..360 degrees and
        // opacity 0..100 percent; every value goes straight to its callback.
        sbTextSize.setMin(4);
        sbTextSize.setMax(200);
        sbRotateText.setMax(360);
        sbTextOpacity.setMax(100);
        // Line space allows 0..100, shadow radius 0..25 and each shadow offset 0..50; progress is
        // never negative, so the panel only sends offsets from 0 to 50.
        sbLineSpace.setMax(100);
        sbShadowRadius.setMax(25);
        sbShadowX.setMax(50);
        sbShadowY.setMax(50);

        // Listeners are attached after the ranges are set, so any progress change that setMax or
        // setMin makes does not reach the callbacks.
        for (SeekBar seekBar : new SeekBar[]{sbTextSize, sbRotateText, sbTextOpacity, sbLineSpace,
                sbShadowRadius, sbShadowX, sbShadowY}) {
            seekBar.setOnSeekBarChangeListener(this);
        }
        swHighlight.setOnCheckedChangeListener(this);
        swStroke.setOnCheckedChangeListener(this);
        swShadow.setOnCheckedChangeListener(this);

        for (int id : new int[]{R.id.tv_close_text, R.id.tv_text_size_decrease, R.id.tv_text_size_increase,
                R.id.tv_align_left, R.id.tv_align_center, R.id.tv_align_right, R.id.tv_underline,
                R.id.tv_highlight_color, R.id.tv_stroke_color, R.id.tv_shadow_color,
                R.id.tv_align_center_horizontal, R.id.tv_align_center_vertical, R.id.tv_duplicate_layer}) {
            view.findViewById(id).setOnClickListener(this);
        }
        // Each arrow gets all three listeners: a click steps once, a long press starts the repeat,
        // and the touch listener ends it.
        for (int id : new int[]{R.id.tv_move_left, R.id.tv_move_top, R.id.tv_move_right, R.id.tv_move_bottom}) {
            view.findViewById(id).setOnClickListener(this);
            view.findViewById(id).setOnLongClickListener(this);
            view.findViewById(id).setOnTouchListener(this);
        }

        // Both lists are built once, from the Constants arrays, before the panel is attached.
        setFontsList();
        setColorsList();

        addView(view);
    }

    /**
     * One entry per Constants.alFonts, shown in its own face: 0 is Typeface.DEFAULT, 1
     * Typeface.DEFAULT_BOLD, any other the asset fonts/name.
     */
    public void setFontsList() {
        for (int i = 0; i < Constants.alFonts.length; i++) {
            // Copied into finals so each entry's listener keeps its own index and face.
            final int position = i;
            // Indexes 0 and 1 use the built-in faces, so the names at those indexes are never
            // loaded. From index 2 on, each font is read with createFromAsset, which throws if the
            // asset is missing.
            final Typeface tf = i == 0 ? Typeface.DEFAULT : i == 1 ? Typeface.DEFAULT_BOLD
                    : Typeface.createFromAsset(mContext.getAssets(), "fonts/" + Constants.alFonts[i]);
            TextView tvFont = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_panel_entry, llFontsList, false);
            tvFont.setText("Aa");
            tvFont.setTypeface(tf);
            tvFont.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onFontChange(tf, position);
                }
            });
            llFontsList.addView(tvFont);
        }
    }

    /**
     * One swatch per Constants.alColors, then a last entry that asks for a custom colour.
     */
    public void setColorsList() {
        // Runs one past the last colour: for n colours it makes n swatches plus the custom entry
        // at index n, so 10 colours give 11 entries.
        for (int i = 0; i <= Constants.alColors.length; i++) {
            TextView tvColor = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_panel_entry, llColorsList, false);
            if (i < Constants.alColors.length) {
                // Color.parseColor throws IllegalArgumentException on a string it cannot read, so
                // each Constants.alColors entry must be a valid colour string.
                final int color = Color.parseColor(Constants.alColors[i]);
                tvColor.setBackgroundColor(color);
                tvColor.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onColorChange(color);
                    }
                });
            } else {
                tvColor.setText("+");
                tvColor.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onCustomColorChange();
                    }
                });
            }
            llColorsList.addView(tvColor);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only changes made inside setDetails are skipped; fromUser is not checked, so a
        // setProgress call from anywhere else still calls back.
        if (settingDetails) {
            return;
        }
        // Dispatch is by identity with the fields. Each callback gets the raw progress in its
        // slider's own range, for example 0..360 for rotation.
        if (seekBar == sbTextSize) {
            onTextSizeChange(progress);
        } else if (seekBar == sbRotateText) {
            onRotate(progress);
        } else if (seekBar == sbTextOpacity) {
            onOpacityChange(progress);
        } else if (seekBar == sbLineSpace) {
            onLineSpaceChange(progress);
        } else if (seekBar == sbShadowRadius) {
            onShadowRadius(progress);
        } else if (seekBar == sbShadowX) {
            onShadowX(progress);
        } else if (seekBar == sbShadowY) {
            onShadowY(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Same guard as the sliders: setChecked inside setDetails fires this listener, and that
        // must not report back to the subclass.
        if (settingDetails) {
            return;
        }
        if (buttonView == swHighlight) {
            isHighlight(isChecked);
        } else if (buttonView == swStroke) {
            isStroke(isChecked);
        } else if (buttonView == swShadow) {
            isShadow(isChecked);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Ids come only from the views wired in the constructor. The four arrows are not matched
        // here and fall through to move.
        if (id == R.id.tv_close_text) {
            onCloseTextView();
        } else if (id == R.id.tv_text_size_decrease) {
            onTextSizeDecrease();
        } else if (id == R.id.tv_text_size_increase) {
            onTextSizeIncrease();
        } else if (id == R.id.tv_align_left) {
            onAlignChange(Gravity.LEFT);
        } else if (id == R.id.tv_align_center) {
            onAlignChange(Gravity.CENTER_HORIZONTAL);
        } else if (id == R.id.tv_align_right) {
            onAlignChange(Gravity.RIGHT);
        } else if (id == R.id.tv_underline) {
            onUnderline();
        } else if (id == R.id.tv_highlight_color) {
            onHighlightColorChange();
        } else if (id == R.id.tv_stroke_color) {
            onStrokeColorChange();
        } else if (id == R.id.tv_shadow_color) {
            onShadowColorChange();
        } else if (id == R.id.tv_align_center_horizontal) {
            onAlignCenterHorizontal();
        } else if (id == R.id.tv_align_center_vertical) {
            onAlignCenterVertical();
        } else if (id == R.id.tv_duplicate_layer) {
            onDuplicateLayer();
        } else {
            move(id);
        }
    }

    /**
     * One step in the direction of the arrow with that id; any other id does nothing.
     */
    void move(int id) {
        if (id == R.id.tv_move_left) {
            onMoveLeft();
        } else if (id == R.id.tv_move_top) {
            onMoveTop();
        } else if (id == R.id.tv_move_right) {
            onMoveRight();
        } else if (id == R.id.tv_move_bottom) {
            onMoveBottom();
        }
    }

    /**
     * A long press on an arrow repeats its step until onTouch sees the finger lifted.
     */
    @Override
    public boolean onLongClick(View view) {
        holdId = view.getId();
        repeatUpdateHandler.post(new RptUpdater());
        // Returning false leaves the long press unconsumed, so the click listener also fires when
        // the finger lifts and adds one more step.
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Clearing holdId stops the repeat chain at its next run. Returning false leaves the event
        // to the view's own click and long-press handling.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            holdId = 0;
        }
        return false;
    }

    /**
     * Each run makes one step and posts a fresh instance after REP_MOVE_DELAY, so the chain lasts
     * while holdId stays non-zero. Once holdId is 0, the next run posts nothing and the chain
     * ends.
     */
    class RptUpdater implements Runnable {
        public void run() {
            if (holdId != 0) {
                move(holdId);
                repeatUpdateHandler.postDelayed(new RptUpdater(), REP_MOVE_DELAY);
            }
        }
    }

    /**
     * Shows the layer's values in the sliders, switches and colour swatches without calling back.
     * Null is ignored.
     */
    public void setDetails(Views views) {
        if (views != null) {
            mViews = views;
            // The flag is set before the first setter and cleared after the last, because
            // setProgress and setChecked both fire the listeners synchronously.
            settingDetails = true;
            sbTextSize.setProgress(views.getTextsize());
            // The cast cuts floats toward zero, so a rotation of 45.7 shows as 45. setProgress
            // clamps out-of-range values, so a text size of 2 shows as 4, and nothing is written
            // back because the callbacks are muted.
            sbRotateText.setProgress((int) views.getRlrotation());
            sbTextOpacity.setProgress(views.getOpacity());
            sbLineSpace.setProgress(views.getTextlinespace());
            sbShadowRadius.setProgress((int) views.getShadowSize());
            sbShadowX.setProgress((int) views.getShadowX());
            sbShadowY.setProgress((int) views.getShadowY());
            swHighlight.setChecked(views.isHighlight());
            swStroke.setChecked(views.isStroke());
            swShadow.setChecked(views.isShadow());
            // The swatches only display the colours. The colour buttons themselves call
            // onHighlightColorChange and the like with no value.
            tvHighlightColor.setBackgroundColor(views.getTextHighlightColor());
            tvStrokeColor.setBackgroundColor(views.getStrokeColor());
            tvShadowColor.setBackgroundColor(views.getShadowColor());
            settingDetails = false;
        }
    }

    /**
     * Slider callbacks get the raw progress. The button callbacks carry no value, so the subclass
     * reads and updates the layer itself.
     */
    public abstract void onTextSizeChange(int progress);

    public abstract void onTextSizeDecrease();

    public abstract void onTextSizeIncrease();

    public abstract void onRotate(int progress);

    public abstract void onOpacityChange(int progress);

    public abstract void onLineSpaceChange(int progress);

    /**
     * tf is the face the entry was shown in, and position is its index in Constants.alFonts.
     */
    public abstract void onFontChange(Typeface tf, int position);

    public abstract void onColorChange(int color);

    /**
     * Fired by the last entry of the colour list, the one marked +; no colour is passed.
     */
    public abstract void onCustomColorChange();

    public abstract void onAlignChange(int gravity);

    public abstract void onUnderline();

    /**
     * Switch callbacks get the new checked state; each switch's colour is chosen separately
     * through its ColorChange method.
     */
    public abstract void isHighlight(boolean check);

    public abstract void onHighlightColorChange();

    public abstract void isStroke(boolean check);

    public abstract void onStrokeColorChange();

    public abstract void isShadow(boolean check);

    public abstract void onShadowColorChange();

    public abstract void onShadowRadius(int progress);

    public abstract void onShadowX(int progress);

    public abstract void onShadowY(int progress);

    /**
     * Called once per click and every REP_MOVE_DELAY ms while an arrow is held; the step size is
     * up to the subclass.
     */
    public abstract void onMoveLeft();

    public abstract void onMoveTop();

    public abstract void onMoveRight();

    public abstract void onMoveBottom();

    public abstract void onAlignCenterHorizontal();

    public abstract void onAlignCenterVertical();

    public abstract void onDuplicateLayer();

    public abstract void onCloseTextView();
}
