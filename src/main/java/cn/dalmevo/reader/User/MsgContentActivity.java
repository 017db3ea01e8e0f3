/*
 * Shows one message's title, time and content. With a non-empty "id" extra it requests
 * message_view and fills the three fields from the reply's "data" object. It also sends a separate
 * message_read request for the same id. Without an id it fills the fields from the "title", "time"
 * and "content" extras. The two requests run independently, so either may finish first.
 */
package cn.dalmevo.reader.User;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.dalmevo.reader.Base.BaseSupportActivity;
import cn.dalmevo.reader.Constants;
import cn.dalmevo.reader.Model.ServerMessage;
import cn.dalmevo.reader.R;
import cn.dalmevo.reader.Utils.JsonUtils;

import com.gyf.immersionbar.ImmersionBar;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import es.dmoral.toasty.Toasty;

import okhttp3.Call;

import org.json.JSONObject;

public class MsgContentActivity extends BaseSupportActivity {
    TextView titletxt,timetxt,contenttxt;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_content);
        titletxt=findViewById(R.id.title);
        timetxt=findViewById(R.id.time);
        contenttxt=findViewById(R.id.content);
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .keyboardEnable(true)
                .navigationBarEnable(false)
                .statusBarDarkFont(true)
                .init();
        final String id=getIntent().getStringExtra("id");
        // A missing or empty id selects the extras path below.
        if(id!=null&&!"".equals(id)){
            OkHttpUtils.get().url(Constants.getUrl()).addParams("a","message_view").addParams("id",""+id).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {

                }

                @Override
                public void onResponse(String response, int id) {
                    ServerMessage serverMessage= JsonUtils.getServerMessage(response);
                    if(serverMessage!=null) {
                        if(serverMessage.getStatus().equals("normal")){
                            try{
                                // One catch covers all three fields, so a missing key leaves that
                                // field and those after it with their layout text.
                                JSONObject jsonObject=new JSONObject(response).getJSONObject("data");
                                titletxt.setText(""+jsonObject.getString("title"));
                                timetxt.setText(""+jsonObject.getString("update_time"));
                                contenttxt.setText(""+jsonObject.getString("content"));
                            }catch (Exception e){}
                        }else {
                            // A reply whose status is not "normal" shows the server's title in a
                            // toast instead of the message.
                            Toasty.normal(MsgContentActivity.this,serverMessage.getTitle(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
            // Sent alongside the view request; its reply does not change the screen.
            OkHttpUtils.get().url(Constants.getUrl()).addParams("a","message_read").addParams("id",""+id).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {

                }

                @Override
                public void onResponse(String response, int id) {
                    ServerMessage serverMessage= JsonUtils.getServerMessage(response);
                    if(serverMessage!=null) {
                        serverMessage.getStatus().equals("normal");
                    }
                }
            });
        }else {
            try{
                // A missing extra shows as the text "null" because of the string concatenation.
                titletxt.setText(""+getIntent().getStringExtra("title"));
                timetxt.setText(""+getIntent().getStringExtra("time"));
                contenttxt.setText(""+getIntent().getStringExtra("content"));
            }catch (Exception e){}
        }

        findViewById(R.id.exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
