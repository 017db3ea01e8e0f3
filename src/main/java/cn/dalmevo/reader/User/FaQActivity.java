/*
 * Feedback form that reuses the comment-posting layout. onCreate binds the text field and post
 * button, applies the app font and sets a feedback hint. A click shows a loading dialog and posts
 * the typed text, together with the app version, to the "pikir_yezix" action. The callback closes
 * the dialog, then either shows a success toast and finishes on status "normal", or shows an error
 * toast and stays open for any other parsed status.
 */
package cn.dalmevo.reader.User;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.dalmevo.reader.Base.BaseSupportActivity;
import cn.dalmevo.reader.Constants;
import cn.dalmevo.reader.Dialog.LoadingDialog;
import cn.dalmevo.reader.Model.ServerMessage;
import cn.dalmevo.reader.NurApplication;
import cn.dalmevo.reader.R;
import cn.dalmevo.reader.Utils.AppUtils;
import cn.dalmevo.reader.Utils.JsonUtils;
import cn.dalmevo.reader.Utils.Loger;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import es.dmoral.toasty.Toasty;

import okhttp3.Call;

public class FaQActivity extends BaseSupportActivity {

    TextView button;
    EditText content;
    String id = "";
    LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_post);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        id = getIntent().getStringExtra("id");
        content = (EditText) findViewById(R.id.content);
        button = (TextView) findViewById(R.id.button_post);
        content.setTypeface(NurApplication.UIFont);
        button.setTypeface(NurApplication.UIFont);
        content.setHint("پىكىر بېرىڭ...");

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Exceptions from creating or showing the dialog are dropped so sending is not
                // blocked.
                try {
                    loadingDialog = new LoadingDialog.Builder(FaQActivity.this).create();
                    loadingDialog.show();
                } catch (Exception e) {
                }
                Loger.e("3232----", AppUtils.getVersion(FaQActivity.this));
                OkHttpUtils.post()
                        .url(Constants.getUrl() + "&a=pikir_yezix")
                        .addParams("vercode", AppUtils.getVersion(FaQActivity.this) + "")
                        .addParams("content", content.getText().toString()).build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // On a network failure the user gets no message; the form stays filled so
                        // it can be sent again.
                        loadingDialog.cancel();
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        loadingDialog.cancel();
                        Loger.i("--pikir--", s);
                        ServerMessage serverMessage = JsonUtils.getServerMessage(s);
                        // An unparsed reply shows no toast and keeps the form open.
                        if (serverMessage != null) {
                            if (serverMessage.getStatus().equals("normal")) {
                                // Success and failure show the same server title, but with
                                // Toasty's success or error styling and icon so the outcome is
                                // visible at a glance.
                                Toasty.success(FaQActivity.this, serverMessage.getTitle(), Toast.LENGTH_SHORT, true).show();
                                FaQActivity.this.finish();
                            } else {
                                Toasty.error(FaQActivity.this, serverMessage.getTitle(), Toast.LENGTH_SHORT, true).show();
                            }
                        }
                    }
                });
            }
        });
    }
}
