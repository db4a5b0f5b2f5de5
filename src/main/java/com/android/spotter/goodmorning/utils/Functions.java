/*
 * Static helpers that load, scale, crop, blur and save bitmaps, read text from assets or files,
 * and carry a quote design through a save-and-restore cycle. saveDesignData writes a per-design
 * folder holding the final image, the bitmaps of the image items, an optional background bitmap
 * and a quotedata.json file whose keys loadSavedDesignData reads back. loadSavedDesignData takes
 * that JSON text, not a path, so a caller first reads the file (for example with
 * readJsonFromSdcard) and then passes the result to setSavedDesignData. setSavedDesignData uses
 * setBackgrond to render the background, then builds one view tree per stored item inside the
 * given design layout. Most methods catch their own I/O or JSON exceptions, print them and return
 * null, an empty value or partly filled data instead of throwing.
 */
package com.android.spotter.goodmorning.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.spotter.goodmorning.R;
import com.android.spotter.goodmorning.classes.Backgrounds;
import com.android.spotter.goodmorning.classes.CustomTextView;
import com.android.spotter.goodmorning.classes.Quotes;
import com.android.spotter.goodmorning.classes.Views;
import com.android.spotter.goodmorning.classes.ViewsData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Functions {

    /**
     * Decodes the image twice: a bounds-only pass reads the size, then a second pass decodes with
     * a power-of-two sample size. The sample size keeps doubling while both halved sides stay at
     * or above sourceSize. For a 4000x3000 image and sourceSize 800, the first halving gives
     * 2000x1500 and scale 2; the next check finds 750 < 800 and stops, so the result is about
     * 2000x1500. If either side is already under twice sourceSize, scale stays 1 and the full
     * image is decoded.
     */
    public static Bitmap getBitmapFromUri(Context mContext, Uri uri, int sourceSize) throws FileNotFoundException {
        BitmapFactory.Options dbo = new BitmapFactory.Options();
        dbo.inJustDecodeBounds = true;
        // The stream consumed by this bounds pass can't be rewound, so a fresh stream is opened
        // for the real decode below.
        BitmapFactory.decodeStream(mContext.getContentResolver().openInputStream(uri), null, dbo);
        int width = dbo.outWidth;
        int height = dbo.outHeight;
        int scale = 1;
        while (true) {
            // Halving stops as soon as either dimension would drop below sourceSize, so the
            // shorter side is never sampled below the requested size.
            if (width / 2 < sourceSize
                    || height / 2 < sourceSize)
                break;
            width /= 2;
            height /= 2;
            scale *= 2;
        }
        BitmapFactory.Options o = new BitmapFactory.Options();
        // BitmapFactory treats inSampleSize as a divisor of each side; the loop only produces
        // powers of two.
        o.inSampleSize = scale;
        return BitmapFactory.decodeStream(mContext.getContentResolver().openInputStream(uri), null, o);
    }

    /**
     * Returns null when the asset can't be opened or decoded, because the IOException is only
     * printed.
     */
    public static Bitmap getBitmapFromAsset(Context mContext, String strName) {
        AssetManager assetManager = mContext.getAssets();
        InputStream inputStream = null;
        Bitmap bitmap = null;
        try {
            inputStream = assetManager.open(strName);
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Same pattern as getBitmapFromAsset, but builds a Drawable; on an IOException it returns
     * null.
     */
    public static Drawable getDrawableFromAsset(Context mContext, String strName) {
        AssetManager assetManager = mContext.getAssets();
        InputStream inputStream = null;
        Drawable drawable = null;
        try {
            inputStream = assetManager.open(strName);
            drawable = Drawable.createFromStream(inputStream, null);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return drawable;
    }

    /**
     * Reads a text asset as UTF-8. Lines are joined without their line breaks, which leaves JSON
     * content valid. On an IOException it returns whatever was read so far, possibly an empty
     * string.
     */
    public static String readJson(Context mContext, String file) {
        StringBuilder buf = new StringBuilder();
        InputStream json = null;
        BufferedReader in = null;
        try {
            json = mContext.getAssets().open(file);
            in = new BufferedReader(new InputStreamReader(json, "UTF-8"));
            String str;
            while ((str = in.readLine()) != null) {
                buf.append(str);
            }
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return buf.toString();
    }

    /**
     * Maps the whole file read-only into memory and decodes it with the platform default charset.
     * Returns null on any exception, including a missing file, so callers must check for null
     * before parsing.
     */
    public static String readJsonFromSdcard(String strFile) {
        String strJson = null;
        try {
            FileInputStream stream = new FileInputStream(new File(strFile));
            try {
                FileChannel fc = stream.getChannel();
                MappedByteBuffer bb = fc.map(FileChannel.MapMode.READ_ONLY, 0, fc.size());

                strJson = Charset.defaultCharset().decode(bb).toString();
            } finally {
                stream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strJson;
    }

    /**
     * Scales each axis on its own, so the aspect ratio is not kept. For example, 200x100 resized
     * to 100x100 uses factors 0.5 and 1.0. The filter flag is false, so pixels are sampled without
     * smoothing.
     */
    public static Bitmap getResizedBitmap(Bitmap tempBitmap, int newWidth, int newHeight) {
        int width = tempBitmap.getWidth();
        int height = tempBitmap.getHeight();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // CREATE A MATRIX FOR THE MANIPULATION
        Matrix matrix = new Matrix();
        // RESIZE THE BIT MAP
        matrix.postScale(scaleWidth, scaleHeight);

        // "RECREATE" THE NEW BITMAP
        Bitmap resizedBitmap = Bitmap.createBitmap(
                tempBitmap, 0, 0, width, height, matrix, false);
        return resizedBitmap;
    }

    /**
     * Crops the largest centred square. It is as wide as the shorter side and is offset along the
     * longer side by half the difference. For a 400x300 bitmap, x = 200 - 150 = 50, so the 300x300
     * region starting at (50, 0) is returned. Odd sizes round each half down separately before
     * subtracting.
     */
    public static Bitmap centerCropBitmap(Bitmap image) {
        Bitmap resultImage = null;
        if (image.getWidth() >= image.getHeight()) {

            resultImage = Bitmap.createBitmap(
                    image,
                    image.getWidth() / 2 - image.getHeight() / 2,
                    0,
                    image.getHeight(),
                    image.getHeight()
            );
        } else {
            resultImage = Bitmap.createBitmap(
                    image,
                    0,
                    image.getHeight() / 2 - image.getWidth() / 2,
                    image.getWidth(),
                    image.getWidth()
            );
        }
        return resultImage;
    }

    /**
     * Builds a square ARGB_8888 bitmap of the given side length, filled with one solid colour.
     * setBackgrond uses it for colour-only backgrounds.
     */
    public static Bitmap createRectangle(int templateColor, int mFinalImageSize) {

        Bitmap btBg = Bitmap.createBitmap(mFinalImageSize, mFinalImageSize, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColor(templateColor);
        Canvas canvas = new Canvas(btBg);
        canvas.drawRect(0, 0, mFinalImageSize, mFinalImageSize, paint);
        return btBg;
    }

    /**
     * Runs the RenderScript Gaussian blur intrinsic over the source and writes the result into a
     * mutable copy, so the source bitmap itself is not changed. The intrinsic is created for the
     * U8_4 element, which matches four-byte-per-pixel bitmaps such as ARGB_8888. The platform
     * accepts blur radii only in the range (0, 25].
     */
    public static Bitmap blur(Context context, Bitmap source, float radius) {
        // The copy is made before the blur so that output.copyTo has a mutable bitmap of the same
        // size and config to fill.
        Bitmap scaledBitmap = source.copy(source.getConfig(), true);
        RenderScript renderScript = RenderScript.create(context);
        Allocation input = Allocation.createFromBitmap(renderScript, source, Allocation.MipmapControl.MIPMAP_FULL, Allocation.USAGE_SCRIPT);
        Allocation output = Allocation.createTyped(renderScript, input.getType());
        ScriptIntrinsicBlur scriptIntrinsicBlur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        scriptIntrinsicBlur.setInput(input);
        scriptIntrinsicBlur.setRadius(radius);
        scriptIntrinsicBlur.forEach(output);
        output.copyTo(scaledBitmap);
        // Every RenderScript object is destroyed once the result is copied out, because each call
        // creates a new context and would otherwise hold its native resources.
        input.destroy();
        output.destroy();
        scriptIntrinsicBlur.destroy();
        renderScript.destroy();
        return scaledBitmap;
    }

    /**
     * Chooses the background by template type. Type 0 is a solid square of
     * Constants.saveImageSize. Type 1 is a bundled asset under templates/, named by
     * Constants.alBackgrounds at the template index. Type 2 is the bitmap stored on the
     * Backgrounds object. Types 1 and 2 are blurred with radius 10 when the blur flag is set. Any
     * other type returns null.
     */
    public static Bitmap setBackgrond(Context mContext, Backgrounds mbackground) {
        if (mbackground.getTemplatetype() == 0) {
            return Functions.createRectangle(mbackground.getTemplateColor(), Constants.saveImageSize);
        } else if (mbackground.getTemplatetype() == 1) {
            if (mbackground.isBlur()) {
                // The template index must be a valid position in Constants.alBackgrounds, or the
                // array lookup throws before any asset is opened.
                return Functions.blur(mContext, getBitmapFromAsset(mContext, "templates/" + Constants.alBackgrounds[mbackground.getTemplateIndex()]), 10f);
            } else {
                return getBitmapFromAsset(mContext, "templates/" + Constants.alBackgrounds[mbackground.getTemplateIndex()]);
            }
        } else if (mbackground.getTemplatetype() == 2) {
            // The null check keeps blur from being handed a missing user bitmap; in that case the
            // plain getter below returns null.
            if (mbackground.isBlur() && mbackground.getmBitmap() != null) {
                return Functions.blur(mContext, mbackground.getmBitmap(), 10f);
            } else {
                return mbackground.getmBitmap();
            }
        }
        return null;
    }

    public static void showToast(Context mContext, String txtToast, int duration) {
        Toast.makeText(mContext, txtToast, duration).show();
    }


    /**
     * Reports true only when an active network exists and is connected. With no active network,
     * getActiveNetworkInfo yields null and the method returns false.
     */
    public static boolean isNetworkAvailable(Context mContext) {
        ConnectivityManager connMgr = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo netInfo = connMgr.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * Any existing file is deleted first, then the bitmap is written as PNG. PNG is lossless, so
     * the quality value 90 has no effect. Every exception is printed and swallowed, so callers get
     * no signal of failure.
     */
    public static void saveBitmap(String strFile2Save, Bitmap bitmap) {
        try {
            File file = new File(strFile2Save);
            if (file.exists()) {
                file.delete();
            }
            FileOutputStream outputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, outputStream);
            outputStream.flush();
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces any existing file with the string's bytes in the platform default charset. Errors
     * are printed, not thrown.
     */
    public static void saveJsonFile(String strFile2Save, String strData) {
        try {
            File file = new File(strFile2Save);
            if (file.exists()) {
                file.delete();
            }
            FileOutputStream outputStream = new FileOutputStream(file);
            outputStream.write((strData).getBytes());
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds an editable design from stored item data. It sets the background image and a tinted
     * overlay, then creates one container per item with content and three hidden control icons. It
     * adds each container to mRlDesign and stores the created views back on the matching Views
     * object, so later edits can reach them through the list. The returned ViewsData wraps the
     * same list and background objects that were passed in.
     */
    public static ViewsData setSavedDesignData(Context mContext, RelativeLayout mRlDesign, ImageView imageBackground, RelativeLayout mRlOverlay, Backgrounds background, ArrayList<Views> mAlViews) {
        ViewsData mViewsData = new ViewsData();
        imageBackground.setScaleType(ImageView.ScaleType.FIT_XY);
        imageBackground.setImageBitmap(Functions.setBackgrond(mContext, background));
        mRlOverlay.setBackgroundColor(background.getOverlayColor());
        // Overlay opacity is stored as a percentage, so 50 becomes an alpha of 0.5.
        mRlOverlay.setAlpha(((float) background.getOverlayOpacity() / 100));

        for (int index = 0; index < mAlViews.size(); index++) {
            RelativeLayout rl = new RelativeLayout(mContext);
            // Every item container gets the same id R.id.mainview, so the id marks a container's
            // role rather than naming one item.
            rl.setId(R.id.mainview);
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(mAlViews.get(index).getRlwidth(), mAlViews.get(index).getRlheight());
            param.rightMargin = (int) mContext.getResources().getDimension(R.dimen.view_right_margin);
            param.bottomMargin = (int) mContext.getResources().getDimension(R.dimen.view_bottom_margin);
            // Position is applied as view translation rather than layout margins, using the stored
            // x and y truncated to int.
            rl.setX((int) mAlViews.get(index).getRlx());
            rl.setY((int) mAlViews.get(index).getRly());
            rl.setRotation(mAlViews.get(index).getRlrotation());
            rl.setLayoutParams(param);

            // The inner layout inset by sub_view_margin holds the text or image, leaving a border
            // in the outer container where the corner icons sit.
            RelativeLayout mRl = new RelativeLayout(mContext);
            RelativeLayout.LayoutParams mRl1params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            mRl1params.setMargins(
                    (int) mContext.getResources().getDimension(R.dimen.sub_view_margin),
                    (int) mContext.getResources().getDimension(R.dimen.sub_view_margin),
                    (int) mContext.getResources().getDimension(R.dimen.sub_view_margin),
                    (int) mContext.getResources().getDimension(R.dimen.sub_view_margin));
            mRl.setLayoutParams(mRl1params);
            rl.addView(mRl);
            ImageView mImageViewrotate = new ImageView(mContext);
            mImageViewrotate.setId(R.id.rotate);
            mImageViewrotate.setImageResource(R.drawable.ic_edit);
            mImageViewrotate.setBackgroundResource(R.drawable.viewbutton_bg);
            mImageViewrotate.setPadding(
                    (int) mContext.getResources().getDimension(R.dimen.custom_layout_icon_padding),
                    (int) mContext.getResources().getDimension(R.dimen.custom_layout_icon_padding),
                    (int) mContext.getResources().getDimension(R.dimen.custom_layout_icon_padding),
                    (int) mContext.getResources().getDimension(R.dimen.custom_layout_icon_padding));
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams((int) mContext.getResources().getDimension(R.dimen.custom_layout_icon_size),
                    (int) mContext.getResources().getDimension(R.dimen.custom_layout_icon_size));
            params1.setMargins(
                    (int) mContext.getResources().getDimension(R.dimen.custom_layout_icon_margin),
                    (int) mContext.getResources().getDimension(R.dimen.custom_layout_icon_margin),
                    (int) mContext.getResources().getDimension(R.dimen.custom_layout_icon_margin),
                    (int) mContext.getResources().getDimension(R.dimen.custom_layout_icon_margin));
            params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            mImageViewrotate.setLayoutParams(params1);
            // Hidden with INVISIBLE rather than GONE, so the icon keeps its place in the layout
            // while not drawn. The rotate icon is anchored bottom-left, zoom bottom-right and
            // remove top-right.
            mImageViewrotate.setVisibility(View.INVISIBLE);

            ImageView mImageViewZoom = new ImageView(mContext);
            mImageViewZoom.setId(R.id.zoom);
            mImageViewZoom.setImageResource(R.drawable.ic_zoom_layout);
            mImageViewZoom.setBackgroundResource(R.drawable.viewbutton_bg);
            mImageViewZoom.setPadding(
                    (int) mContext.getResources().getDimension(R.dimen.custom_layout_icon_padding),
                    (int) mContext.getResources().getDimension(R.dimen.custom_layout_icon_padding),
                    (int) mContext.getResources().getDimension(R.dimen.custom_layout_icon_padding),
                    (int) mContext.getResources().getDimension(R.dimen.custom_layout_icon_padding));
            RelativeLayout.LayoutParams params_zoom = new RelativeLayout.LayoutParams((int) mContext.getResources().getDimension(R.dimen.custom_layout_icon_size),
                    (int) mContext.getResources().getDimension(R.dimen.custom_layout_icon_size));
            params_zoom.setMargins(
                    (int) mContext.getResources().getDimension(R.dimen.custom_layout_icon_margin),
                    (int) mContext.getResources().getDimension(R.dimen.custom_layout_icon_margin),
                    (int) mContext.getResources().getDimension(R.dimen.custom_layout_icon_margin),
                    (int) mContext.getResources().getDimension(R.dimen.custom_layout_icon_margin));
            params_zoom.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            params_zoom.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            mImageViewZoom.setLayoutParams(params_zoom);
            mImageViewZoom.setVisibility(View.INVISIBLE);

            ImageView mImageViewRemove = new ImageView(mContext);
            mImageViewRemove.setId(R.id.close);
            mImageViewRemove.setImageResource(R.drawable.ic_close_);
            mImageViewRemove.setBackgroundResource(R.drawable.viewbutton_bg);
            mImageViewRemove.setPadding(
                    (int) mContext.getResources().getDimension(R.dimen.custom_layout_icon_padding),
                    (int) mContext.getResources().getDimension(R.dimen.custom_layout_icon_padding),
                    (int) mContext.getResources().getDimension(R.dimen.custom_layout_icon_padding),
                    (int) mContext.getResources().getDimension(R.dimen.custom_layout_icon_padding));
            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams((int) mContext.getResources().getDimension(R.dimen.custom_layout_icon_size),
                    (int) mContext.getResources().getDimension(R.dimen.custom_layout_icon_size));
            params2.setMargins(
                    (int) mContext.getResources().getDimension(R.dimen.custom_layout_icon_margin),
                    (int) mContext.getResources().getDimension(R.dimen.custom_layout_icon_margin),
                    (int) mContext.getResources().getDimension(R.dimen.custom_layout_icon_margin),
                    (int) mContext.getResources().getDimension(R.dimen.custom_layout_icon_margin));
            params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            mImageViewRemove.setLayoutParams(params2);
            mImageViewRemove.setVisibility(View.INVISIBLE);

            // Icons are added before the content layout is filled, but mRl was added first of all,
            // so the icons draw on top of the content.
            rl.addView(mImageViewRemove);
            rl.addView(mImageViewrotate);
            rl.addView(mImageViewZoom);

            // Type 0 is a text item and type 1 an image item; any other type gets only the
            // container and its icons.
            if (mAlViews.get(index).getType() == 0) {
                CustomTextView mTv = new CustomTextView(mContext);
                mTv.setText(mAlViews.get(index).getText());
                mTv.setTextColor(mAlViews.get(index).getTextcolor());
                mTv.setTextSize(mAlViews.get(index).getTextsize());
                mTv.setLineSpacing(mAlViews.get(index).getTextlinespace(), 1);
                mTv.setGravity(mAlViews.get(index).getGravity());

                Typeface tx = null;
                // Style index 0 is the default typeface and 1 is default bold. Any higher index
                // loads a font asset from Constants.alFonts at that same index, so the array's
                // first two slots are never read here.
                if (mAlViews.get(index).getTextstyleindex() == 0) {
                    tx = Typeface.DEFAULT;
                } else if (mAlViews.get(index).getTextstyleindex() == 1) {
                    tx = Typeface.DEFAULT_BOLD;
                } else {
                    tx = Typeface.createFromAsset(mContext.getAssets(), "fonts/" + Constants.alFonts[mAlViews.get(index).getTextstyleindex()]);
                }
                mTv.setTypeface(tx);
                // For text, opacity is applied to the whole container, highlight included, while
                // image items apply it to the ImageView alone.
                rl.setAlpha(((float) mAlViews.get(index).getOpacity() / 100));

                // Both branches are needed because the paint flags of a new view are combined, not
                // replaced: OR adds the underline bit and AND-NOT clears it.
                if (mAlViews.get(index).isTextunderline()) {
                    mTv.setPaintFlags(mTv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                } else {
                    mTv.setPaintFlags(mTv.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
                }
                if (mAlViews.get(index).isHighlight()) {
                    rl.setBackgroundColor(mAlViews.get(index).getTextHighlightColor());
                }
                if (mAlViews.get(index).isStroke()) {
                    int width;
                    // The stroke width is derived from the rounded text size, not from the stored
                    // strokeWidth. 1–24 gives 1, 25–49 gives 2, 50–69 gives 3, 70–200 gives 4, and
                    // anything else, including 0 or negative sizes, gives 5. A text size of 36.4
                    // rounds to 36 and gets width 2.
                    int textsize = Math.round(mAlViews.get(index).getTextsize());
                    if (textsize > 0 && textsize < 25)
                        width = 1;
                    else if (textsize >= 25 && textsize < 50)
                        width = 2;
                    else if (textsize >= 50 && textsize < 70)
                        width = 3;
                    else if (textsize >= 70 && textsize <= 200)
                        width = 4;
                    else
                        width = 5;

                    mTv.setStroke(true);
                    mTv.setStrokeColor(mAlViews.get(index).getStrokeColor());
                    mTv.setStrokeWidth(width);
                    rl.invalidate();
                }
                if (mAlViews.get(index).isShadow()) {
                    mTv.setShadow(true);
                    mTv.setShadowX((int) mAlViews.get(index).getShadowX());
                    mTv.setShadowY((int) mAlViews.get(index).getShadowY());
                    mTv.setShadowWidth(Math.round(mAlViews.get(index).getShadowSize()));
                    mTv.setShadowColor(mAlViews.get(index).getShadowColor());
                    rl.invalidate();
                }

                // Full width and wrap-content height, so the text grows downward inside the inset
                // inner layout.
                RelativeLayout.LayoutParams frame_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                mTv.setLayoutParams(frame_params);
                mRl.addView(mTv);
                mAlViews.get(index).setTv(mTv);
            } else if (mAlViews.get(index).getType() == 1) {
                ImageView mIv = new ImageView(mContext);
                mIv.setImageBitmap(mAlViews.get(index).getImagebitmap());
                mIv.setAlpha(((float) mAlViews.get(index).getOpacity() / 100));
                // A stored filter of -1 means no tint, so a filter is only set for other values.
                if (mAlViews.get(index).getColorFilter() != -1) {
                    mIv.setColorFilter(mAlViews.get(index).getColorFilter());
                }
                RelativeLayout.LayoutParams linear_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                mIv.setLayoutParams(linear_params);
                mRl.addView(mIv);
                mAlViews.get(index).setIv(mIv);
            }
            mRlDesign.addView(rl);
            mAlViews.get(index).setRl(rl);
            mAlViews.get(index).setImgRemove(mImageViewRemove);
            mAlViews.get(index).setImgRotate(mImageViewrotate);
            mAlViews.get(index).setImgZoom(mImageViewZoom);
        }
        mViewsData.setAlViews(mAlViews);
        mViewsData.setmBackground(background);
        return mViewsData;
    }

    /**
     * Parses the JSON text written by saveDesignData, not a file path; the key names in both
     * methods must match. Each getInt, getBoolean or getString throws if its key is missing or of
     * the wrong type. The catch then returns the partly filled result, which may have no views, or
     * views but no background.
     */
    public static ViewsData loadSavedDesignData(Context mContext, String strFile) {
        ViewsData savedViewsData = new ViewsData();
        try {
            JSONObject jsonObj = new JSONObject(strFile);
            JSONArray jsonArray = jsonObj.getJSONArray("views");
            ArrayList<Views> mAlViews = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                Views views = new Views();
                JSONObject objView = jsonArray.getJSONObject(i);
                views.setType(objView.getInt("type"));
                views.setRlwidth(objView.getInt("rlwidth"));
                views.setRlheight(objView.getInt("rlheight"));
                views.setRlx(objView.getInt("rlx"));
                views.setRly(objView.getInt("rly"));
                views.setRlrotation(objView.getInt("rlrotation"));
                views.setText(objView.getString("text"));
                views.setGravity(objView.getInt("gravity"));
                // The text size is read as an int, so a fractional size saved by saveDesignData
                // comes back truncated.
                views.setTextsize(objView.getInt("textsize"));
                views.setTextcolor(objView.getInt("textcolor"));
                views.setTextstyleindex(objView.getInt("textstyle"));
                // The typeface is resolved with the same index rules as setSavedDesignData: 0 is
                // default, 1 is bold, higher indexes load a font asset.
                views.setTextstyle(objView.getInt("textstyle") == 0 ? Typeface.DEFAULT :
                        objView.getInt("textstyle") == 1 ? Typeface.DEFAULT_BOLD :
                                Typeface.createFromAsset(mContext.getAssets(), "fonts/" + Constants.alFonts[objView.getInt("textstyle")]));

                views.setTextunderline(objView.getBoolean("textunderline"));
                views.setTextoverline(objView.getBoolean("textoverline"));
                views.setTextlinespace(objView.getInt("textlinespace"));
                views.setTextHighlightColor(objView.getInt("textHighlightColor"));
                views.setHighlight(objView.getBoolean("highlight"));
                views.setStroke(objView.getBoolean("isStroke"));
                views.setStrokeColor(objView.getInt("strokeColor"));
                views.setStrokeWidth(objView.getInt("strokeWidth"));
                views.setShadow(objView.getBoolean("isShadow"));
                views.setShadowColor(objView.getInt("shadowColor"));
                views.setShadowSize(objView.getInt("shadowSize"));
                views.setShadowX(objView.getInt("shadowX"));
                views.setShadowY(objView.getInt("shadowY"));
                views.setOpacity(objView.getInt("opacity"));
                views.setColorFilter(objView.getInt("colorFilter"));
                // An empty path marks an item with no saved bitmap. A path whose file no longer
                // exists also leaves the bitmap unset, and it is not treated as an error.
                if (!objView.getString("imagebitmap").equals("")) {
                    File imgFile = new File(objView.getString("imagebitmap"));
                    if (imgFile.exists()) {
                        views.setImagebitmap(BitmapFactory.decodeFile(imgFile.getAbsolutePath()));
                    }
                }
                mAlViews.add(views);
            }
            savedViewsData.setAlViews(mAlViews);

            Backgrounds templates = new Backgrounds();
            JSONObject objTemplates = jsonObj.getJSONObject("templates");
            templates.setTemplateIndex(objTemplates.getInt("templateIndex"));
            templates.setTemplatetype(objTemplates.getInt("templatetype"));
            templates.setTemplateColor(objTemplates.getInt("templateColor"));
            templates.setOverlayOpacity(objTemplates.getInt("overlayOpacity"));
            templates.setOverlayColor(objTemplates.getInt("overlayColor"));
            templates.setBlur(objTemplates.getBoolean("blur"));
            // Only type 2 backgrounds are saved with a bitmap path. Other types store an empty
            // string and rebuild their image from the index or colour.
            if (!objTemplates.getString("bitmap").equals("")) {
                File imgFile = new File(objTemplates.getString("bitmap"));
                if (imgFile.exists()) {
                    templates.setmBitmap(BitmapFactory.decodeFile(imgFile.getAbsolutePath()));
                }
            }
            savedViewsData.setmBackground(templates);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return savedViewsData;
    }

    /**
     * Writes one design into a folder under external storage, named by
     * Constants.directory_saved_quotes and strFolderName. The folder holds "icon" (the final
     * rendered image), image_N.jpg for each image item with a bitmap, "template" for a type 2
     * background bitmap, and quotedata.json describing every item and the background. Bitmap files
     * are written before the JSON so that the JSON can record their absolute paths.
     */
    public static void saveDesignData(Context mContext, ViewsData mViewsData, String strFolderName, Bitmap bmFinal, RelativeLayout mRlDesignLayout, String strToast) {
        // mkdirs creates any missing parent folders. Its result is not checked, so a failure shows
        // up only as write errors printed later.
        File folder = new File(Environment.getExternalStorageDirectory() + Constants.directory_saved_quotes + strFolderName + "/");
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File dir = new File(folder, "icon");
        Functions.saveBitmap(dir.getAbsolutePath(), bmFinal);

        try {
            JSONObject parentObj = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            // The image counter advances only for image items that have a bitmap. For items [text,
            // image, image without bitmap, image], the second item is saved as image_1.jpg and the
            // fourth as image_2.jpg.
            int index = 0;
            for (int i = 0; i < mViewsData.getAlViews().size(); i++) {
                JSONObject objView = new JSONObject();
                if (mViewsData.getAlViews().get(i).getType() == 1) {
                    if (mViewsData.getAlViews().get(i).getImagebitmap() != null) {
                        index++;
                        File dir_sub = new File(folder, "image_" + index + ".jpg");
                        // saveBitmap always encodes PNG, whatever extension the file name carries.
                        Functions.saveBitmap(dir_sub.getAbsolutePath(), mViewsData.getAlViews().get(i).getImagebitmap());
                        objView.put("imagebitmap", dir_sub.getAbsolutePath());
                    } else {
                        objView.put("imagebitmap", "");
                    }
                } else {
                    objView.put("imagebitmap", "");
                }
                objView.put("type", mViewsData.getAlViews().get(i).getType());
                objView.put("rlwidth", mViewsData.getAlViews().get(i).getRlwidth());
                objView.put("rlheight", mViewsData.getAlViews().get(i).getRlheight());
                objView.put("rlx", mViewsData.getAlViews().get(i).getRlx());
                objView.put("rly", mViewsData.getAlViews().get(i).getRly());
                objView.put("rlrotation", mViewsData.getAlViews().get(i).getRlrotation());

                // A null text is stored as an empty string, because loadSavedDesignData's
                // getString throws on a missing key.
                if (mViewsData.getAlViews().get(i).getText() != null) {
                    objView.put("text", mViewsData.getAlViews().get(i).getText());
                } else {
                    objView.put("text", "");
                }

                objView.put("gravity", mViewsData.getAlViews().get(i).getGravity());
                objView.put("textsize", mViewsData.getAlViews().get(i).getTextsize());
                objView.put("textcolor", mViewsData.getAlViews().get(i).getTextcolor());
                objView.put("textstyle", mViewsData.getAlViews().get(i).getTextstyleindex());
                objView.put("textunderline", mViewsData.getAlViews().get(i).isTextunderline());
                objView.put("textoverline", mViewsData.getAlViews().get(i).isTextoverline());
                objView.put("textlinespace", mViewsData.getAlViews().get(i).getTextlinespace());
                objView.put("textHighlightColor", mViewsData.getAlViews().get(i).getTextHighlightColor());
                objView.put("highlight", mViewsData.getAlViews().get(i).isHighlight());
                objView.put("isStroke", mViewsData.getAlViews().get(i).isStroke());
                objView.put("strokeColor", mViewsData.getAlViews().get(i).getStrokeColor());
                objView.put("strokeWidth", mViewsData.getAlViews().get(i).getStrokeWidth());
                objView.put("isShadow", mViewsData.getAlViews().get(i).isShadow());
                objView.put("shadowColor", mViewsData.getAlViews().get(i).getShadowColor());
                objView.put("shadowSize", mViewsData.getAlViews().get(i).getShadowSize());
                objView.put("shadowX", mViewsData.getAlViews().get(i).getShadowX());
                objView.put("shadowY", mViewsData.getAlViews().get(i).getShadowY());
                objView.put("opacity", mViewsData.getAlViews().get(i).getOpacity());
                objView.put("colorFilter", mViewsData.getAlViews().get(i).getColorFilter());

                jsonArray.put(objView);
            }
            parentObj.put("views", jsonArray);
            JSONObject templates = new JSONObject();
            templates.put("templateIndex", mViewsData.getmBackground().getTemplateIndex());
            templates.put("templatetype", mViewsData.getmBackground().getTemplatetype());
            templates.put("templateColor", mViewsData.getmBackground().getTemplateColor());
            templates.put("overlayOpacity", mViewsData.getmBackground().getOverlayOpacity());
            templates.put("overlayColor", mViewsData.getmBackground().getOverlayColor());
            templates.put("blur", mViewsData.getmBackground().isBlur());

            // The background bitmap is written only for type 2 with a bitmap present. Every other
            // case records an empty path, which the loader skips.
            if ((mViewsData.getmBackground().getTemplatetype() == 2) && (mViewsData.getmBackground().getmBitmap() != null)) {
                File bitmapFile = new File(folder, "template");
                Functions.saveBitmap(bitmapFile.getAbsolutePath(), mViewsData.getmBackground().getmBitmap());
                templates.put("bitmap", bitmapFile.getAbsolutePath());
            } else {
                templates.put("bitmap", "");
            }
            parentObj.put("templates", templates);

            File file = new File(folder, "quotedata.json");
            Functions.saveJsonFile(file.getAbsolutePath(), parentObj.toString());
            // The toast is reached only if the whole JSON object was built without a
            // JSONException.
            Functions.showToast(mContext, strToast, Toast.LENGTH_SHORT);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a new list that is never null. Gson returns null when the preference is missing,
     * because the default passed here is null; the list then stays empty. Otherwise it holds the
     * quotes decoded from the stored JSON array.
     */
    public static ArrayList<Quotes> getFavoriteQuotes(Context mContext){
        ArrayList<Quotes> alQuotes = new ArrayList<>();
        Gson mGson = new Gson();
        // The TypeToken subclass keeps the generic element type Quotes at runtime, so Gson builds
        // Quotes objects rather than generic maps.
        ArrayList<Quotes> mQuotes = mGson.fromJson(PreferenceManager
                .getDefaultSharedPreferences(mContext)
                .getString(Constants.PREF_FAVORITE_QUOTES, null), new TypeToken<ArrayList<Quotes>>() {
        }.getType());
        if (mQuotes != null) {
            alQuotes.addAll(mQuotes);
        }
        return alQuotes;
    }

}
