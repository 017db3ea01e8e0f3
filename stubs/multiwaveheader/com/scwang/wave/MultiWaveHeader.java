// Stand-in for MultiWaveHeader (com.scwang.wave), not served by any registry here: a view that
// draws moving sine waves filled with a vertical gradient from the start colour (top) to the close
// colour (bottom). setWaves takes waves separated by spaces, each "offsetX,offsetY,scaleX,scaleY,speed"
// (offsets in dp, scales relative to the view, speed in dp per second); start() sets them moving.
package com.scwang.wave;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * onDraw fills one path per wave, tracing a sine sampled every 4 px. Its amplitude is a tenth of
 * the height times scaleY, and it shifts sideways by offsetX plus speed times elapsed seconds. The
 * view keeps requesting frames while running. Several waves are drawn at half alpha so they show
 * through each other. setWaves skips any entry that does not have exactly five parts.
 */
public class MultiWaveHeader extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final List<float[]> waves = new ArrayList<>();
    private int startColor = 0xFF56CCF2;
    private int closeColor = 0xFF2F80ED;
    private boolean running;
    private long startTime;

    public MultiWaveHeader(Context context) {
        this(context, null);
    }

    public MultiWaveHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWaves("0,0,1,1,20");
    }

    public void setWaves(String spec) {
        waves.clear();
        for (String wave : spec.trim().split("\\s+")) {
            String[] parts = wave.split(",");
            if (parts.length == 5) {
                float[] w = new float[5];
                for (int i = 0; i < 5; i++) {
                    w[i] = Float.parseFloat(parts[i].trim());
                }
                waves.add(w);
            }
        }
        invalidate();
    }

    public void setStartColor(int color) {
        startColor = color;
        invalidate();
    }

    public void setCloseColor(int color) {
        closeColor = color;
        invalidate();
    }

    public void start() {
        if (!running) {
            running = true;
            startTime = SystemClock.uptimeMillis();
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth(), h = getHeight();
        if (w == 0 || h == 0) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float seconds = running ? (SystemClock.uptimeMillis() - startTime) / 1000f : 0f;
        paint.setShader(new LinearGradient(0, 0, 0, h, startColor, closeColor, Shader.TileMode.CLAMP));
        paint.setAlpha(waves.size() > 1 ? 0x80 : 0xFF);
        for (float[] wave : waves) {
            float waveWidth = w * Math.max(0.1f, wave[2]);
            float amplitude = h * 0.1f * Math.max(0f, wave[3]);
            float shift = wave[0] * density + wave[4] * density * seconds;
            float base = h - amplitude - wave[1] * density;
            path.reset();
            path.moveTo(0, h);
            for (int x = 0; x <= w; x += 4) {
                double angle = 2 * Math.PI * (x + shift) / waveWidth;
                path.lineTo(x, base + amplitude * (float) Math.sin(angle));
            }
            path.lineTo(w, h);
            path.close();
            canvas.drawPath(path, paint);
        }
        if (running) {
            postInvalidateOnAnimation();
        }
    }
}
