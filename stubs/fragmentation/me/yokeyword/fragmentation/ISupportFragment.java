// Stand-in for Fragmentation (me.yokeyword.fragmentation), not served by any registry here:
// what a fragment hosted by SupportActivity answers to (visibility, lazy init, back press).
package me.yokeyword.fragmentation;

import android.os.Bundle;

public interface ISupportFragment {

    void onLazyInitView(Bundle savedInstanceState);

    void onSupportVisible();

    void onSupportInvisible();

    boolean onBackPressedSupport();
}
