/*
 * Chooses how a user logs in and runs the one-click path. startLogin asks the server whether
 * one-click carrier verification is on, and opens the JVerification authorization page built by
 * initJpushVerify only when the reply status is "normal". A network error, an unparsed reply,
 * another status or a synchronous exception while building the page instead opens LoginActivityNew
 * with loginType "phone". initJpushVerify adds alternate-login views, configures the page and
 * calls loginAuth. A success code sends the token to the server, and a "normal" reply there stores
 * the user JSON, posts a LoginEvent and sets NurApplication's static token and login flag.
 */
package cn.dalmevo.reader.User;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.JVerifyUIClickCallback;
import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.api.VerifyListener;
import cn.dalmevo.reader.Constants;
import cn.dalmevo.reader.Event.LoginEvent;
import cn.dalmevo.reader.Model.ServerMessage;
import cn.dalmevo.reader.NurApplication;
import cn.dalmevo.reader.R;
import cn.dalmevo.reader.Utils.DensityUtil;
import cn.dalmevo.reader.Utils.JsonUtils;
import cn.dalmevo.reader.Utils.Loger;
import cn.dalmevo.reader.Utils.PreferencesUtils;
import cn.dalmevo.reader.View.MTextView;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import es.dmoral.toasty.Toasty;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class LoginManager {
    public static void startLogin(final Context context) {
        // The status check is asynchronous, so startLogin returns before any screen opens; the
        // callbacks below are where a login screen is actually chosen.
        OkHttpUtils.get().url(Constants.getUrl()).addParams("a", "help_mob_jiguang_status").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                startLoginActivity(context, "phone");
            }

            @Override
            public void onResponse(String response, int id) {
                ServerMessage serverMessage = JsonUtils.getServerMessage(response);
                if(serverMessage!=null){
                    if(serverMessage.getStatus().equals("normal")){
                        try{
                            // This is the only place one-click is attempted; the catch handles
                            // only exceptions thrown while the page is set up, while results
                            // reported later through the SDK listener are handled inside
                            // initJpushVerify.
                            initJpushVerify(context);
                        }catch (Exception e){
                            startLoginActivity(context, "phone");
                        }
                    }else {
                        startLoginActivity(context, "phone");
                    }
                }else {
                    startLoginActivity(context, "phone");
                }
            }
        });
    }
    /**
     * Opens LoginActivityNew with the mode in the "loginType" extra; callers here pass "phone" or
     * "nur". The +"" turns a null loginType into the text "null" rather than a null extra.
     */
    public static void startLoginActivity(Context context, String loginType) {
        Intent intent=new Intent(context, LoginActivityNew.class);
        intent.putExtra("loginType", loginType+"");
        context.startActivity(intent);
    }
    public static void initJpushVerify(final Context context) {
        // When the SDK reports the network environment cannot verify, the case is logged and phone
        // login opens before any UI is built.
        if (!JVerificationInterface.checkVerifyEnable(context)) {
            Loger.e("jpushVerify--", "当前网络环境不支持认证");
            startLoginActivity(context, "phone");
            return;
        }
        // Tip text at 12sp, centred horizontally and pushed 140dp down from the top of the
        // authorization page.
        MTextView tipText = new MTextView(context);
        tipText.setText("\u0628\u0649\u0631 \u0643\u06c7\u0646\u06c7\u067e\u0643\u0627 \u0628\u0649\u0644\u06d5\u0646\u0644\u0627 \u0626\u06d5\u0632\u0627 \u0645\u06d5\u0631\u0643\u0649\u0632\u0649\u06af\u06d5 \u0643\u0649\u0631\u06d5\u0644\u06d5\u064a\u0633\u0649\u0632");
        tipText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tipText.setTextColor(context.getResources().getColor(R.color.color7b));
        RelativeLayout.LayoutParams tipLayout = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tipLayout.setMargins(0, DensityUtil.dp2px(context,140), 0, 0);
        tipLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tipText.setLayoutParams(tipLayout);

        ImageView backup = new ImageView(context);
        backup.setImageResource(R.mipmap.login_back_new);
        RelativeLayout.LayoutParams backuplayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        backuplayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        backuplayout.setMargins(0, -DensityUtil.dp2px(context, 10), DensityUtil.dp2px(context, 15), 0);
        backup.setLayoutParams(backuplayout);

        // Inflated with no parent, so its LayoutParams are set by hand to pin the row to the
        // bottom with a 30dp margin.
        View otherview= LayoutInflater.from(context).inflate(R.layout.other_login_view, null);
        RelativeLayout.LayoutParams otherlayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        otherlayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        otherlayout.setMargins(0, 0, 0, DensityUtil.dp2px(context, 30));
        otherview.setLayoutParams(otherlayout);

        // The jiguangLogin button is hidden on this page, leaving the nur, phone and WeChat
        // buttons active.
        otherview.findViewById(R.id.jiguangLogin).setVisibility(View.GONE);
        otherview.findViewById(R.id.nurLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each button opens its own login screen first and then dismisses the
                // authorization page, so the new screen is already started when the SDK page
                // closes.
                startLoginActivity(context, "nur");
                JVerificationInterface.dismissLoginAuthActivity();
            }
        });
        otherview.findViewById(R.id.phoneLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startLoginActivity(context, "phone");
                JVerificationInterface.dismissLoginAuthActivity();
            }
        });
        // One WeChat API object per page build, captured by the click listener below.
        final IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        otherview.findViewById(R.id.wechatLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends a WeChat authorization request with the snsapi_userinfo scope; no reply is
                // handled in this class, so this listener only dismisses the page and opens no
                // login screen.
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "none";
                api.sendReq(req);
                JVerificationInterface.dismissLoginAuthActivity();
            }
        });
        JVerifyUIConfig.Builder uiConfig = new JVerifyUIConfig.Builder()
                .setLogoImgPath("fast_login_logo")
                .setNavColor(Color.WHITE)
                .setNavTransparent(false)
                .setNavText("")
                .setNavReturnImgPath("login_back_new")
                .setLogoHeight(75)
                .setLogoWidth(75)
                .setLogoOffsetY(20)
                .setNumberColor(-13092808)
                .setNumberSize(26)
                .setNumFieldOffsetY(190)
                .setLogBtnImgPath("login_btn_bg")
                .setLogBtnText("")
                .setAppPrivacyOne("应用服务条款", "https://app.example/about/terms/")
                .setLogBtnOffsetY(260)
                .setSloganOffsetY(320)
                .setPrivacyState(true)
                .setPrivacyOffsetY(180)
                .addCustomView(tipText, false, new JVerifyUIClickCallback() {
                    // Both custom views register empty callbacks; the buttons inside otherview
                    // rely on the listeners set above.
                    @Override
                    public void onClicked(Context context, View view) {

                    }
                })
                .addCustomView(otherview, false, new JVerifyUIClickCallback() {
                    @Override
                    public void onClicked(Context context, View view) {

                    }
                });
        // The custom UI must be set before loginAuth, which opens the page with this
        // configuration.
        JVerificationInterface.setCustomUIWithConfig(uiConfig.build());
        // Results arrive in onResult. A code other than 6000 opens phone login but does not
        // dismiss the page here.
        JVerificationInterface.loginAuth(context, false,new VerifyListener() {
            @Override
            public void onResult(int code, final String token, final String operator) {
                // 6000: one-click authorization succeeded
                if(code==6000){
                    Loger.e("jpushVerify--", "code=" + code + " ,operator=" + operator);
                    // The one-click token is exchanged with the server for the user record. A
                    // network error here falls back to phone login and closes the verification page.
                    OkHttpUtils.post().url(Constants.getUrl() + "&a=login_jiguang_one_click&p=激光").addParams("token", token).build().execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            startLoginActivity(context, "phone");
                            JVerificationInterface.dismissLoginAuthActivity();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Loger.e("oneclick", "response received");
                            ServerMessage serverMessage = JsonUtils.getServerMessage(response);
                            // Success needs a parsed reply whose status is "normal"; anything else
                            // falls back exactly like a network error.
                            if (serverMessage != null && serverMessage.getStatus().equals("normal")) {
                                try {
                                    // Steps run in order: toast, LoginEvent carrying the raw
                                    // reply, persisted "user" JSON, in-memory token and flag, then
                                    // dismissal. A failed preference write is swallowed so the
                                    // later steps still run, but an exception from any other step
                                    // skips everything after it, including the dismissal.
                                    Toasty.normal(context, "\u0643\u0649\u0631\u0649\u0634 \u0626\u0648\u06ad\u06c7\u0634\u0644\u06c7\u0642 \u0628\u0648\u0644\u062f\u0649", Toast.LENGTH_SHORT).show();
                                    EventBus.getDefault().post(new LoginEvent(response));
                                    try {
                                        PreferencesUtils.putString(context, "user", response);
                                    } catch (Exception e) {
                                    }
                                    String accessToken = JsonUtils.getAccessToken(response);
                                    // The token and isLogin change only when an access token can
                                    // be read, while the event and the stored user JSON are sent
                                    // either way.
                                    if (accessToken != null) {
                                        NurApplication.token = accessToken;
                                        NurApplication.isLogin = true;
                                    }
                                    JVerificationInterface.dismissLoginAuthActivity();
                                } catch (Exception e) {
                                }
                            } else {
                                startLoginActivity(context, "phone");
                                JVerificationInterface.dismissLoginAuthActivity();
                            }
                        }
                    });
                }else {
                    startLoginActivity(context, "phone");
                }
            }
        });
    }
}
