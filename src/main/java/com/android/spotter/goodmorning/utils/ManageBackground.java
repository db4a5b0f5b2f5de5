/*
 * Builds a background-editing panel from R.layout.layout_backgrounds and turns its widget events
 * into abstract callbacks, so a subclass decides what closing, picking a color or image, choosing
 * a template, blurring and changing the overlay do. The constructor inflates the layout, finds the
 * widgets, wires the listeners, fills the template strip and only then adds the inflated tree to
 * this layout. Template thumbnails are loaded from assets under templates/ named by
 * Constants.alBackgrounds. Each item's tag holds its array index, which the click listener reads
 * back to load the full asset. setDetails copies a Backgrounds object's overlay color onto the
 * color swatch.
 */
package com.android.spotter.goodmorning.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Switch;
import android.widget.TextView;

import com.android.spotter.goodmorning.R;
import com.android.spotter.goodmorning.classes.Backgrounds;
import com.android.spotter.goodmorning.classes.Views;

/**
 * Subclasses supply the seven abstract callbacks; this class only collects input and forwards it.
 */
public abstract class ManageBackground extends RelativeLayout implements OnClickListener {

    RelativeLayout rlClose,
            rlBackgroundColor,
            rlAddBackgroundImage;


    LinearLayout llTemplatesList;
    Switch swBlurBg;
    SeekBar sbOverlayBg;
    TextView tvOverlayColor;

    Context mContext;

    Views mViews;

    public ManageBackground(Context context, AttributeSet attrs, Views views) {
        super(context, attrs);
        mContext = context;
        mViews = views;

        // Inflating with a null parent drops the XML root's layout params; the tree gets default
        // params when addView attaches it at the end of the constructor.
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_backgrounds, null);

        rlClose = view.findViewById(R.id.rl_close);
        rlBackgroundColor = view.findViewById(R.id.rl_background_color);
        rlAddBackgroundImage = view.findViewById(R.id.rl_add_background_image);

        llTemplatesList = view.findViewById(R.id.ll_templates_list);
        tvOverlayColor = view.findViewById(R.id.tv_overlay_color);
        sbOverlayBg = view.findViewById(R.id.sb_overlay_bg);

        swBlurBg = view.findViewById(R.id.sw_blur_bg);
        // Progress runs from 0 to 100 and is passed unchanged as the overlay opacity.
        sbOverlayBg.setMax(100);

        sbOverlayBg.setOnSeekBarChangeListener(new OpacitySeekBarListener());
        swBlurBg.setOnCheckedChangeListener(new BlurCheckedListener());

        rlClose.setOnClickListener(this);
        rlBackgroundColor.setOnClickListener(this);
        rlAddBackgroundImage.setOnClickListener(this);

        tvOverlayColor.setOnClickListener(this);

        // Must run after llTemplatesList has been found, since the items are appended to it.
        setTemplatesList();

        addView(view);

    }

    /**
     * Adds one clickable thumbnail per entry of Constants.alBackgrounds, in array order. Items are
     * appended rather than replaced, so each call adds another full set.
     */
    public void setTemplatesList() {
        for (int i = 0; i < Constants.alBackgrounds.length; i++) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.item_imoji_list, null);
            ImageView iv_emoji = view.findViewById(R.id.iv_emoji);
            // The asset is decoded at full size, and a copy resized to 120 by 120 is what the
            // thumbnail shows.
            iv_emoji.setImageBitmap(Functions.getResizedBitmap(Functions.getBitmapFromAsset(mContext, "templates/" + Constants.alBackgrounds[i]), 120, 120));
            // The index is stored as the tag so one shared listener class can tell the items
            // apart.
            view.setTag(i);
            view.setOnClickListener(new TemplateClickListener());
            llTemplatesList.addView(view);
        }
    }

    class TemplateClickListener implements OnClickListener {

        @Override
        public void onClick(View view) {
            // The tag is turned back into the array index. For example, tag 2 reloads templates/
            // plus Constants.alBackgrounds[2] from assets, so the subclass gets the full bitmap
            // rather than the 120 by 120 thumbnail.
            int tag = Integer.parseInt(view.getTag().toString());
            onSelectTemplate(tag, Functions.getBitmapFromAsset(mContext, "templates/" + Constants.alBackgrounds[tag]));
        }
    }

    @Override
    public void onClick(View v) {

        // Dispatches by view id, because the panel itself is the click listener for all four
        // buttons.
        if (v.getId() == R.id.rl_close) {
            onClose();
        } else if (v.getId() == R.id.rl_background_color) {
            onSelectBgColor();
        } else if (v.getId() == R.id.rl_add_background_image) {
            onSelectBgImage();
        } else if (v.getId() == R.id.tv_overlay_color) {
            onOverlayColorChange();
        }
    }

    public abstract void onClose();

    public abstract void onSelectBgColor();

    public abstract void onSelectBgImage();

    public abstract void onSelectTemplate(int position, Bitmap bitmap);

    public abstract void onBlur(boolean blur);

    public abstract void onChangeOverlayOpacity(int opacity);

    public abstract void onOverlayColorChange();

    class OpacitySeekBarListener implements OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            onChangeOverlayOpacity(progress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }

    }

    class BlurCheckedListener implements OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            onBlur(isChecked);
        }

    }

    /**
     * A null argument leaves the swatch color as it was.
     */
    public void setDetails(Backgrounds backgrounds) {
        if (backgrounds != null) {
            tvOverlayColor.setBackgroundColor(backgrounds.getOverlayColor());
        }
    }

}
