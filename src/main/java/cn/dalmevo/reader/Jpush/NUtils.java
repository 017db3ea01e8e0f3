/*
 * Renders notification text into a bitmap and wraps it in a custom-layout notification.
 * getMineNotificationByUmeng calls drawNotificationBar, which paints the title and a second text
 * line right-aligned, plus the current HH:mm time left-aligned. It uses the app's UI typeface and
 * text colors stored in preferences. The bitmap is then placed in the layout's image view.
 */
package cn.dalmevo.reader.Jpush;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.widget.RemoteViews;

import cn.dalmevo.reader.NurApplication;
import cn.dalmevo.reader.R;
import cn.dalmevo.reader.Utils.DensityUtil;
import cn.dalmevo.reader.Utils.Loger;
import cn.dalmevo.reader.Utils.PreferencesUtils;
import cn.dalmevo.reader.Utils.ScreenUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class NUtils {

    public Bitmap drawNotificationBar(Context context, String title, String infoText) {

        int height = context.getResources().getDimensionPixelSize(R.dimen.notification_height);
        // The bitmap is narrower than the screen by one notification height plus 10dp; for
        // example, a 1080px screen, 192px height and 30px margin give 1080-(192+30)=858px.
        int width = ScreenUtils.getScreenWidth(context)-(height+DensityUtil.dp2px(context,10));
        Loger.e("-barHeight-",height+"--"+width+DensityUtil.dp2px(context,10));

        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();

        paint.setTypeface(NurApplication.UIFont);

        // Colors come from the preference keys notTitle and notContent, falling back to the black
        // color resource when unset.
        int titlecolor = PreferencesUtils.getInt(context,"notTitle",context.getResources().getColor(R.color.black));
        int infoTextcolor = PreferencesUtils.getInt(context,"notContent",context.getResources().getColor(R.color.black));

//        添加信息
        paint.setTextAlign(Align.RIGHT);
        paint.setColor(titlecolor);
        paint.setTextSize(DensityUtil.sp2px(context,18));
        paint.setAntiAlias(true);;//去掉文本的锯齿边缘
        paint.setFilterBitmap(true);
        FontMetrics fm = paint.getFontMetrics();
        // Both lines are placed around the point three fifths down the bitmap, with the title half
        // its text height above it and the second line below it; integer math means a 100px height
        // gives 300/5=60.
        float titleY = (height*3/5)-((fm.bottom-fm.top)/2);
        // With RIGHT alignment, x=width makes the text end flush at the bitmap's right edge.
        canvas.drawText(title, width, titleY, paint);

        // second line of text

        paint.setTextAlign(Align.RIGHT);
        paint.setColor(infoTextcolor);
        paint.setTextSize(DensityUtil.sp2px(context,13));
        FontMetrics fm2 = paint.getFontMetrics();
        float infoTextY = (height*3/5)+((fm2.bottom-fm.top)/2);
        canvas.drawText(infoText, width, infoTextY, paint);

        //添加发送时间
        Date date = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
        String time = dateFormat.format(date);

        paint.setTextAlign(Align.LEFT);
        paint.setTextSize(DensityUtil.sp2px(context,9));
        // The time is drawn 5dp above the title baseline at x=0, on the opposite edge from the
        // title, and keeps the second line's color because the same paint is reused.
        float timeY = titleY - DensityUtil.dp2px(context,5);
        canvas.drawText(time, 0, timeY, paint);

        return result;
    }

    /**
     * The returned notification is cancelled when tapped and shows the ticker text; its visible
     * body is only the drawn bitmap, not the standard title and text fields.
     */
    public Notification getMineNotificationByUmeng(Context context,String title, String content,String ticker){
        Notification.Builder builder = new Notification.Builder(context);
        RemoteViews v = new RemoteViews(context.getPackageName(), R.layout.notification_view1);

        Bitmap notiView = drawNotificationBar(context,title, content);

        v.setImageViewBitmap(R.id.notification_large_icon, notiView);
        Notification mNotification = builder.setContent(v)
                .setSmallIcon(R.mipmap.app_icon_push)
                .setTicker(ticker)
                .setAutoCancel(true)
                .getNotification();
        return mNotification;

    }

}
