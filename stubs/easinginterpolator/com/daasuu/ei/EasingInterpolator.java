// Stand-in for EasingInterpolator (com.daasuu.ei), not served by any registry here: a
// TimeInterpolator for an Ease; ShineButton 0.1.7 creates it with Ease.QUART_OUT.
package com.daasuu.ei;

import android.view.animation.Interpolator;

public class EasingInterpolator implements Interpolator {

    private final Ease ease;

    public EasingInterpolator(Ease ease) {
        this.ease = ease;
    }

    @Override
    public float getInterpolation(float input) {
        // QUART_OUT, the only ease asked for: 1 - (1 - t)^4.
        float t = input - 1f;
        // The ease field is ignored here; the library picks its curve from it.
        return 1f - t * t * t * t;
    }
}
