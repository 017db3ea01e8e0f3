/*
 * Pager adapter for the ad banner. Each page shows one ad image, and pages map to the ad list in
 * reverse order. A tap acts on the ad's action type: it opens a web page screen, looks up the
 * info's show type on the server and opens the matching screen, or opens a user's home screen.
 */
package cn.dalmevo.reader.Uqur.Adapter;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.dalmevo.reader.Model.ServerMessage;
import cn.dalmevo.reader.News.Model.AdSimple;
import cn.dalmevo.reader.News.NewsShowActivity2;
import cn.dalmevo.reader.R;
import cn.dalmevo.reader.Uqur.Constant;
import cn.dalmevo.reader.Uqur.Model.UqurAd;
import cn.dalmevo.reader.Uqur.Model.UqurAdBanner;
import cn.dalmevo.reader.Uqur.UqurUserShowActvity;
import cn.dalmevo.reader.Uqur.Utils.ListTypeUtils;
import cn.dalmevo.reader.Utils.JsonUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class UqurUltraPagerAdapter extends PagerAdapter {
    /**
     * getCount reads this, so setUqurAdBanner must be called before the adapter is attached to a
     * pager.
     */
    private UqurAdBanner banner;
    private boolean isMultiScr;
    public UqurUltraPagerAdapter(boolean isMultiscreen){
        isMultiScr = isMultiscreen;
    }

    public void setUqurAdBanner(UqurAdBanner banner) {
        this.banner = banner;

    }

    /**
     * The page count follows the banner's ad list; the banner's getAdList() must be non-null.
     */
    @Override
    public int getCount() {
        return banner.getAdList().size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated with no parent and added to the container below, which destroyItem later
        // reverses.
        RelativeLayout parentView = (RelativeLayout) LayoutInflater.from(container.getContext()).inflate(R.layout.u_uqur_ad_pager_item,null);
        // pages are shown in reverse order
        int bIndex = position;
        int count = getCount();
        if (count > 1)
            bIndex = count - 1 - position;
        final UqurAd uqurAd = banner.getAdList().get(bIndex);
        SimpleDraweeView img2 = (SimpleDraweeView) parentView.findViewById(R.id.title_image);
        img2.setImageURI(uqurAd.getImage());
        // Every page gets the same id, so a lookup by this id only finds the first match in a
        // tree.
        parentView.setId(R.id.item_id);
        ElanClickListener listener = new ElanClickListener();
        listener.uqurAd = uqurAd;
        parentView.setOnClickListener(listener);
        container.addView(parentView);
        // The page view is its own key object, which is why isViewFromObject compares the two by
        // identity.
        return parentView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((RelativeLayout) object);
    }
    class ElanClickListener implements View.OnClickListener {
        UqurAd uqurAd;
        @Override
        public void onClick(View v) {
            // Any action type other than the three handled here makes the tap do nothing.
            if ("web_view".equals(uqurAd.getActionType())) {
                AdSimple adSimple = new AdSimple();
                adSimple.setUrl(uqurAd.getUrl());
                adSimple.setPic(uqurAd.getImage());
                adSimple.setTel(uqurAd.getTel());
                adSimple.setTitle(uqurAd.getTitle());
                Intent intent = new Intent(v.getContext(), NewsShowActivity2.class);
                intent.putExtra("ad", adSimple);
                v.getContext().startActivity(intent);
            }
            else if ("show_info".equals(uqurAd.getActionType())) {
                //通过api获取新闻类型 获取data

                OkHttpUtils.get()
                        .url(Constant.uqurUrl)
                        .addParams("a", "show")
                        .addParams("info_id", ""+uqurAd.getUrl())
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                // Only a parsed message whose status is "normal" goes on; other
                                // replies and network errors open nothing.
                                ServerMessage serverMessage = JsonUtils.getServerMessage(response);
                                if (serverMessage != null) {
                                    if (serverMessage.getStatus().equals("normal")) {
                                        try {
                                            // The server's show_type is mapped to a list type and
                                            // then to a screen intent. An empty show type or a
                                            // null intent opens nothing, and any exception thrown
                                            // here is caught, so nothing opens.
                                            String showtype = JsonUtils.getStringByTag(response, "show_type");
                                            if (!showtype.equals("")) {
                                                String listType = ListTypeUtils.getListType(showtype);
                                                Intent intent = ListTypeUtils.getOpenIntent(listType,v.getContext());
                                                if (intent != null) {
                                                    // For this action type, the ad's url field carries
                                                    // the info id.
                                                    intent.putExtra("info_id", uqurAd.getUrl());
                                                    intent.putExtra("list_type", listType);
                                                    v.getContext().startActivity(intent);
                                                }
                                            }
                                        } catch (Exception e) {

                                        }
                                    }

                                }

                            }
                        });
            } else if ("show_home".equals(uqurAd.getActionType())) {
                // For show_home, the ad's url field carries the user id.
                Intent intent = new Intent(v.getContext(), UqurUserShowActvity.class);
                intent.putExtra("user_id", uqurAd.getUrl());
                v.getContext().startActivity(intent);
            }
        }
    }
}
