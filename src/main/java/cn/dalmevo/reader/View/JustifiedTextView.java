/*
 * Lays out text in two stages. onMeasure splits the text into lines for the available width and
 * stores them with a paragraph-end flag. onDraw then positions the stored words, spreading the
 * gaps of inner lines and applying the alignment to paragraph ends. Drawing therefore relies on a
 * prior measure at the current width, which is why setters that change word widths request layout
 * while color and alignment only redraw.
 */
package cn.dalmevo.reader.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws text word by word so that every full line fills the width; the last line of a paragraph
 * follows the alignment. With an RTL text direction the words run from the right edge.
 */
public class JustifiedTextView extends View {

    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";
    /**
     * Extra pixels added below each line, on top of the font's ascent-to-descent height.
     */
    private int lineSpacing = 0;
    private Paint.Align alignment = Paint.Align.LEFT;
    /** Each line's words, and whether the line ends its paragraph (such a line is not stretched). */
    private final List<String[]> lines = new ArrayList<>();
    private final List<Boolean> lastOfParagraph = new ArrayList<>();

    public JustifiedTextView(Context context) {
        super(context);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
    }

    public JustifiedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        requestLayout();
        invalidate();
    }

    public void setTextColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setTextSize(int unit, float size) {
        paint.setTextSize(TypedValue.applyDimension(unit, size, getResources().getDisplayMetrics()));
        requestLayout();
        invalidate();
    }

    public void setTypeFace(Typeface typeface) {
        paint.setTypeface(typeface);
        requestLayout();
        invalidate();
    }

    public void setAlignment(Paint.Align alignment) {
        this.alignment = alignment;
        invalidate();
    }

    public void setLineSpacing(int lineSpacing) {
        this.lineSpacing = lineSpacing;
        requestLayout();
        invalidate();
    }

    private void breakLines(int width) {
        lines.clear();
        lastOfParagraph.clear();
        // Greedy fill: a word joins the line if the line's width plus one space plus the word
        // fits. With width 100, space 5 and words of 40, 30 and 40, the first two give 75; the
        // third would give 120, so it starts the next line.
        float space = paint.measureText(" ");
        // split drops trailing empty strings, so newlines at the end of the text add no lines. An
        // empty paragraph in the middle adds an empty line.
        for (String paragraph : text.split("\n")) {
            List<String> line = new ArrayList<>();
            float lineWidth = 0;
            for (String word : paragraph.trim().split("\\s+")) {
                if (word.isEmpty()) {
                    continue;
                }
                float w = paint.measureText(word);
                // The emptiness check puts a word wider than the whole width on a line of its own,
                // where it overflows.
                if (!line.isEmpty() && lineWidth + space + w > width) {
                    lines.add(line.toArray(new String[0]));
                    lastOfParagraph.add(false);
                    line.clear();
                    lineWidth = 0;
                }
                lineWidth += (line.isEmpty() ? 0 : space) + w;
                line.add(word);
            }
            // The line is added even when empty, so an empty text still measures as one line high.
            lines.add(line.toArray(new String[0]));
            lastOfParagraph.add(true);
        }
    }

    private float lineHeight() {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return fm.descent - fm.ascent + lineSpacing;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Padding wider than the view would leave zero or less; a width of 1 puts every word on
        // its own line.
        breakLines(Math.max(1, width - getPaddingLeft() - getPaddingRight()));
        int height = (int) Math.ceil(lines.size() * lineHeight()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        int width = right - left;
        boolean rtl = getTextDirection() == TEXT_DIRECTION_RTL;
        float space = paint.measureText(" ");
        // Ascent is negative, so subtracting it puts the first baseline one ascent below the top
        // padding.
        float y = getPaddingTop() - paint.getFontMetrics().ascent;
        for (int i = 0; i < lines.size(); i++) {
            String[] words = lines.get(i);
            float wordsWidth = 0;
            for (String word : words) {
                wordsWidth += paint.measureText(word);
            }
            float gap = space;
            float start = 0;
            // Single-word lines and paragraph ends are not stretched. They keep normal spaces and
            // are shifted by the alignment instead.
            if (!lastOfParagraph.get(i) && words.length > 1) {
                // Example: width 100 with words of 40 and 30 gives a 30-pixel gap. With three
                // words totalling 70, each of the two gaps is 15.
                gap = (width - wordsWidth) / (words.length - 1);
            } else {
                float used = wordsWidth + space * Math.max(0, words.length - 1);
                if (alignment == Paint.Align.RIGHT) {
                    start = width - used;
                } else if (alignment == Paint.Align.CENTER) {
                    start = (width - used) / 2;
                }
            }
            // Words are placed left to right on screen; right-to-left text takes them in reverse.
            float x = left + start;
            for (int k = 0; k < words.length; k++) {
                String word = words[rtl ? words.length - 1 - k : k];
                canvas.drawText(word, x, y, paint);
                x += paint.measureText(word) + gap;
            }
            y += lineHeight();
        }
    }
}
