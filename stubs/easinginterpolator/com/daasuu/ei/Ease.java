// Stand-in for EasingInterpolator (com.daasuu.ei), not served by any registry here: the easing the
// served ShineButton 0.1.7 asks for (QUART_OUT).
package com.daasuu.ei;

/**
 * Only one value here; the library's enum lists many eases.
 */
public enum Ease {
    QUART_OUT
}
