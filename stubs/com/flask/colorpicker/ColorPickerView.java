// Stand-in for the colour picker library's view: a colour wheel, hue by angle and saturation by
// distance from the centre. Touching it picks the colour there and tells the listeners.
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

import java.util.ArrayList;
import java.util.List;

public class ColorPickerView extends View {

    private final List<OnColorChangedListener> changedListeners = new ArrayList<>();
    private final List<OnColorSelectedListener> selectedListeners = new ArrayList<>();
    private final Paint wheelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int color = Color.WHITE;

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        markerPaint.setStyle(Paint.Style.STROKE);
        markerPaint.setStrokeWidth(6);
    }

    public void setColor(int color, boolean notify) {
        this.color = color;
        invalidate();
    }

    public void addOnColorChangedListener(OnColorChangedListener listener) {
        changedListeners.add(listener);
    }

    public void addOnColorSelectedListener(OnColorSelectedListener listener) {
        selectedListeners.add(listener);
    }

    private float radius() {
        return Math.min(getWidth(), getHeight()) / 2f;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        int[] hues = new int[7];
        for (int i = 0; i < hues.length; i++) {
            hues[i] = Color.HSVToColor(new float[]{(360f - 60f * i) % 360f, 1f, 1f});
        }
        Shader sweep = new SweepGradient(w / 2f, h / 2f, hues, null);
        Shader white = new RadialGradient(w / 2f, h / 2f, Math.max(1f, radius()), Color.WHITE, 0x00FFFFFF, Shader.TileMode.CLAMP);
        wheelPaint.setShader(new ComposeShader(sweep, white, PorterDuff.Mode.SRC_OVER));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius(), wheelPaint);
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        double angle = Math.toRadians(-hsv[0]);
        markerPaint.setColor(Color.BLACK);
        canvas.drawCircle(getWidth() / 2f + (float) Math.cos(angle) * hsv[1] * radius(),
                getHeight() / 2f + (float) Math.sin(angle) * hsv[1] * radius(), 16, markerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = event.getX() - getWidth() / 2f;
        float dy = event.getY() - getHeight() / 2f;
        float hue = (float) ((Math.toDegrees(-Math.atan2(dy, dx)) + 360) % 360);
        float saturation = Math.min(1f, (float) Math.hypot(dx, dy) / radius());
        color = Color.HSVToColor(new float[]{hue, saturation, 1f});
        invalidate();
        for (OnColorChangedListener listener : changedListeners) {
            listener.onColorChanged(color);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            for (OnColorSelectedListener listener : selectedListeners) {
                listener.onColorSelected(color);
            }
        }
        return true;
    }
}
