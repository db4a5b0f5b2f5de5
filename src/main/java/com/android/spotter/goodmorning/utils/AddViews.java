/*
 * Builds one editable layer for the editor canvas. The add method picks a frame size from the
 * layer type, then puts a content view inside a bordered RelativeLayout along with three hidden
 * control icons. It records the same sizes, position and default style in a Views object, which it
 * returns. The caller gets both the view tree, through the Views' rl, and plain values describing
 * it, so the two start out consistent. Type 1 yields an image layer holding the given bitmap and
 * type 0 a text layer holding the default string; any other type gets the 500 by 500 frame and the
 * icons but no content view.
 */
package com.android.spotter.goodmorning.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.spotter.goodmorning.R;
import com.android.spotter.goodmorning.classes.CustomTextView;
import com.android.spotter.goodmorning.classes.Views;

public class AddViews {
    /**
     * Precondition: for type 1, currentBitmap must be non-null and have nonzero width and height,
     * because its dimensions feed the ratio arithmetic below. For any other type the bitmap is
     * never read. mContext supplies every margin, icon size and string through its resources.
     */
    public Views add(Context mContext, int type, Bitmap currentBitmap) {
        int rlWidth = 500;
        int rlHeight = 380;
        Views views = new Views();

        // type 1 is an image sized to the bitmap's aspect ratio, otherwise a text box
        if (type == 1) {
            // The longer side is set to 380 and the shorter side is scaled by integer division,
            // which keeps the bitmap's aspect ratio. For example, a 1000 by 600 bitmap gives 380
            // by 228 (380*600/1000), and a 600 by 1000 bitmap gives 228 by 380. Multiplying before
            // dividing keeps truncation to the final step only.
            if (currentBitmap.getWidth() > currentBitmap.getHeight()) {
                rlHeight = (380 * currentBitmap.getHeight()) / currentBitmap.getWidth();
                rlWidth = 380;
            } else if (currentBitmap.getHeight() > currentBitmap.getWidth()) {
                rlHeight = 380;
                rlWidth = (380 * currentBitmap.getWidth()) / currentBitmap.getHeight();
            } else {
                rlHeight = 380;
                rlWidth = 380;
            }
        } else {
            // Every non-image type gets a square 500 by 500 frame, whatever the bitmap.
            rlWidth = 500;
            rlHeight = 500;
        }

        RelativeLayout rl = new RelativeLayout(mContext);
        // Every layer root created here gets the same id, so a lookup by R.id.mainview finds some
        // layer root, not a particular one.
        rl.setId(R.id.mainview);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(rlWidth, rlHeight);
        // The 50-pixel left and top margins are the layer's starting position, and the same 50 is
        // stored as rlx and rly at the end. Changing one without the other puts the model out of
        // step with the view.
        params.leftMargin = 50;
        params.topMargin = 50;
        params.rightMargin = (int) mContext.getResources().getDimension(R.dimen.view_right_margin);
        params.bottomMargin = (int) mContext.getResources().getDimension(R.dimen.view_bottom_margin);
        rl.setLayoutParams(params);

        // rlBorder is inset on all four sides by sub_view_margin, and the content goes inside it.
        // The icons are placed against rl's own edges, so they sit in that inset band.
        RelativeLayout rlBorder = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams paramsLayout = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        paramsLayout.setMargins(
                (int) mContext.getResources().getDimension(R.dimen.sub_view_margin),
                (int) mContext.getResources().getDimension(R.dimen.sub_view_margin),
                (int) mContext.getResources().getDimension(R.dimen.sub_view_margin),
                (int) mContext.getResources().getDimension(R.dimen.sub_view_margin));

        rlBorder.setLayoutParams(paramsLayout);
        rl.addView(rlBorder);

        // The three control icons share size, padding, margin and background, and differ only in
        // drawable, id and corner. Rotate aligns to the bottom and defaults to the left, zoom
        // aligns to the bottom right, and remove aligns to the right and defaults to the top. All
        // start INVISIBLE, so a new layer shows no controls until something makes them visible.
        ImageView imgRotate = new ImageView(mContext);
        imgRotate.setId(R.id.rotate);
        imgRotate.setImageResource(R.drawable.ic_edit);
        imgRotate.setBackgroundResource(R.drawable.viewbutton_bg);
        imgRotate.setPadding(
                (int) mContext.getResources().getDimension(R.dimen.custom_layout_icon_padding),
                (int) mContext.getResources().getDimension(R.dimen.custom_layout_icon_padding),
                (int) mContext.getResources().getDimension(R.dimen.custom_layout_icon_padding),
                (int) mContext.getResources().getDimension(R.dimen.custom_layout_icon_padding));

        RelativeLayout.LayoutParams layoutParamsRotate = new RelativeLayout.LayoutParams(
                (int) mContext.getResources().getDimension(R.dimen.custom_layout_icon_size),
                (int) mContext.getResources().getDimension(R.dimen.custom_layout_icon_size));
        layoutParamsRotate.setMargins(
                (int) mContext.getResources().getDimension(R.dimen.custom_layout_icon_margin),
                (int) mContext.getResources().getDimension(R.dimen.custom_layout_icon_margin),
                (int) mContext.getResources().getDimension(R.dimen.custom_layout_icon_margin),
                (int) mContext.getResources().getDimension(R.dimen.custom_layout_icon_margin));
        layoutParamsRotate.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        imgRotate.setLayoutParams(layoutParamsRotate);
        imgRotate.setVisibility(View.INVISIBLE);

        ImageView imgZoom = new ImageView(mContext);
        imgZoom.setId(R.id.zoom);
        imgZoom.setImageResource(R.drawable.ic_zoom_layout);
        imgZoom.setBackgroundResource(R.drawable.viewbutton_bg);
        imgZoom.setPadding(
                (int) mContext.getResources().getDimension(R.dimen.custom_layout_icon_padding),
                (int) mContext.getResources().getDimension(R.dimen.custom_layout_icon_padding),
                (int) mContext.getResources().getDimension(R.dimen.custom_layout_icon_padding),
                (int) mContext.getResources().getDimension(R.dimen.custom_layout_icon_padding));

        RelativeLayout.LayoutParams layoutParamsZoom = new RelativeLayout.LayoutParams(
                (int) mContext.getResources().getDimension(R.dimen.custom_layout_icon_size),
                (int) mContext.getResources().getDimension(R.dimen.custom_layout_icon_size));
        layoutParamsZoom.setMargins(
                (int) mContext.getResources().getDimension(R.dimen.custom_layout_icon_margin),
                (int) mContext.getResources().getDimension(R.dimen.custom_layout_icon_margin),
                (int) mContext.getResources().getDimension(R.dimen.custom_layout_icon_margin),
                (int) mContext.getResources().getDimension(R.dimen.custom_layout_icon_margin));
        layoutParamsZoom.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        layoutParamsZoom.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        imgZoom.setLayoutParams(layoutParamsZoom);
        imgZoom.setVisibility(View.INVISIBLE);

        ImageView imgRemove = new ImageView(mContext);
        imgRemove.setId(R.id.close);
        imgRemove.setImageResource(R.drawable.ic_close_);
        imgRemove.setBackgroundResource(R.drawable.viewbutton_bg);
        imgRemove.setPadding(
                (int) mContext.getResources().getDimension(R.dimen.custom_layout_icon_padding),
                (int) mContext.getResources().getDimension(R.dimen.custom_layout_icon_padding),
                (int) mContext.getResources().getDimension(R.dimen.custom_layout_icon_padding),
                (int) mContext.getResources().getDimension(R.dimen.custom_layout_icon_padding));
        RelativeLayout.LayoutParams layoutParamsRemove = new RelativeLayout.LayoutParams(
                (int) mContext.getResources().getDimension(R.dimen.custom_layout_icon_size),
                (int) mContext.getResources().getDimension(R.dimen.custom_layout_icon_size));
        layoutParamsRemove.setMargins(
                (int) mContext.getResources().getDimension(R.dimen.custom_layout_icon_margin),
                (int) mContext.getResources().getDimension(R.dimen.custom_layout_icon_margin),
                (int) mContext.getResources().getDimension(R.dimen.custom_layout_icon_margin),
                (int) mContext.getResources().getDimension(R.dimen.custom_layout_icon_margin));
        layoutParamsRemove.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        imgRemove.setLayoutParams(layoutParamsRemove);
        imgRemove.setVisibility(View.INVISIBLE);


        ImageView mIv = null;
        CustomTextView mTv = null;

        // Content goes into rlBorder rather than rl, so it inherits the inset. FIT_CENTER keeps
        // the bitmap's proportions inside the frame computed above.
        if (type == 1) {
            mIv = new ImageView(mContext);
            mIv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            mIv.setImageBitmap(currentBitmap);

            RelativeLayout.LayoutParams ivlp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT
            );
            mIv.setLayoutParams(ivlp);
            rlBorder.addView(mIv);
        } else if (type == 0) {
            // The text view fills the frame's width but wraps its height, so short text sits at
            // the top of the frame.
            mTv = new CustomTextView(mContext);
            mTv.setText(mContext.getResources().getString(R.string.str_default_text));
            mTv.setTextColor(Color.BLACK);
            mTv.setTextSize(20f);
            RelativeLayout.LayoutParams tvlp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );
            mTv.setLayoutParams(tvlp);
            rlBorder.addView(mTv);
        }

        // The icons are added after rlBorder, so they are later children and draw on top of the
        // content.
        rl.addView(imgRemove);
        rl.addView(imgRotate);
        rl.addView(imgZoom);

        // The model mirrors the layout: width and height equal the LayoutParams, rlx and rly equal
        // the 50 margins, and rotation starts at 0.
        views.setType(type);
        views.setRl(rl);
        views.setRlwidth(rlWidth);
        views.setRlheight(rlHeight);
        views.setRlx(50f);
        views.setRly(50f);
        views.setRlrotation(0f);
        // Only the fields for the layer's type are set. Text layers get defaults matching the
        // CustomTextView above (black, size 20), plus stroke and shadow values that are stored
        // here but not applied to the view.
        if (type == 1) {
            views.setIv(mIv);
            views.setImagebitmap(currentBitmap);
            views.setColorFilter(Color.WHITE);
        } else if (type == 0) {
            views.setTv(mTv);
            views.setText(mContext.getResources().getString(R.string.str_default_text));
            views.setGravity(Gravity.NO_GRAVITY);
            views.setTextsize(20);
            views.setTextstyle(Typeface.DEFAULT);
            views.setTextcolor(Color.parseColor("#000000"));
            views.setTextunderline(false);
            views.setTextoverline(false);
            views.setTextlinespace(0);
            views.setTextHighlightColor(Color.parseColor("#ff0000"));
            views.setStrokeColor(Color.RED);
            views.setShadowSize(25f);
            views.setShadowColor(Color.BLACK);
        }

        // The icon references are kept so callers can reach a layer's own controls without an id
        // lookup, since the ids repeat in every layer.
        views.setImgRemove(imgRemove);
        views.setImgRotate(imgRotate);
        views.setImgZoom(imgZoom);

        return views;
    }
}
