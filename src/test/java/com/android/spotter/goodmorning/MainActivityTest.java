/*
 * Tests the launcher MainActivity through Robolectric: the quote list, copy, share, favourites and
 * handing a quote to CreateQuotes. Most tests take a set-up activity from AppDriver.launch and
 * reach one row's buttons with AppDriver.row, reading quotes back through AppDriver.quoteOf.
 * Favourites are followed across two activity instances through the default SharedPreferences, and
 * the edit test opens the editor through AppDriver.openEditor. Sticky events on the default
 * EventBus are removed after every test.
 */
package com.android.spotter.goodmorning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.spotter.goodmorning.classes.Views;
import com.android.spotter.goodmorning.utils.Constants;
import com.android.spotter.goodmorning.utils.Functions;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The launcher's jobs: browse, copy, share as text, favourite, and edit in CreateQuotes.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Sticky events stay in the default EventBus singleton for the whole test run, and any later
     * subscriber would receive them when it registers, so they are cleared after each test.
     */
    @After
    public void clearEvents() {
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Test
    public void browseShowsEveryQuoteAndWritesAPicture() throws Exception {
        // Builds the activity directly rather than through AppDriver.launch, since the whole
        // window is drawn before any row is bound.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the screen as a person sees it, for the README's start command
        View root = activity.getWindow().getDecorView();
        // Draws the decor view into a bitmap of its own size and writes it as a PNG; the target
        // folder is created first because FileOutputStream does not create missing directories.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/launcher.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // Rows are bound before counting, so quoteOf can read each of them.
        AppDriver.bindAll(activity);
        RecyclerView rv = activity.findViewById(R.id.rv_quotes);
        // The list holds exactly 12 quotes, each longer than 10 characters, and the first is fixed
        // text.
        assertEquals(12, rv.getAdapter().getItemCount());
        for (int i = 0; i < 12; i++) {
            assertTrue(AppDriver.quoteOf(activity, i).length() > 10);
        }
        assertEquals("Good morning! Every sunrise is a fresh page, write something kind on it.", AppDriver.quoteOf(activity, 0));
    }

    @Test
    public void copyPutsTheQuoteOnTheClipboard() {
        MainActivity activity = AppDriver.launch();
        // Copy on row 2 puts that quote as the first clip item and confirms with a "copied" toast.
        AppDriver.row(activity, 2).findViewById(R.id.rl_copy_content).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(AppDriver.quoteOf(activity, 2), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("copied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsTheQuoteAndItsAuthor() {
        MainActivity activity = AppDriver.launch();
        // Share wraps an ACTION_SEND in a chooser; the sent text begins with the quote, a newline
        // and the author line.
        AppDriver.row(activity, 1).findViewById(R.id.rl_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.startsWith(AppDriver.quoteOf(activity, 1) + "\n- Leo Marsh"));
    }

    @Test
    public void favouriteIsStoredShownAndRemoved() {
        MainActivity activity = AppDriver.launch();
        // A quote that is not yet a favourite shows the border heart drawable.
        ImageView heart = AppDriver.row(activity, 3).findViewById(R.id.iv_favorite_quotes);
        Drawable empty = heart.getDrawable();
        assertEquals(R.drawable.ic_favorite_border, shadowOf(empty).getCreatedFromResId());

        // One click fills the heart, stores a preference string containing the quote and shows the
        // favourite toast.
        AppDriver.row(activity, 3).findViewById(R.id.rl_favorite_quotes).performClick();
        assertEquals(R.drawable.ic_favorite, shadowOf(heart.getDrawable()).getCreatedFromResId());
        String stored = PreferenceManager.getDefaultSharedPreferences(activity).getString(Constants.PREF_FAVORITE_QUOTES, "");
        assertTrue(stored.contains(AppDriver.quoteOf(activity, 3)));
        assertEquals(activity.getString(R.string.favorite_string), ShadowToast.getTextOfLatestToast());

        // a new launcher shows the stored favourite again
        MainActivity again = AppDriver.launch();
        // A second launcher instance reads the same preferences, so row 3 starts filled.
        ImageView heartAgain = AppDriver.row(again, 3).findViewById(R.id.iv_favorite_quotes);
        assertEquals(R.drawable.ic_favorite, shadowOf(heartAgain.getDrawable()).getCreatedFromResId());

        // Clicking again empties the heart, and the stored string becomes "[]" once the only
        // favourite is removed; the first activity's context reads the same default preferences.
        AppDriver.row(again, 3).findViewById(R.id.rl_favorite_quotes).performClick();
        assertEquals(R.drawable.ic_favorite_border, shadowOf(heartAgain.getDrawable()).getCreatedFromResId());
        assertEquals("[]", PreferenceManager.getDefaultSharedPreferences(activity).getString(Constants.PREF_FAVORITE_QUOTES, ""));
    }

    @Test
    public void editOpensTheQuoteAsTheFirstTextLayer() {
        // Opening the editor from row 4 places that quote as layer 0, in both the model and its
        // TextView.
        CreateQuotes editor = AppDriver.openEditor(4).get();
        Views layer = editor.alViews.get(0);
        assertEquals("Start small this morning; little steps still cover long roads.", layer.getText());
        assertEquals(layer.getText(), layer.getTv().getText().toString());

        // Any font index in range is accepted; only indices 0 and 1 are tied to fixed system
        // typefaces, and in every case the layer's stored typeface is the one shown.
        int font = layer.getTextstyleindex();
        assertTrue(font >= 0 && font < Constants.alFonts.length);
        Typeface expected = font == 0 ? Typeface.DEFAULT : font == 1 ? Typeface.DEFAULT_BOLD : null;
        if (expected != null) {
            assertEquals(expected, layer.getTv().getTypeface());
        }
        assertEquals(layer.getTextstyle(), layer.getTv().getTypeface());

        // The editor starts on a template background, type 1, with an index in range; the text
        // colour is the colour paired with that template, and the shown background matches the
        // asset's pixel at (5, 5).
        int template = editor.mBackgrounds.getTemplateIndex();
        assertEquals(1, editor.mBackgrounds.getTemplatetype());
        assertTrue(template >= 0 && template < Constants.alBackgrounds.length);
        assertEquals(Color.parseColor(Constants.alBackgroundsColors[template]), layer.getTv().getCurrentTextColor());
        Bitmap shown = ((BitmapDrawable) editor.ivBackground.getDrawable()).getBitmap();
        Bitmap asset = Functions.getBitmapFromAsset(editor, "templates/" + Constants.alBackgrounds[template]);
        assertEquals(asset.getPixel(5, 5), shown.getPixel(5, 5));
    }
}
