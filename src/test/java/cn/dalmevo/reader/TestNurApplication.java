package cn.dalmevo.reader;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.soloader.SoLoader;

/**
 * The application under Robolectric (named in robolectric.properties): SoLoader's own test mode, so that
 * Fresco.initialize in NurApplication.onCreate doesn't look for native libraries. Fresco 1.13 has no static switch
 * for its native code (NativeMemoryChunk needs libimagepipeline.so), so Fresco is set up once more after the app's
 * call with the app's own setting and Fresco's setting for a host without it: native code disabled (encoded images
 * in Java buffers, no native transcoder).
 */
public class TestNurApplication extends NurApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this).setDownsampleEnabled(true)
                .experiment().setNativeCodeDisabled(true).build());
    }
}
