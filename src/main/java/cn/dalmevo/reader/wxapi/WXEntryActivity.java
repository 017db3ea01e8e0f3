/*
 * Receives the WeChat SDK's callbacks. Whenever an intent arrives, handleIntent parses it and
 * calls onReq or onResp on this instance. An accepted sign-in starts LoginActivityNew with the
 * auth code, and an accepted payment posts a PayEvent on the default EventBus. Every path then
 * finishes the activity, so it never stays on screen.
 */
package cn.dalmevo.reader.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.dalmevo.reader.Event.PayEvent;
import cn.dalmevo.reader.User.LoginActivityNew;
import cn.dalmevo.reader.Utils.Loger;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat calls this screen back (by the SDK's naming convention) with the reply to a sign-in request. An accepted
 * sign-in opens the account form with from=wechat and the code, so the user's account gets bound to WeChat. A paid
 * reply to a payment request (WXPayEntryActivity) posts PayEvent, so the screen that asked checks the order.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Created in onCreate. onNewIntent can use it because Android only delivers onNewIntent to an
     * instance that was already created.
     */
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // handleIntent returns false for an intent it cannot parse; no callback would then come to
        // finish the activity, so it finishes here.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() pointing at the latest delivery instead of the launch
        // intent.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        Loger.e("wechat", "type=" + resp.getType() + " errCode=" + resp.errCode);
        // The cast to SendAuth.Resp is reached only for COMMAND_SENDAUTH replies. A cancelled or
        // denied sign-in has a non-zero errCode and opens nothing.
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            Intent intent = new Intent(this, LoginActivityNew.class);
            intent.putExtra("loginType", "nur");
            intent.putExtra("from", "wechat");
            intent.putExtra("code", ((SendAuth.Resp) resp).code);
            startActivity(intent);
        }
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            EventBus.getDefault().post(new PayEvent());
        }
        // Runs for every reply, successful or not, after the two independent checks above.
        finish();
    }
}
