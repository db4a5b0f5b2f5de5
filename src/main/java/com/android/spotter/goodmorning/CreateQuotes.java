/*
 * Runs a square quote editor in which text and image layers are kept in alViews and, in the same
 * order, as children of rlMainView, drawn over a background image and an overlay. setViewIds tags
 * each layer's container and handles with its list index. Touches, clicks and the text, image,
 * sticker and background panels then act on the layer selected by indexView. Panel callbacks write
 * each change both into the layer's Views record and onto its widgets, and the color pickers
 * report back through onColorSelected, keyed by dialog id. On save, CanvasView redraws the records
 * at export size and the result is handed to SaveActivity as sticky EventBus events; a design can
 * also be loaded from a folder's JSON and saved again under that folder.
 */
package com.android.spotter.goodmorning;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.spotter.goodmorning.classes.Backgrounds;
import com.android.spotter.goodmorning.classes.CanvasView;
import com.android.spotter.goodmorning.classes.PutBitmap;
import com.android.spotter.goodmorning.classes.Quotes;
import com.android.spotter.goodmorning.classes.Views;
import com.android.spotter.goodmorning.classes.ViewsData;
import com.android.spotter.goodmorning.utils.AddViews;
import com.android.spotter.goodmorning.utils.Constants;
import com.android.spotter.goodmorning.utils.DuplicateViews;
import com.android.spotter.goodmorning.utils.EmojiList;
import com.android.spotter.goodmorning.utils.Functions;
import com.android.spotter.goodmorning.utils.ImagePickerUtility;
import com.android.spotter.goodmorning.utils.ManageBackground;
import com.android.spotter.goodmorning.utils.ManageImage;
import com.android.spotter.goodmorning.utils.ManageText;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.jrummyapps.android.colorpicker.ColorPickerDialog;
import com.jrummyapps.android.colorpicker.ColorPickerDialogListener;

import java.io.File;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

/**
 * The activity is its own touch listener for layers and zoom handles, its own click listener for
 * toolbar and panel buttons, its own color picker listener and its own interstitial ad listener,
 * so each of these callbacks below tells its cases apart by view id, dialog id or ad identity.
 */
public class CreateQuotes extends AppCompatActivity implements View.OnTouchListener, View.OnClickListener, ColorPickerDialogListener, InterstitialAdListener {
    Context mContext;                                                //Context

    RelativeLayout rlBackground, rlBack, rlTemplatesList, rlEmojiList, rlManageImage, rlManageText,
            rlEditQuote, rlOverlay, rlSaveDesign, rlCloseEditQuote, rlDoneEditQuote, rlMainView;

    //background  layouts
    ImageView ivBackground;
    /**
     * Square canvas frame, sized in onCreate to 95% of the screen width; the update-design branch
     * of onClick draws it into a bitmap for the thumbnail.
     */
    FrameLayout flRootView;
    /**
     * Input inside the edit-quote overlay; its text reaches the selected text layer only when Done
     * is pressed with non-blank text.
     */
    EditText edtQuote;

    LinearLayout llAddText, llAddImage, llBackgrounds, llStickers, llUpdateDesign;
    TextView tvSaveQuote, tvHeaderTitle;

    /**
     * Empty for a new design; when the "folder" intent extra sets it, init loads that saved design
     * and the update button is shown.
     */
    String folder = "";

    ////////////////////////////////////////////////////////////

    ViewsData mViewsData;

    /**
     * Layer records in stacking order; index k matches the tag that setViewIds puts on layer k's
     * widgets and, for layers added through addViews or onDuplicateLayer, the child position in
     * rlMainView.
     */
    ArrayList<Views> alViews;                                            //ArrayList of Views
    AddViews mAddView;                                                  //Use to create Views
    ManageText mManageText;                                              //Use to manage text views
    ManageImage mManageImage = null;                                    //Use to manage image views
    Backgrounds mBackgrounds = null;                                    //Use to manage templates
    EmojiList mEmojiList = null;                                        //Use to manage emojis
    ManageBackground mTemplatesList = null;                            //Use to manage templates

    /**
     * Index into alViews of the selected layer; set by touch, add, duplicate and edit, and set to
     * -1 after a removal until another layer is picked.
     */
    int indexView;                                                      //View position, which you are editing

    /**
     * Finger-to-margin offsets captured on ACTION_DOWN, so a drag moves the layer by the finger's
     * travel instead of jumping its corner to the finger.
     */
    int _xDelta;
    int _yDelta;
    /**
     * Raw touch position at the start of a zoom-handle drag; resizing adds the distance from here
     * to the starting size.
     */
    int oldX = 0;
    /**
     * Counts taps on the quote input; the click listener set in onCreate hides the keyboard on
     * every second tap.
     */
    int editTapCount = 0;
    int oldY = 0;
    /**
     * Ratio from on-screen canvas pixels to export pixels, passed to CanvasView in saveData; on a
     * 1080 px wide screen the canvas is 1026 px, so this is saveImageSize divided by 1026.0.
     */
    float scale = 0;
    /**
     * Layer size captured at zoom-handle ACTION_DOWN; every resize step is computed from this
     * snapshot, not from the size of the previous step.
     */
    int viewH = 0, viewW = 0;
    /**
     * Last overlay opacity set from the background panel; it is written back into mBackgrounds
     * whenever a template, a color or a picked photo replaces the background, so the overlay keeps
     * its strength.
     */
    int overlayOpacity;                                                  //Templates overlay opacity

    SharedPreferences mPreference;                                       //SharedPreferences
    int width, height;
    ImagePickerUtility mImagePicker;                                              // Use to choose image from gallery on camera

    /**
     * Reset to 0 by touches and by clicks on anything but the back button.
     */
    int back = 0;                                                        //Back presses

    /**
     * Assigned only when a crop starts in onCropBitmap; the request-3 branch of onActivityResult
     * decodes the file it names.
     */
    File mFileTemp;                                                       // temp file

    private final String TAG = CreateQuotes.class.getSimpleName();
    /**
     * ads
     */

    int adtype = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_quotes);
        mContext = CreateQuotes.this;
        // Starts empty; init may replace it with layers loaded from a saved design.
        alViews = new ArrayList<>();

        mPreference = PreferenceManager.getDefaultSharedPreferences(mContext);

        // The request codes later passed to pickImage come back in onActivityResult: 1 adds an
        // image layer, 2 sets a background photo.
        mImagePicker = new ImagePickerUtility(CreateQuotes.this, "Pick Image", 1, 800);

        try {
            Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Screen size in pixels; the canvas side used throughout this class is (int)(width *
        // 0.95), for example 1026 px on a 1080 px wide screen.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        width = size.x;
        height = size.y;

        scale = Constants.saveImageSize / (float) (width * 0.95);

        ivBackground = findViewById(R.id.iv_background);
        rlSaveDesign = findViewById(R.id.rl_save_design);
        rlMainView = findViewById(R.id.rl_main_view);
        rlManageText = findViewById(R.id.rl_manage_text);
        rlManageImage = findViewById(R.id.rl_manage_image);
        rlEmojiList = findViewById(R.id.rl_emoji_list);
        rlTemplatesList = findViewById(R.id.rl_templates_list);
        rlOverlay = findViewById(R.id.rl_overlay);
        rlBackground = findViewById(R.id.rl_background);
        rlEditQuote = findViewById(R.id.rl_edit_quote);
        rlCloseEditQuote = findViewById(R.id.rl_close_edit_quote);
        rlDoneEditQuote = findViewById(R.id.rl_done_edit_quote);
        rlBack = findViewById(R.id.rl_back);

        llAddText = findViewById(R.id.ll_add_text);
        llAddImage = findViewById(R.id.ll_add_image);
        llBackgrounds = findViewById(R.id.ll_backgrounds);
        llStickers = findViewById(R.id.ll_stickers);
        llUpdateDesign = findViewById(R.id.ll_update_design);

        flRootView = findViewById(R.id.fl_root_view);

        edtQuote = findViewById(R.id.edt_quote);

        tvSaveQuote = findViewById(R.id.tv_save_quote);

        tvHeaderTitle = findViewById(R.id.tv_header_title2);

        // Makes the canvas a centered square, so the centering code can use the same (int)(width *
        // 0.95) for both axes.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (width * 0.95), (int) (width * 0.95));
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        flRootView.setLayoutParams(params);


        // A tap on empty canvas reaches onClick and deselects every layer through
        // setDisplayLayoutType(4).
        rlMainView.setOnClickListener(this);

        llAddText.setOnClickListener(this);

        llAddImage.setOnClickListener(this);

        llBackgrounds.setOnClickListener(this);

        llStickers.setOnClickListener(this);

        rlCloseEditQuote.setOnClickListener(this);

        rlDoneEditQuote.setOnClickListener(this);

        tvSaveQuote.setOnClickListener(this);

        rlBack.setOnClickListener(this);

        rlSaveDesign.setOnClickListener(this);

        llUpdateDesign.setOnClickListener(this);

        tvSaveQuote.setVisibility(View.VISIBLE);
        tvHeaderTitle.setText("Quotes");

        // The folder name must be set before init, which reads it to choose between loading a
        // saved design and seeding a layer from a sticky quote.
        if (getIntent().hasExtra("folder")) {
            folder = getIntent().getStringExtra("folder");
        }

        init();


        // Trace from 0: the first tap does not match 1 and moves the count to 1; the second tap
        // matches, hides the keyboard and sets -1, which the increment turns back to 0, so the
        // keyboard is hidden on every second tap.
        edtQuote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("<>I**", "" + editTapCount);
                if (editTapCount == 1) {
                    Log.d("<>I***", "" + editTapCount);
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    Log.d("<>I", "" + editTapCount);
                    editTapCount = -1;
                }
                editTapCount++;
            }
        });

        // Requests an interstitial at startup; onAdLoaded shows it as soon as it arrives.
        loadAd();
    }

    /**
     * This method use to initialize Objects
     */
    public void init() {
        // Creates the layer factory and a default background record set to plain white with a
        // black overlay; a loaded design or a sticky quote in the branches below can replace
        // these.
        mAddView = new AddViews();

        mBackgrounds = new Backgrounds();
        mBackgrounds.setTemplatetype(0);
        mBackgrounds.setTemplateColor(Color.parseColor("#ffffff"));
        mBackgrounds.setOverlayColor(Color.parseColor("#000000"));
        // The white square drawn here matches the template type 0 and the white templateColor set
        // just above.
        ivBackground.setImageBitmap(Functions.createRectangle(Color.parseColor("#ffffff"), Constants.saveImageSize));

        // Text panel: each callback edits the selected layer, writing the value both into the
        // Views record, which saving and duplicating read, and onto its TextView so the change
        // shows at once; each callback reads alViews at indexView.
        mManageText = new ManageText(mContext, null, null) {
            @Override
            public void onTextSizeChange(int progress) {
                // Slider values are applied as given, without the 4 to 200 limit that the plus and
                // minus buttons below keep.
                alViews.get(indexView).setTextsize(progress);
                alViews.get(indexView).getTv().setTextSize(alViews.get(indexView).getTextsize());
            }

            @Override
            public void onTextSizeDecrease() {
                // Decrease works only above 4, so 5 becomes 4 but 4 stays 4; refreshDetails(0)
                // then pushes the new size back to the panel's controls.
                if (alViews.get(indexView).getTextsize() > 4) {
                    alViews.get(indexView).setTextsize(alViews.get(indexView).getTextsize() - 1);
                    alViews.get(indexView).getTv().setTextSize(alViews.get(indexView).getTextsize());
                    refreshDetails(0);
                }
            }

            @Override
            public void onTextSizeIncrease() {
                // Increase works only below 200, so 199 becomes 200 and stops there; the panel is
                // refreshed the same way.
                if (alViews.get(indexView).getTextsize() < 200) {
                    alViews.get(indexView).setTextsize(alViews.get(indexView).getTextsize() + 1);
                    alViews.get(indexView).getTv().setTextSize(alViews.get(indexView).getTextsize());
                    refreshDetails(0);
                }
            }

            @Override
            public void onRotate(int progress) {
                // Rotation is set on the whole container so the handles turn with the text, and
                // the degrees are stored on the record.
                alViews.get(indexView).getRl().setRotation(progress);
                alViews.get(indexView).setRlrotation(progress);
            }

            @Override
            public void onOpacityChange(int progress) {
                alViews.get(indexView).setOpacity(progress);
                // Alpha goes on the TextView only, not on the handles; a progress of 40 gives 0.4.
                alViews.get(indexView).getTv().setAlpha(progress / 100.0f);
            }

            @Override
            public void onLineSpaceChange(int progress) {
                // progress is added as extra pixels between lines with a multiplier of 1, so 0
                // gives normal spacing.
                alViews.get(indexView).getTv().setLineSpacing(progress, 1.0f);
                alViews.get(indexView).setTextlinespace(progress);
            }

            @Override
            public void onFontChange(Typeface tf, int position) {
                alViews.get(indexView).setTextstyleindex(position);
                alViews.get(indexView).setTextstyle(tf);
                alViews.get(indexView).getTv().setTypeface(tf);
            }

            @Override
            public void onColorChange(int color) {
                alViews.get(indexView).setTextcolor(color);
                alViews.get(indexView).getTv().setTextColor(color);
            }

            @Override
            public void onCustomColorChange() {
                // Every color dialog starts from the last chosen color stored under
                // PREF_CARD_COLOR (default #302e2f) and returns through onColorSelected; dialog id
                // 0 selects text color.
                ColorPickerDialog.newBuilder()
                        .setDialogId(0)
                        .setDialogType(ColorPickerDialog.TYPE_CUSTOM)
                        .setAllowPresets(false)
                        .setColor(mPreference.getInt(Constants.PREF_CARD_COLOR, Color.parseColor("#302e2f")))
                        .setShowAlphaSlider(false)
                        .show(CreateQuotes.this);
            }

            @Override
            public void onAlignChange(int index) {
                // index is a Gravity value and is stored on the record as given.
                alViews.get(indexView).setGravity(index);
                alViews.get(indexView).getTv().setGravity(index);
            }

            @Override
            public void onUnderline() {
                // Toggles only the underline bit of the paint flags and leaves the other flags set
                // on the view as they were.
                if (alViews.get(indexView).isTextunderline()) {
                    alViews.get(indexView).setTextunderline(false);
                    alViews.get(indexView).getTv().setPaintFlags(alViews.get(indexView).getTv().getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
                } else {
                    alViews.get(indexView).setTextunderline(true);
                    alViews.get(indexView).getTv().setPaintFlags(alViews.get(indexView).getTv().getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                }
            }

            @Override
            public void isHighlight(boolean check) {
                // The flag is stored first; turning the highlight on paints the stored highlight
                // color, which dialog 3 in onColorSelected sets.
                alViews.get(indexView).setHighlight(check);
                if (check) {
                    alViews.get(indexView).getTv().setBackgroundColor(alViews.get(indexView).getTextHighlightColor());
                } else {
                    // A fully transparent background removes the highlight.
                    alViews.get(indexView).getTv().setBackgroundColor(Color.TRANSPARENT);
                }
                refreshDetails(0);
            }

            @Override
            public void onHighlightColorChange() {
                // With dialog id 3, the chosen color becomes both the stored highlight color and
                // the TextView background.
                ColorPickerDialog.newBuilder()
                        .setDialogId(3)
                        .setDialogType(ColorPickerDialog.TYPE_CUSTOM)
                        .setAllowPresets(false)
                        .setColor(mPreference.getInt(Constants.PREF_CARD_COLOR, Color.parseColor("#302e2f")))
                        .setShowAlphaSlider(false)
                        .show(CreateQuotes.this);
            }

            @Override
            public void isStroke(boolean check) {
                alViews.get(indexView).setStroke(check);
                if (check) {
                    // Outline width follows text size in bands: 1 to 24 gives 1, 25 to 49 gives 2,
                    // 50 to 69 gives 3, 70 to 200 gives 4, and any other value, including 0 or a
                    // slider size above 200, gives 5; for example, size 60 gives 3.
                    int size = alViews.get(indexView).getTextsize();
                    int width = 1;
                    if (size > 0 && size < 25) {
                        width = 1;
                    } else if (size >= 25 && size < 50) {
                        width = 2;
                    } else if (size >= 50 && size < 70) {
                        width = 3;
                    } else if (size >= 70 && size <= 200) {
                        width = 4;
                    } else {
                        width = 5;
                    }

                    alViews.get(indexView).setStrokeWidth(width);
                    alViews.get(indexView).getTv().setStrokeColor(alViews.get(indexView).getStrokeColor());
                    alViews.get(indexView).getTv().setStrokeWidth(width);
                    alViews.get(indexView).getTv().setStroke(check);
                    alViews.get(indexView).getTv().invalidate();
                } else {
                    // Turning the outline off only clears the view's stroke flag; the stored width
                    // and color stay on the record.
                    alViews.get(indexView).getTv().setStroke(check);
                    alViews.get(indexView).getTv().invalidate();
                }
                refreshDetails(0);
            }

            @Override
            public void onStrokeColorChange() {
                ColorPickerDialog.newBuilder()
                        .setDialogId(5)
                        .setDialogType(ColorPickerDialog.TYPE_CUSTOM)
                        .setAllowPresets(false)
                        .setColor(mPreference.getInt(Constants.PREF_CARD_COLOR, Color.parseColor("#302e2f")))
                        .setShowAlphaSlider(false)
                        .show(CreateQuotes.this);
            }

            @Override
            public void isShadow(boolean check) {
                // Enabling copies the stored shadow size and color onto the view; invalidate is
                // called in both cases so the custom drawing is redone.
                alViews.get(indexView).setShadow(check);
                if (check) {
                    alViews.get(indexView).getTv().setShadow(check);
                    alViews.get(indexView).getTv().setShadowWidth((int) alViews.get(indexView).getShadowSize());
                    alViews.get(indexView).getTv().setShadowColor(alViews.get(indexView).getShadowColor());
                } else {
                    alViews.get(indexView).getTv().setShadow(false);
                }
                alViews.get(indexView).getTv().invalidate();
                refreshDetails(0);
            }

            @Override
            public void onShadowColorChange() {
                ColorPickerDialog.newBuilder()
                        .setDialogId(6)
                        .setDialogType(ColorPickerDialog.TYPE_CUSTOM)
                        .setAllowPresets(false)
                        .setColor(mPreference.getInt(Constants.PREF_CARD_COLOR, Color.parseColor("#302e2f")))
                        .setShowAlphaSlider(false)
                        .show(CreateQuotes.this);
            }

            @Override
            public void onShadowRadius(int progress) {
                // Radius and offsets are stored on the record and passed to the view, then
                // invalidate redraws the text with them.
                alViews.get(indexView).setShadowSize(progress);
                alViews.get(indexView).getTv().setShadowWidth(progress);
                alViews.get(indexView).getTv().invalidate();
            }

            @Override
            public void onShadowX(int progress) {
                alViews.get(indexView).setShadowX(progress);
                alViews.get(indexView).getTv().setShadowX(progress);
                alViews.get(indexView).getTv().invalidate();
            }

            @Override
            public void onShadowY(int progress) {
                alViews.get(indexView).setShadowY(progress);
                alViews.get(indexView).getTv().setShadowY(progress);
                alViews.get(indexView).getTv().invalidate();
            }

            @Override
            public void onMoveLeft() {
                // Each nudge moves 5 px, updating the stored position first because setX takes its
                // value from the record.
                alViews.get(indexView).setRlx(alViews.get(indexView).getRlx() - 5);
                alViews.get(indexView).getRl().setX(alViews.get(indexView).getRlx());
            }

            @Override
            public void onMoveTop() {
                alViews.get(indexView).setRly(alViews.get(indexView).getRly() - 5);
                alViews.get(indexView).getRl().setY(alViews.get(indexView).getRly());
            }

            @Override
            public void onMoveRight() {
                alViews.get(indexView).setRlx(alViews.get(indexView).getRlx() + 5);
                alViews.get(indexView).getRl().setX(alViews.get(indexView).getRlx());
            }

            @Override
            public void onMoveBottom() {
                alViews.get(indexView).setRly(alViews.get(indexView).getRly() + 5);
                alViews.get(indexView).getRl().setY(alViews.get(indexView).getRly());
            }

            @Override
            public void onAlignCenterHorizontal() {
                // Measures with free width and height capped at the canvas side to get a size at
                // once, then centers it: with a 1026 px canvas and a layer 300 px wide, x = 513 -
                // 150 = 363. The listener repeats this after the next layout pass, using the
                // measured width from that pass.
                alViews.get(indexView).getRl().measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec((int) (width * 0.95), View.MeasureSpec.AT_MOST));
                alViews.get(indexView).setRlx(((int) (width * 0.95)) / 2 - alViews.get(indexView).getRl().getMeasuredWidth() / 2);
                alViews.get(indexView).getRl().setX(alViews.get(indexView).getRlx());
                alViews.get(indexView).getRl().getViewTreeObserver().addOnGlobalLayoutListener(new CenterHorizontalListener());
            }

            @Override
            public void onAlignCenterVertical() {
                // Same as horizontal centering with the axes swapped: width is capped at the
                // canvas side, height is free, and y is half the canvas minus half the measured
                // height.
                alViews.get(indexView).getRl().measure(View.MeasureSpec.makeMeasureSpec((int) (width * 0.95), View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                alViews.get(indexView).setRly(((int) (width * 0.95)) / 2 - alViews.get(indexView).getRl().getMeasuredHeight() / 2);
                alViews.get(indexView).getRl().setY(alViews.get(indexView).getRly());

                alViews.get(indexView).getRl().getViewTreeObserver().addOnGlobalLayoutListener(new CenterVerticalListener());
            }

            @Override
            public void onDuplicateLayer() {
                // Copies the selected layer, appends the copy, adds it to rlMainView and selects
                // it; setViewIds then retags every layer so the copy gets its own index.
                DuplicateViews mDuplicateViews = new DuplicateViews();
                Views v = mDuplicateViews.add(mContext, alViews.get(indexView));
                alViews.add(v);
                indexView = alViews.size() - 1;
                rlMainView.addView(v.getRl());
                setViewIds();
                refreshViews(indexView);
                setDisplayLayoutType(v.getType());
            }

            @Override
            public void onCloseTextView() {
                // Hides every panel and deselects every layer.
                setDisplayLayoutType(4);
            }

            /**
             * Centers the current view horizontally once it has been laid out
             */
            class CenterHorizontalListener implements ViewTreeObserver.OnGlobalLayoutListener {
                /**
                 * Runs once: it removes itself before recomputing, using the method name that
                 * releases before JELLY_BEAN provide.
                 */
                @Override
                public void onGlobalLayout() {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        alViews.get(indexView).getRl().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } else {
                        alViews.get(indexView).getRl().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }

                    // Applies the same formula as onAlignCenterHorizontal to the measured width
                    // from the layout pass that just finished.
                    alViews.get(indexView).setRlx(((int) (width * 0.95)) / 2 - alViews.get(indexView).getRl().getMeasuredWidth() / 2);
                    alViews.get(indexView).getRl().setX(alViews.get(indexView).getRlx());
                }

            }

            /**
             * Centers the current view vertically once it has been laid out
             */
            class CenterVerticalListener implements ViewTreeObserver.OnGlobalLayoutListener {
                @Override
                public void onGlobalLayout() {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        alViews.get(indexView).getRl().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } else {
                        alViews.get(indexView).getRl().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }

                    // Vertical counterpart of the listener above, using the measured height from
                    // the finished layout pass.
                    alViews.get(indexView).setRly(((int) (width * 0.95)) / 2 - alViews.get(indexView).getRl().getMeasuredHeight() / 2);
                    alViews.get(indexView).getRl().setY(alViews.get(indexView).getRly());
                }

            }

        };
        // The text panel stays attached to rlManageText for the life of the activity;
        // setDisplayLayoutType only changes its visibility.
        rlManageText.addView(mManageText);

        // Image panel: callbacks act on the selected image layer and keep its record and widgets
        // in step, as the text panel does.
        mManageImage = new ManageImage(mContext, null, null) {
            @Override
            public void onMoveLeft() {
                alViews.get(indexView).setRlx(alViews.get(indexView).getRlx() - 5);
                alViews.get(indexView).getRl().setX(alViews.get(indexView).getRlx());
            }

            @Override
            public void onMoveTop() {
                alViews.get(indexView).setRly(alViews.get(indexView).getRly() - 5);
                alViews.get(indexView).getRl().setY(alViews.get(indexView).getRly());
            }

            @Override
            public void onMoveRight() {
                alViews.get(indexView).setRlx(alViews.get(indexView).getRlx() + 5);
                alViews.get(indexView).getRl().setX(alViews.get(indexView).getRlx());
            }

            @Override
            public void onMoveBottom() {
                alViews.get(indexView).setRly(alViews.get(indexView).getRly() + 5);
                alViews.get(indexView).getRl().setY(alViews.get(indexView).getRly());
            }

            @Override
            public void onAlignCenterHorizontal() {
                // Image layers are centered from their stored Rlwidth and Rlheight instead of
                // being measured, so resize, rotate and crop must keep those values current; a
                // layer 380 px wide on a 1026 px canvas gets x = 513 - 190 = 323.
                alViews.get(indexView).setRlx(((int) (width * 0.95)) / 2 - alViews.get(indexView).getRlwidth() / 2);
                alViews.get(indexView).getRl().setX(alViews.get(indexView).getRlx());
            }

            @Override
            public void onAlignCenterVertical() {
                alViews.get(indexView).setRly(((int) (width * 0.95)) / 2 - alViews.get(indexView).getRlheight() / 2);
                alViews.get(indexView).getRl().setY(alViews.get(indexView).getRly());
            }

            @Override
            public void onRotate(int progress) {
                // Rotation goes on the container, as for text layers, and the degrees are stored
                // on the record.
                alViews.get(indexView).getRl().setRotation(progress);
                alViews.get(indexView).setRlrotation(progress);
            }

            @Override
            public void onOpacityChange(int progress) {
                alViews.get(indexView).setOpacity(progress);
                // Alpha goes on the ImageView only; a progress of 75 gives 0.75.
                alViews.get(indexView).getIv().setAlpha(progress / 100.0f);
            }

            @Override
            public void onRotate90(int h, int w, RelativeLayout.LayoutParams params, Bitmap bmp) {
                // The panel supplies the swapped size, new layout params and rotated bitmap; all
                // of them are applied so the stored size matches what is on screen.
                alViews.get(indexView).setRlheight(h);
                alViews.get(indexView).setRlwidth(w);
                alViews.get(indexView).getRl().setLayoutParams(params);
                alViews.get(indexView).getIv().setImageBitmap(bmp);
            }

            @Override
            public void onCloseImageView() {
                rlManageImage.setVisibility(View.GONE);
            }

            @Override
            public void onFlip(Bitmap bmp) {
                // Only the displayed bitmap is replaced.
                alViews.get(indexView).getIv().setImageBitmap(bmp);
            }

            @Override
            public void onCropBitmap(Bitmap cropbitmap) {
                // The bitmap to crop goes to CropImage as a sticky EventBus event, not as an
                // intent extra.
                PutBitmap putBitmap = new PutBitmap();
                putBitmap.setmBitmap(cropbitmap);
                EventBus.getDefault().postSticky(putBitmap);
                // CropImage writes the part to keep into mFileTemp, which onActivityResult(3) reads.
                mFileTemp = new File(getCacheDir(), "crop.png");
                Intent intent = new Intent(mContext, CropImage.class);
                intent.putExtra(CropImage.EXTRA_OUTPUT, mFileTemp.getAbsolutePath());
                // Named, since a View (this panel) has a hidden startActivityForResult of its own.
                CreateQuotes.this.startActivityForResult(intent, 3);
            }

            @Override
            public void onColorFilter() {
                // With dialog id 4, the chosen color is applied as a color filter on the image
                // layer.
                ColorPickerDialog.newBuilder()
                        .setDialogId(4)
                        .setDialogType(ColorPickerDialog.TYPE_CUSTOM)
                        .setAllowPresets(false)
                        .setColor(mPreference.getInt(Constants.PREF_CARD_COLOR, Color.parseColor("#302e2f")))
                        .setShowAlphaSlider(false)
                        .show(CreateQuotes.this);
            }
        };
        // The image panel stays attached to its container, just as the text panel does.
        rlManageImage.addView(mManageImage);


        // A non-empty folder name means editing a saved design, and the update button is shown for
        // it.
        if (!folder.equals("")) {
            llUpdateDesign.setVisibility(View.VISIBLE);
            // The design file is quotedata.json inside the named folder under the saved-quotes
            // directory on external storage.
            File file = new File(Environment.getExternalStorageDirectory().toString() + Constants.directory_saved_quotes + folder + "/quotedata.json");

            // The parsed records are handed, with the container, the background view and the
            // overlay, to setSavedDesignData, and the records it returns replace the parsed ones
            // in alViews.
            ViewsData modalData = Functions.loadSavedDesignData(mContext, Functions.readJsonFromSdcard(file.getAbsolutePath()));


            alViews = new ArrayList<>();
            alViews.addAll(modalData.getAlViews());

            mBackgrounds = modalData.getmBackground();

            mViewsData = Functions.setSavedDesignData(mContext, rlMainView, ivBackground, rlOverlay, mBackgrounds, alViews);
            alViews = new ArrayList<>();
            alViews.addAll(mViewsData.getAlViews());

            mBackgrounds = mViewsData.getmBackground();

            // Tags and touch listeners must be set on the loaded layers before any of them can be
            // dragged or edited; all layers start deselected.
            setViewIds();
            setDisplayLayoutType(4);
        } else if (EventBus.getDefault().getStickyEvent(Quotes.class) != null) {
            // Creates a text layer (type 0), which becomes indexView; the size check guards the
            // lookups that follow.
            addViews(0, null);
            if (alViews.size() > 0) {
                alViews.get(indexView).setText(EventBus.getDefault().getStickyEvent(Quotes.class).getQuotes());
                alViews.get(indexView).getTv().setText(EventBus.getDefault().getStickyEvent(Quotes.class).getQuotes());

                Random r = new Random();
                // Picks a random font: index 0 gives the default typeface, 1 the default bold, and
                // any other index loads that entry of alFonts from the assets' fonts folder.
                int position = r.nextInt(Constants.alFonts.length);
                alViews.get(indexView).setTextstyleindex(position);
                Typeface tf;
                if (position == 0) {
                    tf = Typeface.DEFAULT;
                } else if (position == 1) {
                    tf = Typeface.DEFAULT_BOLD;
                } else {
                    tf = Typeface.createFromAsset(mContext.getAssets(), "fonts/" + Constants.alFonts[position]);
                }
                alViews.get(indexView).setTextstyle(tf);
                alViews.get(indexView).getTv().setTypeface(tf);

                alViews.get(indexView).setGravity(Gravity.CENTER_HORIZONTAL);
                alViews.get(indexView).getTv().setGravity(Gravity.CENTER_HORIZONTAL);

                // One random index picks both the background template and the text color, so
                // entries in alBackgroundsColors are read by the same index as alBackgrounds.
                int bgposition = r.nextInt(Constants.alBackgrounds.length);

                alViews.get(indexView).setTextcolor(Color.parseColor(Constants.alBackgroundsColors[bgposition]));
                alViews.get(indexView).getTv().setTextColor(Color.parseColor(Constants.alBackgroundsColors[bgposition]));

                Bitmap b = Functions.getBitmapFromAsset(mContext, "templates/" + Constants.alBackgrounds[bgposition]);
                // Stored as template type 1 with its index, the same fields that onSelectTemplate
                // sets.
                mBackgrounds.setTemplatetype(1);
                mBackgrounds.setTemplateIndex(bgposition);

                ivBackground.setImageBitmap(b);
                // The layer's size is known only after layout, so centering waits for this
                // listener.
                alViews.get(indexView).getRl().getViewTreeObserver().addOnGlobalLayoutListener(new InitialLayoutListener());
            }
        }

    }

    /**
     * Centers the initial quote view once it has been laid out
     */
    class InitialLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        /**
         * Runs once, removing itself first, then centers the seeded layer on both axes from its
         * measured size.
         */
        @Override
        public void onGlobalLayout() {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                alViews.get(indexView).getRl().getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                alViews.get(indexView).getRl().getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }

            // Example: with a 1026 px canvas and a layer measuring 400 by 120, x = 513 - 200 = 313
            // and y = 513 - 60 = 453.
            int w = alViews.get(indexView).getRl().getMeasuredWidth();
            int h = alViews.get(indexView).getRl().getMeasuredHeight();

            alViews.get(indexView).setRlx(((int) (width * 0.95)) / 2 - w / 2);
            alViews.get(indexView).getRl().setX(alViews.get(indexView).getRlx());

            alViews.get(indexView).setRly(((int) (width * 0.95)) / 2 - h / 2);
            alViews.get(indexView).getRl().setY(alViews.get(indexView).getRly());
        }

    }

    /**
     * Adds a layer of the given type (0 for text, 1 for an image from bitmap b), selects it and
     * opens the matching panel; adding to rlMainView and alViews in one step keeps the child index
     * equal to the list index.
     */
    public void addViews(int type, Bitmap b) {
        Views views = mAddView.add(mContext, type, b);
        rlMainView.addView(views.getRl());
        alViews.add(views);
        indexView = alViews.size() - 1;
        setViewIds();
        refreshViews(indexView);
        setDisplayLayoutType(type);

    }

    /**
     * This method set the current viewID to tag
     * from arraylist
     */

    public void setViewIds() {
        // Tags every layer's container and handles with its current list index and attaches the
        // listeners; it must be rerun after each add or removal because indexes shift, so after
        // index 1 of 3 is removed the old index 2 becomes 1.
        for (int m = 0; m < alViews.size(); m++) {
            alViews.get(m).getRl().setTag(m);
            alViews.get(m).getImgZoom().setTag(m);
            alViews.get(m).getImgRotate().setTag(m);
            alViews.get(m).getImgRemove().setTag(m);
            alViews.get(m).getRl().setOnTouchListener(this);
            alViews.get(m).getImgZoom().setOnTouchListener(this);

            // New listener objects are created on each pass; they read the index from the clicked
            // view's tag when the click happens.
            alViews.get(m).getImgRemove().setOnClickListener(new RemoveViewClickListener());

            // The rotate handle is wired here as the edit-text button and opens the edit overlay.
            alViews.get(m).getImgRotate().setOnClickListener(new EditQuoteClickListener());
        }
    }

    /**
     * This class use to remove views from arraylist
     */
    class RemoveViewClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // count is static and shared with the other click handlers: it climbs from 0 to 5, and
            // the click that finds 5 loads an ad and resets it, so every sixth counted click
            // requests an interstitial.
            if (count == 5) {
                loadAd();
                count = 0;
            } else {
                count++;
            }

            // The tag gives the list index, and the same index is removed from rlMainView, which
            // relies on both holding the layers in the same order.
            int index = Integer.parseInt(v.getTag().toString());
            alViews.remove(index);
            rlMainView.removeViewAt(index);
            rlMainView.invalidate();
            setViewIds();
            // After a removal nothing is selected, and every panel is hidden, so no editing
            // callback can be reached until a layer is picked.
            indexView = -1;
            refreshViews(-1);
            setDisplayLayoutType(4);
        }
    }

    /**
     * This class use for Edit text on view
     */

    class EditQuoteClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (count == 5) {
                loadAd();
                count = 0;
            } else {
                count++;
            }

            // Selects the layer from the tag, fills the input with its stored text and shows the
            // edit overlay.
            indexView = Integer.parseInt(v.getTag().toString());
            edtQuote.setText(alViews.get(indexView).getText());
            rlEditQuote.setVisibility(View.VISIBLE);
            edtQuote.requestFocus();
        }
    }

    /**
     * This method call when user select any view and another view.
     * That time view current view become as border
     * another view become normal
     * This method use to maintain current view focse.
     *
     * @param index arraylist current view position
     */

    public void refreshViews(int index) {
        // Marks the layer at index as selected and clears every other layer; an index of -1
        // matches none, so all layers are cleared.
        for (int k = 0; k < alViews.size(); k++) {
            if (k == index) {
                // Only text layers (type 0) get the border drawable on their first child, and only
                // they show the edit handle.
                if (alViews.get(k).getType() == 0) {
                    alViews.get(k).getRl().getChildAt(0).setBackgroundResource(R.drawable.viewbg_normal);
                }
                alViews.get(k).getImgZoom().setVisibility(View.VISIBLE);
                alViews.get(k).getImgRemove().setVisibility(View.VISIBLE);
                if (alViews.get(k).getType() == 0) {
                    alViews.get(k).getImgRotate().setVisibility(View.VISIBLE);
                }
            } else {
                // Other layers lose their border, and all three handles become INVISIBLE rather
                // than GONE, so they keep their space in the layout.
                alViews.get(k).getRl().getChildAt(0).setBackgroundColor(Color.TRANSPARENT);
                alViews.get(k).getImgZoom().setVisibility(View.INVISIBLE);
                alViews.get(k).getImgRotate().setVisibility(View.INVISIBLE);
                alViews.get(k).getImgRemove().setVisibility(View.INVISIBLE);
            }
        }
        rlMainView.invalidate();
    }

    /**
     * This method use for display perticular UI as per
     * user want. By default RelativeLayout are invisible.
     *
     * @param index (0) rlManageText
     *              (1) rlManageImage
     *              (2) rlEmojiList
     *              (3) rlTemplatesList
     *              (4) hide all
     */
    public void setDisplayLayoutType(int index) {
        // Panel index 0 and 1 match layer types 0 and 1, which lets onTouch pass a layer's type
        // straight in; the emoji panel (2) does not refresh any details.
        if (index == 0) {// For text
            refreshDetails(0);
            rlManageText.setVisibility(View.VISIBLE);
            rlManageImage.setVisibility(View.GONE);
            rlEmojiList.setVisibility(View.GONE);
            rlTemplatesList.setVisibility(View.GONE);
        } else if (index == 1) {// For Image
            refreshDetails(1);
            rlManageImage.setVisibility(View.VISIBLE);
            rlManageText.setVisibility(View.GONE);
            rlEmojiList.setVisibility(View.GONE);
            rlTemplatesList.setVisibility(View.GONE);
        } else if (index == 2) {// For Emoji
            rlManageImage.setVisibility(View.GONE);
            rlManageText.setVisibility(View.GONE);
            rlEmojiList.setVisibility(View.VISIBLE);
            rlTemplatesList.setVisibility(View.GONE);
        } else if (index == 3) {// For Templates
            refreshDetails(2);
            rlManageImage.setVisibility(View.GONE);
            rlManageText.setVisibility(View.GONE);
            rlEmojiList.setVisibility(View.GONE);
            rlTemplatesList.setVisibility(View.VISIBLE);
        } else if (index == 4) {
            rlManageText.setVisibility(View.GONE);
            rlManageImage.setVisibility(View.GONE);
            rlEmojiList.setVisibility(View.GONE);
            rlTemplatesList.setVisibility(View.GONE);
            refreshViews(-1);
        }
    }

    /**
     * This method use to get touch event of RelativeLayout
     * Here we check the user touch if is on the view
     * move the view.
     * we check on "ivZoom" touch to resize the view
     *
     * @param view
     * @param event
     * @return
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Returns true for every event so the layer keeps receiving the rest of the gesture.
        back = 0;
        // Both a layer's container and its zoom handle carry the layer index as their tag, so
        // either one sets indexView.
        indexView = Integer.parseInt(view.getTag().toString());

        // A touch on a layer body goes straight to the shared drag code below.
        if (view.getId() == R.id.mainview) {

        } else if (view.getId() == R.id.zoom) {
            int X = (int) event.getRawX();
            int Y = (int) event.getRawY();

            View rl = alViews.get(indexView).getRl();

            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    // Captures the starting size and finger position that every later move step is
                    // measured from.
                    viewW = alViews.get(indexView).getRl().getWidth();
                    viewH = alViews.get(indexView).getRl().getHeight();
                    oldX = X;
                    oldY = Y;
                    refreshViews(indexView);
                    break;

                case MotionEvent.ACTION_UP:
                    if (alViews.get(indexView).getType() == 0) {
                        alViews.get(indexView).getRl().getChildAt(0).setBackgroundResource(R.drawable.viewbg_normal);
                    }

                    // Stores the final size, which image centering and the image panel read later.
                    alViews.get(indexView).setRlwidth(alViews.get(indexView).getRl().getWidth());
                    alViews.get(indexView).setRlheight(alViews.get(indexView).getRl().getHeight());
                    break;

                case MotionEvent.ACTION_POINTER_DOWN:
                    break;

                case MotionEvent.ACTION_POINTER_UP:
                    break;

                case MotionEvent.ACTION_MOVE:
                    // Text layers resize freely; image layers keep their aspect ratio, following
                    // whichever drag distance is larger. Example: starting at 200 by 100 and
                    // dragged 50 right and 10 down, the width becomes 250 and the height 100 * 250
                    // / 200 = 125.
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rl.getLayoutParams();
                    if (alViews.get(indexView).getType() == 0) {
                        lp.width = viewW + (X - oldX);
                        lp.height = viewH + (Y - oldY);
                    } else if (alViews.get(indexView).getType() == 1) {
                        if ((X - oldX) >= (Y - oldY)) {
                            lp.width = viewW + (X - oldX);
                            lp.height = (int) ((float) (viewH) * ((float) ((X - oldX) + viewW) / viewW));
                        } else if ((X - oldX) < (Y - oldY)) {
                            lp.width = (int) ((float) (viewW) * ((float) ((Y - oldY) + viewH) / viewH));
                            lp.height = viewH + (Y - oldY);
                        }
                    }
                    alViews.get(indexView).getRl().setLayoutParams(lp);
                    // A resize ends here, so the drag code below does not move the layer too.
                    rlMainView.invalidate();
                    return true;
            }

            // a press or release goes on below, on the whole view, not the zoom handle
            view = rl;
        }


        // Opens the panel for the touched layer's type (0 text, 1 image) on every event, moves
        // included.
        setDisplayLayoutType(alViews.get(indexView).getType());
        final int X = (int) event.getRawX();
        final int Y = (int) event.getRawY();



        /*
         * In this section of code, will execute when user touches view .
         * and when he moves it, the code inside MotionEvent.ACTION_MOVE.
         */
        switch (event.getAction() & MotionEvent.ACTION_MASK) {// get event type
            // Selects the layer and records the offset between the finger and the layer's top-left
            // margin.
            case MotionEvent.ACTION_DOWN:
                refreshViews(indexView);
                RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                _xDelta = X - lParams.leftMargin;// get the deltas of coordinates
                _yDelta = Y - lParams.topMargin;
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                break;

            case MotionEvent.ACTION_POINTER_UP:
                break;

            case MotionEvent.ACTION_UP:
                if (alViews.get(indexView).getType() == 0) {
                    alViews.get(indexView).getRl().getChildAt(0).setBackgroundResource(R.drawable.viewbg_normal);
                }

                // Stores the final position; nudges, centering and saving start from these values.
                alViews.get(indexView).setRlx(alViews.get(indexView).getRl().getX());
                alViews.get(indexView).setRly(alViews.get(indexView).getRl().getY());
                break;

            case MotionEvent.ACTION_MOVE:
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();


                // The right and bottom margins come from dimension resources and are set again on
                // each move step.
                layoutParams.rightMargin = (int) (getResources().getDimension(R.dimen.view_right_margin));
                layoutParams.bottomMargin = (int) (getResources().getDimension(R.dimen.view_bottom_margin));

                // A margin of 40 with the finger down at raw x 300 gives _xDelta 260, so a move to
                // 350 gives a margin of 90: the layer moves by the finger's 50 px travel.
                layoutParams.leftMargin = X - _xDelta;
                layoutParams.topMargin = Y - _yDelta;
                alViews.get(indexView).getRl().setLayoutParams(layoutParams);
                break;
        }
        rlMainView.invalidate();
        return true;
    }

    /**
     * This method call the another activity according to user action
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Counts clicks toward an interstitial the same way the remove and edit listeners do,
        // using the same static counter.
        if (count == 5) {
            loadAd();
            count = 0;
        } else {
            count++;
        }


        if (v.getId() != R.id.rl_back) back = 0;

        if (v.getId() == R.id.ll_add_text) {
            addViews(0, null);
        } else if (v.getId() == R.id.ll_add_image) {
            // The picked image comes back in onActivityResult with request 1.
            mImagePicker.pickImage(1);
        } else if (v.getId() == R.id.rl_main_view) {
            setDisplayLayoutType(4);
        } else if (v.getId() == R.id.ll_stickers) {
            // The sticker panel is built on first use and reused after that; picking a sticker
            // adds an image layer (type 1).
            if (mEmojiList == null) {
                mEmojiList = new EmojiList(mContext, null, null) {

                    @Override
                    public void onSelectEmoji(Bitmap b) {
                        addViews(1, b);
                    }

                    @Override
                    public void onCloseEmoji() {
                        rlEmojiList.setVisibility(View.GONE);
                    }
                };
                rlEmojiList.addView(mEmojiList);
                setDisplayLayoutType(2);
            } else {
                setDisplayLayoutType(2);
            }
        } else if (v.getId() == R.id.ll_backgrounds) {
            // The background panel is built on first use, and it must exist before
            // setDisplayLayoutType(3), which calls refreshDetails(2) and reads mTemplatesList.
            if (mTemplatesList == null) {
                mTemplatesList = new ManageBackground(mContext, null, null) {

                    @Override
                    public void onSelectTemplate(int index, Bitmap overlaybitmap) {
                        // The remembered overlay opacity is reapplied before the background is
                        // rendered, so switching template keeps the overlay strength.
                        mBackgrounds.setOverlayOpacity(overlayOpacity);
                        mBackgrounds.setTemplatetype(1);
                        mBackgrounds.setTemplateIndex(index);
                        ivBackground.setImageBitmap(Functions.setBackgrond(mContext, mBackgrounds));

                    }

                    @Override
                    public void onSelectBgColor() {
                        ColorPickerDialog.newBuilder()
                                .setDialogId(1)
                                .setDialogType(ColorPickerDialog.TYPE_CUSTOM)
                                .setAllowPresets(false)
                                .setColor(mPreference.getInt(Constants.PREF_CARD_COLOR, Color.parseColor("#302e2f")))
                                .setShowAlphaSlider(false)
                                .show(CreateQuotes.this);
                    }

                    @Override
                    public void onChangeOverlayOpacity(int progress) {
                        // Only the overlay view's alpha and the record change here; the background
                        // bitmap is not rendered again. A progress of 60 gives alpha 0.6.
                        overlayOpacity = progress;
                        mBackgrounds.setOverlayOpacity(progress);
                        rlOverlay.setAlpha(progress / 100.0f);
                    }

                    @Override
                    public void onSelectBgImage() {
                        // The photo comes back in onActivityResult with request 2.
                        mImagePicker.pickImage(2);
                    }

                    @Override
                    public void onOverlayColorChange() {
                        ColorPickerDialog.newBuilder()
                                .setDialogId(2)
                                .setDialogType(ColorPickerDialog.TYPE_CUSTOM)
                                .setAllowPresets(false)
                                .setColor(mPreference.getInt(Constants.PREF_CARD_COLOR, Color.parseColor("#302e2f")))
                                .setShowAlphaSlider(false)
                                .show(CreateQuotes.this);
                    }

                    @Override
                    public void onBlur(boolean check) {
                        // Toggling blur renders the background again from the record.
                        mBackgrounds.setBlur(check);
                        ivBackground.setImageBitmap(Functions.setBackgrond(mContext, mBackgrounds));
                    }

                    @Override
                    public void onClose() {
                        rlTemplatesList.setVisibility(View.GONE);
                    }
                };
                rlTemplatesList.addView(mTemplatesList);
                setDisplayLayoutType(3);
            } else {
                setDisplayLayoutType(3);
            }
        } else if (v.getId() == R.id.rl_close_edit_quote) {
            rlEditQuote.setVisibility(View.GONE);
        } else if (v.getId() == R.id.rl_done_edit_quote) {
            // Blank or whitespace-only input is refused with a toast and the overlay stays open;
            // otherwise the trimmed text goes to the record and the TextView, and the keyboard is
            // hidden.
            if (edtQuote.getText().toString().trim().length() > 0) {
                Log.d("<>Text", edtQuote.getText().toString().trim().length() + "");
                alViews.get(indexView).setText(edtQuote.getText().toString().trim());
                alViews.get(indexView).getTv().setText(edtQuote.getText().toString().trim());
                rlEditQuote.setVisibility(View.GONE);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
            } else {
                Functions.showToast(mContext, "Enter Quote", Toast.LENGTH_SHORT);
            }

        } else if (v.getId() == R.id.tv_save_quote) {
            saveData();
        } else if (v.getId() == R.id.rl_back) {
            back();
        } else if (v.getId() == R.id.ll_update_design) {
            // layout() moves the frame to the origin so it draws at exactly the canvas size, and
            // the saved X and Y are restored afterwards so the frame returns to its place on
            // screen.
            float x = flRootView.getX();
            float y = flRootView.getY();

            flRootView.layout(0, 0, (int) (width * 0.95), (int) (width * 0.95));
            Bitmap bitmap = Bitmap.createBitmap((int) (width * 0.95), (int) (width * 0.95), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            flRootView.draw(canvas);

            flRootView.setX(x);
            flRootView.setY(y);

            ViewsData modal = new ViewsData();
            modal.setAlViews(alViews);
            modal.setmBackground(mBackgrounds);

            // The thumbnail is half the screen width square, for example 540 px on a 1080 px wide
            // screen, and the design is written back under the same folder.
            Functions.saveDesignData(mContext, modal, folder, Functions.getResizedBitmap(bitmap, width / 2, width / 2), null, "Design Updated");
        }

    }

    /**
     * @param type 0 for Text
     *             1 for image
     *             2 for template
     */
    public void refreshDetails(int type) {
        // Does nothing when there are no layers; types 0 and 1 push the selected layer into its
        // panel, and type 2 pushes the background record into the background panel.
        if (alViews.size() > 0) {
            if (type == 0) {
                mManageText.setDetails(alViews.get(indexView));
            } else if (type == 1) {
                mManageImage.setDetails(alViews.get(indexView));
            } else if (type == 2) {
                mTemplatesList.setDetails(mBackgrounds);
            }
        }
    }

    @Override
    public void onColorSelected(int dialogId, int color) {
        // The chosen color is stored as the starting color for the next dialog, whichever id
        // opened this one.
        mPreference.edit().putInt(Constants.PREF_CARD_COLOR, color).apply();
        if (dialogId == 0) {
            alViews.get(indexView).setTextcolor(color);
            alViews.get(indexView).getTv().setTextColor(color);
        } else if (dialogId == 1) {
            // Dialog 1 switches to a plain color background (template type 0) and keeps the
            // current overlay opacity.
            mBackgrounds.setOverlayOpacity(overlayOpacity);
            mBackgrounds.setTemplatetype(0);
            mBackgrounds.setTemplateColor(color);
            ivBackground.setImageBitmap(Functions.setBackgrond(mContext, mBackgrounds));
        } else if (dialogId == 2) {
            // The overlay color is shown at once on the overlay view, and the background panel is
            // refreshed to match.
            mBackgrounds.setOverlayColor(color);
            rlOverlay.setBackgroundColor(color);
            refreshDetails(2);
        } else if (dialogId == 3) {
            alViews.get(indexView).setTextHighlightColor(color);
            alViews.get(indexView).getTv().setBackgroundColor(color);
            refreshDetails(0);
        } else if (dialogId == 4) {
            // Dialog 4 tints the image layer; dialogs 5 and 6 set the outline and shadow colors
            // and redraw the text.
            alViews.get(indexView).setColorFilter(color);
            alViews.get(indexView).getIv().setColorFilter(color);
        } else if (dialogId == 5) {
            alViews.get(indexView).setStrokeColor(color);
            alViews.get(indexView).getTv().setStrokeColor(color);
            alViews.get(indexView).getTv().invalidate();
            refreshDetails(0);
        } else if (dialogId == 6) {
            alViews.get(indexView).setShadowColor(color);
            alViews.get(indexView).getTv().setShadowColor(color);
            alViews.get(indexView).getTv().invalidate();
            refreshDetails(0);
        }
    }

    /**
     * This method use to update  arraylist and views
     * on crop becouse on every crop image its will change the
     * height and width of its parent.
     *
     * @param b Received bitmap from CropImage Activity
     */
    public void setCropImage(Bitmap b) {
        // Fits the cropped bitmap into a 380 px box while keeping its aspect ratio: 760 by 380
        // becomes 380 by 190, 300 by 600 becomes 190 by 380, and a square becomes 380 by 380.
        alViews.get(indexView).setImagebitmap(b);
        alViews.get(indexView).getIv().setImageBitmap(b);

        int lpheight = 380;
        int lpwidth = 380;

        int bWidth = b.getWidth();
        int bHeight = b.getHeight();

        if (bWidth > bHeight) {
            lpheight = ((lpwidth * bHeight) / bWidth);
        } else if (bHeight > bWidth) {
            lpwidth = ((lpheight * bWidth) / bHeight);
        } else {
            lpwidth = 380;
            lpheight = 380;
        }

        alViews.get(indexView).setRlwidth(lpwidth);
        alViews.get(indexView).setRlheight(lpheight);

        // The existing params object is changed in place, taking its position from the stored Rlx
        // and Rly.
        RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) alViews.get(indexView).getRl().getLayoutParams();
        lParams.width = lpwidth;
        lParams.height = lpheight;
        lParams.leftMargin = (int) alViews.get(indexView).getRlx();
        lParams.topMargin = (int) alViews.get(indexView).getRly();

        lParams.rightMargin = (int) (getResources().getDimension(R.dimen.view_right_margin));
        lParams.bottomMargin = (int) (getResources().getDimension(R.dimen.view_bottom_margin));

        rlMainView.invalidate();
        refreshDetails(1);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode,
                intent);

        // Request 1 adds a picked image as a new image layer.
        if ((requestCode == 1) && (resultCode == RESULT_OK) && (intent != null)) {
            Bitmap bitmap = mImagePicker.onActivityResult(requestCode, resultCode, intent);

            // Scales so that the longer side is at most 500 px while keeping the aspect ratio:
            // 1000 by 600 becomes 500 by 300, 800 by 800 becomes 500 by 500, and 400 by 300 is
            // kept as it is.
            int bWidth = bitmap.getWidth();
            int bHeight = bitmap.getHeight();

            int lpheight = bHeight;
            int lpwidth = bWidth;

            // Images larger than 500px are scaled down keeping the aspect ratio
            if (bitmap.getWidth() > 500 || bitmap.getHeight() > 500) {
                if (bitmap.getWidth() > bitmap.getHeight()) {
                    lpheight = ((bitmap.getHeight() * 500) / bitmap.getWidth());
                    lpwidth = 500;
                } else if (bitmap.getHeight() > bitmap.getWidth()) {
                    lpwidth = ((bitmap.getWidth() * 500) / bitmap.getHeight());
                    lpheight = 500;
                } else {
                    lpwidth = 500;
                    lpheight = 500;
                }
            }
            bitmap = Functions.getResizedBitmap(bitmap, lpwidth, lpheight);
            addViews(1, bitmap);
        } else if ((requestCode == 2) && (resultCode == RESULT_OK) && (intent != null)) {
            // A background photo is center-cropped, then resized to a saveImageSize square only
            // when the result is not square and not already saveImageSize wide; a square result of
            // any size is kept as it is.
            Bitmap bitmap = Functions.centerCropBitmap(mImagePicker.onActivityResult(requestCode, resultCode, intent));
            if (bitmap.getWidth() != bitmap.getHeight() && bitmap.getWidth() != Constants.saveImageSize)
                bitmap = Functions.getResizedBitmap(bitmap, Constants.saveImageSize, Constants.saveImageSize);
            mBackgrounds.setOverlayOpacity(overlayOpacity);
            mBackgrounds.setTemplatetype(2);
            mBackgrounds.setmBitmap(bitmap);
            ivBackground.setImageBitmap(Functions.setBackgrond(mContext, mBackgrounds));
        } else if (requestCode == 3) {
            if (intent != null) {
                // Runs only when an intent came back; a file that does not decode is ignored and
                // the layer stays as it was.
                Bitmap myBitmap = BitmapFactory.decodeFile(mFileTemp.getAbsolutePath());
                if (myBitmap != null) {
                    setCropImage(myBitmap);
                }
            }
        }
    }

    /**
     * This method use to save data of layout
     * RelativeLayout to bitmap.then save that bitmap
     * A image.
     */

    public void saveData() {
        // Renders the design at export size through CanvasView, using scale and the layer records
        // rather than the on-screen views.
        Bitmap b = Bitmap.createBitmap(Constants.saveImageSize, Constants.saveImageSize, Bitmap.Config.ARGB_8888);
        CanvasView canvasView = new CanvasView(mContext, scale, alViews, mBackgrounds);
        Canvas c = new Canvas(b);
        canvasView.draw(c);

        if (b != null) {
            PutBitmap putBitmap = new PutBitmap();
            putBitmap.setmBitmap(b);
            // SaveActivity receives the rendered image, and separately the layer records with the
            // background, as sticky events.
            EventBus.getDefault().postSticky(putBitmap);

            ViewsData mViewsData = new ViewsData();
            mViewsData.setAlViews(alViews);
            mViewsData.setmBackground(mBackgrounds);
            EventBus.getDefault().postSticky(mViewsData);

            Intent intent = new Intent(mContext, SaveActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    protected void onDestroy() {
        // The current ad is destroyed before the activity itself is torn down.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
        // Clearing the sticky quote keeps the next editor from seeding a layer from it, and the
        // design records are cleared as well.
        EventBus.getDefault().removeStickyEvent(Quotes.class);
        EventBus.getDefault().removeStickyEvent(ViewsData.class);
    }

    /**
     * This method finsh currunt Activity and redirect
     * last Activity
     */
    public void back() {
        // Closes the editor; the back button and the header back button both end here.
        finish();
    }


    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void onDialogDismissed(int dialogId) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }


    /**
     * facebook ads
     */
    private InterstitialAd interstitialAd;

    /**
     * Destroys any previous ad before creating a new one, so only the latest request is kept; this
     * activity receives its callbacks.
     */
    public void loadAd() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
        interstitialAd = new InterstitialAd(getApplicationContext(), "YOUR_PLACEMENT_ID");
        // Set a listener to get notified on changes or when the user interact with the ad.
        interstitialAd.setAdListener(this);
        // Initiate loading the ad.

        interstitialAd.loadAd(
                EnumSet.of(CacheFlag.VIDEO));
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

    /**
     * Shows the interstitial as soon as it loads, but only if it is the current ad.
     */
    @Override
    public void onAdLoaded(Ad ad) {
        if (ad == interstitialAd) {
            interstitialAd.show();
        }
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    /**
     * Static, so the click count toward the next ad is shared by every instance of this activity
     * in the process and survives the activity being recreated.
     */
    public static int count;

}
