/*
 * Lets the user submit a video either by pasting a link (page 0) or by picking a video from the
 * phone (page 1), using a two-page indicator view pager. For a local video, onActivityResult reads
 * the file's path, size and thumbnail from MediaStore and starts a background thumbnail upload
 * that fills fullUrl. The submit button then fetches upload parameters, checks the size in MB
 * against the server limit, and calls upfile, which posts the file and passes its returned MD5 id
 * to upfinalVideo to register the video. For a link, upAddressVideo posts the title and URL
 * directly. Fields such as path, size, video, videoMd5, title, fullUrl and loadingDialog carry
 * state from one callback to the next, and preferences remember the last tab used and whether the
 * first-use hints have been seen.
 */
package cn.dalmevo.reader.Video;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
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
import cn.dalmevo.reader.Utils.FontManager;
import cn.dalmevo.reader.Utils.JsonUtils;
import cn.dalmevo.reader.Utils.Loger;
import cn.dalmevo.reader.Utils.PreferencesUtils;
import cn.dalmevo.reader.Video.Glide.MatisseGlideEngine;
import cn.dalmevo.reader.Video.Model.Video;
import cn.dalmevo.reader.View.MTextView;
import cn.dalmevo.reader.View.WrapContentViewPager;

import com.gyf.immersionbar.ImmersionBar;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.slidebar.DrawableBar;
import com.shizhefei.view.indicator.slidebar.ScrollBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

import skin.support.content.res.SkinCompatResources;

/**
 * 视频上传
 */
public class VideoPostActivity2 extends BaseSupportActivity {

    /**
     * First-use hint overlays: tapping the local hint shows the link hint, and tapping the link
     * hint hides both and stores a flag so they are not shown again.
     */
    View techViewUrl, techViewLocal;

    /**
     * Pager pages; views are added link page first, so index 0 is the link page and index 1 is the
     * local page, matching names.
     */
    View viewUrl, viewLocal;
    LayoutInflater inflate;
    EditText addressContent, address, content;
    /**
     * File system path of the chosen video; the empty string means nothing has been picked, and
     * the submit button checks for that.
     */
    String path = "";
    ImageView addVideo, selVideo, reChangeVideo, playVideo;
    Uri videoUri = null;
    /**
     * Size of the chosen video in whole megabytes, truncated by integer division, compared against
     * maxSize on submit.
     */
    int size = 0;
    /**
     * Upload limit in MB; it starts at 10 and is replaced by the server's value on each local
     * submit before the size check.
     */
    int maxSize = 10;
    LoadingDialog loadingDialog;
    List<Uri> mSelected;
    /**
     * Upload parameters from the check response; upfile reads its URL, so it must be set before
     * upfile runs.
     */
    Video video = null;
    /**
     * Id returned by the file upload and sent as md5_id in the final registration request.
     */
    String videoMd5 = "";

    /**
     * Title sent with both the final local request and the link request; text shorter than 3
     * characters is replaced by a default.
     */
    String title = "";
    /**
     * thumbUrl is the local path of the thumbnail file, and fullUrl is the server URL of the
     * uploaded thumbnail, which stays empty until the thumbnail upload response arrives.
     */
    String thumbUrl = "";
    String fullUrl = "";
    View videoTool;
    /**
     * Tab labels indexed by pager position: 0 for the link page, 1 for the phone page.
     */
    private String[] names = {"توردىكى فىلىم", "يانفوندىكى فىلىم"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_post2);
        // Gives a white status bar with dark icons and keyboard-aware layout, and leaves the
        // navigation bar alone.
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .keyboardEnable(true)
                .navigationBarEnable(false)
                .statusBarDarkFont(true)
                .init();
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden through the title field's window token before finishing;
                // any failure is ignored so the activity still closes.
                try{
                    //把软键盘关掉
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(content.getWindowToken(), 0);
                } catch (Exception e){
                }
                finish();
            }
        });
        techViewUrl = findViewById(R.id.tech1);
        techViewLocal = findViewById(R.id.tech2);
        inflate = LayoutInflater.from(this);
        viewLocal = inflate.inflate(R.layout.video_post_pager_local, null);
        viewUrl = inflate.inflate(R.layout.video_post_pager_url, null);


        ArrayList<View> views = new ArrayList<View>();
        views.add(viewUrl);
        views.add(viewLocal);
        PostPagerAdapter adapter = new PostPagerAdapter(views);

        WrapContentViewPager viewPager = (WrapContentViewPager) findViewById(R.id.viewpager);
        final ScrollIndicatorView indicator = (ScrollIndicatorView) findViewById(R.id.indicator);
        FontManager.changeFonts(indicator);
        // Selected tab text uses the skin's primary colour and unselected text uses night666; both
        // sizes are 12, so only the colour changes between states.
        indicator.setOnTransitionListener(new OnTransitionTextListener().setColor(SkinCompatResources.getColor(this, R.color.colorPrimary), getResources().getColor(R.color.night666)).setSize(12, 12));
        // The underline bar is fixed at 10dp wide and 2dp high, whatever the tab width.
        indicator.setScrollBar(new DrawableBar(this,  SkinCompatResources.getDrawableCompat(this, R.drawable.tab_bar_selector), ScrollBar.Gravity.BOTTOM) {
            @Override
            public int getHeight(int tabWidth) {
                return DensityUtil.dp2px(VideoPostActivity2.this, 2);
            }

            @Override
            public int getWidth(int tabWidth) {
                return DensityUtil.dp2px(VideoPostActivity2.this, 10);
            }
        });
        final IndicatorViewPager indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
        //设置adapter
        indicatorViewPager.setAdapter(adapter);
        // This initial selection is then overridden by the remembered tab, and again on first use.
        indicatorViewPager.setCurrentItem(1, false);
        //switch到viewpage上指定项
        if (PreferencesUtils.getBoolean(this, "IsAddressPost", false)) {
            indicatorViewPager.setCurrentItem(0, false);
        } else {
            indicatorViewPager.setCurrentItem(1, false);
        }

        // On first use the local hint is shown and the local tab is forced, overriding the
        // remembered tab; otherwise both hints stay hidden.
        if (PreferencesUtils.getBoolean(this, "IsFirisPostVideo", true)) {
            techViewLocal.setVisibility(View.VISIBLE);
            indicatorViewPager.setCurrentItem(1, false);
        } else {
            techViewLocal.setVisibility(View.GONE);
            techViewUrl.setVisibility(View.GONE);
        }
        // Step one of the walkthrough: switch to the link tab and show its hint.
        techViewLocal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                techViewLocal.setVisibility(View.GONE);
                techViewUrl.setVisibility(View.VISIBLE);
                indicatorViewPager.setCurrentItem(0, false);
            }
        });
        // Final step: hide both hints, return to the local tab with animation, and store the flag
        // so the walkthrough is skipped from then on.
        techViewUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                techViewLocal.setVisibility(View.GONE);
                techViewUrl.setVisibility(View.GONE);
                indicatorViewPager.setCurrentItem(1, true);
                PreferencesUtils.putBoolean(VideoPostActivity2.this, "IsFirisPostVideo", false);
            }
        });

        // On the link page, addressContent supplies the title and address supplies the URL that
        // upAddressVideo sends.
        addressContent = (EditText) viewUrl.findViewById(R.id.addressContent);
        addressContent.setTypeface(NurApplication.UIFont);
        address = (EditText) viewUrl.findViewById(R.id.address);
        address.setTypeface(NurApplication.UIFont);

        //视频标题
        content = (EditText) viewLocal.findViewById(R.id.content);
        content.setTypeface(NurApplication.UIFont);

        TextView addressInfo = (TextView) viewUrl.findViewById(R.id.addressInfo);
        TextView localInfo = (TextView) viewLocal.findViewById(R.id.localInfo);
        addressInfo.setText(" ۋىدىيو ئادرېسىغا تۆۋەندىكى ئەپ ياكى توربېكەتلەردىن كۆچۈرۈۋالغان ئادرېسنى چاپلاڭ:");
        localInfo.setText(" يۇقارىقى «+» نى چىكىپ، يانفوندىكى ۋىدىيونى يوللاڭ.");

        //提交
        Button button = (Button) findViewById(R.id.button_post_new);
        button.setTypeface(NurApplication.UIFont);
        // Submit branches on the visible page: page 0 posts a link, and any other page uploads the
        // picked local file.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (indicatorViewPager.getCurrentItem()==0) {
                    PreferencesUtils.putBoolean(VideoPostActivity2.this, "IsAddressPost", true);

                    // Only the address field is checked for emptiness; upAddressVideo uses
                    // addressContent as the title and sends the trimmed address field as the url.
                    if("".equals(address.getText().toString().trim())){
                        Toasty.normal(VideoPostActivity2.this,"فىلىم ئادرىسىنى چاپلاڭ",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    try {
                        loadingDialog = new LoadingDialog.Builder(VideoPostActivity2.this).create();
                        loadingDialog.show();
                    } catch (Exception e) {
                    }
                    upAddressVideo();
                    return;
                }
                PreferencesUtils.putBoolean(VideoPostActivity2.this, "IsAddressPost", false);


                // An empty path means no video was picked or the picked item had no MediaStore
                // row.
                if ("".equals(path)) {
                    Toasty.normal(VideoPostActivity2.this, "فىلىم تاللاڭ", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    loadingDialog = new LoadingDialog.Builder(VideoPostActivity2.this).create();
                    loadingDialog.show();
                } catch (Exception e) {
                }
                // Upload parameters are fetched again on each submit, so the size limit and upload
                // URL always come from the latest response.
                OkHttpUtils
                        .get()
                        .url(Constants.getUrl() + "&a=help_video_uploads_check")
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                // Every failure path cancels the loading dialog, so the user is
                                // never left with a spinner.
                                loadingDialog.cancel();
                                Toasty.normal(VideoPostActivity2.this, "مۇلازىمىتىرغا ئۇلاشتا مەسىلە كۆرۈلدى", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                ServerMessage serverMessage = JsonUtils.getServerMessage(response);
                                if (serverMessage != null) {
                                    // Only status "normal" proceeds; any other status shows the
                                    // server's title as a toast.
                                    if (serverMessage.getStatus().equals("normal")) {
                                        video = JsonUtils.getUploadVideoParam(response);
                                        // The size limit is parsed only once the parameter object
                                        // is present; a missing or non-numeric size closes the
                                        // loading dialog.
                                        if (video != null) {
                                            try {
                                                maxSize = Integer.parseInt(video.getSize());
                                            } catch (NumberFormatException e) {
                                                loadingDialog.cancel();
                                                return;
                                            }
                                            // For example, a 12 MB file with a limit of 10 is
                                            // rejected, while a 10.9 MB file counts as 10 and
                                            // passes, because size is truncated.
                                            if (size <= maxSize) {
                                                upfile();
                                            } else {
                                                Toasty.normal(VideoPostActivity2.this, "يوللىغان فىلىم" + maxSize + "MB دىن چوڭ بولۇپ كەتتمىسۇن", Toast.LENGTH_SHORT).show();
                                                loadingDialog.cancel();
                                            }

                                        } else {
                                            loadingDialog.cancel();
                                        }
                                    } else {
                                        Toasty.normal(VideoPostActivity2.this, serverMessage.getTitle(), Toast.LENGTH_SHORT).show();
                                        loadingDialog.cancel();
                                    }

                                } else {
                                    loadingDialog.cancel();
                                }

                            }

                        });
            }
        });
        addVideo = (ImageView) viewLocal.findViewById(R.id.addVideo);
        selVideo = (ImageView) viewLocal.findViewById(R.id.selectVideo);
        reChangeVideo = (ImageView) viewLocal.findViewById(R.id.vRechange);
        playVideo = (ImageView) viewLocal.findViewById(R.id.vPlay);
        videoTool = viewLocal.findViewById(R.id.videoTool);
        // Both the add button and the change button open the same picker, and a new pick
        // overwrites the previous selection's fields.
        reChangeVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectVideo();
            }
        });
        addVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectVideo();
            }
        });
        playVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setDataAndType(videoUri, "video/*");
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toasty.normal(VideoPostActivity2.this, "سىستما قويغۇچىدا مەسىلە كۆرۈلدى", Toast.LENGTH_SHORT).show();
                }
            }
        });
        //显示协议
        OkHttpUtils
                .get()
                .url(Constants.getUrl() + "&a=help_video_uploads_check")
                .build()
                .execute(new StringCallback() {
                    // The same check endpoint is queried at start-up to fill the protocol text;
                    // errors are ignored, so the protocol link simply gets no listener.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(final String response, int id) {
                        ServerMessage serverMessage = JsonUtils.getServerMessage(response);
                        if (serverMessage != null) {
                            if (serverMessage.getStatus().equals("normal")) {
                                // The listener captures this response and passes its
                                // protocol_video_warning field to VideoProtocalActivity.
                                findViewById(R.id.protocal).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(VideoPostActivity2.this, VideoProtocalActivity.class);
                                        intent.putExtra("content", JsonUtils.getStringByTag(response, "protocol_video_warning"));
                                        startActivity(intent);
                                    }
                                });
                                ((TextView)viewUrl.findViewById(R.id.addressAppList)).setText("("+Html.fromHtml(JsonUtils.getStringByTag(response, "protocol_video_url")).toString().trim()+")");
                            }
                        }

                    }
                });
    }

    //先地址上传文件
    void upfile() {
        // Requires video to be set by the submit check; posts the file as multipart field upfile,
        // named video1, together with the action and the current access token.
        Map<String, String> params = new HashMap<>();
        params.put("action", "api_video_save");
        params.put("access_token", NurApplication.token);
        File file = new File(path);

        // The upload target comes from the server's parameters, not from Constants.
        OkHttpUtils.post()
                .url(video.getUrl())
                .addFile("upfile", "video1", file)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void inProgress(float progress, long total, int id) {
                        super.inProgress(progress, total, id);
                        // Progress arrives as a fraction, so 0.456 is shown as 45%.
                        loadingDialog.setText((int) (progress * 100) + "%");
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loadingDialog.cancel();
                        Toasty.normal(VideoPostActivity2.this, "ھۆججەت يوللاشتا مەسىلە كۆرۈلدى", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Loger.e("--videopost--", response+"123123");

                        ServerMessage serverMessage = JsonUtils.getServerMessage(response);
                        if (serverMessage != null) {
                            if (serverMessage.getStatus().equals("normal")) {
                                // A missing MD5 id closes the dialog silently, and the final
                                // registration is not attempted.
                                videoMd5 = JsonUtils.getMD5id(response);
                                if (videoMd5 != null) {
                                    // The title is read only now, so edits made during the upload
                                    // are included; a title such as "ab" is replaced by the
                                    // default.
                                    title = content.getText().toString();
                                    if (title.length() < 3) {
                                        title = "فىلىم";
                                    }
                                    upfinalVideo();
                                } else {
                                    loadingDialog.cancel();
                                }
                            } else {
                                Toasty.normal(VideoPostActivity2.this, serverMessage.getTitle(), Toast.LENGTH_SHORT).show();
                                loadingDialog.cancel();
                            }

                        } else {
                            loadingDialog.cancel();
                        }
                    }
                });
    }

    /**
     * Registers the uploaded file by its MD5 id; thumb is whatever fullUrl holds now, which is
     * empty if the thumbnail upload has not answered or failed.
     */
    void upfinalVideo() {
        OkHttpUtils
                .post()
                .url(Constants.getUrl() + "&a=video_add")
                .addParams("title", title)
                .addParams("md5_id", videoMd5)
                .addParams("thumb", fullUrl)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loadingDialog.cancel();
                        Toasty.normal(VideoPostActivity2.this, "فىلىم يوللاشتا مەسىلە كۆرۈلدى", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Loger.i("--upfinalVideo--", response);
                        ServerMessage serverMessage = JsonUtils.getServerMessage(response);
                        if (serverMessage != null) {
                            // On success the confirmation dialog is shown and then the activity is
                            // finished; any other status is shown as a toast.
                            if (serverMessage.getStatus().equals("normal")) {
                                //弹窗提示、
                                showMessageDialog(serverMessage.getTitle());
                                finish();
                            } else {
                                Toasty.normal(VideoPostActivity2.this, serverMessage.getTitle(), Toast.LENGTH_SHORT).show();
                            }
                            // A "login" status clears the session: login flag off, token emptied
                            // and stored user erased. This runs after the toast from the branch
                            // above.
                            if ("login".equals(serverMessage.getStatus())) {
                                NurApplication.isLogin = false;
                                NurApplication.token = "";
                                PreferencesUtils.putString(VideoPostActivity2.this, "user", "");
                            }
                        }
                        // Reached on every response, including an unparseable one, so the dialog
                        // is always closed.
                        loadingDialog.cancel();
                    }
                });
    }

    void upAddressVideo() {
        // Uses the same rule as local uploads: fewer than 3 characters, including empty, gives the
        // default title.
        title = addressContent.getText().toString();
        if (title.length() < 3) {
            title = "فىلىم";
        }
        OkHttpUtils
                .post()
                .url(Constants.getUrl() + "&a=video_add_url")
                .addParams("title", title)
                .addParams("url", address.getText().toString().trim())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loadingDialog.cancel();
                        Toasty.normal(VideoPostActivity2.this, "فىلىم يوللاشتا مەسىلە كۆرۈلدى", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Loger.i("--upAddressVideo--", response);
                        ServerMessage serverMessage = JsonUtils.getServerMessage(response);
                        if (serverMessage != null) {
                            if (serverMessage.getStatus().equals("normal")) {
                                //弹窗提示、
                                showMessageDialog(serverMessage.getTitle());
                                finish();
                            } else {
                                Toasty.normal(VideoPostActivity2.this, serverMessage.getTitle(), Toast.LENGTH_SHORT).show();
                            }
                            // Session clearing is the same as in upfinalVideo, applied when the
                            // link request returns status "login".
                            if ("login".equals(serverMessage.getStatus())) {
                                NurApplication.isLogin = false;
                                NurApplication.token = "";
                                PreferencesUtils.putString(VideoPostActivity2.this, "user", "");
                            }
                        }
                        loadingDialog.cancel();
                    }
                });
    }

    /**
     * Opens the picker for videos only, with exactly one selectable item; request code 129 is
     * matched in onActivityResult.
     */
    void selectVideo() {
        Matisse.from(VideoPostActivity2.this)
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

    /**
     * Shows a one-button message: the view with id dialogNo is hidden, and the view with id
     * dialogYes shows the acknowledge text and dismisses the dialog.
     */
    void showMessageDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final View dialog_layout = LayoutInflater.from(this).inflate(R.layout.demo_dialog, null);
        MTextView mContent = (MTextView) dialog_layout.findViewById(R.id.content);
        MTextView mYes = (MTextView) dialog_layout.findViewById(R.id.dialogNo);
        MTextView mNo = (MTextView) dialog_layout.findViewById(R.id.dialogYes);
        builder.setView(dialog_layout);
        // 设置内容区域为自定义View
        final Dialog dialog = builder.create();
        dialog.show();
        // The window's gravity, transparent background and dim flag are set after show() so that
        // they apply to the dialog's window.
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mContent.setText(message);
        mYes.setText("ياق");
        mYes.setVisibility(View.GONE);
        mNo.setText("بىلدىم");
        mNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result for the picker's request code 129, with data, is handled.
        if (requestCode == 129 && resultCode == RESULT_OK && data != null) {
            mSelected = Matisse.obtainResult(data);
            // The field is stored for the play button; the local variable of the same name
            // declared below holds the same URI for the query.
            videoUri = mSelected.get(0);
            selVideo.setImageURI(mSelected.get(0));
            addVideo.setVisibility(View.GONE);
            videoTool.setVisibility(View.VISIBLE);
            Uri videoUri = mSelected.get(0);
            ContentResolver mContentResolver = this.getContentResolver();
            // The content URI is queried for its MediaStore row; getColumnIndexOrThrow throws
            // IllegalArgumentException if a column is absent.
            Cursor cursor = mContentResolver.query(videoUri, null, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int idx = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
                    String videoPath = cursor.getString(idx);
                    int idx_duration = cursor
                            .getColumnIndexOrThrow(MediaStore.Video.Media.DURATION);
                    int duration = cursor.getInt(idx_duration);
                    int idx_size = cursor
                            .getColumnIndexOrThrow(MediaStore.Video.Media.SIZE);
                    long videoSize = cursor.getLong(idx_size);
                    int idx_id = cursor
                            .getColumnIndexOrThrow(MediaStore.Video.Media._ID);
                    int id = cursor.getInt(idx_id);
                    // A MINI_KIND thumbnail is looked up by the row's _ID; it becomes the preview
                    // image and is written to a file for upload.
                    Bitmap croppedImage = MediaStore.Video.Thumbnails.getThumbnail(
                            mContentResolver, id,
                            MediaStore.Video.Thumbnails.MINI_KIND, null);
                    Bitmap videoThumbnail = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MICRO_KIND);
                    selVideo.setImageBitmap(croppedImage);
                    thumbUrl = FileUtils.bitmapToFile(this, croppedImage);
                    Loger.e("size--", videoSize / 1024 / 1024 + "mb");
                    Loger.e("videoPath--", videoPath);

                    Loger.e("videoThumbPath--", thumbUrl);

                    // bitmapToFile may return null; the empty string keeps the File constructor
                    // from receiving null.
                    if(thumbUrl==null){
                        thumbUrl = "";
                    }
                        // The thumbnail upload runs in the background; submit does not wait for
                        // it, so fullUrl may still be empty when upfinalVideo runs.
                        OkHttpUtils
                                .post()
                                .url(Constants.getUrl() + "&a=video_upload_images")
                                .addFile("upfile", "file.jpg",
                                        new File(thumbUrl))
                                .build()
                                .execute(new StringCallback() {
                                    @Override
                                    public void onResponse(String response, int id) {
                                        // If parsing fails or full_url is absent, fullUrl keeps
                                        // its previous value.
                                        try {
                                            JSONObject jo = new JSONObject(
                                                    response);
                                            fullUrl = "" + jo.getString("full_url");
                                        } catch (Exception e) {
                                        }
                                        if(fullUrl==null){
                                            fullUrl = "";
                                        }
                                    }

                                    @Override
                                    public void onError(Call call, Exception e, int id) {

                                    }
                                });

                    // The size is converted from bytes to whole MB, for example 15,728,640 bytes
                    // gives 15. Size and path are set only when the cursor has a row.
                    size = (int) (videoSize / 1024 / 1024);
                    path = videoPath;
                }
                cursor.close();
            }

        }
    }

    /**
     * Serves tab labels and the two prebuilt page views to the indicator pager.
     */
    class PostPagerAdapter extends IndicatorViewPager.IndicatorViewPagerAdapter {

        ArrayList<View> views = new ArrayList<View>();

        public PostPagerAdapter(ArrayList<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            if (convertView == null) {
                // The tab view is inflated only when no recycled view is supplied; the layout's
                // root must be a TextView for the cast below.
                convertView = inflate.inflate(R.layout.fragment_top_tab, container, false);
            }
            TextView textView = (TextView) convertView;
            // With two pages the modulo leaves position unchanged: 0 gives the link label and 1
            // gives the phone label.
            textView.setText(names[position % getCount()]);
            textView.setTypeface(NurApplication.UIFont);
            // Tab width is text width × 1.3 plus 8dp; for example, 100px of text at density 2
            // gives 130 + 16 = 146px.
            textView.setWidth(((int) (getTextWidth(textView) * 1.3f)) + DensityUtil.dp2px(VideoPostActivity2.this, 8));
            return convertView;
        }

        /**
         * Returns the text's right edge, which is the left bound plus the bound width, measured
         * with the view's current paint and typeface; a null view gives 0.
         */
        private int getTextWidth(TextView textView) {
            if (textView == null) {
                return 0;
            }
            Rect bounds = new Rect();
            String text = textView.getText().toString();
            textView.getPaint().getTextBounds(text, 0, text.length(), bounds);
            int width = bounds.left + bounds.width();
            return width;
        }

        @Override
        public View getViewForPage(int position, View convertView, ViewGroup container) {
            // The same view instance is returned each time and the library adapter attaches it, so
            // it is detached from any old parent first, or addView throws.
            View view = views.get(position);
            if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
            return view;
        }
    }


}
