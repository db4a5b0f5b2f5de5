/*
 * Round-trips designs through Functions.saveDesignData and loadSavedDesignData under Robolectric.
 * Each test builds Views layers and a Backgrounds and saves them under a folder name beneath
 * Constants.directory_saved_quotes on external storage. It then reads quotedata.json back and
 * compares the fields. Other tests cover background types as setBackgrond draws them, layers and
 * backgrounds whose image is null or whose file was deleted, and how image files are named on
 * disk. Every test saves under folder names of its own, so tests do not read each other's files.
 */
package com.android.spotter.goodmorning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Environment;
import android.view.Gravity;

import com.android.spotter.goodmorning.classes.Backgrounds;
import com.android.spotter.goodmorning.classes.Views;
import com.android.spotter.goodmorning.classes.ViewsData;
import com.android.spotter.goodmorning.utils.Constants;
import com.android.spotter.goodmorning.utils.Functions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The design files that Functions.saveDesignData writes and loadSavedDesignData reads back.
 */
@RunWith(RobolectricTestRunner.class)
public class DesignFileTest {

    /**
     * The Robolectric application, passed as the context to every Functions call.
     */
    Context context = RuntimeEnvironment.getApplication();

    static Bitmap bitmap(int width, int height, int colour) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        return bitmap;
    }

    /**
     * An image layer of type 1 with a fixed size, a white colour filter and opacity 70. A null
     * bitmap gives an image layer for which no file is written.
     */
    static Views image(Bitmap bitmap) {
        Views views = new Views();
        views.setType(1);
        views.setRlwidth(380);
        views.setRlheight(190);
        views.setImagebitmap(bitmap);
        views.setColorFilter(Color.WHITE);
        views.setOpacity(70);
        return views;
    }

    File folder(String name) {
        return new File(Environment.getExternalStorageDirectory() + Constants.directory_saved_quotes + name);
    }

    /**
     * Saves with a 40x40 grey icon, then reads the design back from disk, so every check sees what
     * was written rather than the objects in memory.
     */
    ViewsData saveAndLoad(String name, ArrayList<Views> views, Backgrounds background) {
        ViewsData data = new ViewsData();
        data.setAlViews(views);
        data.setmBackground(background);
        Functions.saveDesignData(context, data, name, bitmap(40, 40, Color.GRAY), null, "Design Saved");
        return load(name);
    }

    ViewsData load(String name) {
        // Loads through the same file SavedDesigns looks for: the folder's quotedata.json, read as
        // text and then parsed.
        return Functions.loadSavedDesignData(context, Functions.readJsonFromSdcard(new File(folder(name), "quotedata.json").getAbsolutePath()));
    }

    @Test
    public void everyStoredFieldComesBack() {
        Views text = new Views();
        text.setType(0);
        text.setRlwidth(500);
        text.setRlheight(420);
        // A negative x checks that signed positions survive the round trip.
        text.setRlx(-30);
        text.setRly(75);
        text.setRlrotation(45);
        text.setText("Good morning, world");
        text.setGravity(Gravity.RIGHT);
        text.setTextsize(33);
        text.setTextcolor(0xff123456);
        text.setTextstyleindex(5);
        text.setTextunderline(true);
        text.setTextoverline(true);
        text.setTextlinespace(12);
        text.setTextHighlightColor(0xff00ff00);
        text.setHighlight(true);
        text.setStroke(true);
        text.setStrokeColor(0xffff0000);
        text.setStrokeWidth(2);
        text.setShadow(true);
        text.setShadowColor(0xff0000ff);
        text.setShadowSize(7);
        text.setShadowX(3);
        text.setShadowY(4);
        text.setOpacity(55);

        Backgrounds background = new Backgrounds();
        background.setTemplatetype(1);
        background.setTemplateIndex(7);
        background.setTemplateColor(0xff445566);
        background.setOverlayColor(0xff112233);
        background.setOverlayOpacity(35);
        background.setBlur(true);

        ViewsData loaded = saveAndLoad("fields", new ArrayList<>(Arrays.asList(text, image(bitmap(60, 30, Color.RED)))), background);
        Views t = loaded.getAlViews().get(0);
        assertEquals(0, t.getType());
        assertEquals(500, t.getRlwidth());
        assertEquals(420, t.getRlheight());
        assertEquals(-30f, t.getRlx(), 0f);
        assertEquals(75f, t.getRly(), 0f);
        assertEquals(45f, t.getRlrotation(), 0f);
        assertEquals("Good morning, world", t.getText());
        assertEquals(Gravity.RIGHT, t.getGravity());
        assertEquals(33, t.getTextsize());
        assertEquals(0xff123456, t.getTextcolor());
        assertEquals(5, t.getTextstyleindex());
        // Style index 5 is checked only as a face that is non-null and not Typeface.DEFAULT, so
        // the stored index must be turned back into a face on load.
        assertTrue(t.getTextstyle() != null && t.getTextstyle() != Typeface.DEFAULT);
        assertTrue(t.isTextunderline());
        assertTrue(t.isTextoverline());
        assertEquals(12, t.getTextlinespace());
        assertEquals(0xff00ff00, t.getTextHighlightColor());
        assertTrue(t.isHighlight());
        assertTrue(t.isStroke());
        assertEquals(0xffff0000, t.getStrokeColor());
        assertEquals(2, t.getStrokeWidth());
        assertTrue(t.isShadow());
        assertEquals(0xff0000ff, t.getShadowColor());
        assertEquals(7f, t.getShadowSize(), 0f);
        assertEquals(3f, t.getShadowX(), 0f);
        assertEquals(4f, t.getShadowY(), 0f);
        assertEquals(55, t.getOpacity());
        // A text layer writes no image, so it reloads with a null bitmap.
        assertNull(t.getImagebitmap());

        Views i = loaded.getAlViews().get(1);
        assertEquals(1, i.getType());
        // The width of 60 and a red pixel show that the image file itself round-trips, not just
        // the layer fields.
        assertEquals(60, i.getImagebitmap().getWidth());
        assertEquals(Color.RED, i.getImagebitmap().getPixel(5, 5));
        assertEquals(Color.WHITE, i.getColorFilter());
        assertEquals(70, i.getOpacity());

        Backgrounds b = loaded.getmBackground();
        assertEquals(1, b.getTemplatetype());
        assertEquals(7, b.getTemplateIndex());
        assertEquals(0xff445566, b.getTemplateColor());
        assertEquals(0xff112233, b.getOverlayColor());
        assertEquals(35, b.getOverlayOpacity());
        assertTrue(b.isBlur());
        // With templatetype 1 the background keeps only its index and colours: no bitmap is loaded
        // and no template file is written.
        assertNull(b.getmBitmap());
        assertFalse(new File(folder("fields"), "template").exists());
    }

    @Test
    public void eachBackgroundTypeComesBack() {
        Backgrounds colour = new Backgrounds();
        colour.setTemplatetype(0);
        colour.setTemplateColor(0xff80cbc4);
        Backgrounds loaded = saveAndLoad("colour", new ArrayList<>(), colour).getmBackground();
        assertEquals(0, loaded.getTemplatetype());
        // setBackgrond rebuilds a colour background as a bitmap filled with the stored colour, so
        // pixel (10,10) reads back 0xff80cbc4.
        assertEquals(0xff80cbc4, Functions.setBackgrond(context, loaded).getPixel(10, 10));

        Backgrounds photo = new Backgrounds();
        photo.setTemplatetype(2);
        photo.setmBitmap(bitmap(50, 50, Color.GREEN));
        loaded = saveAndLoad("photo", new ArrayList<>(), photo).getmBackground();
        assertEquals(2, loaded.getTemplatetype());
        assertEquals(Color.GREEN, loaded.getmBitmap().getPixel(10, 10));
        assertEquals(Color.GREEN, Functions.setBackgrond(context, loaded).getPixel(10, 10));
        // blur draws into a copy: the photo that an update saves again is left as it was
        loaded.setBlur(true);
        Bitmap shown = Functions.setBackgrond(context, loaded);
        assertTrue(shown != loaded.getmBitmap());
    }

    @Test
    public void emptyOrGoneImagePathsLeaveNoBitmap() {
        Backgrounds photo = new Backgrounds();
        photo.setTemplatetype(2);
        photo.setBlur(true);
        photo.setmBitmap(bitmap(50, 50, Color.GREEN));
        // The first image layer has no bitmap and the second is 20x20 blue. The width check below
        // shows the empty one does not stop the next from being saved.
        ArrayList<Views> views = new ArrayList<>(Arrays.asList(image(null), image(bitmap(20, 20, Color.BLUE))));
        ViewsData loaded = saveAndLoad("gone", views, photo);
        assertNull(loaded.getAlViews().get(0).getImagebitmap());
        assertEquals(20, loaded.getAlViews().get(1).getImagebitmap().getWidth());

        // The blue layer is the only image written, so it is image_1.jpg even though it is the
        // second layer. Deleting it and the template file leaves a design whose image files are
        // gone.
        assertTrue(new File(folder("gone"), "image_1.jpg").delete());
        assertTrue(new File(folder("gone"), "template").delete());
        loaded = load("gone");
        // Both layers still load: the missing file only leaves that layer's bitmap null, while its
        // other fields, such as the width of 380, come back.
        assertEquals(2, loaded.getAlViews().size());
        assertNull(loaded.getAlViews().get(1).getImagebitmap());
        assertEquals(380, loaded.getAlViews().get(1).getRlwidth());
        assertNull(loaded.getmBackground().getmBitmap());
        assertEquals(2, loaded.getmBackground().getTemplatetype());
        // a blurred photo background whose file is gone shows no background
        assertNull(Functions.setBackgrond(context, loaded.getmBackground()));
    }

    @Test
    public void imageFilesAreNumberedWithoutGaps() {
        Views text = new Views();
        // The layers are a red image, a text layer, an image with no bitmap and a blue image. Only
        // the two with bitmaps write files, numbered 1 and 2 in list order.
        ArrayList<Views> views = new ArrayList<>(Arrays.asList(image(bitmap(10, 10, Color.RED)), text,
                image(null), image(bitmap(10, 10, Color.BLUE))));
        saveAndLoad("names", views, new Backgrounds());
        // The TreeSet sorts the listing, because File.list returns names in no set order. The
        // folder must hold exactly the icon, two images and the JSON.
        assertEquals(Arrays.asList("icon", "image_1.jpg", "image_2.jpg", "quotedata.json"),
                new ArrayList<>(new java.util.TreeSet<>(Arrays.asList(folder("names").list()))));
        // Layer 3, the blue one, reads image_2.jpg back, so numbering counts only layers with
        // images rather than using the list index.
        assertEquals(Color.BLUE, load("names").getAlViews().get(3).getImagebitmap().getPixel(1, 1));
    }
}
