package com.android.spotter.goodmorning;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;

import com.android.spotter.goodmorning.classes.PutBitmap;
import com.android.spotter.goodmorning.utils.Functions;

import org.greenrobot.eventbus.EventBus;

/**
 * Crop screen for an image layer: takes the bitmap posted as a sticky PutBitmap, lets the user trim
 * each side by a percentage, writes the part kept to the path in EXTRA_OUTPUT and returns RESULT_OK.
 * Cancel returns RESULT_CANCELED with no data.
 */
public class CropImage extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    public static final String EXTRA_OUTPUT = "output";

    Bitmap mBitmap;
    ImageView ivCrop;
    SeekBar sbLeft, sbTop, sbRight, sbBottom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);
        // removeStickyEvent hands over the posted bitmap and clears it, so the next open cannot
        // pick up the same picture. It returns null when nothing was posted.
        PutBitmap putBitmap = EventBus.getDefault().removeStickyEvent(PutBitmap.class);
        // With nothing to crop, the screen closes at once without setting a result, so the caller
        // sees RESULT_CANCELED.
        if (putBitmap == null || putBitmap.getmBitmap() == null) {
            finish();
            return;
        }
        mBitmap = putBitmap.getmBitmap();

        ivCrop = findViewById(R.id.iv_crop);
        sbLeft = findViewById(R.id.sb_crop_left);
        sbTop = findViewById(R.id.sb_crop_top);
        sbRight = findViewById(R.id.sb_crop_right);
        sbBottom = findViewById(R.id.sb_crop_bottom);
        // Each side can be trimmed by up to 45 percent, so the part kept is never empty.
        for (SeekBar seekBar : new SeekBar[]{sbLeft, sbTop, sbRight, sbBottom}) {
            seekBar.setMax(45);
            seekBar.setOnSeekBarChangeListener(this);
        }
        findViewById(R.id.rl_crop_done).setOnClickListener(this);
        findViewById(R.id.rl_crop_cancel).setOnClickListener(this);
        ivCrop.setImageBitmap(mBitmap);
    }

    /**
     * The part of the bitmap that the four sliders keep.
     */
    public Bitmap getCroppedBitmap() {
        // Each trim is a percentage of the full size, rounded down. For width 200: left 10 keeps
        // from x 20, right 45 ends at 200 - 90 = 110, so 90 pixels are kept. With at most 45 per
        // side the width is never below a tenth of the original.
        int left = mBitmap.getWidth() * sbLeft.getProgress() / 100;
        int top = mBitmap.getHeight() * sbTop.getProgress() / 100;
        int right = mBitmap.getWidth() - mBitmap.getWidth() * sbRight.getProgress() / 100;
        int bottom = mBitmap.getHeight() - mBitmap.getHeight() * sbBottom.getProgress() / 100;
        return Bitmap.createBitmap(mBitmap, left, top, right - left, bottom - top);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Every change crops the original bitmap again, so successive trims never compound.
        ivCrop.setImageBitmap(getCroppedBitmap());
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_crop_done) {
            // The crop goes to the file named by EXTRA_OUTPUT. The result Intent is empty, so the
            // caller must read that file.
            Functions.saveBitmap(getIntent().getStringExtra(EXTRA_OUTPUT), getCroppedBitmap());
            setResult(Activity.RESULT_OK, new Intent());
        } else {
            setResult(Activity.RESULT_CANCELED);
        }
        finish();
    }
}
