// Stand-in for Fragmentation (me.yokeyword.fragmentation), not served by any registry here: an
// AppCompatActivity that hosts root fragments in a container, shows one and hides the others, and
// hands the back key to the top visible fragment before its own onBackPressedSupport().
package me.yokeyword.fragmentation;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

public class SupportActivity extends AppCompatActivity {

    /**
     * Puts the fragments into the container (replacing any that were there) and shows only the
     * one at showPosition.
     */
    public void loadMultipleRootFragment(int containerId, int showPosition, ISupportFragment... toFragments) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (Fragment old : fm.getFragments()) {
            if (old.getId() == containerId)
                ft.remove(old);
        }
        for (int i = 0; i < toFragments.length; i++) {
            Fragment f = (Fragment) toFragments[i];
            ft.add(containerId, f, f.getClass().getName());
            if (i != showPosition)
                ft.hide(f);
        }
        ft.commitAllowingStateLoss();
    }

    /** Shows the given fragment and hides every other hosted one. */
    public void showHideFragment(ISupportFragment showFragment) {
        Fragment show = (Fragment) showFragment;
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction().show(show);
        for (Fragment f : fm.getFragments()) {
            if (f != show && f instanceof ISupportFragment && !f.isHidden())
                ft.hide(f);
        }
        ft.commitAllowingStateLoss();
    }

    /** The fragment of that class added by loadMultipleRootFragment, or null. */
    @SuppressWarnings("unchecked")
    public <T extends ISupportFragment> T findFragment(Class<T> fragmentClass) {
        return (T) getSupportFragmentManager().findFragmentByTag(fragmentClass.getName());
    }

    @Override
    public void onBackPressed() {
        if (!SupportFragment.dispatchBackPressed(getSupportFragmentManager()))
            onBackPressedSupport();
    }

    /** Called when no visible fragment took the back key: pops the back stack or finishes. */
    public void onBackPressedSupport() {
        super.onBackPressed();
    }
}
