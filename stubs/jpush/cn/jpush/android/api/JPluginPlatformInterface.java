// Stand-in for JPush (cn.jpush.android), not served by any registry here: the vendor push plugin; there is no
// vendor push service here, so it has nothing to start or stop.
package cn.jpush.android.api;

import android.app.Activity;
import android.content.Context;

public class JPluginPlatformInterface {

    public JPluginPlatformInterface(Context context) {
    }

    public void onStart(Activity activity) {
    }

    public void onStop(Activity activity) {
    }
}
