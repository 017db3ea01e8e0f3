/*
 * Single-field profile editor used for either the name or the email, chosen by the "action" intent
 * extra. onCreate uses that extra to set a fixed title, a hint and the server action name. The
 * post button then sends the field's text under a parameter named after the extra itself. On a
 * "normal" reply it toasts the server title, sets result code 1010 for the caller and finishes.
 * Other parsed replies only toast, and network errors just close the loading dialog.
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
import cn.dalmevo.reader.Utils.JsonUtils;
import cn.dalmevo.reader.Utils.Loger;
import cn.dalmevo.reader.View.MTextView;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import es.dmoral.toasty.Toasty;

import okhttp3.Call;

public class EditPostActivity extends BaseSupportActivity {

    TextView button;
    EditText content;
    MTextView title;
    LoadingDialog loadingDialog;
    String token = "", action = "";
    /**
     * Stays empty unless the extra is "name" or "email"; in that case the request goes out with an
     * empty "a" value.
     */
    String serverAction = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_post);
        content = (EditText) findViewById(R.id.content);
        title = (MTextView) findViewById(R.id.title);
        button = (TextView) findViewById(R.id.button_post);
        content.setTypeface(NurApplication.UIFont);
        button.setTypeface(NurApplication.UIFont);
        // Shows the field as one line, matching a single name or email value.
        content.setMaxLines(1);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        action = getIntent().getStringExtra("action");

        if (action.equals("name")) {
            title.setText("ئىسىم ئۆزگەرتىش");
            content.setHint("يېڭى ئىسىمنى كىرگۈزۈڭ");
            // For example, action "name" selects "member_info_name_edit", and the text is then
            // posted as parameter "name".
            serverAction = "member_info_name_edit";
        }
        if (action.equals("email")) {
            title.setText("ئىلخەت ئۆزگەرتىش");
            content.setHint("يېڭى ئېلخەتنى كىرگۈزۈڭ");
            serverAction = "member_info_email_edit";
        }

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Dialog creation errors are ignored so the post still happens.
                try {
                    loadingDialog = new LoadingDialog.Builder(EditPostActivity.this).create();
                    loadingDialog.show();
                } catch (Exception e) {
                }

                OkHttpUtils.post()
                        .url(Constants.getUrl() + "&a=" + serverAction)
                        .addParams(action, content.getText().toString()).build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        loadingDialog.cancel();
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        loadingDialog.cancel();
                        Loger.i("--editpost--", s);
                        ServerMessage serverMessage = JsonUtils.getServerMessage(s);
                        // A reply that yields no ServerMessage shows nothing and keeps the screen
                        // open.
                        if (serverMessage != null) {
                            if (serverMessage.getStatus().equals("normal")) {
                                Toasty.normal(EditPostActivity.this, serverMessage.getTitle(), Toast.LENGTH_SHORT).show();
                                // Result code 1010 is set only on success. Leaving through the
                                // back button finishes without it, so a caller waiting for a
                                // result can tell whether the edit went through.
                                EditPostActivity.this.setResult(1010);
                                EditPostActivity.this.finish();
                            } else {
                                Toasty.normal(EditPostActivity.this, serverMessage.getTitle(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
            }
        });

    }

}
