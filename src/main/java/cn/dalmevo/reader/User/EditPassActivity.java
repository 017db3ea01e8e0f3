/*
 * Screen that sends a password change to the server. onCreate binds the three password fields and
 * the post button and applies the app UI font. The button's click handler shows a loading dialog
 * and posts two trimmed field values to the "member_pass_edit2" action. The OkHttp callback closes
 * the dialog on either outcome. On a parsed reply it toasts the server's title, and it closes the
 * screen only when the status is "normal".
 */
package cn.dalmevo.reader.User;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.dalmevo.reader.Base.BaseSupportActivity;
import cn.dalmevo.reader.Constants;
import cn.dalmevo.reader.Dialog.LoadingDialog;
import cn.dalmevo.reader.Model.ServerMessage;
import cn.dalmevo.reader.NurApplication;
import cn.dalmevo.reader.R;
import cn.dalmevo.reader.Utils.JsonUtils;
import cn.dalmevo.reader.Utils.Loger;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import es.dmoral.toasty.Toasty;

import okhttp3.Call;

public class EditPassActivity extends BaseSupportActivity {

    Button button;
    EditText pass, passConfirm, passOld;
    LoadingDialog loadingDialog;
    String token = "", action = "";
    /**
     * Server action name, appended to the base URL as the "a" parameter; it is set in onCreate
     * before any click can read it.
     */
    String serverAction = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_post);
        pass = (EditText) findViewById(R.id.editText_password);
        passConfirm = (EditText) findViewById(R.id.editText_password_confirm);
        passOld = (EditText) findViewById(R.id.editText_password_old);
        button = (Button) findViewById(R.id.button_post);
        button.setTypeface(NurApplication.UIFont);
        pass.setTypeface(NurApplication.UIFont);
        passOld.setTypeface(NurApplication.UIFont);
        passConfirm.setTypeface(NurApplication.UIFont);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        serverAction = "member_pass_edit2";
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Failures while building or showing the dialog are swallowed so the request is
                // still sent.
                try {
                    loadingDialog = new LoadingDialog.Builder(EditPassActivity.this).create();
                    loadingDialog.show();
                } catch (Exception e) {
                }

                // Both values are trimmed before posting, so "  abc1 " is sent as "abc1".
                OkHttpUtils.post()
                        .url(Constants.getUrl() + "&a=" + serverAction)
                        .addParams("password", passConfirm.getText().toString().trim())
                        .addParams("newpassword", pass.getText().toString().trim())
                        .build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // A network failure only hides the dialog; no message appears and the
                        // screen stays open, so the user can press the button again.
                        loadingDialog.cancel();

                    }

                    @Override
                    public void onResponse(String s, int i) {
                        loadingDialog.cancel();
                        Loger.i("--editpost--", s);
                        // A null result gives no toast and leaves the screen open.
                        ServerMessage serverMessage = JsonUtils.getServerMessage(s);
                        if (serverMessage != null) {
                            // Both branches toast the server title. Only an exact, case-sensitive
                            // "normal" status counts as success and finishes the activity.
                            if (serverMessage.getStatus().equals("normal")) {
                                Toasty.normal(EditPassActivity.this, serverMessage.getTitle(), Toast.LENGTH_SHORT).show();
                                EditPassActivity.this.finish();
                            } else {
                                Toasty.normal(EditPassActivity.this, serverMessage.getTitle(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
            }
        });

    }


}
