/*
 * Full-screen image viewer that pages through a list of image URLs passed in the intent, opening
 * at the entry equal to the target extra. The from extra decides how each stored URL is rewritten
 * before it is displayed and before it is saved. DraweePagerAdapter builds one zoomable
 * SketchImageView per page over the activity's own list. index tracks the page in view, drives the
 * "n/total" counter and picks which image the download button saves; a saved image is copied into
 * the app's file cache and announced to the media scanner.
 */
package cn.dalmevo.reader.News;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dalmevo.reader.Base.BaseSupportActivity;
import cn.dalmevo.reader.R;
import cn.dalmevo.reader.Utils.FileCache;
import cn.dalmevo.reader.Utils.FileUtils;
import cn.dalmevo.reader.View.MultiTouchViewPager;

import com.jaeger.library.StatusBarUtil;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.util.ArrayList;

import me.xiaopan.sketch.Sketch;
import me.xiaopan.sketch.SketchImageView;
import me.xiaopan.sketch.request.CancelCause;
import me.xiaopan.sketch.request.DownloadListener;
import me.xiaopan.sketch.request.DownloadResult;
import me.xiaopan.sketch.request.ErrorCause;
import me.xiaopan.sketch.viewfun.zoom.ImageZoomer;

public class PhotoViewActivity extends BaseSupportActivity {

    /**
     * Position of the image in view; it stays 0 when no entry matches target.
     */
    int index = 0;
    ArrayList<String> list = new ArrayList<>();
    LayoutInflater infalter;
    MultiTouchViewPager viewPager;
    TextView textImageCount;
    /**
     * Normalised to empty when the extra is absent.
     */
    String target = "";
    /**
     * Source tag: "circle" and "news" change how URLs are derived, and any other value shows them
     * unchanged.
     */
    String from;
    FileCache fileCache;
    ImageView downImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_view);
        try {
            // A failure to tint the status bar is swallowed so the viewer still opens.
            StatusBarUtil.setColor(this, getResources().getColor(R.color.uvv_black));
        } catch (Exception ex) {

        }
        infalter = LayoutInflater.from(this);

        ArrayList<String> lst = (ArrayList<String>) getIntent().getSerializableExtra("list");
        target = getIntent().getStringExtra("target");
        from = getIntent().getStringExtra("from");

        if (lst != null) {
            list.addAll(lst);
        }
        if (target == null) {
            target = "";
        }

        if (from == null) {
            from = "";
        }
        // Linear search for the first exact match, e.g. a target equal to the third URL sets index
        // to 2 and the counter reads 3/N.
        for (int i = 0; lst != null && i < lst.size(); i++) {
            if (lst.get(i).equals(target)) {
                index = i;
                break;
            }
        }

        textImageCount = (TextView) findViewById(R.id.textView_imageCount);
        viewPager = (MultiTouchViewPager) findViewById(R.id.viewPager);
        DraweePagerAdapter pagerAdapter = new DraweePagerAdapter();
        // The adapter receives the activity's list object itself, so both read the same entries.
        pagerAdapter.setList(list);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(index);
        // The counter is 1-based; with an empty list it reads 1/0.
        textImageCount.setText((index + 1) + "/" + list.size());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // onPageScrolled passes the index of the first page currently displayed, so index
                // and the counter follow a drag as well as settled pages.
                index = position;
                textImageCount.setText((index + 1) + "/" + list.size());
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        fileCache = new FileCache(this);

        findViewById(R.id.imageView_imageDown).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilds the URL the pager shows for this page: "circle" appends .thumb.jpg and
                // "news" keeps the text before the first "thumb", e.g. "img/xthumb.jpg" becomes
                // "img/x".
                String str = list.get(index);
                if ("circle".equals(from)) {
                    str = list.get(index) + ".thumb.jpg";
                }
                if ("news".equals(from)) {
                    str = list.get(index).split("thumb")[0];
                }
                // Sketch fetches the image through its download path, and the result's disk-cache
                // entry is the file copied below.
                Sketch.with(PhotoViewActivity.this).download(str, new DownloadListener() {
                    @Override
                    public void onStarted() {

                    }

                    @Override
                    public void onCompleted(DownloadResult downloadResult) {

                        try {
                            File file = downloadResult.getDiskCacheEntry().getFile();
                            // The destination is named by the current millisecond time, so
                            // repeated saves of the same image produce separate files.
                            File f = new File(fileCache.getCacheDir().getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg");
                            // Only a successful copy shows the toast and sends the broadcast; any
                            // exception in the copy or broadcast is swallowed without feedback.
                            boolean r = FileUtils.copyfile(file, f, true);
                            if (r) {
                                Toasty.normal(PhotoViewActivity.this, "NurPhoto\nھۆججەت قىسقۇچىغا ساقلاندى").show();
                                // The scan broadcast asks the media scanner to index the new file
                                // so gallery apps can list it.
                                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                Uri uri = Uri.fromFile(f);
                                intent.setData(uri);
                                sendBroadcast(intent);
                            }
                        } catch (Exception ex) {

                        }
                    }

                    @Override
                    public void onError(ErrorCause errorCause) {

                    }

                    @Override
                    public void onCanceled(CancelCause cause) {

                    }
                }).commit();
            }
        });
    }


    /**
     * Pager adapter whose page key is the page view itself; its list field starts empty and is
     * replaced by setList.
     */
    public class DraweePagerAdapter extends PagerAdapter {


        private ArrayList<String> list = new ArrayList<>();

        public ArrayList<String> getList() {

            return list;
        }

        public void setList(ArrayList<String> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return this.list.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view it added, so the key and the page view are the same
            // object.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes a page view when the pager drops it from its window of kept pages.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            SketchImageView imageView = new SketchImageView(container.getContext());
            imageView.getOptions().setDecodeGifImage(true);
            imageView.setZoomEnabled(true);
            imageView.setShowDownloadProgressEnabled(true);
            // Each page is mirrored horizontally about its vertical axis.
            imageView.setRotationY(180);
            if ("circle".equals(from)) {
                imageView.displayImage(list.get(position) + ".thumb.jpg");
            } else if ("news".equals(from)) {
                // split returns an empty array when the URL consists only of "thumb" occurrences,
                // e.g. "thumb", and the catch then leaves that page blank.
                try {
                    imageView.displayImage(list.get(position).split("thumb")[0]);
                } catch (Exception ex) {

                }
            } else {
                imageView.displayImage(list.get(position));
            }
            try {
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            imageView.getImageZoomer().setOnViewTapListener(new ImageZoomer.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {

                    // A single tap on the image closes the viewer.
                    PhotoViewActivity.this.finish();
                }
            });
            return imageView;
        }
    }

}
