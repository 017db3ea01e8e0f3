/*
 * Displays the text passed in the content intent extra inside the base frame.
 */
package cn.dalmevo.reader.Circle;

import android.os.Bundle;
import android.widget.TextView;

import cn.dalmevo.reader.Base.BaseSupportActivity;
import cn.dalmevo.reader.R;

public class CircleContentShow extends BaseSupportActivity {

    TextView content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_content_show);
        content = findViewById(R.id.circle_text);
        String stringExtra = getIntent().getStringExtra("content");
        // A missing extra leaves the text view empty.
        if (stringExtra == null)
            stringExtra = "";
        content.setText(stringExtra);
    }
}
