/*
 * Login screen with two credential forms, account/password and phone with SMS code, plus buttons
 * for one-tap login and WeChat authorization. onCreate picks the starting form from the
 * "loginType" extra, binds each form through the init methods, and derives the server action from
 * the "from" extra. Both credential paths post through OkHttpUtils and show a LoadingDialog while
 * waiting. On a "normal" status they post a LoginEvent, store the raw response under "user", copy
 * the access token into NurApplication's static token and isLogin, then finish. The shared
 * loadingDialog field is replaced on each attempt and dismissed in onDestroy.
 */
package cn.dalmevo.reader.User;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.dalmevo.reader.Base.BaseSupportActivity;
import cn.dalmevo.reader.Constants;
import cn.dalmevo.reader.Dialog.LoadingDialog;
import cn.dalmevo.reader.Event.JiGuangLoginEvent;
import cn.dalmevo.reader.Event.LoginEvent;
import cn.dalmevo.reader.Model.ServerMessage;
import cn.dalmevo.reader.NurApplication;
import cn.dalmevo.reader.R;
import cn.dalmevo.reader.Utils.JsonUtils;
import cn.dalmevo.reader.Utils.Loger;
import cn.dalmevo.reader.Utils.PreferencesUtils;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import es.dmoral.toasty.Toasty;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class LoginActivityNew extends BaseSupportActivity {
    //登录
    //手机号码，验证码
    EditText phoneEditText;
    //获取验证码
    Button phoneGetCodebutton;
    EditText codeEditText;
    Button phoneCodeLoginButton;
    //维族登录
    EditText nurId;
    EditText nurPassword;
    Button nurLogin;
    //退出
    ImageView exit;
    LoadingDialog loadingDialog;
    private IWXAPI api;
    LayoutInflater inflate;
    //from 来自哪里,wechat 来自微信
    String from = "";
    /**
     * Server action chosen in onCreate: "login_wechat_bind" when from is "wechat", otherwise
     * "login"; the account login reads it only when clicked.
     */
    String action = "";
    /**
     * Value of the "code" extra, sent as md5_id with the account login; an empty string when the
     * extra is absent.
     */
    String weChatCode = "";
    String token = "";
    /**
     * Form shown first; any value other than "phone", including a missing extra, selects the
     * account form.
     */
    String loginType = "nur";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_new);
        initStatusBar();
        // WeChat API handle used only by the wechatLogin button to send the authorization request.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        exit = (ImageView) findViewById(R.id.exit);
        loginType = getIntent().getStringExtra("loginType");
        if (loginType == null) {
            loginType = "nur";
        }
        // Example: "phone" shows the phone form and hides the phoneLogin toggle, leaving nurLogin
        // visible to switch back; null becomes "nur", which shows the account form and leaves
        // phoneLogin visible.
        if (loginType.equals("phone")) {
            findViewById(R.id.phoneLogin).setVisibility(View.GONE);
            findViewById(R.id.nurLoginLayout).setVisibility(View.GONE);
            findViewById(R.id.phoneLoginLayout).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.nurLogin).setVisibility(View.GONE);
            findViewById(R.id.phoneLoginLayout).setVisibility(View.GONE);
            findViewById(R.id.nurLoginLayout).setVisibility(View.VISIBLE);
        }
        // The one-tap login button stays visible only when checkVerifyEnable reports the service
        // usable on this device.
        if (!JVerificationInterface.checkVerifyEnable(this)) {
            findViewById(R.id.jiguangLogin).setVisibility(View.GONE);
        }
        // These calls assign the view fields; the exit listener below reads nurId, which
        // initNurLogin sets, so they must run before any click is handled.
        initOtherLogin();
        initNurLogin();
        initPhoneLogin();
        initPhoneLoginByCode();
        findViewById(R.id.protocal).setOnClickListener(v -> {
            Intent intent = new Intent(LoginActivityNew.this, ProtocalActivity.class);
            startActivity(intent);
        });
        findViewById(R.id.protocal1).setOnClickListener(v -> {
            Intent intent = new Intent(LoginActivityNew.this, ProtocalActivity.class);
            startActivity(intent);
        });
        // Reading the extras after the listeners are attached is enough, because the listeners
        // read from, weChatCode and action only at click time.
        from = getIntent().getStringExtra("from");
        weChatCode = getIntent().getStringExtra("code");
        if (from == null) {
            from = "";
        }
        if (weChatCode == null) {
            weChatCode = "";
        }

        // Example: from = "wechat" makes the account login post to "&a=login_wechat_bind&p=1"; any
        // other value posts to "&a=login&p=1".
        if (from.equals("wechat")) {
            action = "login_wechat_bind";
        } else {
            action = "login";
        }
        //退出登录
        exit.setOnClickListener(view -> {
            // Any exception from the input method manager is swallowed, so finish() still runs.
            try {
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(nurId.getWindowToken(), 0);
            } catch (Exception e) {
            }
            finish();
        });
    }

    void initOtherLogin() {
        // Each toggle hides itself and shows the other toggle, so the visible toggle always
        // switches to the form that is not shown.
        findViewById(R.id.phoneLogin).setOnClickListener(v -> {
            v.setVisibility(View.GONE);
            findViewById(R.id.nurLogin).setVisibility(View.VISIBLE);
            findViewById(R.id.nurLoginLayout).setVisibility(View.GONE);
            findViewById(R.id.phoneLoginLayout).setVisibility(View.VISIBLE);
        });
        findViewById(R.id.nurLogin).setOnClickListener(v -> {
            v.setVisibility(View.GONE);
            findViewById(R.id.phoneLogin).setVisibility(View.VISIBLE);
            findViewById(R.id.phoneLoginLayout).setVisibility(View.GONE);
            findViewById(R.id.nurLoginLayout).setVisibility(View.VISIBLE);
        });
        //一键登录
        findViewById(R.id.jiguangLogin).setOnClickListener(view -> {
            // The activity finishes first, and the JiGuangLoginEvent is posted 500 ms later
            // through a Handler on the main thread, so it arrives after this screen has started
            // closing.
            finish();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new JiGuangLoginEvent());
                }
            }, 500l);


        });
        //微信登录
        findViewById(R.id.wechatLogin).setOnClickListener(view -> {
            // Requests authorization with scope "snsapi_userinfo" and state "none"; the activity
            // finishes right after sending, so this screen never handles the result.
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "none";
            api.sendReq(req);
            finish();
        });
    }

    //维族登录
    void initNurLogin() {
        nurId = (EditText) findViewById(R.id.editText_nurid);
        nurPassword = (EditText) findViewById(R.id.editText_nurpassword);
        nurLogin = (Button) findViewById(R.id.button_login_nur);
        nurId.setTypeface(NurApplication.UIFont);
        nurPassword.setTypeface(NurApplication.UIFont);
        nurLogin.setTypeface(NurApplication.UIFont);
        nurLogin.setOnClickListener(view -> {
            // Both fields need at least 4 characters after trimming: "abc" is rejected, while "
            // abcd " passes and is sent untrimmed.
            if (nurId.getText().toString().trim().length() < 4) {
                Toasty.normal(LoginActivityNew.this, "كىرىش ئىسمىنى بوش قويماڭ", Toast.LENGTH_SHORT).show();
                return;
            }
            if (nurPassword.getText().toString().trim().length() < 4) {
                Toasty.normal(LoginActivityNew.this, "مەخپى نۇمۇرنى بوش قويماڭ", Toast.LENGTH_SHORT).show();
                return;
            }
            // Failures while creating or showing the dialog are ignored so the request is still
            // sent.
            try {
                loadingDialog = new LoadingDialog.Builder(LoginActivityNew.this).create();
                loadingDialog.show();
            } catch (Exception e) {
            }
            Loger.e("codes____", weChatCode);
            // With action "login" and no WeChat code the request carries username, password and an
            // empty md5_id; with "login_wechat_bind" md5_id carries the code from the intent.
            OkHttpUtils.post().url(Constants.getUrl() + "&a=" + action + "&p=1")
                    .addParams("username", nurId.getText().toString())
                    .addParams("password", nurPassword.getText().toString())
                    .addParams("md5_id", weChatCode)
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    loadingDialog.cancel();
                }

                @Override
                public void onResponse(String response, int id) {
                    loadingDialog.cancel();
                    // the response carries the access token, so it is not logged
                    Loger.i("--login--", "login response received");
                    // If the response cannot be parsed into a ServerMessage, nothing happens
                    // beyond closing the dialog, and the screen stays open.
                    ServerMessage serverMessage = JsonUtils.getServerMessage(response);
                    if (serverMessage != null) {
                        if (serverMessage.getStatus().equals("normal")) {
                            Toasty.normal(LoginActivityNew.this, "كىرىش ئوڭۇشلۇق بولدى", Toast.LENGTH_SHORT).show();
                            // Subscribers receive the full response text, not only the parsed
                            // message.
                            EventBus.getDefault().post(new LoginEvent(response));
                            try {
                                PreferencesUtils.putString(LoginActivityNew.this, "user", response);
                            } catch (Exception e) {
                            }
                            // If no token can be read, NurApplication.isLogin is left unchanged,
                            // yet the activity still finishes.
                            String token = JsonUtils.getAccessToken(response);
                            if (token != null) {
                                NurApplication.token = token;
                                NurApplication.isLogin = true;
                            }
                            finish();
                        } else {
                            // Any status other than "normal" shows the server's title text and
                            // keeps the form open for another attempt.
                            Toasty.normal(LoginActivityNew.this, serverMessage.getTitle(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        });
    }

    //短信服务  手机号码登录

    void initPhoneLogin() {
        phoneEditText = (EditText) findViewById(R.id.editText_phone);
        phoneGetCodebutton = (Button) findViewById(R.id.button_login_phone_code);

        phoneEditText.setTypeface(NurApplication.UIFont);
        phoneGetCodebutton.setTypeface(NurApplication.UIFont);
        phoneGetCodebutton.setOnClickListener(view -> {
            // Sends the phone text as typed; on a "normal" status it reveals codeLayout, the
            // overlay holding the code field and the phone login button.
            OkHttpUtils.post().url(Constants.getUrl() + "&a=sms_send_verification_code")
                    .addParams("phone", phoneEditText.getText().toString())
                    .build().execute(new StringCallback() {
                @Override
                public void onResponse(String response, int id) {
                    Loger.i("--code--", response);
                    ServerMessage serverMessage = JsonUtils.getServerMessage(response);
                    if (serverMessage != null) {
                        if (serverMessage.getStatus().equals("normal")) {
                            Toasty.normal(LoginActivityNew.this, "تەستىق كود يوللاندى", Toast.LENGTH_SHORT).show();
                            findViewById(R.id.codeLayout).setVisibility(View.VISIBLE);
                        } else {
                            Toasty.normal(LoginActivityNew.this, serverMessage.getTitle(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onError(Call call, Exception e, int id) {

                }
            });
        });
    }

    void initPhoneLoginByCode() {
        codeEditText = (EditText) findViewById(R.id.editText_phone_code);

        phoneCodeLoginButton = (Button) findViewById(R.id.button_login_phone);
        codeEditText.setTypeface(NurApplication.UIFont);
        phoneCodeLoginButton.setTypeface(NurApplication.UIFont);
        // consumes clicks so they do not reach the views below
        findViewById(R.id.codeLayout).setOnClickListener(view -> {
        });
        // Closing the overlay keeps the typed phone number, so a new code can be requested without
        // retyping it.
        findViewById(R.id.exitCode).setOnClickListener(view -> {
            findViewById(R.id.codeLayout).setVisibility(View.GONE);
        });
        phoneCodeLoginButton.setOnClickListener(view -> {
            try {
                loadingDialog = new LoadingDialog.Builder(LoginActivityNew.this).create();
                loadingDialog.show();
            } catch (Exception e) {
            }
            // Reads phoneEditText, which initPhoneLogin assigns, so that method has to run before
            // this listener fires; success and failure handling match the account login.
            OkHttpUtils.post().url(Constants.getUrl() + "&a=login_sms&p=1")
                    .addParams("phone", phoneEditText.getText().toString())
                    .addParams("code", codeEditText.getText().toString())
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    loadingDialog.cancel();
                }

                @Override
                public void onResponse(String response, int id) {
                    loadingDialog.cancel();
                    // the response carries the access token, so it is not logged
                    Loger.i("--login--", "login response received");
                    ServerMessage serverMessage = JsonUtils.getServerMessage(response);
                    if (serverMessage != null) {
                        if (serverMessage.getStatus().equals("normal")) {
                            Toasty.normal(LoginActivityNew.this, "كىرىش ئوڭۇشلۇق بولدى", Toast.LENGTH_SHORT).show();
                            EventBus.getDefault().post(new LoginEvent(response));
                            try {
                                PreferencesUtils.putString(LoginActivityNew.this, "user", response);
                            } catch (Exception e) {

                            }
                            String token = JsonUtils.getAccessToken(response);
                            if (token != null) {
                                NurApplication.token = token;
                                NurApplication.isLogin = true;
                            }
                            finish();
                        } else {
                            Toasty.normal(LoginActivityNew.this, serverMessage.getTitle(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a dialog that is still showing from outliving the destroyed
        // activity's window.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Finishes whenever the two codes match; for example, request 1 returning result 1 closes
        // this screen.
        if (requestCode == resultCode) {
            finish();

        }
    }

    /**
     * dp转px
     */
    private int dipToPix(float dp) {
        // The result is truncated: 16 dp at density 2.0 gives 32 px, and 10.5 dp at density 1.5
        // gives 15.75, which becomes 15.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getApplicationContext().getResources().getDisplayMetrics());

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause below so that the analytics library can track time
        // spent on this screen.
        MobclickAgent.onResume(this);
    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private String[] names = new String[]{"تەستىق كود بىلەن", "مەخپى نۇمۇر بىلەن"};
}
