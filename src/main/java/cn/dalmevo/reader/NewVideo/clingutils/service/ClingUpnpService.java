/*
 * Bound Android service that owns one Cling UpnpService for its whole lifetime, creating it in
 * onCreate and shutting it down in onDestroy. Clients bind, get the instance through LocalBinder,
 * and reach its registry and control point from there.
 */
package cn.dalmevo.reader.NewVideo.clingutils.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import org.fourthline.cling.UpnpService;
import org.fourthline.cling.UpnpServiceImpl;
import org.fourthline.cling.controlpoint.ControlPoint;
import org.fourthline.cling.registry.Registry;

/**
 * Runs the UPnP stack (Cling) while the movie screen is bound to it.
 */
public class ClingUpnpService extends Service {

    private UpnpService upnpService;
    private final LocalBinder binder = new LocalBinder();

    @Override
    public void onCreate() {
        super.onCreate();
        upnpService = new UpnpServiceImpl();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        // Shuts the stack down before the service itself is torn down; getRegistry and
        // getControlPoint are not to be used after this.
        upnpService.shutdown();
        super.onDestroy();
    }

    public Registry getRegistry() {
        return upnpService.getRegistry();
    }

    public ControlPoint getControlPoint() {
        return upnpService.getControlPoint();
    }

    public class LocalBinder extends Binder {
        /**
         * Returns the service object directly, so it works only for clients in the same process.
         */
        public ClingUpnpService getService() {
            return ClingUpnpService.this;
        }
    }
}
