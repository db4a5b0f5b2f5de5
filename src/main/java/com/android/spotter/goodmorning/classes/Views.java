/*
 * Mutable description of one element placed on a composition: whether it is text or an image, its
 * box size, its position and rotation, and the styling for its kind. CanvasView reads one entry
 * per element and multiplies the geometry and most text metrics by its scale. It then builds a
 * CustomTextView for type 0 or an ImageView for type 1. Besides plain values, an entry can hold
 * the image bitmap and references to several view objects.
 */
package com.android.spotter.goodmorning.classes;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class Views {

    private int type;
    /**
     * Box size and position are in the unscaled units that CanvasView multiplies by its scale;
     * rotation is in degrees.
     */
    private int rlwidth, rlheight;
    private float rlx, rly, rlrotation;
    private String text;
    /**
     * A colorFilter of -1 means no tint, because CanvasView skips the filter for that value.
     */
    private int textcolor, textsize, textlinespace, gravity, textHighlightColor, colorFilter;
    /**
     * Opacity is a percentage that starts at 100, so a new entry draws fully opaque unless it is
     * changed.
     */
    private int textstyleindex, opacity = 100;
    private Typeface textstyle;
    private boolean highlight, textunderline, textoverline;
    /**
     * shadowSize is multiplied by CanvasView's scale to give the blur radius, while shadowX and
     * shadowY are used as unscaled integer offsets.
     */
    boolean isStroke,isShadow;
    int strokeColor,shadowColor;
    float shadowSize,shadowX,shadowY;

    private RelativeLayout rl;
    private CustomTextView tv;
    private ImageView imgRotate, imgRemove, imgZoom, iv;
    /**
     * CanvasView passes this bitmap to the image view it builds for a type 1 entry.
     */
    private Bitmap imagebitmap;

    /**
     * CanvasView works out the outline width from the scaled text size instead of reading this
     * value.
     */
    int strokeWidth;

    /**
     * CanvasView uses this to choose the child: 0 builds a text view, 1 builds an image view, and
     * any other value leaves the container empty.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getRlwidth() {
        return rlwidth;
    }

    public void setRlwidth(int rlwidth) {
        this.rlwidth = rlwidth;
    }

    public int getRlheight() {
        return rlheight;
    }

    public void setRlheight(int rlheight) {
        this.rlheight = rlheight;
    }

    public float getRlx() {
        return rlx;
    }

    public void setRlx(float rlx) {
        this.rlx = rlx;
    }

    public float getRly() {
        return rly;
    }

    public void setRly(float rly) {
        this.rly = rly;
    }

    public float getRlrotation() {
        return rlrotation;
    }

    public void setRlrotation(float rlrotation) {
        this.rlrotation = rlrotation;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getGravity() {
        return gravity;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    /**
     * CanvasView scales this, truncates it, and uses the scaled value to choose the outline width
     * step.
     */
    public int getTextsize() {
        return textsize;
    }

    public void setTextsize(int textsize) {
        this.textsize = textsize;
    }

    public int getTextHighlightColor() {
        return textHighlightColor;
    }

    public void setTextHighlightColor(int textHighlightColor) {
        this.textHighlightColor = textHighlightColor;
    }

    public boolean isHighlight() {
        return highlight;
    }

    public void setHighlight(boolean highlight) {
        this.highlight = highlight;
    }

    public RelativeLayout getRl() {
        return rl;
    }

    public void setRl(RelativeLayout rl) {
        this.rl = rl;
    }

    public CustomTextView getTv() {
        return tv;
    }

    public void setTv(CustomTextView tv) {
        this.tv = tv;
    }

    public ImageView getImgRotate() {
        return imgRotate;
    }

    public void setImgRotate(ImageView imgRotate) {
        this.imgRotate = imgRotate;
    }

    public ImageView getImgRemove() {
        return imgRemove;
    }

    public void setImgRemove(ImageView imgRemove) {
        this.imgRemove = imgRemove;
    }

    public ImageView getImgZoom() {
        return imgZoom;
    }

    public void setImgZoom(ImageView imgZoom) {
        this.imgZoom = imgZoom;
    }

    public ImageView getIv() {
        return iv;
    }

    public void setIv(ImageView iv) {
        this.iv = iv;
    }

    public Bitmap getImagebitmap() {
        return imagebitmap;
    }

    public void setImagebitmap(Bitmap imagebitmap) {
        this.imagebitmap = imagebitmap;
    }

    /**
     * Typeface applied directly to the rendered text; textstyleindex is kept alongside it
     * separately.
     */
    public Typeface getTextstyle() {
        return textstyle;
    }

    public void setTextstyle(Typeface textstyle) {
        this.textstyle = textstyle;
    }

    public int getTextstyleindex() {
        return textstyleindex;
    }

    public void setTextstyleindex(int textstyleindex) {
        this.textstyleindex = textstyleindex;
    }

    public boolean isTextunderline() {
        return textunderline;
    }

    public void setTextunderline(boolean textunderline) {
        this.textunderline = textunderline;
    }

    public boolean isTextoverline() {
        return textoverline;
    }

    public void setTextoverline(boolean textoverline) {
        this.textoverline = textoverline;
    }

    public boolean isStroke() {
        return isStroke;
    }

    public void setStroke(boolean stroke) {
        isStroke = stroke;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public boolean isShadow() {
        return isShadow;
    }

    public void setShadow(boolean shadow) {
        isShadow = shadow;
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
    }

    public float getShadowSize() {
        return shadowSize;
    }

    public void setShadowSize(float shadowSize) {
        this.shadowSize = shadowSize;
    }

    public float getShadowX() {
        return shadowX;
    }

    public void setShadowX(float shadowX) {
        this.shadowX = shadowX;
    }

    public float getShadowY() {
        return shadowY;
    }

    public void setShadowY(float shadowY) {
        this.shadowY = shadowY;
    }

    /**
     * CanvasView divides this by 100 to get the alpha for both text and image elements.
     */
    public int getOpacity() {
        return opacity;
    }

    public void setOpacity(int opacity) {
        this.opacity = opacity;
    }

    public int getTextcolor() {
        return textcolor;
    }

    public void setTextcolor(int textcolor) {
        this.textcolor = textcolor;
    }

    public int getTextlinespace() {
        return textlinespace;
    }

    public void setTextlinespace(int textlinespace) {
        this.textlinespace = textlinespace;
    }

    /**
     * Read before tinting an image element; -1 leaves the image untinted.
     */
    public int getColorFilter() {
        return colorFilter;
    }

    public void setColorFilter(int colorFilter) {
        this.colorFilter = colorFilter;
    }
}
