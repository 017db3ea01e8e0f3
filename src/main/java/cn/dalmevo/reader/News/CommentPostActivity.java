/*
 * Comment composer for one news item. Tapping post shows a loading dialog and sends the typed text
 * with the item id as a POST form. The JSON reply is parsed into a ServerMessage. Its title is
 * always toasted, and the screen closes only when the status is "normal". Otherwise the screen
 * stays open with the text intact.
 */
package cn.dalmevo.reader.News;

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

import com.gyf.immersionbar.ImmersionBar;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import es.dmoral.toasty.Toasty;

import okhttp3.Call;

public class CommentPostActivity extends BaseSupportActivity {

    EditText content;
    TextView button;
    /**
     * Replaced by the intent's "id" extra, which CommentListActivity supplies from its newsId.
     */
    String id="";
    LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_post);
        ImmersionBar.with(this).
                fitsSystemWindows(true).
                statusBarColor(R.color.colorPrimary).
                keyboardEnable(true).
                navigationBarEnable(false).
                statusBarDarkFont(false).
                init();
        findViewById(R.id.back).setOnClickListener(onClickListener);
        id=getIntent().getStringExtra("id");
        content=(EditText)findViewById(R.id.content);
        button=(TextView)findViewById(R.id.button_post);
        content.setTypeface(NurApplication.UIFont);
        button.setTypeface(NurApplication.UIFont);
        button.setOnClickListener(onClickListener);
    }

    View.OnClickListener onClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.button_post:{
                    try{
                        // Each tap builds and shows a new dialog and stores it in the field. The
                        // callbacks cancel whichever dialog the field holds when they run. Any
                        // exception while creating or showing it is swallowed, so the request is
                        // still sent.
                        loadingDialog=new LoadingDialog.Builder(CommentPostActivity.this).create();
                        loadingDialog.show();
                    }catch (Exception e){

                    }
                    OkHttpUtils
                            .post()
                            .url(Constants.getUrl()+"&a=news_comment_post")
                            .addParams("id",id)
                            .addParams("content",CommentPostActivity.this.content.getText().toString())
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    // On a network error only the dialog is dismissed. The screen
                                    // and its text stay, so the user can tap post again.
                                    loadingDialog.cancel();
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    loadingDialog.cancel();
                                    Loger.i("--commentpost--",response);
                                    // If the reply cannot be parsed into a ServerMessage, nothing
                                    // is shown beyond closing the dialog.
                                    ServerMessage serverMessage= JsonUtils.getServerMessage(response);
                                    if(serverMessage!=null){
                                        // Status "normal" counts as success: the title is toasted
                                        // and the screen closes. Any other status toasts the title
                                        // and keeps the screen open.
                                        if(serverMessage.getStatus().equals("normal")) {
                                            Toasty.normal(CommentPostActivity.this, serverMessage.getTitle(), Toast.LENGTH_SHORT).show();
                                            CommentPostActivity.this.finish();
                                        }
                                        else {
                                            Toasty.normal(CommentPostActivity.this, serverMessage.getTitle(), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            });
                    break;
                }
                case R.id.back:{
                    finish();
                    break;
                }
            }
        }
    };

}
