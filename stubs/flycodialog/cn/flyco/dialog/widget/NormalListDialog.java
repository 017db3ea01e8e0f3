// Stand-in for FlycoDialog (cn.flyco.dialog), not served by any registry here: a dialog with an
// optional title over a list of texts; tapping an item calls the OnOperItemClickL with its position.
package cn.flyco.dialog.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.flyco.dialog.listener.OnOperItemClickL;

public class NormalListDialog extends Dialog {

    private final String[] items;
    /**
     * FlycoDialog's default title is "提示", but here it is empty, so a dialog shown without title()
     * still draws the dark title bar, with no text.
     */
    private String title = "";
    private boolean titleShow = true;
    private int itemPressColor = Color.parseColor("#ffcccccc");
    private int itemTextColor = Color.parseColor("#303030");
    private float itemTextSize = 15f;
    private float cornerRadius = 5f;
    private float widthScale = 0.9f;
    /**
     * FlycoDialog sets a default layout animation that slides the rows in, but this stub leaves it
     * null, so rows appear unanimated unless layoutAnimation() is called.
     */
    private LayoutAnimationController layoutAnimation;
    private int padLeft = 0, padTop = 0, padRight = 0, padBottom = 0;
    private OnOperItemClickL onOperItemClickL;

    public NormalListDialog(Context context, String[] items) {
        super(context);
        // Here a null array gives an empty list, while FlycoDialog loops over the array in its
        // constructor and throws on null.
        this.items = items == null ? new String[0] : items;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(cornerRadius));
        root.setBackground(bg);
        if (titleShow) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextColor(Color.WHITE);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.5f);
            titleView.setPadding(dp(18), dp(10), 0, dp(10));
            GradientDrawable titleBg = new GradientDrawable();
            titleBg.setColor(Color.parseColor("#303030"));
            float r = dp(cornerRadius);
            titleBg.setCornerRadii(new float[]{r, r, r, r, 0, 0, 0, 0});
            titleView.setBackground(titleBg);
            root.addView(titleView);
        }
        ListView listView = new ListView(context);
        listView.setDivider(new ColorDrawable(Color.parseColor("#ffe0e0e0")));
        listView.setDividerHeight(1);
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return items.length;
            }

            @Override
            public Object getItem(int position) {
                return items[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
                tv.setText(items[position]);
                tv.setTextColor(itemTextColor);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, itemTextSize);
                tv.setPadding(dp(18) + dp(padLeft), dp(10) + dp(padTop), dp(padRight), dp(10) + dp(padBottom));
                StateListDrawable press = new StateListDrawable();
                press.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(itemPressColor));
                press.addState(new int[]{}, new ColorDrawable(Color.TRANSPARENT));
                tv.setBackground(press);
                return tv;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onOperItemClickL != null) {
                    onOperItemClickL.onOperItemClick(parent, view, position, id);
                }
            }
        });
        listView.setLayoutAnimation(layoutAnimation);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * widthScale),
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private int dp(float v) {
        return (int) (v * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    public NormalListDialog title(String title) {
        this.title = title;
        return this;
    }

    public NormalListDialog isTitleShow(boolean show) {
        this.titleShow = show;
        return this;
    }

    public NormalListDialog itemPressColor(int color) {
        this.itemPressColor = color;
        return this;
    }

    public NormalListDialog itemTextColor(int color) {
        this.itemTextColor = color;
        return this;
    }

    public NormalListDialog itemTextSize(float sp) {
        this.itemTextSize = sp;
        return this;
    }

    public NormalListDialog cornerRadius(float dp) {
        this.cornerRadius = dp;
        return this;
    }

    public NormalListDialog widthScale(float scale) {
        this.widthScale = scale;
        return this;
    }

    public NormalListDialog layoutAnimation(LayoutAnimationController animation) {
        this.layoutAnimation = animation;
        return this;
    }

    public NormalListDialog setItemExtraPadding(int left, int top, int right, int bottom) {
        padLeft = left;
        padTop = top;
        padRight = right;
        padBottom = bottom;
        return this;
    }

    public void setOnOperItemClickL(OnOperItemClickL listener) {
        this.onOperItemClickL = listener;
    }
}
