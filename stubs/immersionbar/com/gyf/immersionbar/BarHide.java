// Stand-in for ImmersionBar (com.gyf.immersionbar; served only for AndroidX here): which system
// bars to hide.
package com.gyf.immersionbar;

/**
 * ImmersionBar's own BarHide also has FLAG_HIDE_STATUS_BAR and FLAG_HIDE_NAVIGATION_BAR.
 */
public enum BarHide {
    FLAG_SHOW_BAR,
    FLAG_HIDE_BAR
}
