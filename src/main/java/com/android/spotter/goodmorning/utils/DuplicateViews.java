/*
 * Creates a copy of an existing layer, placed 20 pixels right of and below the source. The add
 * method reads size, position and rotation from the source Views and rebuilds a frame with the
 * same bordered layout and three hidden control icons. For text layers it also rebuilds a
 * CustomTextView with the source's styling. It returns a new Views whose stored values match the
 * new view tree, so the copy can be edited apart from the original. Every View is created anew
 * rather than reused, because an Android view can have only one parent.
 */
package com.android.spotter.goodmorning.utils;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.spotter.goodmorning.R;
import com.android.spotter.goodmorning.classes.CustomTextView;
import com.android.spotter.goodmorning.classes.Views;

public class DuplicateViews {

    /**
     * mTv is a field rather than a local, so it holds the text view from the latest type-0 copy.
     * For any other type it is not reassigned here and is not put into the returned Views.
     */
    CustomTextView mTv;
    /**
     * Precondition: currentViews must be non-null, with width, height, position and rotation set.
     * For type 0, its text, color, size, gravity, typeface, opacity, line spacing, highlight,
     * underline, stroke and shadow values are all read.
     */
    public Views add(Context mContext, Views currentViews) {
        Views views = new Views();

        RelativeLayout rl = new RelativeLayout(mContext);
        rl.setId(R.id.mainview);

        // Width and height are copied unchanged and only the margins shift. A source at rlx 50,
        // rly 50 gives margins of 70 and 70. The float position is truncated by the int cast
        // before 20 is added, so 50.7 gives a margin of 70.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(currentViews.getRlwidth(), currentViews.getRlheight());
        params.leftMargin = (int) currentViews.getRlx() + 20;
        params.topMargin = (int) currentViews.getRly() + 20;
        params.rightMargin = (int) mContext.getResources().getDimension(R.dimen.view_right_margin);
        params.bottomMargin = (int) mContext.getResources().getDimension(R.dimen.view_bottom_margin);
        rl.setLayoutParams(params);
        // Rotating the root makes the copy start at the source's angle, and the same angle is
        // stored in the model below.
        rl.setRotation(currentViews.getRlrotation());

        RelativeLayout rlBorder = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams paramsLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // This is the same inset as a newly added layer, so the content and icons keep the same
        // relative placement.
        paramsLayout.setMargins(
                (int) mContext.getResources().getDimension(R.dimen.sub_view_margin),
                (int) mContext.getResources().getDimension(R.dimen.sub_view_margin),
                (int) mContext.getResources().getDimension(R.dimen.sub_view_margin),
                (int) mContext.getResources().getDimension(R.dimen.sub_view_margin)
        );

        rlBorder.setLayoutParams(paramsLayout);
        rl.addView(rlBorder);


        // The icon setup repeats AddViews exactly, with the same ids, drawables, sizes, hidden
        // state and corners, so a copy behaves like a freshly added layer. A change to the icons
        // there needs the same change here.
        ImageView imgRotate = new ImageView(mContext);
        imgRotate.setId(R.id.rotate);
        imgRotate.setImageResource(R.drawable.ic_edit);
        imgRotate.setBackgroundResource(R.drawable.viewbutton_bg);
        imgRotate.setPadding(
                (int) mContext.getResources().getDimension(R.dimen.custom_layout_icon_padding),
                (int) mContext.getResources().getDimension(R.dimen.custom_layout_icon_padding),
                (int) mContext.getResources().getDimension(R.dimen.custom_layout_icon_padding),
                (int) mContext.getResources().getDimension(R.dimen.custom_layout_icon_padding)
        );

        RelativeLayout.LayoutParams layoutParamsRotate = new RelativeLayout.LayoutParams(
                (int) mContext.getResources().getDimension(R.dimen.custom_layout_icon_size),
                (int) mContext.getResources().getDimension(R.dimen.custom_layout_icon_size)
        );
        layoutParamsRotate.setMargins(
                (int) mContext.getResources().getDimension(R.dimen.custom_layout_icon_margin),
                (int) mContext.getResources().getDimension(R.dimen.custom_layout_icon_margin),
                (int) mContext.getResources().getDimension(R.dimen.custom_layout_icon_margin),
                (int) mContext.getResources().getDimension(R.dimen.custom_layout_icon_margin)
        );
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
                (int) mContext.getResources().getDimension(R.dimen.custom_layout_icon_padding)
        );

        RelativeLayout.LayoutParams layoutParamsZoom = new RelativeLayout.LayoutParams(
                (int) mContext.getResources().getDimension(R.dimen.custom_layout_icon_size),
                (int) mContext.getResources().getDimension(R.dimen.custom_layout_icon_size)
        );
        layoutParamsZoom.setMargins(
                (int) mContext.getResources().getDimension(R.dimen.custom_layout_icon_margin),
                (int) mContext.getResources().getDimension(R.dimen.custom_layout_icon_margin),
                (int) mContext.getResources().getDimension(R.dimen.custom_layout_icon_margin),
                (int) mContext.getResources().getDimension(R.dimen.custom_layout_icon_margin)
        );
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
                (int) mContext.getResources().getDimension(R.dimen.custom_layout_icon_padding)
        );
        RelativeLayout.LayoutParams layoutParamsRemove = new RelativeLayout.LayoutParams(
                (int) mContext.getResources().getDimension(R.dimen.custom_layout_icon_size),
                (int) mContext.getResources().getDimension(R.dimen.custom_layout_icon_size)
        );
        layoutParamsRemove.setMargins(
                (int) mContext.getResources().getDimension(R.dimen.custom_layout_icon_margin),
                (int) mContext.getResources().getDimension(R.dimen.custom_layout_icon_margin),
                (int) mContext.getResources().getDimension(R.dimen.custom_layout_icon_margin),
                (int) mContext.getResources().getDimension(R.dimen.custom_layout_icon_margin)
        );
        layoutParamsRemove.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        imgRemove.setLayoutParams(layoutParamsRemove);
        imgRemove.setVisibility(View.INVISIBLE);


        // only text views (type 0) get their content copied
        if (currentViews.getType() == 0) {
            mTv = new CustomTextView(mContext);
            mTv.setText(currentViews.getText());
            mTv.setTextColor(currentViews.getTextcolor());
            mTv.setTextSize(currentViews.getTextsize());
            mTv.setGravity(currentViews.getGravity());
            mTv.setTypeface(currentViews.getTextstyle());
            // Opacity is stored as a percentage and converted to an alpha from 0.0 to 1.0; for
            // example, 75 becomes 0.75.
            mTv.setAlpha((float) currentViews.getOpacity() / 100f);
            // The first argument is extra space added to each line and the multiplier 1 keeps
            // normal spacing, so a textlinespace of 0 means default spacing.
            mTv.setLineSpacing(currentViews.getTextlinespace(),1);

            // Highlight is drawn as the view's background color. When it is off, nothing is set
            // and the default background stays.
            if (currentViews.isHighlight()) {
                mTv.setBackgroundColor(currentViews.getTextHighlightColor());
            }

            // Underline is a paint flag, switched with OR to set it or AND-NOT to clear it, so the
            // other paint flags are left as they are.
            if (currentViews.isTextunderline())
                mTv.setPaintFlags(mTv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            else
                mTv.setPaintFlags(mTv.getPaintFlags() & (~Paint.UNDERLINE_TEXT_FLAG));

            // Stroke and shadow are applied only when enabled, and invalidate requests a redraw
            // with the new settings. Shadow size and offsets are floats in Views but ints on the
            // view, so fractions are dropped (2.9 becomes 2).
            if (currentViews.isStroke()) {
                mTv.setStroke(true);
                mTv.setStrokeColor(currentViews.getStrokeColor());
                mTv.setStrokeWidth(currentViews.getStrokeWidth());
                mTv.invalidate();
            }
            if (currentViews.isShadow()) {
                mTv.setShadow(true);
                mTv.setShadowWidth((int) currentViews.getShadowSize());
                mTv.setShadowColor(currentViews.getShadowColor());
                mTv.setShadowX((int) currentViews.getShadowX());
                mTv.setShadowY((int) currentViews.getShadowY());
                mTv.invalidate();
            }

            rlBorder.addView(mTv);
        }

        // The icons are added after rlBorder so they draw above the copied text.
        rl.addView(imgRemove);
        rl.addView(imgRotate);
        rl.addView(imgZoom);

        views.setType(currentViews.getType());
        views.setRl(rl);
        views.setRlwidth(currentViews.getRlwidth());
        views.setRlheight(currentViews.getRlheight());
        // The stored position is the float plus 20 without truncation. So a source rlx of 50.7 is
        // stored as 70.7 while the margin above is 70.
        views.setRlx(currentViews.getRlx() + 20);
        views.setRly(currentViews.getRly() + 20);
        views.setRlrotation(currentViews.getRlrotation());
        // Every text value applied to mTv is also copied into the model. The highlight, stroke and
        // shadow values are copied even when those effects are off, so switching one on later uses
        // the source's settings.
        if (currentViews.getType() == 0) {
            views.setTv(mTv);
            views.setText(currentViews.getText());
            views.setGravity(currentViews.getGravity());
            views.setTextsize(currentViews.getTextsize());
            views.setTextstyle(currentViews.getTextstyle());
            views.setTextcolor(currentViews.getTextcolor());
            views.setTextunderline(currentViews.isTextunderline());
            views.setTextlinespace(currentViews.getTextlinespace());
            views.setHighlight(currentViews.isHighlight());
            views.setTextHighlightColor(currentViews.getTextHighlightColor());
            views.setOpacity(currentViews.getOpacity());

            views.setStroke(currentViews.isStroke());
            views.setStrokeWidth(currentViews.getStrokeWidth());
            views.setStrokeColor(currentViews.getStrokeColor());

            views.setShadow(currentViews.isShadow());
            views.setShadowColor(currentViews.getShadowColor());
            views.setShadowSize(currentViews.getShadowSize());
            views.setShadowX(currentViews.getShadowX());
            views.setShadowY(currentViews.getShadowY());
        }

        // The new icon references go with the copy, so its own controls are reachable without an
        // id lookup; the ids are shared by every layer.
        views.setImgRemove(imgRemove);
        views.setImgRotate(imgRotate);
        views.setImgZoom(imgZoom);

        return views;
    }
}
