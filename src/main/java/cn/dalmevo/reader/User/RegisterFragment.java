/*
 * Builds a phone and code form whose two buttons post to the server, reading the text fields at
 * click time. The code button only asks the server to send a code and shows the server's title as
 * a toast. The register button sends phone and code together. On a "normal" status it saves the
 * raw reply, sets the shared token and login flag on NurApplication, posts a LoginEvent and leaves
 * the page. The login flag must be set before pop() so the page below sees it.
 */
package cn.dalmevo.reader.User;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.greenrobot.eventbus.EventBus;

import cn.dalmevo.reader.Constants;
import cn.dalmevo.reader.Event.LoginEvent;
import cn.dalmevo.reader.Model.ServerMessage;
import cn.dalmevo.reader.NurApplication;
import cn.dalmevo.reader.R;
import cn.dalmevo.reader.Utils.JsonUtils;
import cn.dalmevo.reader.Utils.Loger;
import cn.dalmevo.reader.Utils.PreferencesUtils;
import es.dmoral.toasty.Toasty;
import me.yokeyword.fragmentation.SupportFragment;
import okhttp3.Call;

/**
 * Registration page of LoginFragment: an account is made by phone number and SMS code, the same
 * "sms_send_verification_code" and "login_sms" requests as the phone login of LoginActivityNew.
 * After success it pops back to LoginFragment, which closes once NurApplication.isLogin is set.
 */
public class RegisterFragment extends SupportFragment {
    /**
     * Kept as a field so the inflated layout outlives onCreateView; the two EditTexts are read
     * later by the click callbacks.
     */
    View mainView;
    EditText phoneEditText, codeEditText;

    /**
     * Gives an empty arguments Bundle, so the fragment needs no input and can be recreated by the
     * system through the usual no-argument path.
     */
    public static RegisterFragment newInstance() {
        Bundle args = new Bundle();
        RegisterFragment fragment = new RegisterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_register, container, false);
        phoneEditText = (EditText) mainView.findViewById(R.id.editText_phone);
        codeEditText = (EditText) mainView.findViewById(R.id.editText_phone_code);
        Button codeButton = (Button) mainView.findViewById(R.id.button_login_phone_code);
        Button registerButton = (Button) mainView.findViewById(R.id.button_login_phone);
        // The shared UI font is set by hand on each input and button, because the inflated layout
        // would otherwise show the default typeface.
        phoneEditText.setTypeface(NurApplication.UIFont);
        codeEditText.setTypeface(NurApplication.UIFont);
        codeButton.setTypeface(NurApplication.UIFont);
        registerButton.setTypeface(NurApplication.UIFont);
        mainView.findViewById(R.id.exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop();
            }
        });
        // Sends the phone text as it stands, even when empty; the server's reply decides what the
        // user is told.
        codeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OkHttpUtils.post().url(Constants.getUrl() + "&a=sms_send_verification_code")
                        .addParams("phone", phoneEditText.getText().toString())
                        .build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // A reply that can't be parsed gives null and is dropped without a
                        // message.
                        ServerMessage serverMessage = JsonUtils.getServerMessage(response);
                        if (serverMessage != null) {
                            Toasty.normal(_mActivity, serverMessage.getTitle(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same "login_sms" action as phone login, with p=1 added to the query; phone and
                // code go as form fields.
                OkHttpUtils.post().url(Constants.getUrl() + "&a=login_sms&p=1")
                        .addParams("phone", phoneEditText.getText().toString())
                        .addParams("code", codeEditText.getText().toString())
                        .build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // the response carries the access token, so it is not logged
                        Loger.i("--register--", "response received");
                        ServerMessage serverMessage = JsonUtils.getServerMessage(response);
                        // An unreadable reply ends here, leaving the page open and the login state
                        // unchanged.
                        if (serverMessage == null) {
                            return;
                        }
                        Toasty.normal(_mActivity, serverMessage.getTitle(), Toast.LENGTH_SHORT).show();
                        // Only "normal" counts as success; for any other status the toast is all
                        // the user gets and the page stays open.
                        if (serverMessage.getStatus().equals("normal")) {
                            // The whole raw JSON is stored under "user", so a later read of that
                            // preference gets the token along with the profile.
                            PreferencesUtils.putString(_mActivity, "user", response);
                            String token = JsonUtils.getAccessToken(response);
                            // When no token can be read, the login flag stays as it was, yet the
                            // event is still posted and the page still closes.
                            if (token != null) {
                                NurApplication.token = token;
                                NurApplication.isLogin = true;
                            }
                            // Listeners receive the same raw JSON that was saved, and the event is
                            // posted before pop() so they hear of the login while this page is
                            // still on the stack.
                            EventBus.getDefault().post(new LoginEvent(response));
                            pop();
                        }
                    }
                });
            }
        });
        return mainView;
    }
}
