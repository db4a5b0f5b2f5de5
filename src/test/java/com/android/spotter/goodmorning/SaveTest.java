/*
 * Robolectric tests that drive the editor through the save screen and check the results on the
 * emulated storage. Each test opens a CreateQuotes editor through AppDriver, clicks save to get
 * the SaveActivity, then presses one of its buttons and inspects the files, toasts, broadcasts or
 * intents left behind. The editor hands the rendered picture to SaveActivity as a sticky PutBitmap
 * event on the default EventBus, which is why that bus is cleared after every test. The last test
 * goes on to SavedDesigns and a reopened editor to check that a saved design comes back with the
 * same views and background.
 */
package com.android.spotter.goodmorning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.android.spotter.goodmorning.classes.PutBitmap;
import com.android.spotter.goodmorning.classes.Views;
import com.android.spotter.goodmorning.utils.Constants;
import com.android.spotter.goodmorning.utils.Functions;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

/**
 * Saving and sharing the picture, saving a design, and reopening and updating it from the
 * launcher's saved designs.
 */
@RunWith(RobolectricTestRunner.class)
public class SaveTest {

    @After
    public void clearEvents() {
        // Sticky events outlive a test on the shared default bus, so a PutBitmap left over from
        // one save would be picked up by the next test's SaveActivity.
        EventBus.getDefault().removeAllStickyEvents();
    }

    /**
     * Folder holding one subfolder per saved design, used to count and inspect saved designs
     * before and after an update.
     */
    static File designs() {
        return new File(Environment.getExternalStorageDirectory() + Constants.directory_saved_quotes);
    }

    /**
     * Opens the editor on the first quote, adds a sticker, then saves: the SaveActivity showing it.
     */
    static SaveActivity save(CreateQuotes editor) {
        // Robolectric records the started intent rather than launching it, so the intent is built
        // into a real SaveActivity here with its extras intact.
        editor.findViewById(R.id.tv_save_quote).performClick();
        Intent started = shadowOf(editor).getNextStartedActivity();
        assertEquals(SaveActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(SaveActivity.class, started).setup().get();
    }

    static CreateQuotes editorWithSticker() {
        // The sticker is added after the quote's text, so alViews holds the text at index 0 and
        // the sticker at index 1, which later assertions rely on.
        CreateQuotes editor = AppDriver.openEditor(0).get();
        editor.findViewById(R.id.ll_stickers).performClick();
        ((LinearLayout) editor.findViewById(R.id.ll_emoji_list)).getChildAt(0).performClick();
        return editor;
    }

    /**
     * How many of every other pixel are within 8 of the colour in each channel.
     */
    static int count(Bitmap bitmap, int colour) {
        // Only even x and y are sampled: a 4 by 4 bitmap checks (0,0), (0,2), (2,0) and (2,2).
        // Alpha is ignored, and a channel of 108 against 100 still matches while 109 does not.
        int n = 0;
        for (int x = 0; x < bitmap.getWidth(); x += 2) {
            for (int y = 0; y < bitmap.getHeight(); y += 2) {
                int pixel = bitmap.getPixel(x, y);
                if (Math.abs(Color.red(pixel) - Color.red(colour)) <= 8 && Math.abs(Color.green(pixel) - Color.green(colour)) <= 8
                        && Math.abs(Color.blue(pixel) - Color.blue(colour)) <= 8) {
                    n++;
                }
            }
        }
        return n;
    }

    @Test
    public void saveDrawsTheDesignAndShowsIt() {
        CreateQuotes editor = editorWithSticker();
        SaveActivity saved = save(editor);
        // The sticky event holds the same Bitmap object the save screen shows, so it is compared
        // by equality with the ImageView's bitmap.
        Bitmap picture = EventBus.getDefault().getStickyEvent(PutBitmap.class).getmBitmap();
        assertEquals(Constants.saveImageSize, picture.getWidth());
        assertEquals(picture, ((BitmapDrawable) ((ImageView) saved.findViewById(R.id.iv_quote)).getDrawable()).getBitmap());

        int template = editor.mBackgrounds.getTemplateIndex();
        // A corner pixel of the template asset should come through unchanged near the picture's
        // far corner, where neither text nor sticker is drawn.
        int background = Functions.getBitmapFromAsset(editor, "templates/" + Constants.alBackgrounds[template]).getPixel(1, 1);
        assertEquals(background, picture.getPixel(Constants.saveImageSize - 2, Constants.saveImageSize - 2));
        // the quote's text and the sticker are drawn over the background
        assertTrue(count(picture, Color.parseColor(Constants.alBackgroundsColors[template])) > 100);
        // The sticker bitmap's pixel at (80,80) stands for the sticker's colour; more than 1000
        // matching samples means the sticker was drawn at a useful size.
        assertTrue(count(picture, editor.alViews.get(1).getImagebitmap().getPixel(80, 80)) > 1000);

        EventBus.getDefault().removeStickyEvent(PutBitmap.class);
        // With no PutBitmap to show, SaveActivity finishes itself straight away.
        assertTrue(Robolectric.buildActivity(SaveActivity.class).setup().get().isFinishing());
    }

    @Test
    public void saveThePictureToTheGallery() {
        SaveActivity saved = save(AppDriver.openEditor(0).get());
        saved.findViewById(R.id.ll_save).performClick();
        // Storage starts empty in each test, so exactly one file means one save wrote one picture.
        File[] files = new File(Environment.getExternalStorageDirectory() + Constants.directory_quotes).listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().matches("quote\\d{14}\\.jpg"));
        assertTrue(files[0].length() > 0);
        assertEquals("quote image saved in gallery", ShadowToast.getTextOfLatestToast());

        // The media-scanner request is taken to be the most recent broadcast sent after saving.
        List<Intent> broadcasts = shadowOf(saved.getApplication()).getBroadcastIntents();
        Uri scanned = broadcasts.get(broadcasts.size() - 1).getData();
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, broadcasts.get(broadcasts.size() - 1).getAction());
        assertEquals("com.android.spotter.birthdayeditor.fileprovider", scanned.getAuthority());
    }

    @Test
    public void shareThePicture() throws Exception {
        SaveActivity saved = save(AppDriver.openEditor(0).get());
        saved.findViewById(R.id.ll_share).performClick();
        Intent chooser = null;
        // The chooser may start some time after the click, so this polls up to 100 times at 50 ms,
        // about five seconds in all.
        for (int i = 0; i < 100 && chooser == null; i++) {
            Thread.sleep(50);
            chooser = shadowOf(saved).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared file's path is checked against the layout Documents/<app
        // name>/Photo_<digits>.jpg.
        File photo = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertTrue(photo.getName().matches("Photo_\\d+\\.jpg"));
        assertEquals(saved.getString(R.string.app_name), photo.getParentFile().getName());
        assertEquals(Environment.DIRECTORY_DOCUMENTS, photo.getParentFile().getParentFile().getName());
        assertTrue(photo.length() > 0);
    }

    @Test
    public void backClosesTheSaveScreenAndTheEditor() {
        CreateQuotes editor = AppDriver.openEditor(0).get();
        SaveActivity saved = save(editor);
        saved.findViewById(R.id.rl_back).performClick();
        assertTrue(saved.isFinishing());
        editor.findViewById(R.id.rl_back).performClick();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void saveReopenAndUpdateADesign() throws Exception {
        CreateQuotes editor = editorWithSticker();
        editor.findViewById(R.id.ll_backgrounds).performClick();
        editor.findViewById(R.id.rl_add_background_image).performClick();
        // The 2 and Color.GREEN passed here are what the reopened editor is later expected to show
        // as template type and background colour.
        AppDriver.pick(editor, 2, 900, 600, Color.GREEN);
        SaveActivity saved = save(editor);
        saved.findViewById(R.id.ll_save_design_click).performClick();
        assertEquals("Design Saved", ShadowToast.getTextOfLatestToast());
        File[] folders = designs().listFiles();
        assertEquals(1, folders.length);
        File folder = folders[0];
        assertTrue(folder.getName().matches("\\d{14}"));
        // A saved design folder needs all four entries non-empty for SavedDesigns and the reopened
        // editor to rebuild it.
        for (String name : new String[]{"icon", "image_1.jpg", "template", "quotedata.json"}) {
            assertTrue(name, new File(folder, name).length() > 0);
        }

        // the launcher's saved designs list it by its icon and reopen it
        MainActivity launcher = AppDriver.launch();
        launcher.findViewById(R.id.tv_saved_designs).performClick();
        Intent list = shadowOf(launcher).getNextStartedActivity();
        SavedDesigns designs = Robolectric.buildActivity(SavedDesigns.class, list).setup().get();
        LinearLayout items = designs.findViewById(R.id.ll_designs_list);
        assertEquals(1, items.getChildCount());
        assertNotNull(((ImageView) items.getChildAt(0)).getDrawable());
        items.getChildAt(0).performClick();
        Intent open = shadowOf(designs).getNextStartedActivity();
        // The folder name is the only link from the list item to the design, so it must match the
        // folder on disk.
        assertEquals(folder.getName(), open.getStringExtra("folder"));
        CreateQuotes reopened = Robolectric.buildActivity(CreateQuotes.class, open).setup().get();
        // Restoring the design leaves tasks queued on the main looper; without running them the
        // restored views and background may not be in place yet.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, reopened.alViews.size());
        Views text = reopened.alViews.get(0);
        Views before = editor.alViews.get(0);
        assertEquals(before.getText(), text.getTv().getText().toString());
        assertEquals(before.getTextcolor(), text.getTv().getCurrentTextColor());
        assertEquals(before.getTextstyleindex(), text.getTextstyleindex());
        // Positions are compared after truncation to int, so sub-pixel differences from layout do
        // not fail the test.
        assertEquals((int) before.getRlx(), (int) text.getRl().getX());
        Views image = reopened.alViews.get(1);
        assertEquals(editor.alViews.get(1).getRlwidth(), image.getRl().getLayoutParams().width);
        assertEquals(160, ((BitmapDrawable) image.getIv().getDrawable()).getBitmap().getWidth());
        assertEquals(2, reopened.mBackgrounds.getTemplatetype());
        assertEquals(Color.GREEN, ((BitmapDrawable) reopened.ivBackground.getDrawable()).getBitmap().getPixel(300, 300));
        assertEquals(View.VISIBLE, reopened.findViewById(R.id.ll_update_design).getVisibility());

        // update saves the changed design into the same folder
        EditorTest.touch(text.getRl(), MotionEvent.ACTION_DOWN, 0, 0);
        EditorTest.touch(text.getRl(), MotionEvent.ACTION_UP, 0, 0);
        ((SeekBar) reopened.findViewById(R.id.sb_text_size)).setProgress(33);
        reopened.findViewById(R.id.ll_update_design).performClick();
        assertEquals("Design Updated", ShadowToast.getTextOfLatestToast());
        // An update rewrites the existing folder, so the count stays at one and the new size of 33
        // appears in the same quotedata.json.
        assertEquals(1, designs().listFiles().length);
        JSONObject json = new JSONObject(Functions.readJsonFromSdcard(new File(folder, "quotedata.json").getAbsolutePath()));
        assertEquals(33, json.getJSONArray("views").getJSONObject(0).getInt("textsize"));
    }
}
