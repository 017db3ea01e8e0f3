// Stand-in for ImagePicker (com.lzy.imagepicker), not served by any registry here: the crop frame's shape, and
// the crop itself (the picture's centre, at the frame's aspect, scaled to the output size).
package com.lzy.imagepicker.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Not a View here, unlike ImagePicker's CropImageView, which is an ImageView the user drags and
 * zooms under the crop frame; this stub only crops in code.
 */
public class CropImageView {

    public enum Style {
        RECTANGLE, CIRCLE
    }

    public static File crop(File source, int focusWidth, int focusHeight, int outX, int outY, File dest) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getPath(), bounds);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = 1;
        while (Math.min(bounds.outWidth, bounds.outHeight) / (opts.inSampleSize * 2) >= Math.max(outX, outY)) {
            opts.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(source.getPath(), opts);
        if (bitmap == null) {
            throw new IOException("cannot decode " + source);
        }
        float aspect = focusWidth > 0 && focusHeight > 0 ? focusWidth * 1f / focusHeight : outX * 1f / outY;
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int cw = Math.min(w, Math.round(h * aspect));
        int ch = Math.min(h, Math.round(cw / aspect));
        Bitmap cut = Bitmap.createBitmap(bitmap, (w - cw) / 2, (h - ch) / 2, cw, ch);
        Bitmap out = Bitmap.createScaledBitmap(cut, outX > 0 ? outX : cw, outY > 0 ? outY : ch, true);
        FileOutputStream stream = new FileOutputStream(dest);
        try {
            out.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        } finally {
            stream.close();
        }
        return dest;
    }
}
