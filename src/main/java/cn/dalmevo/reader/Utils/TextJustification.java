/*
 * Justifies a TextView's text by widening its spaces. justify posts its work to the view so that
 * it runs after layout, when line breaks and width are known. For each line but the last, it
 * measures the line without spaces and spreads the leftover width over the inner spaces, drawing
 * each space as a transparent ImageSpan of that width. spacePositionInEnds marks the leading and
 * trailing spaces so they take no width, and the spans are then set back on the view.
 */
package cn.dalmevo.reader.Utils;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ImageSpan;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class TextJustification {


    public static void justify(final TextView textView) {
        final AtomicBoolean isJustify = new AtomicBoolean(false);
        final String textString = textView.getText().toString();
        final TextPaint textPaint = textView.getPaint();
        final CharSequence sp = textView.getText();

        // An existing Spannable is reused and changed in place, so spans already on it stay; other
        // text is wrapped in a new SpannableString.
        final Spannable builder = sp instanceof Spannable ? (Spannable) sp : new SpannableString(textString);


        // Posting defers the work until the view is laid out, when getLayout and getWidth return
        // real values.
        textView.post(new Runnable() {
            @Override
            public void run() {
                if (!isJustify.get()) {

                    final int lineCount = textView.getLineCount();
                    final int textViewWidth = textView.getWidth();

                    for (int i = 0; i < lineCount; i++) {
                        int lineStart = textView.getLayout().getLineStart(i);
                        int lineEnd = textView.getLayout().getLineEnd(i);
                        String lineString = textString.substring(lineStart, lineEnd);

                        if (i == lineCount - 1) {
                            // 最后一行不调整
                            break;
                        }
                        String blankRegex = " ";
                        String trimLineString = lineString.trim();
                        String removeBlankString = lineString.replaceAll(blankRegex, "");
                        // Counts only inner spaces, since trim drops those at the ends. For
                        // example, in a 300px view the line "ab cd ef", whose letters measure
                        // 240px, gets 2 spaces of 30px each. With no inner spaces the float
                        // division gives infinity, but no span uses it.
                        int blankCount = trimLineString.length() - removeBlankString.length();
                        float removeBlankStringWidth = textPaint.measureText(removeBlankString);
                        float blankWidth = (textViewWidth - removeBlankStringWidth) / blankCount;

                        // 用透明图片替换空格，平分剩余宽度
                        Set<Integer> blankPositionSet = spacePositionInEnds(lineString);
                        String replaceString = lineString;
                        for (int j = 0; j < replaceString.length(); j++) {
                            char character = replaceString.charAt(j);
                            Drawable colorDrawable = new ColorDrawable(0x00ffffff);
                            if (character == ' ') {
                                if (blankPositionSet.contains(j)) {
                                    // 首尾空格不占宽度
                                    colorDrawable.setBounds(0, 0, 0, 0);
                                } else {
                                    // 中间空格
                                    colorDrawable.setBounds(0, 0, (int) blankWidth, 0);
                                }
                                ImageSpan imageSpan = new ImageSpan(colorDrawable);
                                builder.setSpan(imageSpan, j + lineStart, j + lineStart + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                            }
                        }
                    }
                    textView.setText(builder);
                    isJustify.set(true);
                }
            }
        });
    }

    /**
     * Returns the indexes of leading and trailing spaces: for "  ab " that is 0, 1 and 4, and for
     * an empty or all-space string it is every index.
     */
    private static Set<Integer> spacePositionInEnds(String str) {
        Set<Integer> positionSet = new HashSet<>();
        int index = 0;
        while (index < str.length() && str.charAt(index) == ' ') {
            positionSet.add(index);
            index++;
        }
        // 整行都是空格时直接返回
        if (positionSet.size() == str.length()) return positionSet;
        index = str.length() - 1;
        while (index > 0 && str.charAt(index) == ' ') {
            positionSet.add(index);
            index--;
        }
        return positionSet;
    }

}
