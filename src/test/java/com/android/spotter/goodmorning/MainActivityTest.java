package com.android.spotter.goodmorning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.spotter.goodmorning.classes.Quotes;
import com.android.spotter.goodmorning.classes.Views;
import com.android.spotter.goodmorning.utils.Constants;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/**
 * The launcher's jobs: browse, copy, share as text, favourite, and edit in CreateQuotes.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @After
    public void clearEvents() {
        EventBus.getDefault().removeAllStickyEvents();
    }

    static MainActivity launch() {
        return bindAll(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    /**
     * Lays the list out tall enough for every row to be bound.
     */
    static MainActivity bindAll(MainActivity activity) {
        RecyclerView rv = activity.findViewById(R.id.rv_quotes);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 20000);
        return activity;
    }

    static View row(MainActivity activity, int position) {
        RecyclerView rv = activity.findViewById(R.id.rv_quotes);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static String quoteOf(MainActivity activity, int position) {
        return ((TextView) row(activity, position).findViewById(R.id.tv_quote)).getText().toString();
    }

    @Test
    public void browseShowsEveryQuoteAndWritesAPicture() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the screen as a person sees it, for the README's start command
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/launcher.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        bindAll(activity);
        RecyclerView rv = activity.findViewById(R.id.rv_quotes);
        assertEquals(12, rv.getAdapter().getItemCount());
        for (int i = 0; i < 12; i++) {
            assertTrue(quoteOf(activity, i).length() > 10);
        }
        assertEquals("Good morning! Every sunrise is a fresh page, write something kind on it.", quoteOf(activity, 0));
    }

    @Test
    public void copyPutsTheQuoteOnTheClipboard() {
        MainActivity activity = launch();
        row(activity, 2).findViewById(R.id.rl_copy_content).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(quoteOf(activity, 2), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("copied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsTheQuoteAndItsAuthor() {
        MainActivity activity = launch();
        row(activity, 1).findViewById(R.id.rl_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.startsWith(quoteOf(activity, 1) + "\n- Leo Marsh"));
    }

    @Test
    public void favouriteIsStoredShownAndRemoved() {
        MainActivity activity = launch();
        ImageView heart = row(activity, 3).findViewById(R.id.iv_favorite_quotes);
        Drawable empty = heart.getDrawable();
        assertEquals(R.drawable.ic_favorite_border, shadowOf(empty).getCreatedFromResId());

        row(activity, 3).findViewById(R.id.rl_favorite_quotes).performClick();
        assertEquals(R.drawable.ic_favorite, shadowOf(heart.getDrawable()).getCreatedFromResId());
        String stored = PreferenceManager.getDefaultSharedPreferences(activity).getString(Constants.PREF_FAVORITE_QUOTES, "");
        assertTrue(stored.contains(quoteOf(activity, 3)));
        assertEquals(activity.getString(R.string.favorite_string), ShadowToast.getTextOfLatestToast());

        // a new launcher shows the stored favourite again
        MainActivity again = launch();
        ImageView heartAgain = row(again, 3).findViewById(R.id.iv_favorite_quotes);
        assertEquals(R.drawable.ic_favorite, shadowOf(heartAgain.getDrawable()).getCreatedFromResId());

        row(again, 3).findViewById(R.id.rl_favorite_quotes).performClick();
        assertEquals(R.drawable.ic_favorite_border, shadowOf(heartAgain.getDrawable()).getCreatedFromResId());
        assertEquals("[]", PreferenceManager.getDefaultSharedPreferences(activity).getString(Constants.PREF_FAVORITE_QUOTES, ""));
    }

    /**
     * Opens the editor from row position as the edit button does, returning the running editor.
     */
    static ActivityController<CreateQuotes> openEditor(int position) {
        MainActivity activity = launch();
        row(activity, position).findViewById(R.id.rl_edit_quotes).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CreateQuotes.class.getName(), started.getComponent().getClassName());
        ActivityController<CreateQuotes> controller = Robolectric.buildActivity(CreateQuotes.class, started).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void editOpensTheQuoteAsTheFirstTextLayer() {
        CreateQuotes editor = openEditor(4).get();
        Views layer = editor.alViews.get(0);
        assertEquals("Start small this morning; little steps still cover long roads.", layer.getText());
        assertEquals(layer.getText(), layer.getTv().getText().toString());

        int font = layer.getTextstyleindex();
        assertTrue(font >= 0 && font < Constants.alFonts.length);
        Typeface expected = font == 0 ? Typeface.DEFAULT : font == 1 ? Typeface.DEFAULT_BOLD : null;
        if (expected != null) {
            assertEquals(expected, layer.getTv().getTypeface());
        }
        assertEquals(layer.getTextstyle(), layer.getTv().getTypeface());

        int template = editor.mBackgrounds.getTemplateIndex();
        assertEquals(1, editor.mBackgrounds.getTemplatetype());
        assertTrue(template >= 0 && template < Constants.alBackgrounds.length);
        assertEquals(Color.parseColor(Constants.alBackgroundsColors[template]), layer.getTv().getCurrentTextColor());
        assertNotNull(editor.ivBackground.getDrawable());
        assertTrue(Arrays.asList(Constants.alFonts).size() > font);
    }
}
