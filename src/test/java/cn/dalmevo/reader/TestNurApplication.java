package cn.dalmevo.reader;

import com.facebook.soloader.SoLoader;

/**
 * The application under Robolectric (named in robolectric.properties): SoLoader's own test mode, so that
 * Fresco.initialize in NurApplication.onCreate doesn't look for native libraries. Nothing else.
 */
public class TestNurApplication extends NurApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
