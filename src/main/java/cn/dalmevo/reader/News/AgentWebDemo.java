/*
 * Activity that reads an HTML template and a stylesheet from assets. It fills the stylesheet's
 * font-size, line-height and font-file placeholders, inlines the filled stylesheet into the
 * template's "#contentCss#" slot, and then issues a GET for a single news item. The item is chosen
 * by the intent's "id" extra.
 */
package cn.dalmevo.reader.News;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import cn.dalmevo.reader.Constants;
import cn.dalmevo.reader.NurApplication;
import cn.dalmevo.reader.R;
import cn.dalmevo.reader.Utils.AssetsUtils;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class AgentWebDemo extends AppCompatActivity {

    String contentCss;
    String content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.agent_web_activity);

        content = AssetsUtils.getFileFromAssets3(this,"html/content.html");
        contentCss = AssetsUtils.getFileFromAssets3(this,"html/content.css");
        // The placeholders must be filled before the stylesheet is inlined, because content
        // receives only the stylesheet text as it stands at that moment.
        contentCss=contentCss.replace("#fontSize#", "13px");
        contentCss=contentCss.replace("#lineHeight#", "28px");
        contentCss=contentCss.replace("font.ttf", NurApplication.fontName + ".ttf");
        content = content.replace("#contentCss#",contentCss);

        restNews();
    }

    private void restNews() {
        OkHttpUtils
                .get()
                .url(Constants.getUrl())
                .addParams("a", "news_show")
                .addParams("id",""+getIntent().getStringExtra("id"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {

                    }
                });
    }


}
