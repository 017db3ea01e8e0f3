/*
 * Activity started when a notification is tapped. It reads the message JSON from the intent's data
 * URI or, failing that, from the "JMessageExtra" extra, and takes out the message id, push channel
 * byte, title, content and extras. It reports the open to JPush, then routes the extras as a
 * string map to the in-app handler or to a new MainActivity, and finishes. If no message string is
 * found or it fails to parse, it returns without finishing.
 */
package cn.dalmevo.reader.Jpush;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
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

public class OpenClickActivity extends Activity {
    private static final String TAG = "OpenClickActivity";

    /**
     * Field names read from the message JSON.
     */
    private static final String KEY_MSGID = "msg_id";
    private static final String KEY_WHICH_PUSH_SDK = "rom_type";
    private static final String KEY_TITLE = "n_title";
    private static final String KEY_CONTENT = "n_content";
    private static final String KEY_EXTRAS = "n_extras";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleOpenClick();
    }

    /**
     * 处理点击事件
     */
    private void handleOpenClick() {
        Log.d(TAG, "用户点击打开了通知");

        String data = null;
        // The URI's string form is used first; the extras bundle is read only when the URI is
        // missing or yields an empty string.
        Uri uri = getIntent().getData();
        if (null != uri) {
            data = uri.toString();
        }
        if (TextUtils.isEmpty(data) && getIntent().getExtras() != null) {
                data = getIntent().getExtras().getString("JMessageExtra");
        }
        Log.w(TAG, "msg content is " + data);
        if (TextUtils.isEmpty(data)) {

            return;
        }

        try {
            JSONObject json = new JSONObject(data);
            String msgId = json.optString(KEY_MSGID);
            // optInt gives 0 when the key is absent, which getPushSDKName labels "jpush"; the byte
            // cast keeps only the low 8 bits of the value.
            byte pushSDK = (byte) json.optInt(KEY_WHICH_PUSH_SDK);
            String title = json.optString(KEY_TITLE);
            String content = json.optString(KEY_CONTENT);
            String extras = json.optString(KEY_EXTRAS);

            StringBuilder builder = new StringBuilder();
            builder.append("msgId:").append(String.valueOf(msgId)).append("\n");
            builder.append("title:").append(String.valueOf(title)).append("\n");
            builder.append("content:").append(String.valueOf(content)).append("\n");
            builder.append("extras:").append(String.valueOf(extras)).append("\n");
            builder.append("platform:").append(getPushSDKName(pushSDK));

            //上报通知打开事件
            JPushInterface.reportNotificationOpened(this, msgId, pushSDK);

            // optString returns an empty string for a missing extras key, in which case the nested
            // parse throws and an empty map is routed.
            openNotification(this,extras);

            // Reached only after the message parsed, so a handled tap does not leave this activity
            // behind.
            finish();

        } catch (JSONException e) {
            Log.w(TAG, "parse notification error");
        }


    }

    /**
     * Values are copied with optString, so numbers, booleans and nested objects are stored in
     * their string form.
     */
    private void openNotification(Context context, String  extras){

        Map<String, String> map = new HashMap<>();
        try {
            JSONObject obj = new JSONObject(extras);
            Iterator<String> iterator = obj.keys();
            while (iterator.hasNext()) {
                String key = (iterator.next()).toString();
                String value = obj.optString(key);
                map.put(key, value);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            Loger.e("umengMsg--err",""+map);
        }
        Loger.e("umengMsg--=",""+map);

        // The foreground check is given MainActivity's simple class name; when it reports true the
        // map goes to the in-app handler, otherwise MainActivity is launched with the map under
        // "extra".
        boolean isAppRunForeground = AppUtils.isForeground(context,MainActivity.class.getSimpleName());
        if(isAppRunForeground){
            MyNotificationUtils notificationUtils = new MyNotificationUtils();
            notificationUtils.openNotification(context,map);

        }else{
            Intent intent = new Intent(context,MainActivity.class);
            // NEW_TASK allows the launch as a fresh task if needed, and CLEAR_TOP removes
            // activities above an existing MainActivity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("extra",(Serializable)map);
            context.startActivity(intent);
        }
    }


    /**
     * Maps the channel byte to a label; codes without a case, such as 5 or 7, keep the default
     * "jpush".
     */
    private String getPushSDKName(byte pushSDK){
        String name = "jpush";
        switch (pushSDK){

            case 0:
                name = "jpush";
                break;
            case 1:
                name = "xiaomi";
                break;
            case 2:
                name = "huawei";
                break;
            case 3:
                name = "meizu";
                break;
            case 4:
                name = "oppo";
                break;
            case 8:
                name = "fcm";
                break;
        }
        return name;
    }



}
