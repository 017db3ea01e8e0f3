/*
 * Runs one APK download at a time. onStartCommand starts it, the file callback updates a single
 * progress notification, and on success the notification gets the install intent and the installer
 * is opened. The downloading flag links the start request to the callbacks: it is set before the
 * request and cleared in onError or onResponse, where the service also stops itself. Requests that
 * arrive while it is set, or that have no apkUrl, are dropped rather than queued.
 */
package cn.dalmevo.reader.Service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;

import cn.dalmevo.reader.R;
import cn.dalmevo.reader.Utils.FileUtils;
import cn.dalmevo.reader.Utils.Loger;
import okhttp3.Call;

/**
 * Downloads the new APK (extras "apkUrl", "apkName") with its progress in a notification, then opens the
 * installer for it; tapping the finished notification opens the installer again.
 */
public class DownApkService extends Service {

    private static final String CHANNEL_ID = "apk_download";
    private static final int NOTIFY_ID = 1001;

    private NotificationManager notificationManager;
    private NotificationCompat.Builder builder;
    private boolean downloading = false;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String apkUrl = intent == null ? null : intent.getStringExtra("apkUrl");
        // A null intent or a missing apkUrl leaves nothing to fetch; a second request during a
        // download is ignored.
        if (apkUrl == null || downloading) {
            return START_NOT_STICKY;
        }
        String apkName = intent.getStringExtra("apkName");
        if (apkName == null) {
            apkName = "Nur";
        }
        downloading = true;
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Notification channels exist only from Android O; recreating an existing channel keeps
        // it, so each download may call this.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "Download", NotificationManager.IMPORTANCE_LOW));
        }
        // setOnlyAlertOnce keeps the many progress updates from sounding or vibrating again after
        // the first.
        builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(apkName + ".apk")
                .setOnlyAlertOnce(true)
                .setProgress(100, 0, false);
        notificationManager.notify(NOTIFY_ID, builder.build());

        OkHttpUtils.get().url(apkUrl).build()
                .execute(new FileCallBack(FileUtils.getDiskCacheDir(this), apkName + ".apk") {
                    // Starts at -1 so the first callback draws the notification even when it
                    // reports 0%.
                    int lastPercent = -1;

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        // progress is a fraction: 0.347 becomes 34, and a later 0.352 becomes 35
                        // and triggers a redraw.
                        int percent = (int) (progress * 100);
                        // the notification is redrawn once per percent only
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            builder.setProgress(100, percent, false).setContentText(percent + "%");
                            notificationManager.notify(NOTIFY_ID, builder.build());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Loger.e("DownApkService", "" + e);
                        // A maximum of 0 removes the bar, leaving only the error text.
                        builder.setProgress(0, 0, false).setContentText(getString(R.string.network_error));
                        notificationManager.notify(NOTIFY_ID, builder.build());
                        // Cleared before stopping so the guard in onStartCommand lets a later
                        // request start again.
                        downloading = false;
                        stopSelf();
                    }

                    @Override
                    public void onResponse(File file, int id) {
                        Intent install = installIntent(file);
                        // The content intent makes a tap on the finished notification reopen the
                        // installer, and autoCancel removes the notification on that tap.
                        builder.setProgress(0, 0, false).setContentText("100%").setAutoCancel(true)
                                .setContentIntent(PendingIntent.getActivity(DownApkService.this, 0, install,
                                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
                        notificationManager.notify(NOTIFY_ID, builder.build());
                        // Starting an activity from a service works here only because
                        // installIntent adds FLAG_ACTIVITY_NEW_TASK.
                        startActivity(install);
                        downloading = false;
                        stopSelf();
                    }
                });
        return START_NOT_STICKY;
    }

    private Intent installIntent(File apk) {
        // The authority must match the FileProvider declared in the manifest, and the cache
        // directory must be among its paths, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the package installer open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }
}
