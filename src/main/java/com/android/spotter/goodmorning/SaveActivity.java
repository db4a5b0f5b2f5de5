/*
 * Shows a quote image handed over as a sticky PutBitmap event and lets the user save it to
 * external storage as a JPEG, save it as a design, or share it. onCreate reads the bitmap and an
 * optional ViewsData from the EventBus sticky store, and it closes the screen when there is no
 * bitmap. onClick sends each of the four buttons to save, Functions.saveDesignData, shareIntent or
 * finish. Both the save and share paths compress the same mBitmap field as JPEG at quality 90. An
 * interstitial ad is requested on create and after each save, and it is shown as soon as it loads.
 */
package com.android.spotter.goodmorning;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.android.spotter.goodmorning.classes.PutBitmap;
import com.android.spotter.goodmorning.classes.ViewsData;
import com.android.spotter.goodmorning.utils.Constants;
import com.android.spotter.goodmorning.utils.Functions;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.EnumSet;

import org.greenrobot.eventbus.EventBus;

public class SaveActivity extends AppCompatActivity implements View.OnClickListener, InterstitialAdListener {
    Point size;
    Context mContext;
    TextView tvHeaderTitle;
    RelativeLayout rlBack;
    LinearLayout llSave, llSaveDesign, llShare;
    /**
     * True between onResume and onPause, and false while the activity is in the background.
     */
    boolean flagAd = true;
    Bitmap mBitmap = null;
    ImageView ivQuote;
    String imagename = "";
    /**
     * Selects what save does: 0 writes a timestamped file and runs the media scan, 1 writes a
     * fixed name and then shares it. onClick sets it before the save or share step.
     */
    int type = 0;
    /**
     * Timestamp in yyyyMMddHHmmss form, empty until the first save or save-design. save reuses a
     * timestamp once set, so repeated saves on this screen write to the same file name.
     * Save-design always replaces the timestamp.
     */
    String mTime = "";
    ViewsData mViewsData;
    private final String TAG = SaveActivity.class.getSimpleName();
    private InterstitialAd interstitialAd;
    int adtype = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_quote);
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        // Starts an ad request at once; onAdLoaded shows the ad when it is ready.
        loadAd();
        mContext = this;
        Display display = getWindowManager().getDefaultDisplay();
        size = new Point();
        // Only size.x, the display width in pixels, is used later: for the preview size and for
        // the design thumbnail.
        display.getSize(size);
        Functions.isNetworkAvailable(this);
        // A sticky event stays in the bus after it is posted, so it can be read here without
        // registering a subscriber.
        if (EventBus.getDefault().getStickyEvent(PutBitmap.class) != null) {
            mBitmap = EventBus.getDefault().getStickyEvent(PutBitmap.class).getmBitmap();
        }
        // Both branches bind the same views and apply the same layout, so the network state does
        // not change the screen.
        if (Functions.isNetworkAvailable(this)) {
            ivQuote = findViewById(R.id.iv_quote);
            llSave = findViewById(R.id.ll_save);
            llSaveDesign = findViewById(R.id.ll_save_design_click);
            llShare = findViewById(R.id.ll_share);
            rlBack = findViewById(R.id.rl_back);
            tvHeaderTitle = findViewById(R.id.tv_header_title);
            // The preview is a square of 95% of the display width. For example, a width of 1080 px
            // gives 1026×1026.
            ivQuote.setLayoutParams(new LinearLayout.LayoutParams((int) (size.x * 0.95d), (int) (size.x * 0.95d)));
        } else {
            ivQuote = findViewById(R.id.iv_quote);
            llSave = findViewById(R.id.ll_save);
            llSaveDesign = findViewById(R.id.ll_save_design_click);
            llShare = findViewById(R.id.ll_share);
            rlBack = findViewById(R.id.rl_back);
            tvHeaderTitle = findViewById(R.id.tv_header_title);
            ivQuote.setLayoutParams(new LinearLayout.LayoutParams((int) (size.x * 0.95d), (int) (size.x * 0.95d)));
        }
        // finish() only schedules closing, so the listeners and the title below are still set when
        // there is no bitmap.
        if (mBitmap != null) {
            // ViewsData is optional; if none was posted it stays null and is passed to
            // saveDesignData as null.
            if (EventBus.getDefault().getStickyEvent(ViewsData.class) != null) {
                mViewsData = EventBus.getDefault().getStickyEvent(ViewsData.class);
            }
            ivQuote.setImageBitmap(mBitmap);
        } else {
            finish();
        }
        llSave.setOnClickListener(this);
        llSaveDesign.setOnClickListener(this);
        llShare.setOnClickListener(this);
        rlBack.setOnClickListener(this);
        tvHeaderTitle.setText("Quotes");
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ll_save) {
            type = 0;
            // Asks for a new ad after each save; loadAd destroys the previous ad first.
            save();
            loadAd();
        } else if (view.getId() == R.id.ll_save_design_click) {
            // Each design save takes a fresh timestamp, and later image saves reuse it. The
            // thumbnail is half the display width on each side, so 1080 px gives 540×540.
            DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            Date date = Calendar.getInstance().getTime();
            mTime = dateFormat.format(date);
            Functions.saveDesignData(mContext, mViewsData, mTime, Functions.getResizedBitmap(mBitmap, size.x / 2, size.x / 2), null, "Design Saved");
        } else if (view.getId() == R.id.ll_share) {
            type = 1;
            // Sets type to 1, but this click goes straight to the Bitmap overload of shareIntent,
            // which writes its own file.
            shareIntent(mBitmap);
        } else if (view.getId() == R.id.rl_back) {
            finish();
        }
    }

    public void save() {
        // With type 0 the name is "quote" followed by the 14-digit timestamp. With type 1 the name
        // is always "quote", so each share overwrites the last file.
        if (type == 0) {
            if (mTime.equals("")) {
                DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                Date date = Calendar.getInstance().getTime();
                mTime = dateFormat.format(date);
            }
            imagename = "quote" + mTime;
        } else if (type == 1) {
            imagename = "quote";
        }
        try {
            File mFolder = new File(Environment.getExternalStorageDirectory() + Constants.directory_quotes);
            // mkdir creates only the last folder of the path. If a parent is missing, the
            // FileOutputStream below throws, and the outer catch shows the "not saved" toast.
            if (!mFolder.exists()) {
                mFolder.mkdir();
            }
            File mFile = new File(mFolder, imagename + ".jpg");
            // The stream is opened outside the inner try, so only a failure to open the file shows
            // the "not saved" toast. Failures in compressing, scanning or sharing are only
            // printed.
            OutputStream outputStream = new FileOutputStream(mFile);
            try {
                mBitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
                outputStream.flush();
                outputStream.close();
                if (type == 0) {
                    Toast.makeText(mContext, "quote image saved in gallery", Toast.LENGTH_SHORT).show();
                    // Scanning the single new file adds it to the media store so it shows up in
                    // the gallery; the listener does nothing when the scan completes.
                    MediaScannerConnection.scanFile(this, new String[]{mFile.toString()}, null, new ScanCompletedListener());
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                Uri.fromFile(new File(Environment.getExternalStorageDirectory() + Constants.directory_quotes)));
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        sendBroadcast(intent);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                FileProvider.getUriForFile(SaveActivity.this,
                                        "com.android.spotter.birthdayeditor.fileprovider",
                                        new File(Environment.getExternalStorageDirectory()+ Constants.directory_quotes)));
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        sendBroadcast(intent);
                    }
                } else if (type == 1) {
                    shareIntent(mFile);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mContext, "quote image not saved", Toast.LENGTH_SHORT).show();
        }
    }

    public void shareIntent(Bitmap bm) {
        Thread thread = new Thread(new Runnable() {
            public void run() {
                try {
                    File filepath_files = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "/" + SaveActivity.this.getResources().getString(R.string.app_name));
                    // Continues when the directory already exists or was just created. Otherwise
                    // it falls through to the Toast below, which is shown on the UI thread.
                    if (filepath_files.exists() || filepath_files.mkdirs()) {
                        // The file name is kept per thread, so two overlapping shares each send
                        // their own file.
                        String filename = filepath_files.getPath() + File.separator + ("Photo_" + System.currentTimeMillis() + ".jpg");
                        File file = new File(filename);
                        try {
                            if (!file.exists()) {
                                // The millisecond timestamp in the name means the file is normally
                                // new, so createNewFile runs only in that case.
                                file.createNewFile();
                            }
                            OutputStream fOut = new FileOutputStream(file);
                            SaveActivity.this.mBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fOut);
                            fOut.flush();
                            fOut.close();
                            // The scan broadcast makes the new file visible to gallery and media
                            // apps.
                            SaveActivity.this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("image/*");
                            intent.putExtra(Intent.EXTRA_SUBJECT, SaveActivity.this.getResources().getString(R.string.app_name));
                            intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + SaveActivity.this.getApplicationContext().getPackageName());
                            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                            SaveActivity.this.startActivity(Intent.createChooser(intent, "Select File"));
                        } catch (Exception e) {
                            // Log.d takes the message text, which may be null.
                            Log.d("<>))", String.valueOf(e.getMessage()));
                            e.printStackTrace();
                        }
                        // On both success and failure, the thread waits one second and then
                        // returns, which skips the directory-error toast below.
                        Thread.sleep(1000);
                        return;
                    }
                    Log.d("<>))", "Can't create directory to save image.");
                    // A Toast has to be shown on the UI thread, so it is posted there from this
                    // background thread.
                    SaveActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(SaveActivity.this, "Can't create directory to save image.", Toast.LENGTH_LONG).show();
                        }
                    });
                } catch (Exception e2) {
                    // Catches failures outside the inner try, such as an interruption of
                    // Thread.sleep or an error while reading resources.
                    Log.d("<>))", String.valueOf(e2.getMessage()));
                }
            }
        });
        thread.start();
    }

    /**
     * Sends the given file to a share chooser as image/jpeg. The stream extra is a Uri parsed from
     * the file's path string.
     */
    public void shareIntent(File file) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpeg");

        File imageFileToShare = new File(file.getName());
        ByteArrayOutputStream oStream = new ByteArrayOutputStream();
        try {
            imageFileToShare.createNewFile();
            FileOutputStream fo = new FileOutputStream(imageFileToShare);
            fo.write(oStream.toByteArray());
        } catch (IOException e) {
            e.printStackTrace();
        }

        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(file.getPath()));
        startActivity(Intent.createChooser(intent, "Share Image"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        flagAd = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        flagAd = true;
    }

    @Override
    protected void onDestroy() {
        // Destroys the ad before the activity goes away so its resources are released.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
        // Removes only ViewsData, so a later sticky reader does not get this screen's design data;
        // the PutBitmap event stays in the bus.
        EventBus.getDefault().removeStickyEvent(ViewsData.class);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Receives media-scan completion for the saved file and does nothing with it.
     */
    class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
        public void onScanCompleted(String path, Uri uri) {
        }
    }

    public void loadAd() {

        // Destroys and clears any earlier ad, so only one interstitial exists at a time.
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }

        interstitialAd = new InterstitialAd(getApplicationContext(), "YOUR_PLACEMENT_ID");
        interstitialAd.setAdListener(this);
        // Requests the ad with video assets cached; the result arrives in the listener methods of
        // this activity.
        interstitialAd.loadAd(EnumSet.of(CacheFlag.VIDEO));
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError adError) {

    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Shows the ad only when the callback is for the current instance, so a callback from an
        // ad already replaced by loadAd is ignored.
        if (ad == interstitialAd) {
            interstitialAd.show();
        }
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }
}
