/*
 * Small replacement for the colour picker library's view, which no registry reachable here
 * serves, written from its one caller: a colour wheel (hue round the circle, saturation from the
 * centre out) where a touch selects the colour under the finger.
 */
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ColorPickerView extends View {

    private static final int[] HUES = {Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN,
            Color.BLUE, Color.MAGENTA, Color.RED};

    private final Paint wheelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int selectedColor = Color.WHITE;
    private float markerX = -1, markerY = -1;

    public ColorPickerView(Context context) {
        super(context);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The colour under the last touch, white until the first touch. */
    public int getSelectedColor() {
        return selectedColor;
    }

    private float radius() {
        return Math.min(getWidth(), getHeight()) / 2f;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        float cx = w / 2f, cy = h / 2f;
        if (radius() <= 0) return;
        // Screen angles grow clockwise from 3 o'clock, as the sweep does, so the hue drawn at an
        // angle is the hue that a touch at that angle selects.
        Shader hues = new SweepGradient(cx, cy, HUES, null);
        Shader whiteCentre = new RadialGradient(cx, cy, radius(), Color.WHITE, 0x00FFFFFF, Shader.TileMode.CLAMP);
        wheelPaint.setShader(new ComposeShader(hues, whiteCentre, PorterDuff.Mode.SRC_OVER));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (radius() <= 0) return;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius(), wheelPaint);
        if (markerX >= 0) {
            markerPaint.setStyle(Paint.Style.STROKE);
            markerPaint.setStrokeWidth(3);
            canvas.drawCircle(markerX, markerY, 12, markerPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = event.getX() - getWidth() / 2f, dy = event.getY() - getHeight() / 2f;
        float hue = (float) Math.toDegrees(Math.atan2(dy, dx));
        if (hue < 0) hue += 360;
        // A touch outside the wheel takes the hue on its rim.
        float saturation = Math.min(1f, (float) Math.hypot(dx, dy) / radius());
        selectedColor = Color.HSVToColor(new float[]{hue, saturation, 1f});
        markerX = event.getX();
        markerY = event.getY();
        invalidate();
        return true;
    }
}
