/*
 * Lets the user post a video either as a web address or as a local file picked from the gallery.
 * At creation, a saved preference picks which mode is shown, and a one-time guide overlay may be
 * laid over the mode button. In address mode, the post button sends the title and address in one
 * request. In file mode, picking a video records its path, size in whole megabytes and thumbnail,
 * and starts a thumbnail upload whose returned URL goes into fullUrl. Posting then runs a chain:
 * the check request supplies the size limit and upload URL, upfile sends the file, and
 * upfinalVideo registers it using the returned md5 id, the title and fullUrl.
 */
package cn.dalmevo.reader.Video;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.dalmevo.reader.Base.BaseSupportActivity;
import cn.dalmevo.reader.Constants;
import cn.dalmevo.reader.Dialog.LoadingDialog;
import cn.dalmevo.reader.Model.ServerMessage;
import cn.dalmevo.reader.NurApplication;
import cn.dalmevo.reader.R;
import cn.dalmevo.reader.Utils.DensityUtil;
import cn.dalmevo.reader.Utils.FileUtils;
import cn.dalmevo.reader.Utils.JsonUtils;
import cn.dalmevo.reader.Utils.Loger;
import cn.dalmevo.reader.Utils.PreferencesUtils;
import cn.dalmevo.reader.Video.Glide.MatisseGlideEngine;
import cn.dalmevo.reader.Video.Model.Video;
import cn.dalmevo.reader.View.MTextView;

import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

import org.json.JSONObject;

public class VideoPostActivity extends BaseSupportActivity {

    /**
     * Filesystem path of the picked video, taken from the MediaStore DATA column in
     * onActivityResult; the post button treats "" as no video chosen.
     */
    String path = "";
    ImageView selVideo, addVideo;
    ImageView reChangeVideo;
    ImageView playVideo;
    View videoTool;
    Uri videoUri = null;
    TextView button;
    EditText content;
    /**
     * size is the picked video's length in whole megabytes, truncated. maxSize starts at 10 and is
     * replaced by the server's limit before each file upload.
     */
    int size = 0, maxSize = 10;
    /**
     * Upload parameters parsed from the check response; upfile posts the file to its URL, so it
     * must be set before upfile runs.
     */
    Video video = null;
    LoadingDialog loadingDialog;
    /**
     * Results shared along the upload chain: upfile sets videoMd5 and title, onActivityResult sets
     * thumbUrl and fullUrl, and upfinalVideo sends them.
     */
    String videoMd5 = "", title = "", thumbUrl = "", fullUrl = "";

    List<Uri> mSelected;
    View addressLayout;
    EditText addressContent;
    View typeVideoButton;
    View typeaddressButton;

    View techView;
    /**
     * Filled from the clipboard's first item by getPasteString and read by createIsNetUrl; it
     * keeps its old value when the clipboard has no text.
     */
    private String pasteString = "";
    /**
     * Starts true and changes only through the two mode buttons, so onResume refills the address
     * box from the clipboard until the user switches to file mode, whatever the saved preference
     * showed.
     */
    private boolean isAddress = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_post);
        initStatusBar();
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is hidden with the token of the title box's window; any failure is
                // ignored so the activity still finishes.
                try {
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(content.getWindowToken(), 0);
                } catch (Exception e) {

                }
                finish();
            }
        });
        addressLayout = findViewById(R.id.addressLayout);
        addressContent = findViewById(R.id.addrescontent);
        typeVideoButton = findViewById(R.id.typeVideoButton);
        typeaddressButton = findViewById(R.id.typeAddressButton);
        addressContent.setTypeface(NurApplication.UIFont);
        // The mode last used for a post is restored; the button for the current mode is hidden and
        // the one that switches away stays visible.
        if (PreferencesUtils.getBoolean(this, "IsAddressPost", true)) {
            addressLayout.setVisibility(View.VISIBLE);

            typeVideoButton.setVisibility(View.VISIBLE);
            typeaddressButton.setVisibility(View.INVISIBLE);
        } else {
            addressLayout.setVisibility(View.INVISIBLE);

            typeVideoButton.setVisibility(View.INVISIBLE);
            typeaddressButton.setVisibility(View.VISIBLE);
        }

        typeaddressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addressLayout.setVisibility(View.VISIBLE);

                typeaddressButton.setVisibility(View.INVISIBLE);
                typeVideoButton.setVisibility(View.VISIBLE);
                isAddress = true;
                // Clearing first means the box is only refilled when createIsNetUrl finds a URL on
                // the clipboard.
                addressContent.getText().clear();
                createIsNetUrl();
            }
        });
        typeVideoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addressLayout.setVisibility(View.INVISIBLE);

                typeaddressButton.setVisibility(View.VISIBLE);
                typeVideoButton.setVisibility(View.INVISIBLE);

                isAddress = false;

            }
        });

        techView = findViewById(R.id.tech);
        // post() waits until the mode button has been laid out, so its window position and height
        // are real. Example: with the button at y = 600 px and 20 dp giving 60 px, the top spacer
        // becomes 540 px and the middle band matches the button's height.
        if (PreferencesUtils.getBoolean(this, "IsFirisPostVideo", true)) {
            View techTop = findViewById(R.id.techTop);
            View techCenter = findViewById(R.id.techCenter);
            typeVideoButton.post(new Runnable() {
                @Override
                public void run() {
                    int[] location = new int[2];
                    typeVideoButton.getLocationInWindow(location);
                    Loger.e("location--", location[0] + "--" + location[1]);
                    techTop.getLayoutParams().height = location[1] - DensityUtil.dp2px(VideoPostActivity.this, 20);
                    techCenter.getLayoutParams().height = typeVideoButton.getHeight();
                    techView.setVisibility(View.VISIBLE);
                }
            });
        } else {
            techView.setVisibility(View.GONE);
        }
        techView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing the guide stores false under the same key, so later launches skip it.
                techView.setVisibility(View.GONE);
                PreferencesUtils.putBoolean(VideoPostActivity.this, "IsFirisPostVideo", false);
            }
        });

        content = findViewById(R.id.content);
        button = findViewById(R.id.button_post);

        content.setTypeface(NurApplication.UIFont);
        button.setTypeface(NurApplication.UIFont);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The mode is chosen from the address panel's visibility, not from isAddress, and
                // that choice is saved as the default for the next launch.
                if (addressLayout.getVisibility() == View.VISIBLE) {
                    PreferencesUtils.putBoolean(VideoPostActivity.this, "IsAddressPost", true);
                    if ("".equals(addressContent.getText().toString().trim())) {
                        Toasty.normal(VideoPostActivity.this, "\u0641\u0649\u0644\u0649\u0645 \u0626\u0627\u062f\u0631\u0649\u0633\u0649\u0646\u0649 \u0686\u0627\u067e\u0644\u0627\u06ad", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    try {
                        loadingDialog = new LoadingDialog.Builder(VideoPostActivity.this)
                                .create();
                        loadingDialog.show();
                    } catch (Exception e) {

                    }
                    upAddressVideo();
                    return;
                }
                PreferencesUtils.putBoolean(VideoPostActivity.this, "IsAddressPost", false);
                if ("".equals(path)) {
                    Toasty.normal(VideoPostActivity.this, "\u0641\u0649\u0644\u0649\u0645 \u062a\u0627\u0644\u0644\u0627\u06ad", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    loadingDialog = new LoadingDialog.Builder(VideoPostActivity.this)
                            .create();
                    loadingDialog.show();
                } catch (Exception e) {

                }
                // The check request is made again at each file post so the server's current size
                // limit and upload URL are used. Each failure branch cancels the loading dialog,
                // so it never stays on screen.
                OkHttpUtils.get().url(Constants.getUrl() + "&a=help_video_uploads_check").build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        loadingDialog.cancel();
                        Toasty.normal(VideoPostActivity.this, "\u0645\u06c7\u0644\u0627\u0632\u0649\u0645\u0649\u062a\u0649\u0631\u063a\u0627 \u0626\u06c7\u0644\u0627\u0634\u062a\u0627 \u0645\u06d5\u0633\u0649\u0644\u06d5 \u0643\u06c6\u0631\u06c8\u0644\u062f\u0649", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        ServerMessage serverMessage = JsonUtils.getServerMessage(s);
                        if (serverMessage != null) {
                            if (serverMessage.getStatus().equals("normal")) {
                                video = JsonUtils.getUploadVideoParam(s);
                                if (video != null) {
                                    // A size from the server that is not an integer closes the
                                    // loading dialog. Example: a 12 MB file against a "10" limit
                                    // is refused here.
                                    try {
                                        maxSize = Integer.parseInt(video.getSize());
                                    } catch (NumberFormatException e) {
                                        loadingDialog.cancel();
                                        return;
                                    }
                                    // Both values are whole megabytes. Example: a 10.9 MB file is
                                    // counted as 10 and passes a limit of 10, while an 11.2 MB
                                    // file counts as 11 and is refused.
                                    if (size <= maxSize) {
                                        upfile();
                                    } else {
                                        Toasty.normal(VideoPostActivity.this, "\u064a\u0648\u0644\u0644\u0649\u063a\u0627\u0646 \u0641\u0649\u0644\u0649\u0645" + maxSize + "MB \u062f\u0649\u0646 \u0686\u0648\u06ad \u0628\u0648\u0644\u06c7\u067e \u0643\u06d5\u062a\u062a\u0645\u0649\u0633\u06c7\u0646", Toast.LENGTH_SHORT).show();
                                        loadingDialog.cancel();
                                    }
                                } else {
                                    loadingDialog.cancel();

                                }

                            } else {
                                Toasty.normal(VideoPostActivity.this, serverMessage.getTitle(), Toast.LENGTH_SHORT).show();
                                loadingDialog.cancel();

                            }
                        } else {
                            loadingDialog.cancel();

                        }
                    }
                });
            }
        });
        addVideo = findViewById(R.id.addVideo);
        selVideo = findViewById(R.id.selectVideo);
        reChangeVideo = findViewById(R.id.vRechange);
        playVideo = findViewById(R.id.vPlay);
        videoTool = findViewById(R.id.videoTool);

        reChangeVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectVideo();
            }
        });
        addVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectVideo();
            }
        });
        playVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(Intent.ACTION_VIEW);

                it.setDataAndType(videoUri, "video/*");
                try {
                    startActivity(it);

                } catch (ActivityNotFoundException ex) {
                    Toasty.normal(VideoPostActivity.this, "\u0633\u0649\u0633\u062a\u0645\u0627 \u0642\u0648\u064a\u063a\u06c7\u0686\u0649\u062f\u0627 \u0645\u06d5\u0633\u0649\u0644\u06d5 \u0643\u06c6\u0631\u06c8\u0644\u062f\u0649", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // This second check at startup only wires the protocol link and fills the address hint
        // text. On error, nothing is bound, so the protocol view does nothing when tapped.
        OkHttpUtils.get().url(Constants.getUrl() + "&a=help_video_uploads_check").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {

            }

            @Override
            public void onResponse(String s, int i) {
                ServerMessage serverMessage = JsonUtils.getServerMessage(s);
                if (serverMessage != null) {
                    if (serverMessage.getStatus().equals("normal")) {
                        findViewById(R.id.protocal).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(VideoPostActivity.this, VideoProtocalActivity.class);
                                intent.putExtra("content", JsonUtils.getStringByTag(s, "protocol_video_warning"));
                                startActivity(intent);
                            }
                        });
                        TextView textView = findViewById(R.id.addressApps);
                        // The server value is parsed as HTML, reduced to plain text, trimmed and
                        // wrapped in parentheses.
                        textView.setText("(" + Html.fromHtml(JsonUtils.getStringByTag(s, "protocol_video_url")).toString().trim() + ")");
                    }
                }
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();

        if (isAddress) {
            addressContent.getText().clear();
            createIsNetUrl();
        }
    }


    /**
     * Reads the clipboard's first item as text into pasteString. Called from the UI thread,
     * runOnUiThread runs the block at once, so pasteString is updated before the caller continues.
     */
    private void getPasteString() {
        try {
            runOnUiThread(() -> {
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                if (cmb != null) {
                    ClipData clip = cmb.getPrimaryClip();
                    if (clip != null) {
                        if (clip.getItemCount() > 0) {
                            CharSequence text = clip.getItemAt(0).getText();
                            if (text != null) {
                                pasteString = text.toString();
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Second step of the file post. It sends the file at path as the "upfile" part, along with the
     * action name and the current access token, to the URL from the check response.
     */
    void upfile() {
        Map<String, String> params = new HashMap<>();
        params.put("action", "api_video_save");
        params.put("access_token", NurApplication.token);

        File file = new File(path);
        OkHttpUtils.post().url(video.getUrl()).addFile("upfile", "video1", file).params(params).build().execute(new com.zhy.http.okhttp.callback.StringCallback() {

            @Override
            public void inProgress(float progress, long total, int id) {
                super.inProgress(progress, total, id);
                // The library reports progress as a fraction; example: 0.457 becomes 45 and the
                // dialog shows "45%".
                int p = (int) (progress * 100);
                loadingDialog.setText(p + "%");
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                loadingDialog.cancel();
                Toasty.normal(VideoPostActivity.this, "\u06be\u06c6\u062c\u062c\u06d5\u062a \u064a\u0648\u0644\u0644\u0627\u0634\u062a\u0627 \u0645\u06d5\u0633\u0649\u0644\u06d5 \u0643\u06c6\u0631\u06c8\u0644\u062f\u0649", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String s, int i) {
                Loger.e("--videopost--", s + "123123");
                ServerMessage serverMessage = JsonUtils.getServerMessage(s);
                if (serverMessage != null) {
                    if (serverMessage.getStatus().equals("normal")) {
                        videoMd5 = JsonUtils.getMD5id(s);
                        if (videoMd5 != null) {
                            title = content.getText().toString();
                            // Titles shorter than three characters, including an empty box, are
                            // replaced by a fixed default title before the final step.
                            if (title.length() < 3)
                                title = "\u0641\u0649\u0644\u0649\u0645";
                            upfinalVideo();
                        } else {
                            loadingDialog.cancel();
                        }
                    } else {
                        Toasty.normal(VideoPostActivity.this, serverMessage.getTitle(), Toast.LENGTH_SHORT).show();
                        loadingDialog.cancel();
                    }
                } else {
                    loadingDialog.cancel();
                }

            }
        });
    }

    /**
     * Last step of the file post: it registers the uploaded video by its md5 id. It reads fullUrl
     * as it stands at call time, so the thumbnail upload started in onActivityResult is not
     * awaited, and thumb is "" if that upload has not answered.
     */
    void upfinalVideo() {
        OkHttpUtils.post().url(Constants.getUrl() + "&a=video_add")
                .addParams("title", title)
                .addParams("md5_id", videoMd5)
                .addParams("thumb", fullUrl)
                .build().execute(new com.zhy.http.okhttp.callback.StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                loadingDialog.cancel();
                Toasty.normal(VideoPostActivity.this, "\u0641\u0649\u0644\u0649\u0645 \u064a\u0648\u0644\u0644\u0627\u0634\u062a\u0627 \u0645\u06d5\u0633\u0649\u0644\u06d5 \u0643\u06c6\u0631\u06c8\u0644\u062f\u0649", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String s, int i) {
                Loger.i("--upfinalVideo--", s);
                ServerMessage serverMessage = JsonUtils.getServerMessage(s);
                if (serverMessage != null) {
                    if (serverMessage.getStatus().equals("normal")) {
                        // On success, the dialog's only button closes the dialog and finishes the
                        // activity.
                        showMessageDialog(serverMessage.getTitle());
                    } else {
                        Toasty.normal(VideoPostActivity.this, serverMessage.getTitle(), Toast.LENGTH_SHORT).show();
                    }
                    // A "login" status is not "normal", so its title is shown as a toast; then the
                    // session is cleared in memory and in stored preferences.
                    if ("login".equals(serverMessage.getStatus())) {
                        NurApplication.isLogin = false;
                        NurApplication.token = "";
                        PreferencesUtils.putString(VideoPostActivity.this, "user", "");
                    }
                }

                // Cancelled on every response path, including an unparseable one.
                loadingDialog.cancel();
            }
        });
    }

    /**
     * Address-mode post: one request carries the title, using the same short-title default as
     * upfile, and the trimmed address. Its response handling matches upfinalVideo.
     */
    void upAddressVideo() {
        title = content.getText().toString();
        if (title.length() < 3)
            title = "\u0641\u0649\u0644\u0649\u0645";
        OkHttpUtils.post().url(Constants.getUrl() + "&a=video_add_url")
                .addParams("title", title)
                .addParams("url", addressContent.getText().toString().trim())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                loadingDialog.cancel();
                Toasty.normal(VideoPostActivity.this, "\u0641\u0649\u0644\u0649\u0645 \u064a\u0648\u0644\u0644\u0627\u0634\u062a\u0627 \u0645\u06d5\u0633\u0649\u0644\u06d5 \u0643\u06c6\u0631\u06c8\u0644\u062f\u0649", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String s, int i) {
                Loger.i("--upAddressVideo--", s);
                ServerMessage serverMessage = JsonUtils.getServerMessage(s);
                if (serverMessage != null) {
                    if (serverMessage.getStatus().equals("normal")) {
                        showMessageDialog(serverMessage.getTitle());
                    } else {
                        Toasty.normal(VideoPostActivity.this, serverMessage.getTitle(), Toast.LENGTH_SHORT).show();
                    }
                    if ("login".equals(serverMessage.getStatus())) {
                        NurApplication.isLogin = false;
                        NurApplication.token = "";
                        PreferencesUtils.putString(VideoPostActivity.this, "user", "");
                    }
                }

                loadingDialog.cancel();
            }
        });
    }

    /**
     * Opens the picker for a single video; request code 129 is the one onActivityResult checks.
     */
    void selectVideo() {
        Matisse.from(this)
                .choose(MimeType.ofVideo())
                .countable(true)
                .maxSelectable(1)
                .showSingleMediaType(true)
                .theme(R.style.Matisse_Dracula)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .imageEngine(new MatisseGlideEngine())
                .forResult(129);
    }


    void showMessageDialog(String content) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View contentView = LayoutInflater.from(this).inflate(R.layout.demo_dialog, null);
        MTextView tvContent = (MTextView) contentView.findViewById(R.id.content);
        MTextView noButton = (MTextView) contentView.findViewById(R.id.dialogNo);
        MTextView yesButton = (MTextView) contentView.findViewById(R.id.dialogYes);
        builder.setView(contentView);
        final Dialog dialog = builder.create();
        dialog.show();
        dialog.getWindow().setGravity(Gravity.CENTER);
        Window dialogWindow = dialog.getWindow();
        // A transparent window background lets the inflated layout draw its own shape, and the dim
        // flag darkens the screen behind the dialog.
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        tvContent.setText(content);
        noButton.setText("\u064a\u0627\u0642");
        // Only the confirm button is shown, so closing the dialog through it always ends the
        // activity.
        noButton.setVisibility(View.GONE);
        yesButton.setText("\u0628\u0649\u0644\u062f\u0649\u0645");
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // maxSelectable(1) in selectVideo means only the first returned Uri is used.
        // getColumnIndexOrThrow throws IllegalArgumentException if the provider lacks a column.
        if (requestCode == 129 && resultCode == RESULT_OK && data != null) {
            mSelected = Matisse.obtainResult(data);
            videoUri = mSelected.get(0);
            selVideo.setImageURI(mSelected.get(0));
            addVideo.setVisibility(View.GONE);
            videoTool.setVisibility(View.VISIBLE);
            // 媒体文件
            Uri contentUri = mSelected.get(0);
            // 查找媒体对象并获取url
            Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    String videoPath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                    cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                    long videoSize = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
                    ContentResolver cr = this.getContentResolver();
                    String dataPath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));

                    int videoId = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
                    Bitmap bitmap = MediaStore.Video.Thumbnails.getThumbnail(cr, videoId,
                            MediaStore.Video.Thumbnails.MINI_KIND, null);

                    ThumbnailUtils.createVideoThumbnail(dataPath,
                            MediaStore.Video.Thumbnails.MICRO_KIND);
                    selVideo.setImageBitmap(bitmap);
                    // The thumbnail bitmap is written to a file so it can be sent as a multipart
                    // part; a null result becomes "".
                    thumbUrl = FileUtils.bitmapToFile(this, bitmap);
                    Loger.e("size--", videoSize / 1024 / 1024 + "mb");
                    Loger.e("videoPath--", videoPath);
                    Loger.e("videoThumbPath--", thumbUrl);

                    if (thumbUrl == null) {
                        thumbUrl = "";
                    }
                    // The thumbnail upload runs in the background while the user keeps editing. A
                    // reply without "full_url", or a failed request, leaves fullUrl at its
                    // previous value.
                    OkHttpUtils.post().url(Constants.getUrl() + "&a=video_upload_images")
                            .addFile("upfile", "file.jpg", new File(thumbUrl)).build().execute(new StringCallback() {
                        @Override
                        public void onResponse(String s, int i) {
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                fullUrl = jsonObject.getString("full_url") + "";
                            } catch (Exception e) {

                            }
                            if (fullUrl == null) {
                                fullUrl = "";
                            }
                        }

                        @Override
                        public void onError(Call call, Exception e, int i) {

                        }
                    });
                    // Bytes are divided by 1024 twice with integer truncation; example: 15,728,640
                    // bytes gives 15. size and path are only updated when the cursor has a row, so
                    // otherwise the earlier selection stays.
                    size = (int) (videoSize / 1024 / 1024);
                    path = videoPath;
                }
                cursor.close();
            }
        }
    }


    /**
     * Reads the clipboard at once on the calling thread, then posts a check back to the UI thread
     * from a new thread. When the clipboard holds a link, the whole clipboard text is put in the
     * address box and a toast is shown.
     */
    private void createIsNetUrl() {
        getPasteString();
        new Thread(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(() -> {
                    if (isHttpUrl(findUrlByStr(pasteString)) ) {
                        addressContent.setText(pasteString);
                        Toasty.normal(mActivity, "\u0643\u06c6\u0686\u06c8\u0631\u06af\u06d5\u0646 \u0645\u06d5\u0632\u0645\u06c7\u0646 \u0626\u0627\u067e\u062a\u06c7\u0645\u0627\u062a\u0649\u0643 \u0686\u0627\u067e\u0644\u0627\u0646\u062f\u0649!", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).start();

    }


    /**
     * Trims the input and requires the whole string to match the pattern (matches, not find), so
     * text around a link makes it fail.
     */
    public static boolean isHttpUrl(String paramString) {
        return Pattern.compile("(((https|http)?://)?([a-z0-9]+[.])|(www.))\\w+[.|\\/]([a-z0-9]{0,})?[[.]([a-z0-9]{0,})]+((/[\\S&&[^,;\u4e00-\u9fa5]]+)+)?([.][a-z0-9]{0,}+|/?)".trim()).matcher(paramString.trim()).matches();
    }


    /**
     * Returns the first http or https substring found, ending on a character from the final class,
     * so trailing commas and semicolons are left out; returns "" when there is none.
     */
    public static String findUrlByStr(String str) {
        Pattern pattern = Pattern.compile("https?://[-A-Za-z0-9+&@#/%?=~_|!:,.;]+[-A-Za-z0-9+&@#/%=~_|]");
        Matcher matcher = pattern.matcher(str);
        if (matcher.find())
            return matcher.group();
        return "";
    }
}
