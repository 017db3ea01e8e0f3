/*
 * Shows the installed version. onCreate sets the layout, makes the exit view close the screen,
 * applies the app's UI font to the version label and fills that label from the package manager.
 */
package cn.dalmevo.reader.User;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.dalmevo.reader.Base.BaseSupportActivity;
import cn.dalmevo.reader.NurApplication;
import cn.dalmevo.reader.R;
import cn.dalmevo.reader.Utils.Loger;

/**
 * About screen opened from the settings: the app's name and installed version.
 */
public class AboutAppActivity extends BaseSupportActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_app);
        findViewById(R.id.exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView versionTxt = findViewById(R.id.versionTxt);
        versionTxt.setTypeface(NurApplication.UIFont);
        // The lookup throws a checked exception if the package name is not found. In that case the
        // label keeps its layout text and only a log line is written.
        try {
            versionTxt.setText(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            Loger.e("--about--", e.toString());
        }
    }
}
