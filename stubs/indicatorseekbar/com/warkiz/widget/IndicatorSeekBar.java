// Stand-in for IndicatorSeekBar (com.warkiz.widget), not served by any registry here: a seek bar
// over a value range (app:isb_min, app:isb_max, app:isb_progress). With app:isb_tick_num >= 2 the
// thumb snaps to that many ticks and a change of tick is reported by onSectionChanged (tick index,
// the tick's value as text); every change is reported by onProgressChanged.
package com.warkiz.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;

public class IndicatorSeekBar extends FrameLayout {

    public interface OnSeekBarChangeListener {
        void onProgressChanged(IndicatorSeekBar seekBar, int progress, float progressFloat, boolean fromUserTouch);

        void onSectionChanged(IndicatorSeekBar seekBar, int thumbPosOnTick, String textBelowTick, boolean fromUserTouch);

        void onStartTrackingTouch(IndicatorSeekBar seekBar, int thumbPosOnTick);

        void onStopTrackingTouch(IndicatorSeekBar seekBar);
    }

    private static final int STEPS = 1000;
    private final SeekBar seekBar;
    private float min = 0f;
    private float max = 100f;
    private int tickNum = 0;
    private int lastTick = -1;
    private OnSeekBarChangeListener listener;

    public IndicatorSeekBar(Context context) {
        this(context, null);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float progress = 0f;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IndicatorSeekBar);
            min = a.getFloat(R.styleable.IndicatorSeekBar_isb_min, min);
            max = a.getFloat(R.styleable.IndicatorSeekBar_isb_max, max);
            progress = a.getFloat(R.styleable.IndicatorSeekBar_isb_progress, min);
            tickNum = a.getInt(R.styleable.IndicatorSeekBar_isb_tick_num, 0);
            a.recycle();
        }
        if (max <= min) {
            max = min + 1;
        }
        // The stub shows a plain platform SeekBar, unlike the library, which draws an indicator
        // bubble above the thumb along with tick marks and texts.
        seekBar = new SeekBar(context);
        seekBar.setMax(tickNum >= 2 ? tickNum - 1 : STEPS);
        addView(seekBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setProgress(progress);
        lastTick = currentTick();
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar s, int step, boolean fromUser) {
                report(fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar s) {
                if (listener != null) {
                    listener.onStartTrackingTouch(IndicatorSeekBar.this, currentTick());
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar s) {
                if (listener != null) {
                    listener.onStopTrackingTouch(IndicatorSeekBar.this);
                }
            }
        });
    }

    private int currentTick() {
        return tickNum >= 2 ? seekBar.getProgress() : -1;
    }

    public float getProgressFloat() {
        return min + (max - min) * seekBar.getProgress() / seekBar.getMax();
    }

    public int getProgress() {
        return Math.round(getProgressFloat());
    }

    public void setProgress(float progress) {
        float p = Math.max(min, Math.min(max, progress));
        seekBar.setProgress(Math.round((p - min) / (max - min) * seekBar.getMax()));
    }

    public void setOnSeekChangeListener(OnSeekBarChangeListener listener) {
        this.listener = listener;
    }

    private void report(boolean fromUser) {
        int tick = currentTick();
        boolean newTick = tick >= 0 && tick != lastTick;
        lastTick = tick;
        if (listener == null) {
            return;
        }
        listener.onProgressChanged(this, getProgress(), getProgressFloat(), fromUser);
        if (newTick) {
            listener.onSectionChanged(this, tick, String.valueOf(getProgress()), fromUser);
        }
    }
}
