/*
 * Shows details of an available app update and lets the user accept or postpone it. onCreate
 * parses the JSON in the "data" intent extra into an Update and fills the icon, title and text
 * from it. The yes button starts DownApkService with the download URL and a file name built from
 * the version. The no button closes the screen and records an "update" entry in ACache.
 */
package cn.dalmevo.reader;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.dalmevo.reader.Base.BaseSupportActivity;
import cn.dalmevo.reader.Model.Update;
import cn.dalmevo.reader.Service.DownApkService;
import cn.dalmevo.reader.Utils.ACache;
import cn.dalmevo.reader.Utils.JsonUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gyf.immersionbar.ImmersionBar;

import es.dmoral.toasty.Toasty;

public class UpdateActivity extends BaseSupportActivity {
    SimpleDraweeView image;
    TextView title;
    TextView content;
    View yes;
    View no;


    String data = "";
    Update update;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .keyboardEnable(true)
                .navigationBarEnable(false)
                .statusBarDarkFont(true)
                .init();

        image = (SimpleDraweeView) findViewById(R.id.icon);
        title = (TextView) findViewById(R.id.title);
        content = (TextView) findViewById(R.id.content);
        yes = findViewById(R.id.yes);
        no = findViewById(R.id.no);
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                try{
                    // Recorded after finish() has been requested, with a time argument of 60*60 =
                    // 3600; any cache exception is ignored.
                    ACache.get(UpdateActivity.this).put("update","update",60*60);

                }catch (Exception e){

                }
            }
        });
        data = getIntent().getStringExtra("data");
        // update is filled only when the extra is present; the title shows the update's title and
        // version name separated by a space.
        if(data!=null){
            update = JsonUtils.getUpdate(data);
            image.setImageURI(update.getImage());

            title.setText(update.getTitle()+" "+update.getVerName());
            content.setText(update.getContent());
        }
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent in = new Intent(UpdateActivity.this, DownApkService.class);
                Bundle data = new Bundle();
                data.putString("apkUrl", update.getUrl());
                // The name joins "Nur", the version name and the version code with no separator,
                // so version name "2.1" and version code "21" give "Nur2.121".
                data.putString("apkName", "Nur"+update.getVerName()+update.getVerCode());

                in.putExtras(data);
                // The download runs in the service, so this activity only starts it and shows a
                // short toast, and it stays open afterwards.
                startService(in);
                Toasty.normal(UpdateActivity.this, "\u0626\u06d5\u067e \u0626\u0627\u0631\u0642\u0627 \u0633\u06c7\u067e\u0649\u062f\u0627 \u0686\u06c8\u0634\u0649\u06cb\u0627\u062a\u0649\u062f\u06c7",Toast.LENGTH_SHORT).show();
            }
        });

    }
}
