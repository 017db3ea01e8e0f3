/*
 * Lets the reader pick one of five bundled fonts for the app. onCreate shows each option's sample
 * text in its own asset font, wires each row to changeFont with its position 1–5, and shows a
 * check image only beside the row whose name equals the shared NurApplication.fontName. Choosing a
 * row writes the new base name into that static field, saves it under the "fontName" preference,
 * reloads NurApplication.UIFont from the matching asset, raises needFontRefresh and closes with
 * result code 181. Asset file names and fontName values must stay in step, since both are built
 * from the same base name.
 */
package cn.dalmevo.reader.User;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.dalmevo.reader.Base.BaseSupportActivity;
import cn.dalmevo.reader.NurApplication;
import cn.dalmevo.reader.R;
import cn.dalmevo.reader.Utils.PreferencesUtils;
import cn.dalmevo.reader.View.MTextView;

public class FontChangeActivity extends BaseSupportActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_font_change);

        initStatusBar();

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Each sample row previews its own typeface, loaded from assets/font. The order of the
        // paths here matches the numbers passed to changeFont below, so row 3 both shows and
        // selects alkatip_yazma.
        MTextView font1Text=(MTextView) findViewById(R.id.font1text);
        MTextView font2Text=(MTextView) findViewById(R.id.font2text);
        MTextView font3Text=(MTextView) findViewById(R.id.font3text);
        MTextView font4Text=(MTextView) findViewById(R.id.font4text);
        MTextView font5Text=(MTextView) findViewById(R.id.font5text);


        font1Text.setTypeface(Typeface.createFromAsset(getAssets(),"font/ukij_tor.ttf"));
        font2Text.setTypeface(Typeface.createFromAsset(getAssets(),"font/alkatip_basma_tom.ttf"));
        font3Text.setTypeface(Typeface.createFromAsset(getAssets(),"font/alkatip_yazma.ttf"));

        font4Text.setTypeface(Typeface.createFromAsset(getAssets(),"font/ukij_ekran.ttf"));
        font5Text.setTypeface(Typeface.createFromAsset(getAssets(),"font/ukij_qol_yanqu.ttf"));

        // Row numbers 1–5 are the only values changeFont maps to a name, and its switch must list
        // them in the same order as the asset paths above.
        findViewById(R.id.font1Layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeFont(1);
            }
        });
        findViewById(R.id.font2Layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeFont(2);

            }
        });
        findViewById(R.id.font3Layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeFont(3);

            }
        });
        findViewById(R.id.font4Layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeFont(4);

            }
        });
        findViewById(R.id.font5Layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeFont(5);

            }
        });

        ImageView font1Img=(ImageView) findViewById(R.id.font1ChangeImg);
        ImageView font2Img=(ImageView) findViewById(R.id.font2ChangeImg);
        ImageView font3Img=(ImageView) findViewById(R.id.font3ChangeImg);
        ImageView font4Img=(ImageView) findViewById(R.id.font4ChangeImg);
        ImageView font5Img=(ImageView) findViewById(R.id.font5ChangeImg);
        // All marks start hidden so that at most one becomes visible in the switch below.
        font1Img.setVisibility(View.INVISIBLE);
        font2Img.setVisibility(View.INVISIBLE);
        font3Img.setVisibility(View.INVISIBLE);
        font4Img.setVisibility(View.INVISIBLE);
        font5Img.setVisibility(View.INVISIBLE);

        // Switching on a String throws NullPointerException if fontName is null. A name not listed
        // here leaves every mark hidden.
        switch (NurApplication.fontName){
            case "ukij_tor":
                font1Img.setVisibility(View.VISIBLE);
                break;
            case "alkatip_basma_tom":
                font2Img.setVisibility(View.VISIBLE);
                break;
            case "alkatip_yazma":
                font3Img.setVisibility(View.VISIBLE);
                break;
            case "ukij_ekran":
                font4Img.setVisibility(View.VISIBLE);
                break;
            case "ukij_qol_yanqu":
                font5Img.setVisibility(View.VISIBLE);
                break;
        }
    }


    /**
     * Maps a row number to its font base name, then applies it everywhere in one step. For i = 4,
     * fontName becomes "ukij_ekran", that string is saved under "fontName", and UIFont is built
     * from "font/ukij_ekran.ttf". A number outside 1–5 keeps the old name but still re-saves it,
     * reloads the typeface and returns 181.
     */
    void changeFont(int i){
        switch (i){
            case 1:
                NurApplication.fontName="ukij_tor";
                break;
            case 2:
                NurApplication.fontName="alkatip_basma_tom";
                break;
            case 3:
                NurApplication.fontName="alkatip_yazma";

                break;
            case 4:
                NurApplication.fontName="ukij_ekran";

                break;
            case 5:
                NurApplication.fontName="ukij_qol_yanqu";

                break;
        }
        // Shared flag that stays set after this screen closes, recording that the font changed.
        NurApplication.needFontRefresh=true;
        PreferencesUtils.putString(getApplicationContext(),"fontName",NurApplication.fontName);

        // The asset path is rebuilt from the base name, so each name assigned above needs a file
        // of that name in assets/font.
        NurApplication.UIFont= Typeface.createFromAsset(getAssets(), "font/"+NurApplication.fontName+".ttf");

        // Result code 181 reaches the activity that started this one for a result. It has to be
        // set before finish for it to be delivered.
        setResult(181);
        finish();
    }

}
