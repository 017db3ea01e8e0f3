/*
 * Lets the user view and edit a profile: avatar, name, sex and email are changed here, while the
 * phone and password rows open other screens. initData loads the profile by the stored phone
 * number, fills the rows, hides the loading overlay, broadcasts a LoginEvent and updates the
 * app-wide avatar URL and name. Each edit goes to the server in its own POST: postChange for name
 * and email, dialogSexChange for sex, and onActivityResult for the avatar upload. A successful
 * name, email or avatar change calls initData to re-read the profile, while a sex change only
 * updates its label on screen. The image picker is configured in onCreate before any avatar click
 * can use it.
 */
package cn.dalmevo.reader.User;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Toast;

import cn.flyco.dialog.listener.OnOperItemClickL;
import cn.flyco.dialog.widget.NormalListDialog;
import cn.dalmevo.reader.Base.BaseSupportActivity;
import cn.dalmevo.reader.Constants;
import cn.dalmevo.reader.Dialog.LoadingDialog;
import cn.dalmevo.reader.Dialog.SmallPostDialog;
import cn.dalmevo.reader.Event.LoginEvent;
import cn.dalmevo.reader.Model.ServerMessage;
import cn.dalmevo.reader.NurApplication;
import cn.dalmevo.reader.R;
import cn.dalmevo.reader.User.Model.UserInfo;
import cn.dalmevo.reader.Utils.GlideImageLoader;
import cn.dalmevo.reader.Utils.JsonUtils;
import cn.dalmevo.reader.Utils.Loger;
import cn.dalmevo.reader.View.MTextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.util.ArrayList;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class UserEditActivity extends BaseSupportActivity {

    SimpleDraweeView avatarImg;

    View avatar;

    View name;

    View sex;

    View phone;

    View email;

    View password;




    /**
     * Labels filled by initData from the server profile; only sexTxt is also set directly, after a
     * sex change.
     */
    MTextView nameTxt;

    MTextView sexTxt;

    MTextView phoneTxt;

    MTextView emailTxt;

    /**
     * Shared by postChange and the sex dialog; each request replaces it with a new dialog, and
     * both callbacks cancel it.
     */
    LoadingDialog loadingDialog;

    /**
     * Kept as fields so postChange can close the matching dialog after the server accepts the
     * change.
     */
    SmallPostDialog namedialog;

    SmallPostDialog emaildialog;



    /**
     * Overlay shown by initView and hidden only when initData receives a normal profile, so it
     * stays up if the load fails.
     */
    View loading;


    /**
     * Request code for the image picker, checked in onActivityResult so that only this launch
     * starts an upload.
     */
    public static final int REQUEST_CODE_SELECT = 1001;

    private ImagePicker imagePicker;

    /**
     * Server code for sex, sent by dialogSexChange and then used as an index into its label array,
     * so it must be 0, 1 or 2.
     */
    int sexId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_edit);
        initStatusBar();
        initView();
        initImagePicker();
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserEditActivity.this.finish();
            }
        });
    }

    /**
     * Binds the rows and labels, sets each row's click action, then starts the profile load; the
     * overlay is shown first so it covers the rows until initData hides it.
     */
    void initView(){
        avatar = findViewById(R.id.avatar);

        name = findViewById(R.id.name);

        sex = findViewById(R.id.sex);

        phone = findViewById(R.id.phone);

        email = findViewById(R.id.email);

        password = findViewById(R.id.password);

        nameTxt = (MTextView)findViewById(R.id.edit_name);
        sexTxt = (MTextView)findViewById(R.id.edit_sex);
        phoneTxt = (MTextView)findViewById(R.id.edit_phone);
        emailTxt = (MTextView)findViewById(R.id.edit_email);


        avatarImg = (SimpleDraweeView)findViewById(R.id.userAvatar);
        loading = findViewById(R.id.loading);
        loading.setVisibility(View.VISIBLE);

        password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(UserEditActivity.this, ForgetActivity.class);
                startActivity(it);
            }
        });

        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                namedialog = new SmallPostDialog();
                namedialog.isOpen = true;
                namedialog.setHintText("تور نامىڭىز");
                namedialog.setPostClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The EditText is found through the post button's parent, so the dialog
                        // layout must keep the button and the field with id content under the same
                        // parent.
                        ViewGroup parent = (ViewGroup) view.getParent();
                        EditText content = (EditText)parent.findViewById(R.id.content);
                        // Unlike the email dialog, the name dialog opens empty rather than
                        // prefilled with the current value.
                        postChange("member_info_name_edit","name",content.getText().toString());
                    }
                });
                namedialog.show(getSupportFragmentManager());
            }
        });

        email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emaildialog = new SmallPostDialog();
                emaildialog.isOpen = true;
                emaildialog.setContent(emailTxt.getText().toString());
                emaildialog.setHintText("ئېلخەت");
                emaildialog.setPostClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ViewGroup parent = (ViewGroup) view.getParent();
                        EditText content = (EditText)parent.findViewById(R.id.content);
                        postChange("member_info_email_edit","email",content.getText().toString());
                    }
                });
                emaildialog.show(getSupportFragmentManager());
            }
        });

        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The limit is reset to one before each launch because the picker settings live on
                // the instance from getInstance, not on this activity.
                imagePicker.setSelectLimit(1);
                Intent intent = new Intent(UserEditActivity.this, ImageGridActivity.class);
                startActivityForResult(intent, REQUEST_CODE_SELECT);
            }
        });

        sex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogSexChange();
            }
        });

        phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(UserEditActivity.this, BindPhoneActivity.class);
                startActivity(it);
            }
        });

        initData();
    }

    void initData(){
        // The phone number stored in NurApplication selects whose profile is fetched; the error
        // callback does nothing, so the overlay stays visible.
        OkHttpUtils.get().url(Constants.getUrl() + "&a=member_info_arhip")
                .addParams("phone", NurApplication.phoneState)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ServerMessage serverMessage = JsonUtils.getServerMessage(response);
                        // A reply that cannot be parsed leaves the screen unchanged.
                        if (serverMessage == null) {
                            return;
                        }
                        if ("normal".equals(serverMessage.getStatus())) {
                            UserInfo userInfo = JsonUtils.getUserInfo(response);
                            if(userInfo!=null) {
                                avatarImg.setImageURI(userInfo.getFace());
                                nameTxt.setText(userInfo.getName());
                                sexTxt.setText(userInfo.getSex_txt());
                                phoneTxt.setText(userInfo.getTel());
                                emailTxt.setText(userInfo.getEmail());
                                loading.setVisibility(View.GONE);
                                // Broadcasts the raw response so LoginEvent subscribers can
                                // refresh from the same profile data.
                                EventBus.getDefault().post(new LoginEvent(response));
                                // The app-wide avatar and name are updated only here, after a
                                // normal reply with a parsed profile.
                                NurApplication.avatarUrl = userInfo.getFace();
                                NurApplication.userName = userInfo.getName();
                            }
                        } else {
                            Toasty.normal(UserEditActivity.this, serverMessage.getTitle(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // An upload starts only for a result that carries picked items and matches
        // REQUEST_CODE_SELECT; only the first image is used, since the limit is one.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (images != null) {
                    Loger.i(".......", images.size() + "");
                    Loger.i(".......", images.get(0).path + "");
                    // Sends the picked file as the multipart field avatar with file name
                    // avatar.jpg; on a normal reply the profile is re-read so the new face URL is
                    // shown.
                    OkHttpUtils.post().url(Constants.getUrl() + "&a=member_avatar_edit")
                            .addFile("avatar", "avatar.jpg", new File(images.get(0).path))
                            .build()
                            .execute(new StringCallback() {

                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    Toasty.normal(UserEditActivity.this, "تورغا ئۇلىنىشتا مەسىلە كۆرۈلدى", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    ServerMessage serverMessage = JsonUtils.getServerMessage(response);
                                    if (serverMessage != null) {
                                        if (serverMessage.getStatus().equals("normal")) {
                                            Toasty.normal(UserEditActivity.this, serverMessage.getTitle(), Toast.LENGTH_SHORT).show();
                                            initData();
                                        } else {
                                            Toasty.normal(UserEditActivity.this, serverMessage.getTitle(), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            });
                }
            }
        }

        // Runs for every result delivered here, including a cancelled pick, separately from the
        // upload started above.
        initData();
    }

    /**
     * Sets the picker to pick one image, with the camera enabled and a rectangular crop; this runs
     * once in onCreate.
     */
    private void initImagePicker() {
        imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());
        imagePicker.setShowCamera(true);
        imagePicker.setCrop(true);
        imagePicker.setSaveRectangle(true);
        imagePicker.setMultiMode(false);
        imagePicker.setSelectLimit(1);

        // 150 dp converted to pixels for this screen. Example: at density 2.0 this is 300 px,
        // giving a 600 by 600 px crop frame, while the saved image is scaled to 500 by 500 px.
        int cropSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150, getResources().getDisplayMetrics());

        imagePicker.setStyle(CropImageView.Style.RECTANGLE);
        imagePicker.setFocusWidth(cropSize * 2);
        imagePicker.setFocusHeight(cropSize * 2);
        imagePicker.setOutPutX(500);
        imagePicker.setOutPutY(500);
    }

    /**
     * Offers two choices; only the first opens the image picker with the same request code as the
     * avatar row, and any tap closes the dialog.
     */
    private void dialogAvatarChange() {
        final String[] stringItems = {"ئالبوم", "سېستىما"};

        final NormalListDialog dialog = new NormalListDialog(this, stringItems);
        dialog.title("请选择").isTitleShow(false).itemPressColor(Color.parseColor("#50e0e0e0")).itemTextColor(getResources().getColor(R.color.main_tab_text)).itemTextSize(15).cornerRadius(5).widthScale(0.75f).layoutAnimation(null).setItemExtraPadding(10, 5, 20, 5).show();
        dialog.setOnOperItemClickL(new OnOperItemClickL() {

            @Override

            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    imagePicker.setSelectLimit(1);
                    Intent intent = new Intent(UserEditActivity.this, ImageGridActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_SELECT);
                }
                dialog.dismiss();
            }

        });
    }

    /**
     * Shows three sex choices, maps the tapped position to a server code, posts it, and on success
     * sets the label from that code without reloading the profile.
     */
    private void dialogSexChange() {

        final String[] stringItems = {"ئەر", "ئايال", "مەخپى"};

        final NormalListDialog dialog = new NormalListDialog(this, stringItems);

        dialog.title("请选择").isTitleShow(false).itemPressColor(Color.parseColor("#50e0e0e0")).itemTextColor(getResources().getColor(R.color.main_tab_text)).itemTextSize(15).cornerRadius(5).widthScale(0.75f).layoutAnimation(null).setItemExtraPadding(10, 5, 20, 5).show();

        dialog.setOnOperItemClickL(new OnOperItemClickL() {

            @Override

            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {

                // list position -> server sex code (reverse order)
                switch (position) {

                    // Example: tapping the first item gives code 2; the label array below is the
                    // item list reversed, so arr[2] is the same string as item 0 and the label
                    // matches the tap.
                    case 0:
                        sexId = 2;
                        break;
                    case 1:
                        sexId = 1;
                        break;
                    case 2:
                        sexId = 0;
                        break;

                }

                dialog.dismiss();

                // Showing the loading dialog may throw; the exception is ignored so the request is
                // still sent.
                try {
                    loadingDialog = new LoadingDialog.Builder(UserEditActivity.this).create();
                    loadingDialog.show();
                }catch (Exception ignored){

                }
                OkHttpUtils.post().url(Constants.getUrl() + "&a=member_info_sex_edit")
                        .addParams("sex",sexId+"")
                        .build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Cancelled on both outcomes so the screen is not left blocked by the
                        // dialog.
                        loadingDialog.cancel();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        loadingDialog.cancel();
                        ServerMessage serverMessage = JsonUtils.getServerMessage(response);
                        if (serverMessage != null) {
                            if (serverMessage.getStatus().equals("normal")) {
                                Toasty.normal(UserEditActivity.this, serverMessage.getTitle(), Toast.LENGTH_SHORT).show();
                                // Indexed by server code, so its order is the reverse of
                                // stringItems.
                                String[] arr = {"مەخپى", "ئايال", "ئەر"};
                                sexTxt.setText(arr[sexId]);
                            } else {
                                Toasty.normal(UserEditActivity.this, serverMessage.getTitle(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });


            }

        });

    }

    /**
     * Offers two choices and closes on any tap; no request is sent.
     */
    private void dialogWechatChange() {

        final String[] stringItems = {"قايتىدىن باغلاش", "بىكار قىلىش"};

        final NormalListDialog dialog = new NormalListDialog(this, stringItems);
        dialog.title("请选择").isTitleShow(false).itemPressColor(Color.parseColor("#50e0e0e0")).itemTextColor(getResources().getColor(R.color.main_tab_text)).itemTextSize(15).cornerRadius(5).widthScale(0.75f).layoutAnimation(null).setItemExtraPadding(10, 5, 20, 5).show();

        dialog.setOnOperItemClickL(new OnOperItemClickL() {

            @Override

            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
            }

        });

    }

    /**
     * Posts a single field: a is the server action added to the URL, key is the parameter name and
     * val is the new value. On a normal status the matching dialog is closed and the profile is
     * re-read; any other status only shows the server's message and leaves the dialog open for
     * another try.
     */
    void postChange(String a, final String key, String val){
        try {
            loadingDialog = new LoadingDialog.Builder(UserEditActivity.this).create();
            loadingDialog.show();
        }catch (Exception ignored){

        }
        OkHttpUtils.post().url(Constants.getUrl() + "&a="+a)
                .addParams(key,val)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                loadingDialog.cancel();
            }

            @Override
            public void onResponse(String response, int id) {
                loadingDialog.cancel();
                Loger.i("--editpost--",response);
                ServerMessage serverMessage = JsonUtils.getServerMessage(response);
                if (serverMessage != null) {
                    if (serverMessage.getStatus().equals("normal")) {
                        Toasty.normal(UserEditActivity.this, serverMessage.getTitle(), Toast.LENGTH_SHORT).show();
                        // The close calls are wrapped so that a failure there still lets initData
                        // run.
                        try {
                            // key picks which dialog to close, so callers must pass exactly name
                            // or email for their dialog to be dismissed.
                            if (key.equals("name")) {
                                namedialog.close();
                            }
                            if (key.equals("email")){
                                emaildialog.close();
                            }
                        }catch (Exception ignored){

                        }
                        initData();
                    } else {
                        Toasty.normal(UserEditActivity.this, serverMessage.getTitle(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics session tracking; each resume is paired with the pause call in onPause.
        MobclickAgent.onResume(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
