/*
 * Mutable holder for a single Bitmap reference, set and read through its accessors.
 */
package com.android.spotter.goodmorning.classes;

import android.graphics.Bitmap;

public class PutBitmap {

    Bitmap mBitmap;

    public Bitmap getmBitmap() {
        return mBitmap;
    }

    public void setmBitmap(Bitmap mBitmap) {
        this.mBitmap = mBitmap;
    }
}
