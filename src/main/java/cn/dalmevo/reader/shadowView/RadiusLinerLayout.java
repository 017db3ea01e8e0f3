/*
 * Sets up the card look in the constructor and rebuilds it through apply on every setter, so
 * changes show at once.
 */
package cn.dalmevo.reader.shadowView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout drawn as a card: a rounded background of one colour with an elevation shadow.
 * Defaults: white, 6dp corners, 2dp shadow.
 */
public class RadiusLinerLayout extends LinearLayout {

    private int mCornerRadius;
    private int mShadowLimit;
    private int mBackGroundColor = Color.WHITE;

    public RadiusLinerLayout(Context context) {
        this(context, null);
    }

    public RadiusLinerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Defaults are converted from dp to pixels; at density 3 that is 18 px corners and 6 px
        // elevation. The setters take pixels directly.
        mCornerRadius = (int) (6 * density);
        mShadowLimit = (int) (2 * density);
        apply();
    }

    private void apply() {
        GradientDrawable background = new GradientDrawable();
        background.setColor(mBackGroundColor);
        background.setCornerRadius(mCornerRadius);
        setBackground(background);
        // The elevation shadow follows the outline, which comes from the rounded background.
        setElevation(mShadowLimit);
        // Clips child views to the rounded corners; with radius 0 no clipping is done.
        setClipToOutline(mCornerRadius > 0);
    }

    public void setmCornerRadius(int mCornerRadius) {
        this.mCornerRadius = mCornerRadius;
        apply();
    }

    public void setmShadowLimit(int mShadowLimit) {
        this.mShadowLimit = mShadowLimit;
        apply();
    }

    public void setmBackGroundColor(int mBackGroundColor) {
        this.mBackGroundColor = mBackGroundColor;
        apply();
    }
}
