/*
 * Supplies ViewPager pages for a banner of image entries. Each page shows the entry's image over a
 * blurred copy of itself. It also shows a video player when the entry carries a video URL after a
 * '#'. setBanner must be called before the pager asks for the count. setThumb optionally supplies
 * a parallel list that is sent to PhotoViewActivity when a page is tapped. The start and
 * completion listeners are handed to every video player the adapter builds.
 */
package cn.dalmevo.reader.Uqur.Adapter;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.dalmevo.reader.News.PhotoViewActivity;
import cn.dalmevo.reader.R;
import cn.dalmevo.reader.Utils.Loger;
import cn.dalmevo.reader.View.MyJZVideoPlayerNew;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * UPager适配器
 */
public class ImageUltraPagerAdapter extends PagerAdapter {


    /**
     * Banner entries, one per page; getCount reads its size, so it must be set before the pager
     * uses the adapter.
     */
    private ArrayList<String> list;
    /**
     * Optional parallel list; when non-empty it replaces list both as the tap target source and as
     * the list passed to the photo viewer.
     */
    private ArrayList<String> imgList;
    private boolean isMultiScr;

    MyJZVideoPlayerNew.StartVideoListener startVideoListener;
    public void setStartVideoListener(MyJZVideoPlayerNew.StartVideoListener startVideoListener) {
        this.startVideoListener = startVideoListener;
    }
    MyJZVideoPlayerNew.ComplateVideoListener complateVideoListener;
    public void setComplateVideoListener(MyJZVideoPlayerNew.ComplateVideoListener complateVideoListener) {
        this.complateVideoListener = complateVideoListener;
    }

    public ImageUltraPagerAdapter(boolean isMultiScr) {
        this.isMultiScr = isMultiScr;
    }

    public void setThumb(ArrayList <String> imgList) {
        this.imgList = imgList;
    }

    public void setBanner(ArrayList <String> imgList) {
        this.list = imgList;
    }

    /**
     * Page count comes straight from the banner list.
     */
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(container.getContext()).inflate(R.layout.u_uqur_image_pager_item, null);

        // pages are shown in reverse order
        if (getCount()>1){
            // With 3 pages, position 0 maps to entry 2 and position 2 to entry 0; a single page
            // stays at 0.
            position = getCount()-1-position;
        }


        final ImageView imageView = (ImageView) layout.findViewById(R.id.title_image);

        // The foreground image is loaded as is, while the background gets the same entry blurred
        // with BlurTransformation at radius 70.
        Glide.with(container.getContext()).load(list.get(position)).into(imageView);

        try {
            ImageView imageViewBack = (ImageView) layout.findViewById(R.id.title_imageBack);
            Glide.with(container.getContext()).load(list.get(position)).apply(RequestOptions.bitmapTransform(new BlurTransformation(70))).into(imageViewBack);

        }catch (Exception e){

        }

        MyJZVideoPlayerNew videoPlayerStandard =  (MyJZVideoPlayerNew) layout.findViewById(R.id.videoplayer);
        videoPlayerStandard.reSetRetryLayout();


        // entries of the form "image#videoUrl" carry a video
        if (list.get(position).contains("#")){
            String videoUrl = "";
            try {
                // For "pic.jpg#v.mp4" the URL is "v.mp4". For "pic.jpg#" the split yields one
                // element, so indexing 1 throws and is caught. videoUrl then stays empty and no
                // player is set up.
                videoUrl = list.get(position).split("#")[1];
            }catch (Exception e){

            }
            Loger.e("videoUrl",""+videoUrl);
            Loger.e("videoUrl--",""+list.get(position));
            if (!"".equals(videoUrl)){
                videoPlayerStandard.setVisibility(ViewGroup.VISIBLE);
                // Spaces in the URL become %20 before the player receives it.
                videoPlayerStandard.setUp(
                        videoUrl.replaceAll(" ","%20"), 0,
                        "");
                videoPlayerStandard.thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                videoPlayerStandard.setStartVideoListener(startVideoListener);
                videoPlayerStandard.setComplateListener(complateVideoListener);
                // The thumbnail is loaded from the whole entry string, the text after '#'
                // included.
                Glide.with(container.getContext()).load(list.get(position)).into(videoPlayerStandard.thumbImageView);
            }

        }


        layout.setId(R.id.item_id);

        ImgClickListener imgClickListener = new ImgClickListener();
        imgClickListener.list = list;
        imgClickListener.imgList = imgList;
        ArrayList <String> ms = list;
        // The target comes from imgList when it is non-empty, at the same reversed position, so
        // imgList then needs an entry for every page.
        if (imgList!=null&& imgList.size()>0){
            ms =  imgList;
        }
        imgClickListener.target = ms.get(position);
        layout.setOnClickListener(imgClickListener);

        // The inflated layout is both the added child and the returned key, which is why
        // destroyItem removes it directly and isViewFromObject compares by identity.
        container.addView(layout);
        return layout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((RelativeLayout) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Holds the lists and the tapped entry for one page.
     */
    class ImgClickListener implements  View.OnClickListener{

        ArrayList <String> list;
        ArrayList <String> imgList;
        String target;

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(v.getContext(),PhotoViewActivity.class);
            // The list is chosen by the same rule as the target, so the target is an element of
            // the list the viewer receives.
            ArrayList <String> ms = list;
            if (imgList!=null&& imgList.size()>0){
                ms =  imgList;
            }
            intent.putExtra("list",ms);
            intent.putExtra("target",target);
            intent.putExtra("from","uqur");
            v.getContext().startActivity(intent);
        }
    }
}
