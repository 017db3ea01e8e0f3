// Stand-in for BlurImageView (com.wingjay.blurimageviewlib), not served by any registry here: an
// ImageView that loads the image at a URL (through Glide) and shows it blurred. The blur factor
// (0-100) sets how far the image is scaled down before a box blur; the view scales it back up.
package com.wingjay.blurimageviewlib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class BlurImageView extends ImageView {

    private int blurFactor = 8;

    public BlurImageView(Context context) {
        this(context, null);
    }

    public BlurImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BlurImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public void setBlurFactor(int factor) {
        blurFactor = Math.max(0, Math.min(100, factor));
    }

    public void setBlurImageByUrl(String url) {
        Glide.with(getContext()).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                setImageBitmap(blur(resource, blurFactor));
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                setImageDrawable(errorDrawable);
            }
        });
    }

    static Bitmap blur(Bitmap source, int factor) {
        int scale = 1 + factor / 10;
        int w = Math.max(1, source.getWidth() / scale);
        int h = Math.max(1, source.getHeight() / scale);
        Bitmap small = Bitmap.createScaledBitmap(source, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
        int radius = Math.max(1, factor / 25);
        int[] px = new int[w * h];
        small.getPixels(px, 0, w, 0, 0, w, h);
        px = boxPass(px, w, h, radius, true);
        px = boxPass(px, w, h, radius, false);
        small.setPixels(px, 0, w, 0, 0, w, h);
        return small;
    }

    // One box-blur pass along rows (horizontal) or columns, averaging each channel.
    private static int[] boxPass(int[] in, int w, int h, int r, boolean horizontal) {
        int[] out = new int[in.length];
        int lines = horizontal ? h : w, len = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < len; i++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
                    int c = in[horizontal ? line * w + k : k * w + line];
                    a += c >>> 24;
                    red += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                out[horizontal ? line * w + i : i * w + line] = (a / n) << 24 | (red / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
        return out;
    }
}
