/*
 * Keeps the renderer the user picked and turns one transport-state query into a broadcast inside
 * this app. registerAVTransport sends the query through a new ClingPlayControl, which reads the
 * target back from ClingManager's selection, while the guard here checks this object's own field.
 */
package cn.dalmevo.reader.NewVideo.clingutils.service.manager;

import android.content.Context;
import android.content.Intent;

import cn.dalmevo.reader.NewVideo.clingutils.control.ClingPlayControl;
import cn.dalmevo.reader.NewVideo.clingutils.control.callback.ControlReceiveCallback;
import cn.dalmevo.reader.NewVideo.clingutils.entity.IDevice;
import cn.dalmevo.reader.NewVideo.clingutils.entity.IResponse;

/**
 * Holds the selected renderer and tells the movie screen its transport state with the broadcasts
 * "com.zane.androidupnpdemo.action.playing / paused_playback / stopped / transitioning".
 */
public class DeviceManager implements IDeviceManager {

    private static final String ACTION_PREFIX = "com.zane.androidupnpdemo.action.";
    private IDevice mSelectedDevice;

    @Override
    public void setSelectedDevice(IDevice device) {
        mSelectedDevice = device;
    }

    @Override
    public IDevice getSelectedDevice() {
        return mSelectedDevice;
    }

    @Override
    public void cleanSelectedDevice() {
        mSelectedDevice = null;
    }

    /**
     * Asks the renderer for its transport state once and broadcasts it (PLAYING → ...action.playing, …).
     */
    @Override
    public void registerAVTransport(final Context context) {
        // With no selection, no query is sent and no broadcast follows.
        if (mSelectedDevice == null) {
            return;
        }
        // The application context is held, so the asynchronous callback keeps no reference to the
        // context that was passed in.
        final Context appContext = context.getApplicationContext();
        new ClingPlayControl().getTransportState(new ControlReceiveCallback() {
            @Override
            public void receive(IResponse response) {
                // The state text is lower-cased and appended to the prefix, e.g. STOPPED ends the
                // action with stopped; a null answer gives the text null.
                Intent intent = new Intent(ACTION_PREFIX + String.valueOf(response.getResponse()).toLowerCase());
                // setPackage limits delivery to receivers in this app.
                intent.setPackage(appContext.getPackageName());
                appContext.sendBroadcast(intent);
            }

            // Only receive broadcasts; success and a failed query send nothing.
            @Override
            public void success(IResponse response) {
            }

            @Override
            public void fail(IResponse response) {
            }
        });
    }

    /**
     * Volume changes of the renderer are shown by no screen, so nothing is followed here.
     */
    @Override
    public void registerRenderingControl(Context context) {
    }

    @Override
    public void destroy() {
        // Only drops the selection.
        cleanSelectedDevice();
    }
}
