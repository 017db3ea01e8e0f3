/*
 * Prepares the app for Robolectric tests in a fixed order. First it writes a one-pixel PNG to the
 * cache directory and decodes it on the main thread. Then it puts SoLoader in test mode, runs
 * NurApplication.onCreate, and afterwards initializes Fresco again with downsampling on and native
 * code off. The decode has to come before any other thread decodes a picture. The second
 * Fresco.initialize has to follow super.onCreate, so that its configuration is the one left in
 * place.
 */
package cn.dalmevo.reader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.soloader.SoLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The application under Robolectric (named in robolectric.properties): SoLoader's own test mode, so that
 * Fresco.initialize in NurApplication.onCreate doesn't look for native libraries. Fresco 1.13 has no static switch
 * for its native code (NativeMemoryChunk needs libimagepipeline.so), so Fresco is set up once more after the app's
 * call with the app's own setting and Fresco's setting for a host without it: native code disabled (encoded images
 * in Java buffers, no native transcoder).
 * Under native graphics, Robolectric's native runtime sets up its JNI class table on the first picture decode, and
 * aborts the JVM when decodes on several threads start at once; one small picture file is decoded here, on the main
 * thread.
 */
public class TestNurApplication extends NurApplication {
    @Override
    public void onCreate() {
        // The picture is written with the platform's own Bitmap.compress, so decodeFile below
        // reads a real PNG.
        File png = new File(getCacheDir(), "one.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // A failed write stops the application start, so no test runs on an app whose image
            // setup did not happen.
            throw new RuntimeException(e);
        }
        BitmapFactory.decodeFile(png.getPath());
        SoLoader.setInTestMode();
        super.onCreate();
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this).setDownsampleEnabled(true)
                .experiment().setNativeCodeDisabled(true).build());
    }
}
