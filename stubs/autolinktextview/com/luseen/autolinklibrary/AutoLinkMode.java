// Stand-in for AutoLinkTextView (com.luseen.autolinklibrary), not served by any registry here:
// the kinds of links the view can find.
package com.luseen.autolinklibrary;

/**
 * Only URL and phone exist here; the real enum also has hashtag, mention, email and custom modes.
 */
public enum AutoLinkMode {
    MODE_URL,
    MODE_PHONE
}
