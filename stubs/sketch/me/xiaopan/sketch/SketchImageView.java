// Stand-in for Sketch (me.xiaopan.sketch), not served by any registry here: an ImageView that downloads (through
// Sketch's disk cache), decodes and shows the url it is given, optionally zoomable and with a progress bar.
package me.xiaopan.sketch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageDecoder;
import android.graphics.Paint;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;

import me.xiaopan.sketch.request.CancelCause;
import me.xiaopan.sketch.request.DisplayOptions;
import me.xiaopan.sketch.request.DownloadListener;
import me.xiaopan.sketch.request.DownloadProgressListener;
import me.xiaopan.sketch.request.DownloadResult;
import me.xiaopan.sketch.request.ErrorCause;
import me.xiaopan.sketch.viewfun.zoom.ImageZoomer;

public class SketchImageView extends ImageView {
    private final DisplayOptions options = new DisplayOptions();
    private final Paint progressPaint = new Paint();
    private ImageZoomer imageZoomer;
    private boolean showDownloadProgress;
    private float progress = -1;
    private String uri;

    public SketchImageView(Context context) {
        this(context, null);
    }

    public SketchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressPaint.setColor(Color.WHITE);
    }

    public DisplayOptions getOptions() {
        return options;
    }

    public void setZoomEnabled(boolean enabled) {
        if (enabled && imageZoomer == null) {
            imageZoomer = new ImageZoomer(this);
            imageZoomer.reset();
        } else if (!enabled && imageZoomer != null) {
            imageZoomer = null;
            setScaleType(ScaleType.FIT_CENTER);
        }
    }

    public ImageZoomer getImageZoomer() {
        return imageZoomer;
    }

    public void setShowDownloadProgressEnabled(boolean enabled) {
        showDownloadProgress = enabled;
        invalidate();
    }

    public void displayImage(final String uri) {
        this.uri = uri;
        final Sketch sketch = Sketch.with(getContext());
        Bitmap cached = uri == null ? null : sketch.getMemoryCache().get(uri);
        if (cached != null) {
            setImageBitmap(cached);
            return;
        }
        setImageDrawable(null);
        progress = 0;
        invalidate();
        // Only http and https URLs can produce a picture here, because anything else fails with
        // URI_INVALID in the stub's download; the library's displayImage also loads local files,
        // assets and drawable resources.
        sketch.download(uri, new DownloadListener() {
            @Override
            public void onStarted() {
            }

            @Override
            public void onCompleted(final DownloadResult result) {
                decode(sketch, uri, result.getDiskCacheEntry().getFile());
            }

            @Override
            public void onError(ErrorCause cause) {
                Log.e("SketchImageView", "display " + uri + ": " + cause);
                endProgress(uri);
            }

            @Override
            public void onCanceled(CancelCause cause) {
                endProgress(uri);
            }
        }, new DownloadProgressListener() {
            @Override
            public void onUpdateDownloadProgress(long totalLength, long completedLength) {
                if (uri.equals(SketchImageView.this.uri) && totalLength > 0) {
                    progress = completedLength * 1f / totalLength;
                    invalidate();
                }
            }
        });
    }

    private void endProgress(String forUri) {
        if (forUri.equals(uri)) {
            progress = -1;
            invalidate();
        }
    }

    private void decode(final Sketch sketch, final String forUri, final File file) {
        final int maxSize = Math.max(Math.max(getWidth(), getHeight()),
                Math.max(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels));
        sketch.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                Drawable drawable = null;
                try {
                    // Of the display options, only the decode-GIF flag is read, so the library's
                    // other options, such as loading and error images, have no effect here. Below
                    // API 28 a GIF is decoded as a still bitmap, whereas the library plays GIFs
                    // through its own GIF drawable.
                    if (options.isDecodeGifImage() && Build.VERSION.SDK_INT >= 28 && isGif(file)) {
                        drawable = ImageDecoder.decodeDrawable(ImageDecoder.createSource(file));
                    } else {
                        BitmapFactory.Options bounds = new BitmapFactory.Options();
                        bounds.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(file.getPath(), bounds);
                        BitmapFactory.Options opts = new BitmapFactory.Options();
                        opts.inSampleSize = 1;
                        while (maxSize > 0 && Math.max(bounds.outWidth, bounds.outHeight) / (opts.inSampleSize * 2) >= maxSize) {
                            opts.inSampleSize *= 2;
                        }
                        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), opts);
                        if (bitmap != null) {
                            sketch.getMemoryCache().put(forUri, bitmap);
                            drawable = new BitmapDrawable(getResources(), bitmap);
                        }
                    }
                } catch (Exception e) {
                    Log.e("SketchImageView", "decode " + forUri, e);
                }
                final Drawable result = drawable;
                sketch.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        endProgress(forUri);
                        if (forUri.equals(uri) && result != null) {
                            setImageDrawable(result);
                            if (result instanceof Animatable) {
                                ((Animatable) result).start();
                            }
                        }
                    }
                });
            }
        });
    }

    private static boolean isGif(File file) {
        byte[] head = new byte[3];
        try {
            FileInputStream in = new FileInputStream(file);
            try {
                return in.read(head) == 3 && head[0] == 'G' && head[1] == 'I' && head[2] == 'F';
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (imageZoomer != null) {
            imageZoomer.reset();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (imageZoomer != null) {
            imageZoomer.reset();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (imageZoomer != null) {
            return imageZoomer.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showDownloadProgress && progress >= 0) {
            // thin bar along the bottom while the picture downloads
            float height = 4 * getResources().getDisplayMetrics().density;
            canvas.drawRect(0, getHeight() - height, getWidth() * progress, getHeight(), progressPaint);
        }
    }
}
