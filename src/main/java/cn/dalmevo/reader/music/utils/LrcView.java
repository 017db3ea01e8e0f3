/*
 * Parses LRC text into two parallel, time-sorted lists and draws the lines stacked around the
 * current one, which updateTime picks from the playback position. A drag adds a pixel offset to
 * every line; centreLine turns that offset back into a line index for the timeline and for the
 * time handed to the play-click listener on release. The colour and typeface setters only store
 * the value and redraw. All scrolling state (currentLine, offset, dragging) is reset after a load
 * and after each drag.
 */
package cn.dalmevo.reader.music.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Lyrics from an LRC file ("[mm:ss.xx]line"), the current line centred and highlighted. Dragging
 * scrolls the lines and shows a timeline with the time of the centre line; letting go asks the
 * play-click listener to play from that time, and if it accepts, the view jumps there.
 */
public class LrcView extends View {

    public interface OnPlayClickListener {
        boolean onPlayClick(long time);
    }

    /**
     * Matches one time tag: minutes and seconds of one or two digits, with an optional fraction of
     * one to three digits after '.' or ':'.
     */
    private static final Pattern LINE = Pattern.compile("\\[(\\d{1,2}):(\\d{1,2})(?:[.:](\\d{1,3}))?\\]");

    /**
     * Parallel lists: times[i] in ms is when texts[i] starts; kept ascending by ordered insertion.
     */
    private final List<Long> times = new ArrayList<>();
    private final List<String> texts = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int currentColor = Color.WHITE;
    private int normalColor = Color.GRAY;
    private int timelineColor = Color.GRAY;
    private int timelineTextColor = Color.WHITE;
    private int timeTextColor = Color.GRAY;
    private OnPlayClickListener onPlayClickListener;
    private int currentLine;
    /**
     * Pixels the lines are scrolled up from their resting place during a drag; 0 otherwise.
     */
    private float offset;
    private boolean dragging;
    private float downY;
    private float downOffset;

    public LrcView(Context context) {
        this(context, null);
    }

    public LrcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        // 16 scaled pixels, so the text follows the user's font-size setting.
        paint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * Shows the lyrics of this file; with no file (or one that can't be read) the view shows none.
     */
    public void loadLrc(File file) throws IOException {
        // Cleared before reading, so a null file or a read that throws leaves the view with no
        // lyrics.
        times.clear();
        texts.clear();
        invalidate();
        if (file == null) {
            return;
        }
        BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                Matcher m = LINE.matcher(line);
                List<Long> lineTimes = new ArrayList<>();
                int end = 0;
                // Only tags at the very start of the line, one right after another, count; a tag
                // later in the text stays part of the text. "[01:02.5][02:00]Hi" yields two times
                // and the text "Hi".
                while (m.find() && m.start() == end) {
                    // The fraction is padded to milliseconds: "5" becomes "500", "25" becomes
                    // "250", "123" stays 123.
                    long ms = m.group(3) == null ? 0 : Long.parseLong((m.group(3) + "00").substring(0, 3));
                    // Example: [01:02.5] gives 1*60000 + 2*1000 + 500 = 62500 ms.
                    lineTimes.add(Long.parseLong(m.group(1)) * 60000 + Long.parseLong(m.group(2)) * 1000 + ms);
                    end = m.end();
                }
                for (Long time : lineTimes) {
                    int i = 0;
                    // Inserts after every equal time, so lines sharing a time keep file order; a
                    // line with several tags is added once per tag, and a line without tags adds
                    // nothing.
                    while (i < times.size() && times.get(i) <= time) {
                        i++;
                    }
                    times.add(i, time);
                    texts.add(i, line.substring(end).trim());
                }
            }
        } finally {
            reader.close();
        }
        currentLine = 0;
        offset = 0;
        invalidate();
    }

    public boolean hasLrc() {
        return !times.isEmpty();
    }

    public void updateTime(long time) {
        int line = 0;
        while (line + 1 < times.size() && times.get(line + 1) <= time) {
            line++;
        }
        if (line != currentLine) {
            currentLine = line;
            // During a drag the offset is kept so the lines do not jump under the finger.
            if (!dragging) {
                offset = 0;
            }
            invalidate();
        }
    }

    private float lineHeight() {
        return paint.getTextSize() * 2;
    }

    private int centreLine() {
        // Example: line height 32 px and offset 70 px give round(2.19) = 2 lines below the current
        // one, clamped to the list.
        int line = currentLine + Math.round(offset / lineHeight());
        return Math.max(0, Math.min(times.size() - 1, line));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without lyrics the view takes no drags and falls back to the default touch handling.
        if (!hasLrc()) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                downOffset = offset;
                return true;
            case MotionEvent.ACTION_MOVE:
                // A drag starts only once the finger moves past the system touch slop; a release
                // without a drag changes nothing.
                if (!dragging && Math.abs(event.getY() - downY) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    return true;
                }
                dragging = true;
                // Moving the finger up raises the offset and scrolls the lines up.
                offset = downOffset + downY - event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    int line = centreLine();
                    // The current line moves to the chosen one only if the listener accepts the
                    // time; either way the drag ends and the offset returns to 0.
                    if (onPlayClickListener != null && onPlayClickListener.onPlayClick(times.get(line))) {
                        currentLine = line;
                    }
                    dragging = false;
                    offset = 0;
                    invalidate();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centreY = getHeight() / 2f;
        float x = getWidth() / 2f;
        int centre = centreLine();
        for (int i = 0; i < texts.size(); i++) {
            // Line i sits one line height per line away from the current line, which rests at the
            // vertical centre, minus the drag offset.
            float y = centreY + (i - currentLine) * lineHeight() - offset;
            // Lines more than a line height off screen are skipped.
            if (y < -lineHeight() || y > getHeight() + lineHeight()) {
                continue;
            }
            if (dragging && i == centre) {
                paint.setColor(timelineTextColor);
            } else {
                paint.setColor(i == currentLine ? currentColor : normalColor);
            }
            canvas.drawText(texts.get(i), x, y, paint);
        }
        if (dragging) {
            paint.setColor(timelineColor);
            canvas.drawLine(0, centreY + paint.getTextSize() / 2, getWidth(), centreY + paint.getTextSize() / 2, paint);
            long time = times.get(centre);
            paint.setColor(timeTextColor);
            paint.setTextAlign(Paint.Align.RIGHT);
            // Shows the centre line's time as mm:ss; e.g. 62500 ms gives "01:02".
            canvas.drawText(String.format("%02d:%02d", time / 60000, time / 1000 % 60), getWidth(), centreY, paint);
            // The paint is shared with the lyric text, so the centre alignment is put back.
            paint.setTextAlign(Paint.Align.CENTER);
        }
    }

    public void setOnPlayClickListener(OnPlayClickListener onPlayClickListener) {
        this.onPlayClickListener = onPlayClickListener;
    }

    public void setCurrentColor(int currentColor) {
        this.currentColor = currentColor;
        invalidate();
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
        invalidate();
    }

    public void setTimelineColor(int timelineColor) {
        this.timelineColor = timelineColor;
        invalidate();
    }

    public void setTimelineTextColor(int timelineTextColor) {
        this.timelineTextColor = timelineTextColor;
        invalidate();
    }

    public void setTimeTextColor(int timeTextColor) {
        this.timeTextColor = timeTextColor;
        invalidate();
    }

    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
        invalidate();
    }
}
