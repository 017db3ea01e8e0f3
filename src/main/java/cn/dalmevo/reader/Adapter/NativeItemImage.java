/*
 * Renders the "image" entries of a native article list. Each row loads the entry's value as an
 * image URL with Glide and dims it in night mode. A tap opens either the full photo viewer or the
 * entry's link. Every row shares the image list given to the constructor and hands it to the photo
 * viewer, which can then page through the article's images starting at the tapped one. A separate
 * helper resolves a URL in one of two ways: a server lookup keyed by an id parameter, or opening
 * the URL in an external viewer.
 */
package cn.dalmevo.reader.Adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import cn.dalmevo.reader.Model.ServerMessage;
import cn.dalmevo.reader.News.Model.NativeContentItem;
import cn.dalmevo.reader.News.PhotoViewActivity;
import cn.dalmevo.reader.R;
import cn.dalmevo.reader.Uqur.Constant;
import cn.dalmevo.reader.Uqur.Utils.ListTypeUtils;
import cn.dalmevo.reader.Utils.JsonUtils;
import cn.dalmevo.reader.Utils.LinkUtils;
import cn.dalmevo.reader.Utils.PreferencesUtils;
import cn.dalmevo.reader.Utils.UrlUtil;

import com.bumptech.glide.Glide;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

public class NativeItemImage implements ItemViewDelegate<NativeContentItem> {

    /**
     * Every open-image listener reads this list when it is tapped. The constructor swaps the empty
     * default for the caller's list object, so items the caller adds later are still passed to the
     * viewer.
     */
    public ArrayList<String> imgList = new ArrayList<>();

    public NativeItemImage(ArrayList<String> list){
        this.imgList = list;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.native_content_item_image;
    }

    @Override
    public boolean isForViewType(NativeContentItem item, int position) {
        // Picks this delegate only for items whose type is exactly "image". getType() must not
        // return null here.
        return item.getType().equals("image");
    }

    @Override
    public void convert(ViewHolder holder, NativeContentItem newsItemImage, int position) {
        ImageView image = (ImageView) holder.getView(R.id.image);

        // The load and the alpha setting share one try block. If the Glide call throws, the alpha
        // step is skipped and the recycled view keeps its previous alpha.
        try {
            Glide.with(image.getContext())
                    .load(newsItemImage.getValue()).into(image);
            // The "isSkinNight" preference is read on every bind and defaults to day. At night the
            // image is drawn at half opacity. In day mode, 1.0 restores a recycled view that was
            // dimmed earlier.
            if (PreferencesUtils.getBoolean(holder.getConvertView().getContext(), "isSkinNight", false)) {
                image.setAlpha(0.5F);
            } else {
                image.setAlpha(1.0F);
            }
        } catch (Exception ignored) {

        }

         // The image listener is set first and then replaced when the link is non-blank. A linked
         // image therefore opens its link, and an unlinked one opens the viewer. getLink() must
         // not be null.
         image.setOnClickListener(new OpenImageClickListener(newsItemImage.getValue()));
         if(!newsItemImage.getLink().trim().equals("")){
             image.setOnClickListener(new OpenLinkClickListener(newsItemImage.getLink()));
         }

    }

    /**
     * Holds the tapped image's URL, which is sent as "target" together with the whole shared list
     * and "news" as the "from" extra.
     */
    class OpenImageClickListener implements View.OnClickListener{
        private String src = "";
        public  OpenImageClickListener(String url) {
            this.src = url;
        }

        @Override
        public void onClick(View v) {

                Intent intent = new Intent(v.getContext(), PhotoViewActivity.class);
                intent.putExtra("list", imgList);
                intent.putExtra("target", src);
                intent.putExtra("from","news");
                v.getContext().startActivity(intent);
            }
    }

    /**
     * Holds the entry's link and passes it to LinkUtils.openUrl with an empty third argument when
     * tapped.
     */
    class OpenLinkClickListener implements View.OnClickListener{
        private String url = "";
        public  OpenLinkClickListener(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View v) {
            LinkUtils.openUrl(v.getContext(),url,"");
        }
    }


    /**
     * An empty src does nothing. A src that contains "uqurid" is resolved through the server. Any
     * other src is opened with ACTION_VIEW. Every failure is swallowed, so nothing opens and
     * nothing is reported.
     */
    void openUrl(String src,Context context){
        if(!src.equals("")) {
            try {
                // If src contains the text "uqurid" but the parsed query has no such key, nothing
                // happens, and the plain-URL branch below is not tried either.
                if(src.contains("uqurid")){
                    final UrlUtil.UrlEntity urlEntity = UrlUtil.parse(src);
                    if(urlEntity.params.containsKey("uqurid")){

                        OkHttpUtils
                                .get()
                                .url(Constant.uqurUrl)
                                .addParams("a","show")
                                .addParams("info_id",urlEntity.params.get("uqurid")+"")
                                .build()
                                .execute(new StringCallback() {
                                    // Network errors are dropped, so a failed lookup opens no
                                    // screen.
                                    @Override
                                    public void onError(Call call, Exception e, int i) {

                                    }

                                    @Override
                                    public void onResponse(String s, int i) {
                                        // An intent is started only on a "normal" status, a
                                        // non-empty show_type and a non-null intent from
                                        // ListTypeUtils. The intent then carries the original
                                        // uqurid as info_id plus the mapped list_type.
                                        ServerMessage message = JsonUtils.getServerMessage(s);
                                        if(message!=null) {
                                            if (message.getStatus().equals("normal")) {
                                                try{
                                                    String showType = JsonUtils.getStringByTag(s, "show_type");
                                                    if(!showType.equals("")) {
                                                        String listType = ListTypeUtils.getListType(showType);
                                                        Intent intent = ListTypeUtils.getOpenIntent(listType,context);
                                                        if(intent!=null){
                                                            intent.putExtra("info_id",urlEntity.params.get("uqurid"));
                                                            intent.putExtra("list_type",listType);
                                                            context.startActivity(intent);
                                                        }
                                                    }
                                                }
                                                catch (Exception ignored){

                                                }
                                            }
                                        }
                                    }
                                });
                    }
                }
                else{
                    Uri uri;
                    if(!src.contains("http")){
                        src = "http://"+src;
                    }
                    uri = Uri.parse(src);
                    // A failed activity start ends in the outer catch and is ignored.
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    context.startActivity(intent);
                }
            } catch (Exception ignored) {
            }
        }

    }
}
