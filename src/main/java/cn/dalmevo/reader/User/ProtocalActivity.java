/*
 * Loads the registration protocol text once in onCreate and fills the title, time and content
 * views with it. A loading dialog is shown before the request and cancelled in both callbacks. A
 * response with status "normal" is parsed into a Protocal, while any other status shows the
 * server's title in a toast.
 */
package cn.dalmevo.reader.User;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import cn.dalmevo.reader.Base.BaseSupportActivity;
import cn.dalmevo.reader.Constants;
import cn.dalmevo.reader.Dialog.LoadingDialog;
import cn.dalmevo.reader.Model.ServerMessage;
import cn.dalmevo.reader.R;
import cn.dalmevo.reader.User.Model.Protocal;
import cn.dalmevo.reader.Utils.JsonUtils;
import cn.dalmevo.reader.Utils.Loger;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import es.dmoral.toasty.Toasty;

import okhttp3.Call;

public class ProtocalActivity extends BaseSupportActivity {
    TextView timetxt;
    TextView titletxt;
    WebView webView;
    TextView contenttxt;
    LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protocal);
        titletxt = findViewById(R.id.title);
        timetxt = findViewById(R.id.time);
        contenttxt = findViewById(R.id.content);
        findViewById(R.id.exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // If the dialog cannot be built, loadingDialog stays null, and the cancel calls in both
        // callbacks throw into their own empty catches.
        try {
            loadingDialog = new LoadingDialog.Builder(ProtocalActivity.this).create();
            loadingDialog.show();
        }catch (Exception e){
        }
        // The action is appended straight to the URL string rather than added with addParams.
        OkHttpUtils.get().url(Constants.getUrl()+"&a=protocol_register_txt")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {

                try{
                    loadingDialog.cancel();
                }catch (Exception e1){}
            }

            @Override
            public void onResponse(String s, int i) {
                Loger.i("--code--",s);
                try{
                    loadingDialog.cancel();
                }catch (Exception e){}
                // Runs after the dialog is cancelled, so an unparseable response just closes it
                // and changes no view.
                ServerMessage msg = JsonUtils.getServerMessage(s);
                if(msg != null) {
                    if (msg.getStatus().equals("normal")) {
                        Protocal protocal = JsonUtils.getProtocal(s);
                        // Returning here keeps whatever text the layout already shows.
                        if(protocal==null){
                            return;
                        }
                        titletxt.setText(protocal.getTitle());
                        timetxt.setText("ئاخىرقى قېتىم ئۆزگەرتىلگەن ۋاقتى: " + protocal.getTime());
                        contenttxt.setText(protocal.getContent());
                    } else {
                        // A non-normal status shows the server's message title instead of protocol
                        // text.
                        Toasty.normal(ProtocalActivity.this, msg.getTitle(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }
}
