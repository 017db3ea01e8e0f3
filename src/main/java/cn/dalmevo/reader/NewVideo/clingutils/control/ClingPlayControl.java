/*
 * Wraps each transport or volume command as a call to execute. execute looks up the renderer
 * currently selected in ClingManager, fills the named UPnP action's inputs from name/value pairs
 * and runs it on the control point. Results come back asynchronously through ControlCallback, and
 * queries pass an output name so that a ControlReceiveCallback also gets that one value. playNew
 * chains two actions, and the state number is only stored and read here, never changed by the
 * commands themselves.
 */
package cn.dalmevo.reader.NewVideo.clingutils.control;

import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.controlpoint.ControlPoint;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.message.UpnpResponse;
import org.fourthline.cling.model.meta.Action;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.model.types.UDAServiceType;

import cn.dalmevo.reader.NewVideo.clingutils.control.callback.ControlCallback;
import cn.dalmevo.reader.NewVideo.clingutils.control.callback.ControlReceiveCallback;
import cn.dalmevo.reader.NewVideo.clingutils.entity.ClingDevice;
import cn.dalmevo.reader.NewVideo.clingutils.entity.IResponse;
import cn.dalmevo.reader.NewVideo.clingutils.service.manager.ClingManager;
import cn.dalmevo.reader.NewVideo.clingutils.util.Utils;

/**
 * Sends the UPnP AVTransport / RenderingControl actions to the selected renderer.
 * State: 1 playing, 2 paused, 3 stopped (a stopped renderer needs the URL again).
 */
public class ClingPlayControl {

    private static final String AV_TRANSPORT = "AVTransport";
    private static final String RENDERING_CONTROL = "RenderingControl";

    /**
     * Starts at 3, the stopped value, so until a caller sets it the renderer is treated as needing
     * the URL.
     */
    private int mCurrentState = 3;

    public int getCurrentState() {
        return mCurrentState;
    }

    public void setCurrentState(int currentState) {
        mCurrentState = currentState;
    }

    /**
     * Gives the renderer the video URL, then starts it.
     */
    public void playNew(String url, final ControlCallback callback) {
        // The URI is sent with empty metadata; if it fails, Play is never sent and the caller gets
        // the URI failure.
        execute(AV_TRANSPORT, "SetAVTransportURI", null, new ControlCallback() {
            @Override
            public void success(IResponse response) {
                play(callback);
            }

            @Override
            public void fail(IResponse response) {
                callback.fail(response);
            }
        }, "InstanceID", "0", "CurrentURI", url, "CurrentURIMetaData", "");
    }

    public void play(ControlCallback callback) {
        // Speed "1" asks for normal speed; InstanceID "0" is the one transport instance that every
        // command here addresses.
        execute(AV_TRANSPORT, "Play", null, callback, "InstanceID", "0", "Speed", "1");
    }

    public void pause(ControlCallback callback) {
        execute(AV_TRANSPORT, "Pause", null, callback, "InstanceID", "0");
    }

    public void stop(ControlCallback callback) {
        execute(AV_TRANSPORT, "Stop", null, callback, "InstanceID", "0");
    }

    /**
     * @param position ms from the start
     */
    public void seek(int position, ControlCallback callback) {
        // REL_TIME makes Target a time measured from the track start; the millisecond value is
        // turned into text by Utils.getStringTime.
        execute(AV_TRANSPORT, "Seek", null, callback, "InstanceID", "0", "Unit", "REL_TIME",
                "Target", Utils.getStringTime(position));
    }

    public void setVolume(int volume, ControlCallback callback) {
        // Acts on the Master channel; the int is sent as its decimal text, e.g. 30 becomes "30",
        // with no range check here.
        execute(RENDERING_CONTROL, "SetVolume", null, callback, "InstanceID", "0", "Channel", "Master",
                "DesiredVolume", String.valueOf(volume));
    }

    /**
     * receive gets the current position ("RelTime", hh:mm:ss).
     */
    public void getPositionInfo(ControlReceiveCallback callback) {
        execute(AV_TRANSPORT, "GetPositionInfo", "RelTime", callback, "InstanceID", "0");
    }

    /**
     * receive gets the transport state (PLAYING, PAUSED_PLAYBACK, STOPPED, TRANSITIONING …).
     */
    public void getTransportState(ControlReceiveCallback callback) {
        execute(AV_TRANSPORT, "GetTransportInfo", "CurrentTransportState", callback, "InstanceID", "0");
    }

    /**
     * Wraps any value, null included, as an IResponse; each call builds a new instance.
     */
    private static IResponse response(final Object value) {
        return new IResponse() {
            @Override
            public Object getResponse() {
                return value;
            }
        };
    }

    /**
     * Runs one action of the selected renderer's service (outputKey: the answer value handed to receive);
     * fails at once when there is no renderer,
     * no such service or action, or no running UPnP service.
     */
    private void execute(String serviceType, String actionName, final String outputKey, final ControlCallback callback,
                         String... inputs) {
        // The selection is read on every call, so a change of renderer takes effect on the next
        // command; the cast expects a ClingDevice.
        ClingDevice device = (ClingDevice) ClingManager.getInstance().getSelectedDevice();
        ControlPoint controlPoint = ClingManager.getInstance().getControlPoint();
        // Each lookup yields null when its input is null, so the single check below covers no
        // device, no such service and no such action.
        Service service = device == null ? null : device.getDevice().findService(new UDAServiceType(serviceType));
        Action action = service == null ? null : service.getAction(actionName);
        if (action == null || controlPoint == null) {
            // This failure is reported at once on the calling thread, with a null payload.
            callback.fail(response(null));
            return;
        }
        ActionInvocation invocation = new ActionInvocation(action);
        try {
            // Inputs are read in (name, value) pairs; a trailing unpaired name is ignored, e.g. 5
            // strings give 2 inputs.
            for (int i = 0; i + 1 < inputs.length; i += 2) {
                invocation.setInput(inputs[i], inputs[i + 1]);
            }
        } catch (Exception e) {
            callback.fail(response(e.toString()));
            return;
        }
        // The control point runs the action asynchronously; success or failure below arrives
        // later, not on the calling thread.
        controlPoint.execute(new ActionCallback(invocation) {
            @Override
            public void success(ActionInvocation invocation) {
                // success always comes first, with the whole invocation; receive follows only for
                // queries whose callback implements ControlReceiveCallback.
                callback.success(response(invocation));
                if (outputKey != null && callback instanceof ControlReceiveCallback) {
                    ((ControlReceiveCallback) callback).receive(response(invocation.getOutput(outputKey)));
                }
            }

            @Override
            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                // Only the default message is passed on; the UPnP response object is dropped.
                callback.fail(response(defaultMsg));
            }
        });
    }
}
