/*
 * Drives the quote editor through Robolectric by clicking its controls and dispatching synthetic
 * touch events, then checks the layer list alViews, the selected index indexView and the views
 * each Views object holds. Each test starts from the editor EditorCase opens, which holds one text
 * layer at index 0; new text and picture layers are added through the same buttons a user taps,
 * and each added layer becomes the selected one. Gestures are sent as separate down, move and up
 * events, with the paused main looper advanced in between so posted work and layout passes run
 * before sizes or positions are read. Pictures and picked colours are delivered through AppDriver,
 * so no real gallery or picker runs.
 */
package com.android.spotter.goodmorning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;

import com.android.spotter.goodmorning.classes.Views;
import com.android.spotter.goodmorning.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The editor's layers, touch, pictures, image panel, crop, stickers and backgrounds, driven through
 * CreateQuotes opened from the launcher's first quote.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorTest extends EditorCase {

    /**
     * Builds an event at the current uptime with metastate 0 and hands it straight to the view,
     * bypassing the window. A freshly obtained event has no offset applied, so its raw coordinates
     * equal the given x and y, which is what the drag and zoom listeners measure their deltas
     * against.
     */
    static void touch(View view, int action, float rawX, float rawY) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, rawX, rawY, 0);
        view.dispatchTouchEvent(event);
    }

    /**
     * Advances the paused main looper by 50 ms of virtual time so runnables and layout passes
     * queued by a listener run; sizes and positions read afterwards then reflect the latest
     * change.
     */
    void layout() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /**
     * Taps the add-image button and then lets AppDriver return a width by height picture with
     * Color.BLUE as its colour; the editor turns the result into a new, selected image layer.
     */
    void addPicture(int width, int height) {
        click(R.id.ll_add_image);
        AppDriver.pick(editor, 1, width, height, Color.BLUE);
    }

    /**
     * From the single starting layer, one add appends at index 1 and selects it: the default
     * string is shown, the zoom handle is visible and the text panel opens.
     */
    @Test
    public void addTextLayer() {
        click(R.id.ll_add_text);
        assertEquals(2, editor.alViews.size());
        assertEquals(1, editor.indexView);
        assertEquals(editor.getString(R.string.str_default_text), layer().getTv().getText().toString());
        assertEquals(View.VISIBLE, layer().getImgZoom().getVisibility());
        assertEquals(View.VISIBLE, editor.rlManageText.getVisibility());
    }

    /**
     * On a text layer the rotate handle opens the quote editor, prefilled with the layer's stored
     * text.
     */
    @Test
    public void editALayersText() {
        layer().getImgRotate().performClick();
        EditText field = editor.findViewById(R.id.edt_quote);
        assertEquals(View.VISIBLE, editor.rlEditQuote.getVisibility());
        assertEquals(layer().getText(), field.getText().toString());

        // Text made only of spaces is refused with a toast and the editor stays open, so a layer
        // never gets blank text this way.
        field.setText("   ");
        click(R.id.rl_done_edit_quote);
        assertEquals("Enter Quote", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, editor.rlEditQuote.getVisibility());

        // Leading and trailing spaces are trimmed before the text is written to both the Views
        // model and its TextView, and done closes the editor.
        field.setText("  Rise and shine  ");
        click(R.id.rl_done_edit_quote);
        assertEquals("Rise and shine", layer().getText());
        assertEquals("Rise and shine", layer().getTv().getText().toString());
        assertEquals(View.GONE, editor.rlEditQuote.getVisibility());

        // Reopens the editor and closes it without saving; only the panel's visibility is checked.
        layer().getImgRotate().performClick();
        click(R.id.rl_close_edit_quote);
        assertEquals(View.GONE, editor.rlEditQuote.getVisibility());
    }

    /**
     * A second layer is added first, so the touch on layer 0 has to move the selection from index
     * 1 back to 0.
     */
    @Test
    public void touchSelectsDragsResizesAndDeselects() {
        click(R.id.ll_add_text);
        Views first = editor.alViews.get(0);
        // Lets the layers be measured and placed before their x, y, width and height are read.
        layout();

        // a tap selects, a drag moves
        touch(first.getRl(), MotionEvent.ACTION_DOWN, 100, 100);
        assertEquals(0, editor.indexView);
        assertEquals(View.VISIBLE, first.getImgRemove().getVisibility());
        assertEquals(View.VISIBLE, editor.rlManageText.getVisibility());
        // Worked example: down at (100, 100) then move to (130, 160) must shift the frame by (+30,
        // +60), so the drag follows the finger's offset from the down point rather than its
        // absolute position.
        float x = first.getRl().getX();
        float y = first.getRl().getY();
        touch(first.getRl(), MotionEvent.ACTION_MOVE, 130, 160);
        layout();
        touch(first.getRl(), MotionEvent.ACTION_UP, 130, 160);
        assertEquals(x + 30, first.getRlx(), 0.5f);
        assertEquals(y + 60, first.getRly(), 0.5f);
        // The stored rlx must equal the frame's real x exactly, so the model and the view stay in
        // step after the drag.
        assertEquals(first.getRl().getX(), first.getRlx(), 0f);

        // the zoom handle stretches text freely
        int width = first.getRl().getWidth();
        int height = first.getRl().getHeight();
        // For text the zoom handle scales each axis on its own: down at (300, 300), move to (340,
        // 310) gives width + 40 and height + 10.
        touch(first.getImgZoom(), MotionEvent.ACTION_DOWN, 300, 300);
        touch(first.getImgZoom(), MotionEvent.ACTION_MOVE, 340, 310);
        layout();
        touch(first.getImgZoom(), MotionEvent.ACTION_UP, 340, 310);
        assertEquals(width + 40, first.getRlwidth());
        assertEquals(height + 10, first.getRlheight());
        // resizing leaves the layer where it was
        assertEquals(x + 30, first.getRl().getX(), 0.5f);
        assertEquals(y + 60, first.getRl().getY(), 0.5f);

        // a tap on the empty canvas deselects all
        click(R.id.rl_main_view);
        // A click on the empty canvas hides this layer's remove handle and closes the text panel.
        assertEquals(View.INVISIBLE, first.getImgRemove().getVisibility());
        assertEquals(View.GONE, editor.rlManageText.getVisibility());
    }

    @Test
    public void zoomKeepsAnImagesRatio() {
        // A 400 by 200 picture, wider than tall, so the first gesture below grows it along its
        // longer side.
        addPicture(400, 200);
        layout();
        Views image = layer();
        int width = image.getRl().getWidth();
        int height = image.getRl().getHeight();
        // Move (+100, +20): x moved further, so width grows by 100 and height is scaled by (width
        // + 100) / width and truncated; for example a 380 by 190 frame would become 480 by (int)
        // (190 * 480 / 380) = 240.
        touch(image.getImgZoom(), MotionEvent.ACTION_DOWN, 300, 300);
        touch(image.getImgZoom(), MotionEvent.ACTION_MOVE, 400, 320);
        layout();
        touch(image.getImgZoom(), MotionEvent.ACTION_UP, 400, 320);
        assertEquals(width + 100, image.getRlwidth());
        assertEquals((int) (height * ((float) (width + 100) / width)), image.getRlheight());

        // the axis that moved further drives the other
        width = image.getRlwidth();
        height = image.getRlheight();
        // Move (+10, +100): now y moved further, so height grows by 100 and width follows by the
        // same factor, again truncated to int.
        touch(image.getImgZoom(), MotionEvent.ACTION_DOWN, 300, 300);
        touch(image.getImgZoom(), MotionEvent.ACTION_MOVE, 310, 400);
        layout();
        touch(image.getImgZoom(), MotionEvent.ACTION_UP, 310, 400);
        assertEquals(height + 100, image.getRlheight());
        assertEquals((int) (width * ((float) (height + 100) / height)), image.getRlwidth());
    }

    @Test
    public void removeDeletesThatLayerAndRetagsTheOthers() {
        // Two more text layers give indices 0, 1 and 2; the middle one is removed next.
        click(R.id.ll_add_text);
        click(R.id.ll_add_text);
        Views second = editor.alViews.get(1);
        Views third = editor.alViews.get(2);
        // Removing the middle layer shrinks the list and the canvas together, and the third layer
        // moves into position 1 in both.
        second.getImgRemove().performClick();
        assertEquals(2, editor.alViews.size());
        assertEquals(2, editor.rlMainView.getChildCount());
        assertFalse(editor.alViews.contains(second));
        assertEquals(third.getRl(), editor.rlMainView.getChildAt(1));
        // The tags on the frame and on its remove button are renumbered to the new list position,
        // so later clicks and touches look up the right layer.
        assertEquals(1, Integer.parseInt(third.getRl().getTag().toString()));
        assertEquals(1, Integer.parseInt(third.getImgRemove().getTag().toString()));
        // After a removal the layer that moved up is not selected: its remove handle stays hidden.
        assertEquals(View.INVISIBLE, third.getImgRemove().getVisibility());

        // Removing the remaining added layer leaves only the original one in the list and on the
        // canvas.
        third.getImgRemove().performClick();
        assertEquals(1, editor.alViews.size());
        assertEquals(1, editor.rlMainView.getChildCount());
    }

    @Test
    public void addPictureFitsItInto500Pixels() {
        // 1000 by 600 fits its longer side to 500, giving a 500 by 300 bitmap, while the frame is
        // 380 by 228, the same 5 to 3 shape.
        addPicture(1000, 600);
        assertEquals(2, editor.alViews.size());
        Views image = layer();
        assertEquals(1, image.getType());
        assertEquals(500, image.getImagebitmap().getWidth());
        assertEquals(300, image.getImagebitmap().getHeight());
        assertEquals(380, image.getRlwidth());
        assertEquals(228, image.getRlheight());
        assertEquals(View.VISIBLE, editor.rlManageImage.getVisibility());
        assertEquals(View.VISIBLE, image.getImgZoom().getVisibility());

        // Taller than wide: height becomes 500 and width 300 * 500 / 900 = 166.67, truncated to
        // 166.
        addPicture(300, 900);
        assertEquals(166, layer().getImagebitmap().getWidth());
        assertEquals(500, layer().getImagebitmap().getHeight());

        // A 200 by 100 picture is already under 500, so it keeps its width and is not enlarged.
        addPicture(200, 100);
        assertEquals(200, layer().getImagebitmap().getWidth());
    }

    @Test
    public void imagePanel() {
        // 600 by 400 fits to a 500-wide bitmap, so its last column is x = 499.
        addPicture(600, 400);
        Views image = layer();
        int corner = image.getImagebitmap().getPixel(0, 0);
        // A horizontal flip carries the pixel at (0, 0) to (499, 0), the far end of the top row.
        click(R.id.rl_flip_horizontal);
        assertEquals(corner, image.getImagebitmap().getPixel(499, 0));
        // The flipped bitmap stored in the layer is the very object the ImageView shows.
        assertEquals(image.getImagebitmap(), ((BitmapDrawable) image.getIv().getDrawable()).getBitmap());
        // A vertical flip after that carries the same pixel to the bottom row.
        click(R.id.rl_flip_vertial);
        assertEquals(corner, image.getImagebitmap().getPixel(499, image.getImagebitmap().getHeight() - 1));

        int width = image.getRlwidth();
        int height = image.getRlheight();
        // Rotating left swaps the frame's width and height, both in the model and in its layout
        // params.
        click(R.id.rl_rotate_left);
        assertEquals(height, image.getRlwidth());
        assertEquals(width, image.getRlheight());
        assertEquals(height, image.getRl().getLayoutParams().width);
        // Rotating right swaps them back, and the bitmap is 500 wide again.
        click(R.id.rl_rotate_right);
        assertEquals(width, image.getRlwidth());
        assertEquals(500, image.getImagebitmap().getWidth());

        ((SeekBar) editor.findViewById(R.id.sb_rotate_image)).setProgress(45);
        // The rotate seek bar's progress is applied directly as degrees on the frame.
        assertEquals(45f, image.getRl().getRotation(), 0f);
        ((SeekBar) editor.findViewById(R.id.sb_image_opacity)).setProgress(30);
        // Opacity progress is a percentage: 30 is stored as 30 and shown as alpha 0.3.
        assertEquals(30, image.getOpacity());
        assertEquals(0.3f, image.getIv().getAlpha(), 0.001f);

        // The picked hex "336699" is stored with full alpha as 0xff336699 and set as the
        // ImageView's colour filter.
        click(R.id.rl_color_filter);
        AppDriver.pickColour("336699");
        assertEquals(0xff336699, image.getColorFilter());
        assertNotNull(image.getIv().getColorFilter());

        // The move tab swaps the image panel's sections: the move controls show and the adjust
        // controls become invisible.
        click(R.id.rl_move_image);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.rl_manage_move_image).getVisibility());
        assertEquals(View.INVISIBLE, editor.findViewById(R.id.rl_manage_adjust_image).getVisibility());
        float x = image.getRlx();
        // Each click moves the layer by a fixed 5 pixels.
        click(R.id.rl_move_left);
        assertEquals(x - 5, image.getRlx(), 0f);
        View down = editor.findViewById(R.id.rl_move_bottom);
        float y = image.getRly();
        // A long press keeps stepping while the looper runs; after 100 ms at least three 5-pixel
        // steps must have happened, and the ACTION_UP ends the repeat.
        down.performLongClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        touch(down, MotionEvent.ACTION_UP, 0, 0);
        assertTrue(image.getRly() >= y + 15);

        // The canvas is taken as 95% of editor.width truncated to int; centring puts x at canvas /
        // 2 - frame width / 2 in integer arithmetic, e.g. width 1000 gives 950 / 2 - 380 / 2 =
        // 285.
        click(R.id.rl_horizontal_align_center);
        int canvas = (int) (editor.width * 0.95);
        assertEquals(canvas / 2 - image.getRlwidth() / 2, image.getRlx(), 0f);
        click(R.id.rl_vertical_align_center);
        assertEquals(canvas / 2 - image.getRlheight() / 2, image.getRly(), 0f);
        // The adjust tab brings the adjust section back.
        click(R.id.rl_adjust_image);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.rl_manage_adjust_image).getVisibility());

        // Closing the image panel hides it.
        click(R.id.rl_close_image);
        assertEquals(View.GONE, editor.rlManageImage.getVisibility());
    }

    @Test
    public void cropKeepsTheChosenPartFittedInto380Pixels() {
        // 400 by 400 is under the 500 limit, so the bitmap keeps that size before cropping.
        addPicture(400, 400);
        Views image = layer();
        // Crop starts CropImage for a result with request code 3; Robolectric does not launch it,
        // so the test builds that activity from the recorded intent.
        click(R.id.rl_crop_image);
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(3, started.requestCode);
        CropImage crop = Robolectric.buildActivity(CropImage.class, new Intent(started.intent)).setup().get();
        ((SeekBar) crop.findViewById(R.id.sb_crop_top)).setProgress(25);
        ((SeekBar) crop.findViewById(R.id.sb_crop_bottom)).setProgress(25);
        // Done must finish the crop screen with RESULT_OK; its result intent is then delivered
        // back to the editor by hand.
        crop.findViewById(R.id.rl_crop_done).performClick();
        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        shadowOf(editor).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());

        // Trimming 25 at top and at bottom of a 400-high picture leaves 400 by 200, that is 100
        // rows from each edge here.
        assertEquals(400, image.getImagebitmap().getWidth());
        assertEquals(200, image.getImagebitmap().getHeight());
        // The cropped image is refitted to a 380-wide frame keeping its 2 to 1 shape, so 380 by
        // 190, and the layout params get the same size.
        assertEquals(380, image.getRlwidth());
        assertEquals(190, image.getRlheight());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) image.getRl().getLayoutParams();
        assertEquals(380, params.width);
        assertEquals(190, params.height);

        // cancel leaves the layer as it was
        click(R.id.rl_crop_image);
        // Cancel sets no result intent, and a RESULT_CANCELED with null data leaves the cropped
        // bitmap unchanged at 200 high.
        started = shadowOf(editor).getNextStartedActivityForResult();
        crop = Robolectric.buildActivity(CropImage.class, new Intent(started.intent)).setup().get();
        crop.findViewById(R.id.rl_crop_cancel).performClick();
        assertNull(shadowOf(crop).getResultIntent());
        shadowOf(editor).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertEquals(200, image.getImagebitmap().getHeight());
    }

    @Test
    public void stickers() {
        // The sticker list opens with four entries.
        click(R.id.ll_stickers);
        assertEquals(View.VISIBLE, editor.rlEmojiList.getVisibility());
        LinearLayout list = editor.findViewById(R.id.ll_emoji_list);
        assertEquals(4, list.getChildCount());
        // Picking the third sticker adds an image layer of the same type as a picture, with a
        // 160-wide bitmap, and opens the image panel.
        list.getChildAt(2).performClick();
        assertEquals(2, editor.alViews.size());
        assertEquals(1, layer().getType());
        assertEquals(160, layer().getImagebitmap().getWidth());
        assertEquals(View.VISIBLE, editor.rlManageImage.getVisibility());

        // Reopens the list and closes it, which hides it again.
        click(R.id.ll_stickers);
        click(R.id.rl_close_emoji_list);
        assertEquals(View.GONE, editor.rlEmojiList.getVisibility());
    }

    /**
     * Reads the pixel at (10, 10) of the background; the ImageView must hold a BitmapDrawable.
     */
    int backgroundPixel() {
        return ((BitmapDrawable) editor.ivBackground.getDrawable()).getBitmap().getPixel(10, 10);
    }

    @Test
    public void backgrounds() {
        // The template list has one child per entry of Constants.alBackgrounds.
        click(R.id.ll_backgrounds);
        assertEquals(View.VISIBLE, editor.rlTemplatesList.getVisibility());
        LinearLayout templates = editor.findViewById(R.id.ll_templates_list);
        assertEquals(Constants.alBackgrounds.length, templates.getChildCount());
        // Choosing template 6 sets template type 1 with index 6, and the background shows that
        // template's colour at the sampled pixel.
        templates.getChildAt(6).performClick();
        assertEquals(1, editor.mBackgrounds.getTemplatetype());
        assertEquals(6, editor.mBackgrounds.getTemplateIndex());
        assertEquals(Color.parseColor("#1A237E"), backgroundPixel());

        // A picked colour switches the type to 0 and fills the background with it at full alpha.
        click(R.id.rl_background_color);
        AppDriver.pickColour("80CBC4");
        assertEquals(0, editor.mBackgrounds.getTemplatetype());
        assertEquals(0xff80cbc4, backgroundPixel());

        // A 1600 by 1200 background photo sets type 2 and comes out square at its shorter side,
        // 1200, still green at the corner.
        click(R.id.rl_add_background_image);
        AppDriver.pick(editor, 2, 1600, 1200, Color.GREEN);
        assertEquals(2, editor.mBackgrounds.getTemplatetype());
        Bitmap photo = editor.mBackgrounds.getmBitmap();
        assertEquals(photo.getWidth(), photo.getHeight());
        assertEquals(1200, photo.getWidth());
        assertEquals(Color.GREEN, photo.getPixel(0, 0));

        // The overlay colour goes to the model, the overlay view and the swatch of the overlay
        // button alike.
        click(R.id.tv_overlay_color);
        AppDriver.pickColour("FF0000");
        assertEquals(0xffff0000, editor.mBackgrounds.getOverlayColor());
        assertEquals(0xffff0000, ((ColorDrawable) editor.rlOverlay.getBackground()).getColor());
        assertEquals(0xffff0000, ((ColorDrawable) editor.findViewById(R.id.tv_overlay_color).getBackground()).getColor());
        ((SeekBar) editor.findViewById(R.id.sb_overlay_bg)).setProgress(40);
        // Overlay opacity is a percentage: 40 is stored and shown as alpha 0.4.
        assertEquals(40, editor.mBackgrounds.getOverlayOpacity());
        assertEquals(0.4f, editor.rlOverlay.getAlpha(), 0.001f);

        // Robolectric does not run RenderScript's kernel: check the path, not the pixels
        Object before = editor.ivBackground.getDrawable();
        ((Switch) editor.findViewById(R.id.sw_blur_bg)).setChecked(true);
        // Blur sets the flag and replaces the background drawable with a new one that keeps the
        // 1200 width.
        assertTrue(editor.mBackgrounds.isBlur());
        assertTrue(before != editor.ivBackground.getDrawable());
        assertEquals(1200, ((BitmapDrawable) editor.ivBackground.getDrawable()).getBitmap().getWidth());

        // Closing hides the template list.
        click(R.id.rl_close);
        assertEquals(View.GONE, editor.rlTemplatesList.getVisibility());
    }
}
