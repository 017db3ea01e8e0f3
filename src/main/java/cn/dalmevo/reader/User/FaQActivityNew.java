/*
 * Collects a feedback text plus images, up to a maximum of six, and sends them to the server.
 * Images enter selImageList from the launching intent or from the picker and preview screens
 * through onActivityResult. After each change the adapter is refreshed from that same list. On
 * send, text shorter than ten characters is rejected. When the image grid is visible, Luban
 * compresses the images off the main thread, a background thread uploads each one and gathers the
 * returned ids, and then the text and id list are posted. When the grid is hidden, the text is
 * posted with the chosen category id instead.
 */
package cn.dalmevo.reader.User;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.flyco.dialog.listener.OnOperItemClickL;
import cn.flyco.dialog.widget.NormalListDialog;
import cn.dalmevo.reader.Adapter.ImagePickerAdapter;
import cn.dalmevo.reader.Base.BaseSupportActivity;
import cn.dalmevo.reader.Constants;
import cn.dalmevo.reader.Dialog.LoadingDialog;
import cn.dalmevo.reader.Model.ServerMessage;
import cn.dalmevo.reader.News.Model.SimpleTur;
import cn.dalmevo.reader.NurApplication;
import cn.dalmevo.reader.R;
import cn.dalmevo.reader.Utils.AppUtils;
import cn.dalmevo.reader.Utils.GlideImageLoader;
import cn.dalmevo.reader.Utils.JsonUtils;
import cn.dalmevo.reader.Utils.Loger;
import cn.dalmevo.reader.Utils.PreferencesUtils;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import top.zibin.luban.Luban;

/**
 * Implements the adapter's click listener, so taps on grid cells arrive in onItemClick.
 */
public class FaQActivityNew extends BaseSupportActivity implements ImagePickerAdapter.OnRecyclerViewItemClickListener {
    /**
     * onItemClick compares the tapped position against this value to tell the add cell apart from
     * an existing image.
     */
    public static final int IMAGE_ITEM_ADD = -1;
    /**
     * Request codes let onActivityResult tell a picker result from a preview result.
     */
    public static final int REQUEST_CODE_PREVIEW = 101;
    public static final int REQUEST_CODE_SELECT = 100;
    private ImagePickerAdapter adapter;
    EditText content;
    LoadingDialog loadingDialog;
    /**
     * The same cap is given to the adapter and to the picker, where it becomes the remaining-slot
     * limit before each pick.
     */
    private int maxImgCount = 6;//允许选择图片最大数
    private ImagePicker imagePicker;
    /**
     * The adapter is built on this list, and every change here is followed by adapter.setImages so
     * the grid stays in step.
     */
    private ArrayList<ImageItem> selImageList; //当前选择的所有图片
    TextView send;
    ArrayList<SimpleTur> turList;
    TextView turName;
    View turView;
    /**
     * Stays 0 until a category is picked in the category dialog; it is sent as "tur" only on the
     * path without images.
     */
    int turid = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_edit);
        initStatusBar();
        initImagePicker();
        initWidget();
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard before closing; any failure is ignored so finish still
                // runs.
                try {
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(content.getWindowToken(), 0);
                }catch (Exception e){ }
                finish();
            }
        });
    }

    /**
     * ImagePicker is a shared instance, so these settings stay in force for the picker screens
     * this activity opens.
     */
    private void initImagePicker() {
        imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(false);                      //显示拍照按钮
        imagePicker.setCrop(false);                           //允许裁剪（单选才有效）
        imagePicker.setSaveRectangle(true);                   //是否按矩形区域保存
        // This is only the starting limit; NormalListDialogNoTitle lowers it to the free slots
        // before each pick.
        imagePicker.setSelectLimit(maxImgCount);              //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(800);                       //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(800);                      //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(1000);                         //保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);                         //保存文件的高度。单位像素
    }

    private void initWidget() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        selImageList = new ArrayList<>();
        // The adapter gets the same list object, so additions made here show after setImages.
        adapter = new ImagePickerAdapter(this, selImageList, maxImgCount);
        adapter.setOnItemClickListener(this);
        // Images are laid out three per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        // A caller can prefill the selection by passing images under the same extra key the picker
        // uses for its results.
        ArrayList<ImageItem> images = (ArrayList<ImageItem>) getIntent().getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
        if (images != null) {
            selImageList.addAll(images);
            adapter.setImages(selImageList);
        }

        turView = findViewById(R.id.circleTur);
        // Tapping the category row opens the category list dialog.
        turView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                circleTurDialogNoTitle();
            }
        });

        turName = (TextView) findViewById(R.id.edit_sex);

        content = (EditText) findViewById(R.id.content);
        content.setTypeface(NurApplication.UIFont);
        content.setHint("پىكىر-تەكلىپ مەزمۇنى");
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("پىكىر-تەكلىپ");
        title.setVisibility(View.VISIBLE);
        send = (TextView) findViewById(R.id.button_post);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Length is measured after trimming, so "  hello  " counts as 5 and is rejected
                // with a toast.
                if(content.getText().toString().trim().length() < 10){
                    Toasty.normal(FaQActivityNew.this, "مەزمۇن ئاز بوپ قالدى", Toast.LENGTH_SHORT).show();
                }else if(recyclerView.getVisibility() == (View.VISIBLE)){
                    if(selImageList.size()>-1) {

                        try {
                            // Dialog creation errors are swallowed so the submission still
                            // proceeds.
                            loadingDialog = new LoadingDialog.Builder(FaQActivityNew.this).create();
                            loadingDialog.show();
                        }catch (Exception e){}
                        // Converts each selected item's path into a File, in selection order, for
                        // the compressor.
                        List<File> fileList = new ArrayList<>();
                        for(int i=0; i<selImageList.size(); i++) {
                            fileList.add(new File(selImageList.get(i).path));
                        }

                        // Luban compresses the whole list at THIRD_GEAR on an io thread and emits
                        // the resulting list on the main thread.
                        Luban.get(FaQActivityNew.this)
                                .load(fileList)
                                .putGear(Luban.THIRD_GEAR)
                                .asList()
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .doOnError(new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        throwable.printStackTrace();
                                        loadingDialog.cancel();
                                    }
                                })
                                .onErrorResumeNext(new Func1<Throwable, Observable<? extends List<File>>>() {
                                    @Override
                                    public Observable<? extends List<File>> call(Throwable throwable) {
                                        loadingDialog.cancel();
                                        return Observable.empty();
                                    }
                                })
                                .subscribe(new Action1<List<File>>() {
                                    @Override
                                    public void call(final List<File> fileListNew) {
                                        //逐张上传压缩后的图片，再提交反馈内容
                                        Thread thr = new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Collects one "id," per successful upload, e.g. two
                                                // successes give "a1,b2,"; failed images are
                                                // skipped, so the string may end up empty.
                                                String upImages = "";
                                                for(int i=0; i<fileListNew.size(); i++) {
                                                    File file = fileListNew.get(i);
                                                    Map<String, String> params = new HashMap<String, String>();
                                                    // The index parameter counts from 1, while the file
                                                    // part is named from 0, so the first file is index
                                                    // "1" and "image0".
                                                    params.put("index", ""+(i+1));
                                                    params.put("access_token", NurApplication.token);
                                                    try {
                                                        Response response = OkHttpUtils.post()//
                                                                .url(Constants.getUrl() + "&a=uploads_images_pikir")//
                                                                .addFile("data_image", "image" + i, file)//
                                                                .params(params)
                                                                .build()//
                                                                .execute();

                                                        // Only a successful response whose extracted id is
                                                        // non-null adds to upImages; other outcomes are just
                                                        // logged.
                                                        if (response != null && response.isSuccessful()) {
                                                            String imageInfo = response.body().string();

                                                            String imageID = JsonUtils.getMD5id(imageInfo);
                                                            if(imageID != null) {
                                                                upImages += imageID + ",";
                                                            }
                                                            Loger.e("image" + i, "" + imageInfo);
                                                        }else{
                                                            Loger.e("image" + i, "null");
                                                        }
                                                    }
                                                    catch (Exception e){
                                                        e.printStackTrace();
                                                        Loger.e("image" + i, "exp");
                                                    }
                                                }
                                                        // The feedback is posted after the loop whatever
                                                        // happened to the uploads, even if no id was
                                                        // gathered.
                                                        try {
                                                            JSONObject jsonObj = new JSONObject();
                                                            jsonObj.put("image_list", upImages);
                                                            jsonObj.put("content", content.getText().toString().trim());
                                                            Loger.e("jsonObj", jsonObj.toString());
                                                            // Sends the trimmed text, the comma-joined ids as
                                                            // "thumb" and the app version code.
                                                            OkHttpUtils.post()
                                                                    .url(Constants.getUrl()+"&a=pikir_yezix")
                                                                    .addParams("content", content.getText().toString().trim())
                                                                    .addParams("thumb", upImages)
                                                                    .addParams("vercode", "" + AppUtils.getVersionCode(FaQActivityNew.this))
                                                                    .build()
                                                                    .execute(new StringCallback() {
                                                                        @Override
                                                                        public void onError(Call call, Exception e, int id) {
                                                                            loadingDialog.cancel();
                                                                            Toasty.normal(FaQActivityNew.this, "تورغا ئۇلىنىشتا مەسىلە كۆرۈلدى", Toast.LENGTH_SHORT).show();
                                                                        }

                                                                        @Override
                                                                        public void onResponse(String response, int id) {
                                                                            Loger.i("--login--", response);
                                                                            loadingDialog.cancel();
                                                                            ServerMessage serverMessage = JsonUtils.getServerMessage(response);
                                                                            if (serverMessage != null) {
                                                                                if (serverMessage.getStatus().equals("normal")) {
                                                                                    Toasty.normal(FaQActivityNew.this, serverMessage.getTitle(), Toast.LENGTH_SHORT).show();
                                                                                    finish();
                                                                                } else {
                                                                                    Toasty.normal(FaQActivityNew.this, serverMessage.getTitle(), Toast.LENGTH_SHORT).show();
                                                                                }
                                                                            }
                                                                        }
                                                                    });
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                            loadingDialog.cancel();
                                                        }
                                            }
                                        });
                                        thr.start();
                                    }
                                });
                    }else{
                        Toasty.normal(FaQActivityNew.this, "رەسىم تاللىماپسىز", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    try {
                        loadingDialog = new LoadingDialog.Builder(FaQActivityNew.this).create();
                        loadingDialog.show();
                    }catch (Exception e){}

                    // An empty list serialises to "[]", which is sent as image_list.
                    JSONArray jsonArrays = new JSONArray(new ArrayList<String>());
                    try {
                        JSONObject jsonObj = new JSONObject();
                        jsonObj.put("image_list", jsonArrays.toString());
                        jsonObj.put("content", content.getText().toString().trim());
                        // The data parameter holds a JSON string such as
                        // {"image_list":"[]","content":"..."}, and the chosen category goes in
                        // "tur".
                        OkHttpUtils.post()
                                .url(Constants.getUrl()+"&a=circle_add")
                                .addParams("tur", "" + turid)
                                .addParams("data", jsonObj.toString())
                                .build()
                                .execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        loadingDialog.cancel();
                                        Toasty.normal(FaQActivityNew.this, "تورغا ئۇلىنىشتا مەسىلە كۆرۈلدى", Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onResponse(String response, int id) {
                                        // Handles the reply the same way as the image path: status
                                        // "normal" closes the screen, any other status keeps it
                                        // open.
                                        Loger.i("--login--", response);
                                        loadingDialog.cancel();
                                        ServerMessage serverMessage = JsonUtils.getServerMessage(response);
                                        if (serverMessage != null) {
                                            if (serverMessage.getStatus().equals("normal")) {
                                                Toasty.normal(FaQActivityNew.this, serverMessage.getTitle(), Toast.LENGTH_SHORT).show();
                                                finish();
                                            } else {
                                                Toasty.normal(FaQActivityNew.this, serverMessage.getTitle(), Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }
                                });

                    } catch (JSONException e) {
                        e.printStackTrace();
                        loadingDialog.cancel();
                    }
                }
            }
        });
    }

    /**
     * Called by the adapter for grid taps; the position decides between adding and previewing.
     */
    @Override
    public void onItemClick(View view, int position) {
        if (position == IMAGE_ITEM_ADD) {
            NormalListDialogNoTitle();
        } else {
            //打开预览
            Intent intentPreview = new Intent(this, ImagePreviewDelActivity.class);
            // The preview gets the full list and the tapped index; its result comes back under
            // REQUEST_CODE_PREVIEW.
            intentPreview.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, (ArrayList<ImageItem>) adapter.getImages());
            intentPreview.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, position);
            intentPreview.putExtra(ImagePicker.EXTRA_FROM_ITEMS, true);
            startActivityForResult(intentPreview, REQUEST_CODE_PREVIEW);
        }
    }

    private void circleTurDialogNoTitle(){
        // Categories come from a cached JSON string; when it is empty, turList keeps whatever it
        // held before, and if it was never set no dialog is shown.
        String tursc = PreferencesUtils.getString(this, "circleTur", "");
        if(!tursc.equals("")) {
            turList = JsonUtils.getSimpleTurList(tursc);
        }
        if(turList == null) {
            return;
        }

        // Builds display names in the same order as turList so list positions map back to entries.
        String[] typeNames = new String[turList.size()];
        for(int i=0; i<turList.size(); i++){
            typeNames[i] = new String(turList.get(i).getName());
        }

        // Title is set but hidden; the item click handler below applies the choice.
        final NormalListDialog dialog = new NormalListDialog(this, typeNames);
        dialog.title("请选择").isTitleShow(false)//
                .itemPressColor(Color.parseColor("#e1e1e1"))//
                .itemTextColor(getResources().getColor(R.color.main_tab_text))//
                .itemTextSize(15)
                .cornerRadius(5)
                .widthScale(0.75f)
                .layoutAnimation(null)
                .setItemExtraPadding(10, 5, 20, 5)
                .show();
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes turList directly, which holds only because typeNames was built in
                // the same order.
                turid = turList.get(position).getId();
                turName.setText(turList.get(position).getName());
                dialog.dismiss();
            }
        });
    }

    /**
     * Offers two sources: position 0 opens the picker straight into the camera, position 1 opens
     * the album grid.
     */
    private void NormalListDialogNoTitle(){
        String[] ns = {"كامىرا", "ئالبوم"};
        final NormalListDialog dialog = new NormalListDialog(this, ns);
        dialog.title("请选择").isTitleShow(false)//
                .itemPressColor(Color.parseColor("#e1e1e1"))//
                .itemTextColor(getResources().getColor(R.color.main_tab_text))//
                .itemTextSize(15)
                .cornerRadius(5)
                .widthScale(0.75f)
                .layoutAnimation(null)
                .setItemExtraPadding(10, 5, 20, 5)
                .show();
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    // Both cases first narrow the picker's limit to the free slots, e.g. 6 allowed
                    // with 2 chosen gives 4.
                    case 0:
                        //限制图片的最多选择张数
                        imagePicker.setSelectLimit(maxImgCount - selImageList.size());
                        // EXTRAS_TAKE_PICKERS asks ImageGridActivity to go directly to the camera.
                        Intent takePickersIntent = new Intent(FaQActivityNew.this, ImageGridActivity.class);
                        takePickersIntent.putExtra(ImageGridActivity.EXTRAS_TAKE_PICKERS, true); // 是否是直接打开相机
                        startActivityForResult(takePickersIntent, REQUEST_CODE_SELECT);
                        break;
                    case 1:
                        //限制图片的最多选择张数
                        imagePicker.setSelectLimit(maxImgCount - selImageList.size());
                        Intent intent1 = new Intent(FaQActivityNew.this, ImageGridActivity.class);
                        startActivityForResult(intent1, REQUEST_CODE_SELECT);
                        break;
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Dispatches on the picker's result code first, then checks the request code that matches it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            //添加图片返回
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (images != null) {
                    // A pick adds to the existing selection rather than replacing it.
                    selImageList.addAll(images);
                    adapter.setImages(selImageList);
                }
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            //预览图片返回
            if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                if (images != null) {
                    // Preview returns the full remaining list after possible deletions, so the
                    // selection is replaced rather than appended.
                    selImageList.clear();
                    selImageList.addAll(images);
                    adapter.setImages(selImageList);
                }
            }
        }
    }
}
