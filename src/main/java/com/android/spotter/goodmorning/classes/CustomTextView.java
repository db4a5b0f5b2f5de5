/*
 * Text view that can draw its text up to three times per frame: a plain fill pass, an optional
 * pass with a shadow layer, and an optional outline pass in a separate color. Callers set the
 * flags and values through the setters and then invalidate. onDraw changes the shared text paint
 * and the text color for each pass, then puts the original text color back at the end.
 */
package com.android.spotter.goodmorning.classes;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.android.spotter.goodmorning.R;

public class CustomTextView extends AppCompatTextView {

    /**
     * This is the view's own text paint, so style and shadow changes made here also apply to the
     * normal text draw.
     */
    Paint paint = null;

    private int strokeColor;
    private float strokeWidth;
    private int shadowColor;
    private float shadowWidth;
    private float shadowX, shadowY;

    private static final int DEFAULT_STROKE_WIDTH = 0;
    private boolean isStroke = false;
    private boolean isShadow = false;

    public CustomTextView(Context context) {
        this(context, null, 0);
        paint = getPaint();
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        paint = getPaint();
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = getPaint();

        // The stroke color is read at index 0 and the width at index 1 of this styleable array;
        // without attributes, the defaults are the current text color and a width of 0.
        int[] R_styleable_TextAppearance_textStroke = R.styleable.TextAppearance;
        int R_styleable_TextAppearance_textStroke_color = 0;
        int R_styleable_TextAppearance_textStroke_width = 1;

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R_styleable_TextAppearance_textStroke);
            strokeColor = a.getColor(R_styleable_TextAppearance_textStroke_color, getCurrentTextColor());
            strokeWidth = a.getFloat(R_styleable_TextAppearance_textStroke_width, DEFAULT_STROKE_WIDTH);
            a.recycle();
        } else {
            strokeColor = getCurrentTextColor();
            strokeWidth = DEFAULT_STROKE_WIDTH;
        }
        // Only the width set by the constructor goes through the dp-to-pixel conversion; a default
        // of 0 stays 0.
        strokeWidth = dpToPx(context, strokeWidth);
    }

    public void setStroke(boolean isStroke) {
        this.isStroke = isStroke;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    /**
     * Takes pixels directly, with no conversion.
     */
    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public void setShadow(boolean isShadow) {
        this.isShadow = isShadow;
    }

    public void setShadowX(int shadowX) {
        this.shadowX = shadowX;
    }

    public void setShadowY(int shadowY) {
        this.shadowY = shadowY;
    }

    public void setShadowWidth(int shadowWidth) {
        this.shadowWidth = shadowWidth;
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Resets the style to FILL first, because the previous frame's outline pass left the paint
        // set to STROKE.
        paint.setStyle(Paint.Style.FILL);
        super.onDraw(canvas);
        int textColor = getCurrentTextColor();

        if (isShadow) {
            // set text shadow
            paint.setShadowLayer(shadowWidth, shadowX, shadowY, shadowColor);
            // clear any shader
            paint.setShader(null);
            // Draws the whole text a second time, with the shadow, over the plain fill pass.
            super.onDraw(canvas);
            // reset for stroke
            paint.clearShadowLayer();
        }

        if (isStroke) {

            // The shadow is cleared so the outline pass carries no shadow.
            paint.clearShadowLayer();
            // set stroke props
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            // draw text stroke
            setTextColor(strokeColor);
            // The outline is drawn in strokeColor by swapping the text color; textColor, captured
            // before any pass, restores it afterwards.
            super.onDraw(canvas);
        }

        // reset
        setTextColor(textColor);
    }

    /**
     * Converts dp to pixels, rounding to the nearest pixel: 2 dp at density 2.625 gives 5.25 + 0.5
     * = 5.75, which truncates to 5.
     */
    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
