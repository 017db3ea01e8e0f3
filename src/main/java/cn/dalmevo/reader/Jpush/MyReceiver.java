/*
 * Handles JPush broadcasts. Registration, custom-message and notification-received actions are
 * only logged. When a notification is tapped, its extras JSON is flattened into a string map. The
 * map then goes to an in-app handler if the app is in the foreground, or to a fresh MainActivity
 * launch if not. The NotificationManager field is fetched on the first broadcast and kept on the
 * receiver instance.
 */
package cn.dalmevo.reader.Jpush;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.dalmevo.reader.MainActivity;
import cn.dalmevo.reader.Umeng.MyNotificationUtils;
import cn.dalmevo.reader.Utils.AppUtils;
import cn.dalmevo.reader.Utils.Loger;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "-MyReceiver-";

    /**
     * Looked up from the Context passed to the first onReceive call and reused afterwards.
     */
    private NotificationManager nm;


    @Override
    public void onReceive(Context context, Intent intent) {
        if ( null == nm ) {
            nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        Bundle bundle = intent.getExtras();
        // Dispatches on the action string; only ACTION_NOTIFICATION_OPENED does more than log, and
        // any other action falls through to the final branch.
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            Log.d(TAG, "JPush用户注册成功");

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "接受到推送下来的自定义消息");

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "接受到推送下来的通知");

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Log.d(TAG, "用户点击打开了通知");
            openNotification(context, bundle);

        } else {
            Log.d(TAG, "Unhandled intent - " + intent.getAction());
        }
    }

    private void receivingNotification(Context context, Bundle bundle){

    }

    /**
     * The map is built before a route is chosen, so both routes get the same keys; if the extras
     * string is not valid JSON, parsing stops and whatever keys were already copied (possibly
     * none) are passed on.
     */
    private void openNotification(Context context, Bundle bundle){
        // Extras values that are not JSON strings are stored in their string form.
        String  extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
        Map<String, String> map = new HashMap<>();
        try {
            JSONObject obj = new JSONObject(extras);
            Iterator<String> iterator = obj.keys();
            while (iterator.hasNext()) {
                String key = (iterator.next()).toString();
                String value = String.valueOf(obj.get(key));
                map.put(key, value);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            Loger.e("umengMsg--err",""+map);
        }
        Loger.e("umengMsg--=",""+map);

        // In the foreground the map goes to the in-app handler and no activity is started;
        // otherwise MainActivity is launched.
        boolean isAppRunForeground = AppUtils.isRunningForeground(context);
        if(isAppRunForeground){
            MyNotificationUtils notificationUtils = new MyNotificationUtils();
            notificationUtils.openNotification(context,map);

        }else{
            Intent intent = new Intent(context,MainActivity.class);
            // NEW_TASK is required to start an activity from a non-activity context such as a
            // receiver; CLEAR_TOP clears activities above an existing MainActivity instead of
            // stacking a new one.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // HashMap is Serializable, so the cast lets the map travel under the "extra" key,
            // which MainActivity must read with the same key.
            intent.putExtra("extra",(Serializable)map);
            context.startActivity(intent);
        }
    }

}
