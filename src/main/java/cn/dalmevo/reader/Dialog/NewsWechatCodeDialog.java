/*
 * Displays a centred card with no title in the CustomDialog style, holding a WeChat id and a QR
 * image URL that the caller sets before show(manager). The view copies both values when it is
 * built and hands the two taps to single-method callbacks. The dialog itself copies and saves
 * nothing, so the callbacks must do that work. Getters return whatever was last set.
 */
package cn.dalmevo.reader.Dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import cn.dalmevo.reader.R;

/**
 * Shows an advertiser's WeChat id and QR code; tapping the id row asks to copy it, the save
 * button asks to save the QR image.
 */
public class NewsWechatCodeDialog extends DialogFragment {

    /**
     * Carries no data; a listener that needs the id can read getWechat_code().
     */
    public interface ClickCopyLytListener {
        void clickCopyLyt();
    }

    public interface ClickSaveListener {
        void clickSave();
    }

    /**
     * Read once in onCreateView and empty by default, so the id text stays blank if setWechat_code
     * was never called.
     */
    private String wechat_code = "";
    private String urlCode = "";
    private ClickCopyLytListener clickCopyLytListener;
    private ClickSaveListener clickSaveListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.CustomDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_news_wechat_code, container, false);
        ((TextView) view.findViewById(R.id.wechat_code)).setText(wechat_code);
        // Skips the image load on null or empty, so the QR view keeps its layout default instead
        // of being given an empty URI.
        if (urlCode != null && !urlCode.isEmpty()) {
            ((SimpleDraweeView) view.findViewById(R.id.wechat_qr)).setImageURI(urlCode);
        }
        view.findViewById(R.id.wechat_copy_lyt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before a listener is set is ignored rather than throwing.
                if (clickCopyLytListener != null) {
                    clickCopyLytListener.clickCopyLyt();
                }
            }
        });
        view.findViewById(R.id.wechat_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickSaveListener != null) {
                    clickSaveListener.clickSave();
                }
            }
        });
        return view;
    }

    public void show(FragmentManager manager) {
        show(manager, "NewsWechatCodeDialog");
    }

    public String getWechat_code() {
        return wechat_code;
    }

    public void setWechat_code(String wechat_code) {
        this.wechat_code = wechat_code;
    }

    public String getUrlCode() {
        return urlCode;
    }

    public void setUrlCode(String urlCode) {
        this.urlCode = urlCode;
    }

    public void setClickCopyLytListener(ClickCopyLytListener clickCopyLytListener) {
        this.clickCopyLytListener = clickCopyLytListener;
    }

    public void setClickSaveListener(ClickSaveListener clickSaveListener) {
        this.clickSaveListener = clickSaveListener;
    }
}
