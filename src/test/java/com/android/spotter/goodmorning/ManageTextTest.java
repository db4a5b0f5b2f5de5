/*
 * Exercises the text panel on the editor's selected text layer, checking both the Views model
 * fields and the TextView or frame they are applied to. Seek bars and switches are set in code:
 * setProgress and setChecked fire their change listeners, with fromUser false for the seek bars.
 * Picked colours arrive through AppDriver.pickColour. The last test checks that the panel reloads
 * its controls from whichever layer becomes selected, without writing them into that layer.
 */
package com.android.spotter.goodmorning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;

import com.android.spotter.goodmorning.classes.Views;
import com.android.spotter.goodmorning.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The text panel, driven through CreateQuotes opened from the launcher's first quote.
 */
@RunWith(RobolectricTestRunner.class)
public class ManageTextTest extends EditorCase {

    /**
     * Sets a seek bar's progress, which runs its change listener just as a drag would.
     */
    void slide(int id, int progress) {
        ((SeekBar) editor.findViewById(id)).setProgress(progress);
    }

    /**
     * setChecked only notifies its listener when the state really changes, so setting the current
     * state again does nothing.
     */
    void toggle(int id, boolean on) {
        ((Switch) editor.findViewById(id)).setChecked(on);
    }

    /**
     * Reads a view's background colour; that background must be a ColorDrawable.
     */
    int background(int id) {
        return ((ColorDrawable) editor.findViewById(id).getBackground()).getColor();
    }

    /**
     * Converts sp to pixels with the editor's display metrics, because TextView.getTextSize
     * reports pixels while the layer stores sp.
     */
    float sp(int size) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, editor.getResources().getDisplayMetrics());
    }

    @Test
    public void sizeRotationOpacityAndLineSpacing() {
        // The text panel is already open for the starting layer.
        assertEquals(View.VISIBLE, editor.rlManageText.getVisibility());
        // Size progress is stored as sp in the model and applied in pixels to the TextView.
        slide(R.id.sb_text_size, 40);
        assertEquals(40, layer().getTextsize());
        assertEquals(sp(40), layer().getTv().getTextSize(), 0.01f);

        // From 5, two decrease clicks stop at 4: the first gives 4, and the second is held at the
        // lower bound.
        slide(R.id.sb_text_size, 5);
        click(R.id.tv_text_size_decrease);
        click(R.id.tv_text_size_decrease);
        assertEquals(4, layer().getTextsize());
        assertEquals(sp(4), layer().getTv().getTextSize(), 0.01f);
        // From 199, two increase clicks stop at 200, and the seek bar is moved to match.
        slide(R.id.sb_text_size, 199);
        click(R.id.tv_text_size_increase);
        click(R.id.tv_text_size_increase);
        assertEquals(200, layer().getTextsize());
        assertEquals(200, ((SeekBar) editor.findViewById(R.id.sb_text_size)).getProgress());

        // Rotation progress becomes degrees on the frame and in rlrotation.
        slide(R.id.sb_rotate_text, 90);
        assertEquals(90f, layer().getRlrotation(), 0f);
        assertEquals(90f, layer().getRl().getRotation(), 0f);

        // Opacity 50 is stored as a percentage and shown as alpha 0.5.
        slide(R.id.sb_text_opacity, 50);
        assertEquals(50, layer().getOpacity());
        assertEquals(0.5f, layer().getTv().getAlpha(), 0.001f);

        // Line spacing progress is applied unchanged as extra spacing in pixels.
        slide(R.id.sb_line_space, 12);
        assertEquals(12, layer().getTextlinespace());
        assertEquals(12f, layer().getTv().getLineSpacingExtra(), 0f);
    }

    @Test
    public void fontEntrySetsItsIndexAndTypeface() {
        // The font list has one entry per Constants.alFonts; entry 1 maps to the default bold
        // typeface.
        LinearLayout fonts = editor.findViewById(R.id.ll_fonts_list);
        assertEquals(Constants.alFonts.length, fonts.getChildCount());
        fonts.getChildAt(1).performClick();
        assertEquals(1, layer().getTextstyleindex());
        assertEquals(Typeface.DEFAULT_BOLD, layer().getTv().getTypeface());

        // Entry 7 is a typeface of its own, neither default nor default bold, and the TextView
        // uses the one stored in the layer.
        fonts.getChildAt(7).performClick();
        assertEquals(7, layer().getTextstyleindex());
        assertEquals(layer().getTextstyle(), layer().getTv().getTypeface());
        assertFalse(Typeface.DEFAULT.equals(layer().getTextstyle()) || Typeface.DEFAULT_BOLD.equals(layer().getTextstyle()));
    }

    @Test
    public void colourFromTheListAndFromThePicker() {
        // The colour list has one more child than alColors; that last child opens the picker.
        LinearLayout colours = editor.findViewById(R.id.ll_colors_list);
        assertEquals(Constants.alColors.length + 1, colours.getChildCount());
        // A list entry's hex string is parsed and applied to both the model and the TextView.
        colours.getChildAt(3).performClick();
        assertEquals(Color.parseColor(Constants.alColors[3]), layer().getTextcolor());
        assertEquals(Color.parseColor(Constants.alColors[3]), layer().getTv().getCurrentTextColor());

        // The picker's "FF8800" comes back opaque, 0xffff8800.
        colours.getChildAt(Constants.alColors.length).performClick();
        AppDriver.pickColour("FF8800");
        assertEquals(0xffff8800, layer().getTextcolor());
        assertEquals(0xffff8800, layer().getTv().getCurrentTextColor());
    }

    @Test
    public void alignmentAndUnderline() {
        // Only the horizontal part of the TextView's gravity is compared, since a vertical part
        // may also be set.
        click(R.id.tv_align_left);
        assertEquals(Gravity.LEFT, layer().getGravity());
        assertEquals(Gravity.LEFT, layer().getTv().getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        click(R.id.tv_align_right);
        assertEquals(Gravity.RIGHT, layer().getTv().getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        click(R.id.tv_align_center);
        // Centre is stored as CENTER_HORIZONTAL, not CENTER.
        assertEquals(Gravity.CENTER_HORIZONTAL, layer().getGravity());

        // The underline button toggles: the first click sets the paint flag, the second clears it.
        click(R.id.tv_underline);
        assertTrue(layer().isTextunderline());
        assertTrue((layer().getTv().getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);
        click(R.id.tv_underline);
        assertFalse(layer().isTextunderline());
        assertEquals(0, layer().getTv().getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG);
    }

    @Test
    public void highlightStrokeAndShadow() {
        // Highlight paints the TextView's background with the layer's highlight colour; the picker
        // then updates both the colour and its swatch.
        toggle(R.id.sw_highlight, true);
        assertTrue(layer().isHighlight());
        assertEquals(layer().getTextHighlightColor(), ((ColorDrawable) layer().getTv().getBackground()).getColor());
        click(R.id.tv_highlight_color);
        AppDriver.pickColour("00FF00");
        assertEquals(0xff00ff00, layer().getTextHighlightColor());
        assertEquals(0xff00ff00, background(R.id.tv_highlight_color));
        // Turning highlight off leaves a transparent background of colour 0.
        toggle(R.id.sw_highlight, false);
        assertFalse(layer().isHighlight());
        assertEquals(0, ((ColorDrawable) layer().getTv().getBackground()).getColor());

        // Stroke starts at width 1 at the starting text size, per the size steps tested below.
        toggle(R.id.sw_stroke, true);
        assertTrue(layer().isStroke());
        assertEquals(1, layer().getStrokeWidth());
        click(R.id.tv_stroke_color);
        AppDriver.pickColour("0000FF");
        assertEquals(0xff0000ff, layer().getStrokeColor());
        assertEquals(0xff0000ff, background(R.id.tv_stroke_color));
        toggle(R.id.sw_stroke, false);
        assertFalse(layer().isStroke());

        // Shadow colour, radius and x and y offsets are all stored; the three seek bars map
        // progress to floats one to one.
        toggle(R.id.sw_shadow, true);
        assertTrue(layer().isShadow());
        click(R.id.tv_shadow_color);
        AppDriver.pickColour("112233");
        assertEquals(0xff112233, layer().getShadowColor());
        slide(R.id.sb_shadow_radius, 7);
        slide(R.id.sb_shadow_x, 3);
        slide(R.id.sb_shadow_y, 4);
        assertEquals(7f, layer().getShadowSize(), 0f);
        assertEquals(3f, layer().getShadowX(), 0f);
        assertEquals(4f, layer().getShadowY(), 0f);
        toggle(R.id.sw_shadow, false);
        assertFalse(layer().isShadow());
    }

    @Test
    public void moveCentreDuplicateAndClose() {
        // Each move click shifts the frame by 5 pixels in the model and in the view alike.
        float x = layer().getRlx();
        float y = layer().getRly();
        click(R.id.tv_move_left);
        click(R.id.tv_move_top);
        assertEquals(x - 5, layer().getRlx(), 0f);
        assertEquals(y - 5, layer().getRly(), 0f);
        assertEquals(x - 5, layer().getRl().getX(), 0f);
        // Right and down undo the earlier steps, bringing the frame back to its starting x and y.
        click(R.id.tv_move_right);
        click(R.id.tv_move_bottom);
        assertEquals(y, layer().getRl().getY(), 0f);

        // a long press repeats the step until the finger is lifted
        View right = editor.findViewById(R.id.tv_move_right);
        // After 100 ms of held press the frame has moved at least 15 pixels right; once the finger
        // lifts, another 100 ms changes nothing, so the repeat has stopped.
        right.performLongClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        long now = SystemClock.uptimeMillis();
        right.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        float held = layer().getRlx();
        assertTrue(held >= x + 15);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(held, layer().getRlx(), 0f);

        // Centring uses the frame's measured size against 95% of editor.width; the 1-pixel
        // tolerance allows for integer halving.
        click(R.id.tv_align_center_horizontal);
        int canvas = (int) (editor.width * 0.95);
        assertEquals(canvas / 2 - layer().getRl().getMeasuredWidth() / 2, layer().getRlx(), 1f);
        click(R.id.tv_align_center_vertical);
        assertEquals(canvas / 2 - layer().getRl().getMeasuredHeight() / 2, layer().getRly(), 1f);

        // Duplicate appends a copy at index 1 and selects it: same text, offset by 20 pixels on
        // each axis, added as the canvas's second child, and the zoom handle moves from the
        // original to the copy.
        Views original = layer();
        click(R.id.tv_duplicate_layer);
        assertEquals(2, editor.alViews.size());
        assertEquals(1, editor.indexView);
        assertEquals(original.getText(), layer().getText());
        assertEquals(original.getRlx() + 20, layer().getRlx(), 0f);
        assertEquals(original.getRly() + 20, layer().getRly(), 0f);
        assertEquals(layer().getRl(), editor.rlMainView.getChildAt(1));
        assertEquals(View.VISIBLE, layer().getImgZoom().getVisibility());
        assertEquals(View.INVISIBLE, original.getImgZoom().getVisibility());

        // Closing hides the text panel.
        click(R.id.tv_close_text);
        assertEquals(View.GONE, editor.rlManageText.getVisibility());
    }

    @Test
    public void strokeWidthStepsWithTextSize() {
        // Pairs of text size and expected stroke width: below 25 gives 1, 25 to 49 gives 2, 50 to
        // 69 gives 3, and 70 and above gives 4.
        int[][] steps = {{4, 1}, {24, 1}, {25, 2}, {49, 2}, {50, 3}, {69, 3}, {70, 4}, {200, 4}};
        for (int[] step : steps) {
            slide(R.id.sb_text_size, step[0]);
            // The switch is cycled off and on so each size takes a fresh stroke width when stroke
            // is turned on.
            toggle(R.id.sw_stroke, false);
            toggle(R.id.sw_stroke, true);
            assertEquals("size " + step[0], step[1], layer().getStrokeWidth());
        }
    }

    @Test
    public void detailsFollowTheSelectedLayer() {
        // The first layer is given size 60 and a shadow before a second layer is added.
        Views first = layer();
        slide(R.id.sb_text_size, 60);
        toggle(R.id.sw_shadow, true);

        // The new layer shows its own defaults, size 20 and shadow off, and only it gets stroke.
        click(R.id.ll_add_text);
        assertEquals(1, editor.indexView);
        assertEquals(20, ((SeekBar) editor.findViewById(R.id.sb_text_size)).getProgress());
        assertFalse(((Switch) editor.findViewById(R.id.sw_shadow)).isChecked());
        toggle(R.id.sw_stroke, true);

        // a tap on the first layer selects it, and the panel shows its values again
        long now = SystemClock.uptimeMillis();
        // A down and an up on the first frame select it again.
        RelativeLayout rl = first.getRl();
        rl.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        rl.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals(0, editor.indexView);
        // The panel now shows the first layer's 60 and shadow on, and reloading the stroke switch
        // did not copy stroke onto the first layer or clear it from the second.
        assertEquals(60, ((SeekBar) editor.findViewById(R.id.sb_text_size)).getProgress());
        assertTrue(((Switch) editor.findViewById(R.id.sw_shadow)).isChecked());
        assertFalse(((Switch) editor.findViewById(R.id.sw_stroke)).isChecked());
        assertFalse(first.isStroke());
        assertTrue(editor.alViews.get(1).isStroke());
    }
}
