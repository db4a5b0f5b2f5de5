/*
 * Plain data holder for a composition's background: a template choice (index, type, color), an
 * optional bitmap, a colored overlay with its opacity, and a blur flag. CanvasView passes the
 * whole object to Functions.setBackgrond to get the background image, and it reads the overlay
 * color and opacity itself.
 */
package com.android.spotter.goodmorning.classes;

import android.graphics.Bitmap;

public class Backgrounds {

    private int templateIndex, templatetype, templateColor;
    private Bitmap mBitmap;
    /**
     * CanvasView divides overlayOpacity by 100 to get the overlay's alpha, so it is a percentage:
     * 100 makes the overlay opaque and 40 gives alpha 0.4. overlayColor becomes that layer's
     * background color.
     */
    private int overlayOpacity, overlayColor;
    private boolean blur;

    public int getTemplatetype() {
        return templatetype;
    }

    public void setTemplatetype(int templatetype) {
        this.templatetype = templatetype;
    }

    public int getTemplateIndex() {
        return templateIndex;
    }

    public void setTemplateIndex(int templateIndex) {
        this.templateIndex = templateIndex;
    }

    public int getTemplateColor() {
        return templateColor;
    }

    public void setTemplateColor(int templateColor) {
        this.templateColor = templateColor;
    }

    public Bitmap getmBitmap() {
        return mBitmap;
    }

    public void setmBitmap(Bitmap mBitmap) {
        this.mBitmap = mBitmap;
    }

    public int getOverlayOpacity() {
        return overlayOpacity;
    }

    public void setOverlayOpacity(int overlayOpacity) {
        this.overlayOpacity = overlayOpacity;
    }

    public int getOverlayColor() {
        return overlayColor;
    }

    public void setOverlayColor(int overlayColor) {
        this.overlayColor = overlayColor;
    }

    public boolean isBlur() {
        return blur;
    }

    public void setBlur(boolean blur) {
        this.blur = blur;
    }
}
