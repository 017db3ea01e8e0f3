/*
 * Builds and sends a new circle post made of text, optional images and an optional category
 * ("tur"). onCreate sets up the shared ImagePicker singleton and the widgets. The add tile opens a
 * camera/album dialog that launches the picker, and onActivityResult merges what comes back into
 * selImageList. That list is the same one the grid adapter shows and the upload reads. On send,
 * when the image grid is visible, the images are compressed with Luban, uploaded one at a time on
 * a worker thread for their MD5 ids, and then posted to circle_add together with turid; otherwise
 * only the text is posted. loadingDialog is shown before either path and cancelled when each path
 * ends.
 */
package cn.dalmevo.reader.Circle;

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
 * Implementing the adapter's click listener routes every grid tile tap, both the add tile and
 * image tiles, to onItemClick.
 */
public class CircleEditActivity extends BaseSupportActivity implements ImagePickerAdapter.OnRecyclerViewItemClickListener {



    /**
     * Caps the total number of images. Before each pick the picker limit is set to this minus the
     * images already chosen, so with 4 selected the picker allows 5 more.
     */
    private int maxImgCount = 9;
    private ImagePickerAdapter adapter;
    /**
     * One list instance is shared with the adapter and re-passed through setImages after each
     * change. The send path reads its paths in order, so list order becomes upload order.
     */
    private ArrayList<ImageItem> selImageList;
    private ImagePicker imagePicker;
    TextView send;
    LoadingDialog loadingDialog;
    EditText content;
    View turView;
    TextView turName;
    /**
     * Stays 0 until an item is chosen in the category dialog. It is sent as the "tur" parameter
     * as-is, so a post without a chosen category sends "0".
     */
    int turid=0;
    /**
     * Reloaded from the preference each time the dialog opens. If the preference is empty on a
     * later open, the list loaded earlier is reused.
     */
    ArrayList<SimpleTur> turList;


    /**
     * onItemClick compares the tapped position with this value to tell the add tile from a real
     * image.
     */
    public static final int IMAGE_ITEM_ADD = -1;
    /**
     * Both request codes are matched in onActivityResult: SELECT results are appended and PREVIEW
     * results replace the list.
     */
    public static final int REQUEST_CODE_SELECT = 100;
    public static final int REQUEST_CODE_PREVIEW = 101;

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
                try {
                    // Hides the keyboard that belongs to the content field's window before
                    // leaving; any exception is swallowed so finish still runs.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(content.getWindowToken(), 0);
                } catch (Exception e) {

                }

                CircleEditActivity.this.finish();
            }
        });

    }

    private void initImagePicker() {
        // ImagePicker is a process-wide singleton, so these settings carry over to the picker
        // screens; only the select limit is changed again later, before each pick.
        imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(false);                      //是否显示拍照按钮
        imagePicker.setCrop(false);                           //是否允许裁剪
        imagePicker.setSaveRectangle(true);                   //是否按矩形区域保存
        imagePicker.setSelectLimit(maxImgCount);              //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(800);                       //裁剪框的宽度。单位像素
        imagePicker.setFocusHeight(800);                      //裁剪框的高度。单位像素
        imagePicker.setOutPutX(1000);                         //保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);                         //保存文件的高度。单位像素

    }

    private void initWidget() {
        RecyclerView recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        selImageList = new ArrayList<>();
        // The adapter gets the shared list and the cap, so it can decide on the add tile from the
        // list size.
        adapter = new ImagePickerAdapter(this, selImageList, maxImgCount);
        adapter.setOnItemClickListener(this);
        // Three-column grid for the thumbnails.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        // A caller may pass images already chosen under EXTRA_RESULT_ITEMS; without that extra
        // this is null and the grid starts empty.
        ArrayList<ImageItem> images = (ArrayList<ImageItem>) getIntent().getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
        if (images != null) {
            selImageList.addAll(images);
            adapter.setImages(selImageList);
        }

        turView=findViewById(R.id.circleTur);
        turView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                circleTurDialogNoTitle();
            }
        });


        // Shows the name of the chosen category; it is set from the dialog in
        // circleTurDialogNoTitle.
        turName=(TextView)findViewById(R.id.edit_sex);
        content=(EditText)findViewById(R.id.content);
        content.setTypeface(NurApplication.UIFont);

        send=(TextView)findViewById(R.id.button_post);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text must have at least 10 characters after trimming. For example "   hello   "
                // trims to 5, so a toast is shown and nothing is sent.
                if (content.getText().toString().trim().length()<10){
                    Toasty.normal(CircleEditActivity.this,"\u0645\u06d5\u0632\u0645\u06c7\u0646 \u0626\u0627\u0632 \u0628\u0648\u067e \u0642\u0627\u0644\u062f\u0649", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The grid's visibility, not the number of images, picks the path: a visible grid
                // goes through compression and upload even with no images, while a hidden grid
                // posts text only.
                if (recyclerView.getVisibility()==View.VISIBLE){
                    if (selImageList.size()<=-1){
                        Toasty.normal(CircleEditActivity.this,"\u0631\u06d5\u0633\u0649\u0645 \u062a\u0627\u0644\u0644\u0649\u0645\u0627\u067e\u0633\u0649\u0632", Toast.LENGTH_SHORT).show();
                        return ;
                    }

                    // The dialog is built per send; failures while creating or showing it are
                    // swallowed so the send still goes ahead.
                    try {
                        //创建加载对话框
                        loadingDialog = new LoadingDialog.Builder(CircleEditActivity.this)
                                .create();
                        //显示对话框
                        loadingDialog.show();
                    } catch (Exception e) {

                    }

                    //启动LUBAN进行图片压缩
                    List<File> files = new ArrayList<>();
                    // Paths are turned into Files in selection order; this order is the upload
                    // order and sets each image's index.
                    for (int i=0;i<selImageList.size();i++){
                        files.add(new File(selImageList.get(i).path));
                    }
                    // Luban compresses all files on the io scheduler and delivers the whole
                    // compressed list once, on the main thread.
                    Luban.get(CircleEditActivity.this)
                            .load(files)                     //传入要压缩的图片列表
                            .putGear(Luban.THIRD_GEAR)      //设定压缩档次
                            .asList()
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnError(new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    throwable.printStackTrace();
                                    loadingDialog.cancel();;
                                }
                            })
                            .onErrorResumeNext(new Func1<Throwable, Observable<? extends List<File>>>() {
                                @Override
                                public Observable<? extends List<File>> call(Throwable throwable) {
                                    loadingDialog.cancel();;
                                    return Observable.empty();
                                }
                            })
                            .subscribe(new Action1<List<File>>() {
                                @Override
                                public void call(List<File> fileListNew) {

                                    //将压缩过的图片上传到服务器，获得新的图片ID串
                                    Thread th=new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Ids are joined as a comma-terminated string: two
                                            // good uploads give "id1,id2,". Uploads that fail or
                                            // return no MD5 add nothing, so the string can hold
                                            // fewer ids than there were images.
                                            String imageIDlist="";
                                            for (int i=0;i<fileListNew.size();i++){
                                                File file=fileListNew.get(i);
                                                Map<String, String> map = new HashMap<>(); //添加token用于效验用户信息
                                                // The server gets a 1-based "index", while the file
                                                // part name "image"+i is 0-based, so the first image
                                                // is index 1 and part "image0".
                                                map.put("index", (i+1)+"");
                                                map.put("access_token", NurApplication.token);
                                                try {
                                                    // Each blocking request finishes before the next
                                                    // image starts, so images go up strictly one after
                                                    // another.
                                                    Response response = OkHttpUtils.post()
                                                            .url(Constants.getUrl() + "&a=uploads_images_circle")
                                                            .addFile("data_image","image" + i, file)
                                                            .params(map)//拼接请求参数
                                                            .build().execute();//执行请求
                                                    if (response != null && response.isSuccessful()) {
                                                        String json = response.body().string();

                                                        //从服务器返回的信息中提取出MD5
                                                        String recordMD5= JsonUtils.getMD5id(json);
                                                        // Only a non-null MD5 is appended; a response
                                                        // without one leaves the id string unchanged.
                                                        if (recordMD5!=null)
                                                            imageIDlist=imageIDlist+recordMD5+",";
                                                        Loger.e("image" + i, "" + json);
                                                        ServerMessage sm= JsonUtils.getServerMessage(json);
                                                        if (sm!=null){
                                                            // A "login" status clears the global token, the
                                                            // login flag and the stored user. The token is read
                                                            // again for each image, so any remaining uploads in
                                                            // this loop send the cleared token.
                                                            if ("login".equals(sm.getStatus())){
                                                                NurApplication.isLogin = false;
                                                                NurApplication.token = "";
                                                                PreferencesUtils.putString(CircleEditActivity.this,"user", "");
                                                            }
                                                        }
                                                    }else {
                                                        Loger.e("image" + i, "null");
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    Loger.e("image" + i, "exp");
                                                }
                                            }

                                            //提交这篇文章的内容
                                            JSONObject jsonObj = null;
                                            try {
                                                // This runs after every upload has been tried, even
                                                // failed ones. Here image_list is the comma-joined
                                                // string, while the text-only branch sends a JSON
                                                // array string.
                                                jsonObj = new JSONObject()
                                                        .put("image_list", imageIDlist)
                                                        .put("content", content.getText().toString().trim());
                                                Loger.e("jsonObj",jsonObj.toString());
                                                // The post is asynchronous; the worker thread ends
                                                // once it is queued, and the callbacks below cancel
                                                // the dialog.
                                                OkHttpUtils.post()
                                                        .url(Constants.getUrl() + "&a=circle_add")
                                                        .addParams("tur", ""+turid)
                                                        .addParams("data", jsonObj.toString())
                                                        .build()
                                                        .execute(new StringCallback() {
                                                            @Override
                                                            public void onError(Call call, Exception e, int id) {

                                                                loadingDialog.cancel();
                                                                Toasty.normal(CircleEditActivity.this,"\u062a\u0648\u0631\u063a\u0627 \u0626\u06c7\u0644\u0649\u0646\u0649\u0634\u062a\u0627 \u0645\u06d5\u0633\u0649\u0644\u06d5 \u0643\u06c6\u0631\u06c8\u0644\u062f\u0649", Toast.LENGTH_SHORT).show();
                                                            }
                                                            @Override
                                                            public void onResponse(String response, int id) {
                                                                Loger.i("--login--",response);
                                                                loadingDialog.cancel();
                                                                ServerMessage sm= JsonUtils.getServerMessage(response);
                                                                if (sm!=null){
                                                                    // Only status "normal" closes the screen; any other
                                                                    // status shows the server's title and keeps the
                                                                    // draft. If the response can't be parsed (sm is
                                                                    // null), the dialog closes with no message.
                                                                    if (sm.getStatus().equals("normal")){
                                                                        Toasty.normal(CircleEditActivity.this, sm.getTitle(), Toast.LENGTH_SHORT).show();
                                                                        CircleEditActivity.this.finish();
                                                                    }else{
                                                                        Toasty.normal(CircleEditActivity.this, sm.getTitle(), Toast.LENGTH_SHORT).show();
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
                                    // The thread is started and not kept, so nothing waits for it
                                    // or stops it.
                                    th.start();


                                }
                            });
                }else{
                    try {
                        //创建加载对话框
                        loadingDialog = new LoadingDialog.Builder(CircleEditActivity.this)
                                .create();
                        //显示对话框
                        loadingDialog.show();
                    } catch (Exception e) {

                    }
                    // An empty list serialises as the JSON array string "[]", which is sent as
                    // image_list.
                    List<String> imageIDlist=new ArrayList<>();
                    //提交这篇文章的内容
                    JSONArray json=new JSONArray(imageIDlist);
                    JSONObject jsonObj = null;
                    try {
                        jsonObj = new JSONObject()
                                .put("image_list", json.toString())
                                .put("content", content.getText().toString().trim());
                        // Same endpoint and parameters as the image path, with the same callbacks:
                        // success closes the screen, failure keeps it open.
                        OkHttpUtils.post()
                                .url(Constants.getUrl() + "&a=circle_add")
                                .addParams("tur", ""+turid)
                                .addParams("data", jsonObj.toString())
                                .build()
                                .execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {

                                        loadingDialog.cancel();
                                        Toasty.normal(CircleEditActivity.this,"\u062a\u0648\u0631\u063a\u0627 \u0626\u06c7\u0644\u0649\u0646\u0649\u0634\u062a\u0627 \u0645\u06d5\u0633\u0649\u0644\u06d5 \u0643\u06c6\u0631\u06c8\u0644\u062f\u0649", Toast.LENGTH_SHORT).show();
                                    }
                                    @Override
                                    public void onResponse(String response, int id) {
                                        Loger.i("--login--",response);
                                        loadingDialog.cancel();
                                        ServerMessage sm= JsonUtils.getServerMessage(response);
                                        if (sm!=null){
                                            if (sm.getStatus().equals("normal")){
                                                Toasty.normal(CircleEditActivity.this, sm.getTitle(), Toast.LENGTH_SHORT).show();
                                                CircleEditActivity.this.finish();
                                            }else{
                                                Toasty.normal(CircleEditActivity.this, sm.getTitle(), Toast.LENGTH_SHORT).show();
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

    @Override
    public void onItemClick(View view, int position) {
        // The add tile opens the camera/album choice; any other position previews the images
        // starting at the tapped one.
        if (position == IMAGE_ITEM_ADD) {
            //选择拍照或相册
            NormalListDialogNoTitle();
        } else {
            //打开预览
            Intent intentPreview = new Intent(this, ImagePreviewDelActivity.class);
            // The preview gets the adapter's current list. With EXTRA_FROM_ITEMS set, the edited
            // list returns under REQUEST_CODE_PREVIEW and replaces selImageList in
            // onActivityResult.
            intentPreview.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, (ArrayList<ImageItem>) adapter.getImages());
            intentPreview.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, position);
            intentPreview.putExtra(ImagePicker.EXTRA_FROM_ITEMS, true);
            startActivityForResult(intentPreview, REQUEST_CODE_PREVIEW);

        }
    }




    /**
     * The tur list comes from the "circleTur" preference; if that is empty on the first open,
     * turList stays null and no dialog is shown.
     */
    private void circleTurDialogNoTitle(){
        // The preference is read on every open, so a category list stored after this screen opened
        // is still picked up.
        String circleTurJson=PreferencesUtils.getString(this, "circleTur","");
        if (!circleTurJson.equals("")) {
            turList= JsonUtils.getSimpleTurList(circleTurJson);
        }
        if (turList == null) {
            return;
        }

        // Names are stored by the same index as turList, so the clicked row position maps straight
        // back to its SimpleTur.
        String[] mItems=new String[turList.size()];
        for (int i=0;i<turList.size();i++){
            mItems[i]=new String(turList.get(i).getName());
        }
        final NormalListDialog dialog = new NormalListDialog(this, mItems);
        dialog.title("\u8bf7\u9009\u62e9")
                .isTitleShow(false)
                .itemPressColor(Color.parseColor("#e1e1e1"))
                .itemTextColor(getResources().getColor(R.color.main_tab_text))
                .itemTextSize(15)
                .cornerRadius(5)
                .widthScale(0.75f)
                .layoutAnimation(null)
                .setItemExtraPadding(10, 5, 20, 5)
                .show();

        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the id is sent with the post; the name is just shown in turName.
                turid=turList.get(position).getId();
                turName.setText(turList.get(position).getName());
                dialog.dismiss();
            }
        });

    }



    private void NormalListDialogNoTitle() {
        // Row 0 opens the camera and row 1 the album, as the click handler below checks by
        // position.
        final String[] mItems= new String[2];
        mItems[0]="\u0643\u0627\u0645\u0649\u0631\u0627";
        mItems[1]="\u0626\u0627\u0644\u0628\u0648\u0645";
        final NormalListDialog dialog = new NormalListDialog(this, mItems);
        dialog.title("\u8bf7\u9009\u62e9")
                .isTitleShow(false)
                .itemPressColor(Color.parseColor("#e1e1e1"))
                .itemTextColor(getResources().getColor(R.color.main_tab_text))
                .itemTextSize(15)
                .cornerRadius(5)
                .widthScale(0.75f)
                .layoutAnimation(null)
                .setItemExtraPadding(10, 5, 20, 5)
                .show();

        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position==0){
                    //打开相机
                    ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
                    Intent intent = new Intent(CircleEditActivity.this, ImageGridActivity.class);
                    intent.putExtra(ImageGridActivity.EXTRAS_TAKE_PICKERS, true); // 是否是直接打开相机
                    startActivityForResult(intent, REQUEST_CODE_SELECT);
                }else if (position==1){
                    //打开相册
                    ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
                    // Without the camera extra, the grid opens on the album. The result comes back
                    // under REQUEST_CODE_SELECT and is appended.
                    Intent intent = new Intent(CircleEditActivity.this, ImageGridActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_SELECT);
                }
                dialog.dismiss();
            }
        });

    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_CODE_ITEMS with REQUEST_CODE_SELECT appends the new picks to the current ones.
        // RESULT_CODE_BACK with REQUEST_CODE_PREVIEW replaces the whole list, so images removed in
        // the preview leave the grid.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (images != null) {
                    selImageList.addAll(images);
                    adapter.setImages(selImageList);
                }
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                if (images != null) {
                    // Clearing and refilling keeps the same list instance the adapter holds,
                    // instead of handing it a new one.
                    selImageList.clear();
                    selImageList.addAll(images);
                    adapter.setImages(selImageList);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
