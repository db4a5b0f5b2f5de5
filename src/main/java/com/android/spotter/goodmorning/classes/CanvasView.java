/*
 * Renders a saved composition as a fixed-size tree of views and draws that tree onto this view's
 * canvas. A RelativeLayout root stacks three layers: a background image, a tinted overlay, and one
 * positioned, rotated container per Views entry, holding either a CustomTextView or an ImageView.
 * The constructor stores its inputs and calls setdata once to build the tree; after that,
 * onSizeChanged and onDraw only measure, lay out and draw it. Every stored coordinate, box size,
 * margin and most text metrics are multiplied by scale, so the same entries can be drawn at a
 * different output size.
 */
package com.android.spotter.goodmorning.classes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.spotter.goodmorning.R;
import com.android.spotter.goodmorning.utils.Constants;
import com.android.spotter.goodmorning.utils.Functions;

import java.util.ArrayList;

public class CanvasView extends View {

    Context mContext;
    ArrayList<Views> alViews;
    Backgrounds mBackground;
    RelativeLayout root;
    /**
     * Factor from the entries' stored units to output pixels; with scale 2, a stored width of 150
     * becomes 300 px.
     */
    float scale;

    public CanvasView(Context context, float scale, ArrayList<Views> alViews, Backgrounds background) {
        super(context);
        this.mContext = context;
        this.scale = scale;
        this.alViews = alViews;
        this.mBackground = background;
        // setdata must run here, because onSizeChanged and onDraw both use root and would fail if
        // it were still null.
        setdata();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // root is never added as a child of this view, so the framework never lays it out; each
        // draw sizes it to the canvas first and then draws it straight onto the canvas.
        root.measure(canvas.getWidth(), canvas.getHeight());
        root.layout(0, 0, canvas.getWidth(), canvas.getHeight());
        root.draw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Keeps root's layout in step with this view's new size, even though onDraw lays it out
        // again anyway.
        root.measure(w, h);
        root.layout(0, 0, w, h);
    }

    public void setdata() {

        // ======= main layout ======

        root = new RelativeLayout(mContext);
        // The root and all three full-size layers use the same Constants.saveImageSize square,
        // whatever the scale is.
        RelativeLayout.LayoutParams rparamRoot = new RelativeLayout.LayoutParams(Constants.saveImageSize, Constants.saveImageSize);
        root.setLayoutParams(rparamRoot);

        // ======== background ======

        ImageView imgBg = new ImageView(mContext);
        RelativeLayout.LayoutParams rparamImg = new RelativeLayout.LayoutParams(Constants.saveImageSize, Constants.saveImageSize);
        imgBg.setLayoutParams(rparamImg);
        imgBg.setScaleType(ImageView.ScaleType.FIT_XY);
        // FIT_XY stretches the generated bitmap to fill the whole square, whatever its aspect
        // ratio.
        imgBg.setImageBitmap(Functions.setBackgrond(mContext, mBackground));

        root.addView(imgBg);

        // ==== background overlay layout ======

        RelativeLayout rlBg = new RelativeLayout(mContext);
        rlBg.setBackgroundColor(mBackground.getOverlayColor());
        RelativeLayout.LayoutParams rparamBg = new RelativeLayout.LayoutParams(Constants.saveImageSize, Constants.saveImageSize);
        rlBg.setLayoutParams(rparamBg);
        // RelativeLayout draws children in the order they were added, so this overlay covers the
        // background image; an opacity of 0 leaves the image untinted.
        rlBg.setAlpha((float) mBackground.getOverlayOpacity()/100);
        root.addView(rlBg);

        // ==== views layout ====

        RelativeLayout rlParentView;

        RelativeLayout rlViews = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams rparamViews = new RelativeLayout.LayoutParams(Constants.saveImageSize, Constants.saveImageSize);
        rlViews.setLayoutParams(rparamViews);
        // Added last, so every element draws above both the background and the overlay.
        root.addView(rlViews);

        // Each entry gets its own container; with an empty list, only the background and the
        // overlay are drawn.
        for (int i = 0; i < alViews.size(); i++) {

            // == main view =====
            RelativeLayout rlView = new RelativeLayout(mContext);
            // Every container gets the same id; placement comes from setX and setY below, not from
            // layout rules that refer to ids.
            rlView.setId(R.id.mainview);
            // Stored box sizes are scaled and then truncated: a width of 150 at scale 0.75 gives
            // 112 px.
            RelativeLayout.LayoutParams rparamView = new RelativeLayout.LayoutParams(
                    (int) ((float) alViews.get(i).getRlwidth() * scale), (int) ((float) alViews.get(i).getRlheight() * scale));
            rparamView.rightMargin = (int) (getResources().getDimension(R.dimen.view_right_margin) * scale);
            rparamView.bottomMargin = (int) (getResources().getDimension(R.dimen.view_bottom_margin) * scale);
            // Position is applied as a translation in scaled units. Rotation is in degrees and is
            // not scaled, and it turns about the view's default pivot, its center.
            rlView.setX((int) (alViews.get(i).getRlx() * scale));
            rlView.setY((int) (alViews.get(i).getRly() * scale));
            rlView.setRotation((alViews.get(i).getRlrotation()));
            rlView.setLayoutParams(rparamView);

            // == sub view ====
            rlParentView = new RelativeLayout(mContext);
            RelativeLayout.LayoutParams rparamParentView = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            // The inner wrapper fills the container, inset on all four sides by the scaled
            // sub_view_margin.
            rparamParentView.setMargins((int) (getResources().getDimension(R.dimen.sub_view_margin) * scale),
                    (int) (getResources().getDimension(R.dimen.sub_view_margin) * scale),
                    (int) (getResources().getDimension(R.dimen.sub_view_margin) * scale),
                    (int) (getResources().getDimension(R.dimen.sub_view_margin) * scale));
            rlParentView.setLayoutParams(rparamParentView);
            rlView.addView(rlParentView);


            // === text view ===
            if (alViews.get(i).getType() == 0) {

                // Type 0 builds a text element; CustomTextView adds the stroke and shadow passes
                // that are configured below.
                CustomTextView tv = new CustomTextView(mContext);

                tv.setText(alViews.get(i).getText());
                tv.setTextColor(alViews.get(i).getTextcolor());
                // The scaled size is truncated before use: a textsize of 30 at scale 0.5 gives 15.
                tv.setTextSize((int) (alViews.get(i).getTextsize() * scale));
                tv.setLineSpacing((int) (alViews.get(i).getTextlinespace() * scale), 1);
                tv.setGravity(alViews.get(i).getGravity());
                tv.setTypeface(alViews.get(i).getTextstyle());
                // Opacity is a percentage, so 100 is fully opaque.
                tv.setAlpha((float) alViews.get(i).getOpacity()/100);

                // The underline flag is either set or cleared explicitly, so the paint state
                // always matches the entry.
                if (alViews.get(i).isTextunderline())
                    tv.setPaintFlags(tv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                else {
                    tv.setPaintFlags(tv.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
                }

                if (alViews.get(i).isHighlight()) {
                    tv.setBackgroundColor(alViews.get(i).getTextHighlightColor());
                }

                if (alViews.get(i).isStroke()) {

                    // The outline width comes in steps from the rounded, scaled text size, not
                    // from a stored width. For example, a textsize of 40 at scale 1.5 gives 60,
                    // which falls in the third band, so the width is 3 px. A size of 0 or less, or
                    // one above 200, falls through to 5.
                    int size = Math.round(alViews.get(i).getTextsize() * scale);
                    int in = 0;

                    if (size > 0 && size < 25)
                        in = 1;
                    else if (size >= 25 && size < 50)
                        in = 2;
                    else if (size >= 50 && size < 70)
                        in = 3;
                    else if (size >= 70 && size <= 200)
                        in = 4;
                    else
                        in = 5;

                    tv.setStroke(true);
                    tv.setStrokeColor(alViews.get(i).getStrokeColor());
                    // This width goes to CustomTextView in raw pixels, with no dp conversion.
                    tv.setStrokeWidth(in);
                    tv.invalidate();
                }

                if (alViews.get(i).isShadow()) {

                    tv.setShadow(true);
                    // The shadow offsets are cast to int and not scaled, while the blur radius two
                    // lines down is multiplied by scale.
                    tv.setShadowX((int) alViews.get(i).getShadowX());
                    tv.setShadowY((int) alViews.get(i).getShadowY());
                    tv.setShadowWidth(Math.round(alViews.get(i).getShadowSize() * scale));
                    tv.setShadowColor(alViews.get(i).getShadowColor());
                    tv.invalidate();
                }

                // The text spans the wrapper's width at its natural height, so it sits at the top;
                // the entry's gravity aligns it within that width.
                RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                tv.setLayoutParams(rl);
                rlParentView.addView(tv);
            } else if (alViews.get(i).getType() == 1) {

                // Type 1 builds an image element from the entry's bitmap; any other type leaves
                // the container empty.
                ImageView mIv = new ImageView(mContext);
                mIv.setImageBitmap(alViews.get(i).getImagebitmap());
                mIv.setAlpha((float) alViews.get(i).getOpacity()/100);

                // -1 marks an entry with no tint; any other value is applied as a solid-color
                // filter.
                if (alViews.get(i).getColorFilter() != -1) {
                    mIv.setColorFilter(alViews.get(i).getColorFilter());
                }

                // The image view fills the wrapper, and ImageView's default FIT_CENTER scaling
                // keeps the bitmap's aspect ratio inside it.
                RelativeLayout.LayoutParams rliv = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                mIv.setLayoutParams(rliv);
                rlParentView.addView(mIv);
            }

            // Containers are added in list order, so later entries draw on top of earlier ones.
            rlViews.addView(rlView);
        }
    }
}
