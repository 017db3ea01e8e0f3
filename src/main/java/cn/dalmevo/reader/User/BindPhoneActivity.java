/*
 * Neither button checks the phone field first, so an empty number goes out as an empty parameter
 * and the server's reply decides the result. Both requests answer in OkHttpUtils callbacks, which
 * toast either the server's title or a network-error message. Only the bind request shows a
 * LoadingDialog, and cancelLoading closes it at the start of both of its callbacks.
 */
package cn.dalmevo.reader.User;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import cn.dalmevo.reader.Base.BaseSupportActivity;
import cn.dalmevo.reader.Constants;
import cn.dalmevo.reader.Dialog.LoadingDialog;
import cn.dalmevo.reader.Model.ServerMessage;
import cn.dalmevo.reader.NurApplication;
import cn.dalmevo.reader.R;
import cn.dalmevo.reader.Utils.JsonUtils;
import cn.dalmevo.reader.Utils.Loger;
import cn.dalmevo.reader.Utils.PreferencesUtils;
import es.dmoral.toasty.Toasty;
import okhttp3.Call;

/**
 * Binds a phone number to the logged-in account: an SMS code is requested for the number
 * ("sms_send_verification_code", as on the phone login), then number and code are sent to
 * "member_phone_bind". On success the account counts as bound (NurApplication.phone_bind and the
 * "phone_bind" preference, as MainActivity keeps them).
 */
public class BindPhoneActivity extends BaseSupportActivity {
    /**
     * Read at each tap rather than in onCreate, so the values sent are whatever the fields hold at
     * that moment.
     */
    EditText phoneEditText, codeEditText;
    /**
     * Created anew on each bind tap and kept here so cancelLoading can reach it from the
     * callbacks.
     */
    LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        phoneEditText = (EditText) findViewById(R.id.editText_phone);
        codeEditText = (EditText) findViewById(R.id.editText_phone_code);
        Button codeButton = (Button) findViewById(R.id.button_login_phone_code);
        Button bindButton = (Button) findViewById(R.id.button_post);
        phoneEditText.setTypeface(NurApplication.UIFont);
        codeEditText.setTypeface(NurApplication.UIFont);
        codeButton.setTypeface(NurApplication.UIFont);
        bindButton.setTypeface(NurApplication.UIFont);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        codeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OkHttpUtils.post().url(Constants.getUrl() + "&a=sms_send_verification_code")
                        .addParams("phone", phoneEditText.getText().toString().trim())
                        .build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toasty.normal(BindPhoneActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Loger.i("--code--", response);
                        // A null result shows nothing. Any other reply has its title toasted
                        // whatever its status, since this button only requests a code.
                        ServerMessage serverMessage = JsonUtils.getServerMessage(response);
                        if (serverMessage != null) {
                            Toasty.normal(BindPhoneActivity.this, serverMessage.getTitle(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
        bindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Wrapped so that a failure to show the dialog does not stop the request below.
                try {
                    loadingDialog = new LoadingDialog.Builder(BindPhoneActivity.this).create();
                    loadingDialog.show();
                } catch (Exception e) {
                }
                // Both trimmed fields go out in one post without checks, so empty values reach the
                // server as empty strings.
                OkHttpUtils.post().url(Constants.getUrl() + "&a=member_phone_bind")
                        .addParams("phone", phoneEditText.getText().toString().trim())
                        .addParams("code", codeEditText.getText().toString().trim())
                        .build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Closed before the toast so the form is usable again after a failed
                        // request.
                        cancelLoading();
                        Toasty.normal(BindPhoneActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        cancelLoading();
                        Loger.i("--bind--", response);
                        ServerMessage serverMessage = JsonUtils.getServerMessage(response);
                        // The dialog is already closed here, so a reply that yields no
                        // ServerMessage leaves the user on the form with no message.
                        if (serverMessage == null) {
                            return;
                        }
                        Toasty.normal(BindPhoneActivity.this, serverMessage.getTitle(), Toast.LENGTH_SHORT).show();
                        // Only the exact status string normal counts as success; any other status
                        // keeps the form open for another try.
                        if (serverMessage.getStatus().equals("normal")) {
                            // Setting both the in-memory flag and the preference keeps the bound
                            // state now and after the app restarts.
                            NurApplication.phone_bind = true;
                            PreferencesUtils.putBoolean(BindPhoneActivity.this, "phone_bind", true);
                            finish();
                        }
                    }
                });
            }
        });
    }

    /**
     * Any exception from cancel is swallowed, including a null dialog when building it failed on
     * the first tap.
     */
    private void cancelLoading() {
        try {
            loadingDialog.cancel();
        } catch (Exception e) {
        }
    }
}
