/*
 * Fragment version of the account/password login built on the Fragmentation library: the layout is
 * inflated in onCreateView, but listeners are bound lazily in onLazyInitView through mainView. A
 * successful login posts a LoginEvent and goes back; unlike LoginActivityNew it stores nothing in
 * preferences and sets no token. It also opens RegisterFragment and starts WeChat authorization.
 * The visibility callbacks cancel any loading dialog when the fragment is hidden and pop it once
 * NurApplication.isLogin is true.
 */
package cn.dalmevo.reader.User;

import android.os.Build;
import android.os.Bundle;
import android.transition.Fade;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.dalmevo.reader.Constants;
import cn.dalmevo.reader.Dialog.LoadingDialog;
import cn.dalmevo.reader.Event.LoginEvent;
import cn.dalmevo.reader.Model.ServerMessage;
import cn.dalmevo.reader.NurApplication;
import cn.dalmevo.reader.R;
import cn.dalmevo.reader.Utils.DetailTransition;
import cn.dalmevo.reader.Utils.JsonUtils;
import cn.dalmevo.reader.Utils.Loger;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import es.dmoral.toasty.Toasty;

import me.yokeyword.fragmentation.SupportFragment;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class LoginFragment extends SupportFragment {
    EditText phone;
    EditText password;
    Button login;

    ImageView exit;
    TextView register;
    View mainView;
    LoadingDialog loadingDialog;
    private IWXAPI api;
    ImageView wechat;
    ImageView qq;
    String token = "";

    /**
     * Arguments start empty; nothing in this class reads them.
     */
    public static LoginFragment newInstance() {

        Bundle args = new Bundle();
        LoginFragment fragment = new LoginFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept because views are looked up later, in onLazyInitView.
        mainView = inflater.inflate(R.layout.fragment_login, container, false);
        return mainView;
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        exit = (ImageView) mainView.findViewById(R.id.exit);
        exit.setOnClickListener(view -> {
            _mActivity.onBackPressed();
        });

        register = (TextView) mainView.findViewById(R.id.register);
        register.setOnClickListener(view -> {

            RegisterFragment registerFragment = RegisterFragment.newInstance();
            // Transitions are set only on API 21 and above: this fragment fades out, and
            // DetailTransition animates the shared elements both into RegisterFragment and back.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                this.setExitTransition(new Fade());
                this.setSharedElementReturnTransition(new DetailTransition());
                registerFragment.setSharedElementEnterTransition(new DetailTransition());
            }
            start(registerFragment);

        });
        phone = (EditText) mainView.findViewById(R.id.editText_phone);
        password = (EditText) mainView.findViewById(R.id.editText_password);
        login = (Button) mainView.findViewById(R.id.button_login);
        phone.setTypeface(NurApplication.UIFont);
        password.setTypeface(NurApplication.UIFont);
        login.setTypeface(NurApplication.UIFont);
        login.setOnClickListener(view -> {
            // Same rule as the activity: at least 4 characters after trimming, otherwise an error
            // toast and no request.
            if (phone.getText().toString().trim().length() < 4) {
                Toasty.error(_mActivity, "كىرىش ئىسمىنى بوش قويماڭ", Toast.LENGTH_SHORT, true).show();
                return;
            }
            if (password.getText().toString().trim().length() < 4) {
                Toasty.error(_mActivity, "مەخپى نۇمۇرنى بوش قويماڭ", Toast.LENGTH_SHORT, true).show();
                return;
            }
            try {
                loadingDialog = new LoadingDialog.Builder(_mActivity).create();
                loadingDialog.show();
            } catch (Exception e) {
            }
            // Posts to "&a=login" with username and password only, with no "p" flag and no md5_id.
            OkHttpUtils.post().url(Constants.getUrl() + "&a=login")
                    .addParams("username", phone.getText().toString())
                    .addParams("password", password.getText().toString())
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
                            Toasty.success(_mActivity, "كىرىش ئوڭۇشلۇق بولدى", Toast.LENGTH_SHORT, true).show();
                            EventBus.getDefault().post(new LoginEvent(response));
                            // Leaves through the activity's back handling, which ends in
                            // onBackPressedSupport and pops this fragment.
                            _mActivity.onBackPressed();
                        } else {
                            Toasty.error(_mActivity, serverMessage.getTitle(), Toast.LENGTH_SHORT, true).show();
                        }
                    }
                }
            });
        });
        qq = (ImageView) mainView.findViewById(R.id.go_qq);
        wechat = (ImageView) mainView.findViewById(R.id.go_wechat);
        api = WXAPIFactory.createWXAPI(_mActivity, "YOUR_WECHAT_APP_ID");
        wechat.setOnClickListener(view -> {
            try {
                // The dialog stays up while the request is handed to WeChat; onSupportInvisible
                // cancels it once the fragment is hidden.
                loadingDialog = new LoadingDialog.Builder(_mActivity).create();
                loadingDialog.show();
            } catch (Exception e) {
            }
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "none";
            api.sendReq(req);
        });
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        // Cancelling is wrapped so that a dialog whose window is already gone cannot throw here.
        try {
            if (loadingDialog != null) {
                loadingDialog.cancel();

            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        Loger.e("----l----", "visible+_" + NurApplication.isLogin);
        // Pops as soon as the fragment becomes visible with NurApplication.isLogin true, the flag
        // LoginActivityNew sets after a login that returns a token.
        if (NurApplication.isLogin) {
            pop();
        }

    }

    @Override
    public boolean onBackPressedSupport() {
        // Returning true consumes the back press after popping, so the activity does not handle it
        // again.
        pop();
        return true;
    }
}
