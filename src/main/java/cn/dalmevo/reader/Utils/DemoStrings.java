/*
 * Static, non-final HTML of two paragraphs, so it can be replaced at run time.
 */
package cn.dalmevo.reader.Utils;

/**
 * Sample text shown by the font-size preview (replaces #content# in html/content.html).
 */
public class DemoStrings {

    public static String FontSizeString = "<p>بۇ خەت چوڭلۇقىنى تاللاش ئۈچۈن كۆرسىتىلگەن ئۈلگە تېكىست.</p>"
            + "<p>خەت چوڭلۇقىنى ئۆزگەرتسىڭىز، خەۋەرلەرنىڭ مەزمۇنى مۇشۇ چوڭلۇقتا كۆرۈنىدۇ.</p>";
}
