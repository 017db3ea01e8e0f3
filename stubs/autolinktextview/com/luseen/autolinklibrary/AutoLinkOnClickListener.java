// Stand-in for AutoLinkTextView (com.luseen.autolinklibrary), not served by any registry here:
// called with the mode and the matched text of a tapped link.
package com.luseen.autolinklibrary;

public interface AutoLinkOnClickListener {
    void onAutoLinkTextClick(AutoLinkMode autoLinkMode, String matchedText);
}
