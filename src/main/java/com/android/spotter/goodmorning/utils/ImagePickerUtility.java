/*
 * Opens the system chooser for any image through ACTION_GET_CONTENT, then turns the picked content
 * URI, delivered to the activity's result callback, into a scaled Bitmap via
 * Functions.getBitmapFromUri.
 */
package com.android.spotter.goodmorning.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import java.io.FileNotFoundException;

public class ImagePickerUtility {
    private Activity activity;
    private int size = 500;

    private String title;
    private int requestCode;

    public ImagePickerUtility(Activity activity, String title, int requestCode, int size) {
        this.activity = activity;
        this.title = title;
        this.requestCode = requestCode;
        this.size = size;
    }

    /**
     * The picker argument becomes the request code of startActivityForResult; onActivityResult
     * only decodes results for codes 1 and 2.
     */
    public void pickImage(int picker) {

        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        activity.startActivityForResult(Intent.createChooser(intent,
                title), picker);
    }

    /**
     * The host activity forwards its result here. Code 1 decodes at the size given to the
     * constructor, and code 2 decodes at Constants.saveImageSize. Null comes back for any other
     * code, for a non-OK result, or when the URI cannot be opened.
     */
    public Bitmap onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            try {
                return Functions.getBitmapFromUri(activity, data.getData(), size);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            try {
                return Functions.getBitmapFromUri(activity, data.getData(), Constants.saveImageSize);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        return null;
    }


}
