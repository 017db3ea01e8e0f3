/*
 * Full-screen text page that sets its layout, wires the exit view to close the activity, and
 * renders the passed content in the app's UI font.
 */
package cn.dalmevo.reader.Video;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import cn.dalmevo.reader.Base.BaseSupportActivity;
import cn.dalmevo.reader.NurApplication;
import cn.dalmevo.reader.R;

/**
 * Shows the video upload rules that the posting screen passes in the "content" extra (the
 * server's "protocol_video_warning" text, which may carry HTML markup).
 */
public class VideoProtocalActivity extends BaseSupportActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_protocal);
        findViewById(R.id.exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        String content = getIntent().getStringExtra("content");
        TextView contentTxt = findViewById(R.id.content);
        contentTxt.setTypeface(NurApplication.UIFont);
        // Without the extra, the text view keeps whatever the layout gives it. Html.fromHtml turns
        // markup into styled text, so plain text shows unchanged.
        if (content != null) {
            contentTxt.setText(Html.fromHtml(content));
        }
    }
}
