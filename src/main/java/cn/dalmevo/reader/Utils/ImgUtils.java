/*
 * Two case-insensitive regular expressions pull image sources out of an HTML text, with no HTML
 * parser involved.
 */
package cn.dalmevo.reader.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ImgUtils {

    /**
     * Matches one whole tag, from "<img" up to the first ">".
     */
    private static final Pattern IMG = Pattern.compile("<img\\b[^>]*>", Pattern.CASE_INSENSITIVE);
    /**
     * Captures the value after src=, quoted or not, stopping at a quote, whitespace or ">": <img
     * class="a" src='x.jpg'> gives x.jpg.
     */
    private static final Pattern SRC = Pattern.compile("\\bsrc\\s*=\\s*[\"']?([^\"'\\s>]+)", Pattern.CASE_INSENSITIVE);

    /**
     * The src of every <img> tag of an HTML text, in order.
     */
    public static List<String> getImgSrc(String htmlStr) {
        List<String> pics = new ArrayList<>();
        if (htmlStr == null) {
            return pics;
        }
        Matcher img = IMG.matcher(htmlStr);
        while (img.find()) {
            Matcher src = SRC.matcher(img.group());
            // A tag with no src is skipped, so the list can be shorter than the number of tags.
            if (src.find()) {
                pics.add(src.group(1));
            }
        }
        return pics;
    }
}
