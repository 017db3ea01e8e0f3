/*
 * Turns a link string into navigation inside the app or out to an external viewer. isNurLinks
 * decides whether the string carries one of the in-app id keys, and openUrl then parses it and
 * starts the matching screen. For picture and video ids it first makes an asynchronous server call
 * that picks the target screen; plain web links go out through an ACTION_VIEW intent. openTilUrl
 * handles ad entries on their own, opening a news page by id when the ad's tel field holds a
 * marked id and the generic ad page otherwise.
 */
package cn.dalmevo.reader.Utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.dalmevo.reader.Constants;
import cn.dalmevo.reader.Model.ServerMessage;
import cn.dalmevo.reader.NewVideo.NewVideoDetails.NewVideoPlayActivity;
import cn.dalmevo.reader.News.Model.AdSimple;
import cn.dalmevo.reader.News.NewsShowActivity2;
import cn.dalmevo.reader.News.NewsShowActivityNew;
import cn.dalmevo.reader.News.NewsSpacialActivity;
import cn.dalmevo.reader.Uqur.Constant;
import cn.dalmevo.reader.Uqur.MainFilterActivity;
import cn.dalmevo.reader.Uqur.Model.UqurCateGory;
import cn.dalmevo.reader.Uqur.Model.UqurCatrgoryList;
import cn.dalmevo.reader.Uqur.UqurUserShowActvity;
import cn.dalmevo.reader.Uqur.Utils.ListTypeUtils;
import cn.dalmevo.reader.Video.DouYin.DouyinActivityJz;
import cn.dalmevo.reader.Video.VideoShowActivityNew;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class LinkUtils {


    /**
     * A plain substring test over the whole string, not over parsed query keys, so a key that
     * appears in a path or a value also counts; url must be non-null or contains throws.
     */
    public static boolean isNurLinks(String url){

        boolean isnur = url.contains("uqurid")||
                url.contains("videoid") || url.contains("movieid")||
                url.contains("newsid") ||
                url.contains("uquruserid") || url.contains("specialid")
                ||url.contains("uqurcatid");     //uqur 分类id  uqurcatid
        return isnur;

    }


    //打开链接
    public static void openUrl(Context context,String Url,String actionTitle){
        // Only the empty string is rejected here; a null Url throws before the try block below is
        // reached.
        if (Url.equals("")){
            return;
        }
        // Any exception from parsing or from startActivity, such as no app being able to handle a
        // web URI, is caught at the end and the call just returns.
        try {

            if (isNurLinks(Url)){
                // The keys are checked in the order below and the first one present wins, so a
                // link with both uqurid and newsid opens the picture screen. If isNurLinks matched
                // only text outside the parsed params, no branch runs and nothing opens.
                UrlUtil.UrlEntity uqurUtil = UrlUtil.parse(Url);
                if (uqurUtil.params.containsKey("uqurid")) {
                    //                    图片库
                    OkHttpUtils
                            .get()
                            .url(Constant.uqurUrl)
                            .addParams("a", "show")
                            .addParams("info_id", "" + uqurUtil.params.get("uqurid"))
                            .build()
                            .execute(new StringCallback() {

                                @Override
                                public void onError(Call call, Exception e, int id) {

                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    ServerMessage serverMessage = JsonUtils.getServerMessage(response);
                                    // A failed request, a status other than normal, or an
                                    // unparsable reply leaves the user where they are, with no
                                    // message.
                                    if (serverMessage != null && serverMessage.getStatus().equals("normal")) {
                                        try {
                                            String show_type = JsonUtils.getStringByTag(response, "show_type");
                                            if (!show_type.equals("")) {
                                                // The server's show_type is mapped to a list type,
                                                // which also picks the activity; a null intent means
                                                // that type has no screen, and nothing opens.
                                                String Type = ListTypeUtils.getListType(show_type);
                                                Intent intent = ListTypeUtils.getOpenIntent(Type, context);
                                                if (intent != null) {
                                                    intent.putExtra("info_id", uqurUtil.params.get("uqurid"));
                                                    intent.putExtra("list_type", Type);
                                                    context.startActivity(intent);
                                                }
                                            }
                                        } catch (Exception e) {
                                        }

                                    }


                                }
                            });
                } else if (uqurUtil.params.containsKey("videoid")) {
                    //                    视频
                    OkHttpUtils
                            .get()
                            .url(Constants.getUrl())
                            .addParams("a", "video_is_vertical")
                            .addParams("id", "" + uqurUtil.params.get("videoid"))
                            .build()
                            .execute(new StringCallback() {

                                @Override
                                public void onError(Call call, Exception e, int id) {

                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    // The server is asked whether this video id is vertical, so
                                    // the right player is chosen before any screen starts.
                                    ServerMessage serverMessage = JsonUtils.getServerMessage(response);
                                    if (serverMessage != null && serverMessage.getStatus().equals("normal")) {
                                        try {

                                            // Vertical videos open the swipe player and others
                                            // open the regular player; each gets only the id, with
                                            // the image extras passed as empty strings.
                                            if (JsonUtils.isVerticalVideo(response)) {
                                                //                                            抖音视频
                                                Intent intent = new Intent(context, DouyinActivityJz.class);
                                                intent.putExtra("id", uqurUtil.params.get("videoid"));
                                                intent.putExtra("image", "");
                                                intent.putExtra("unixTime", "");
                                                context.startActivity(intent);
                                            } else {
                                                Intent intent = new Intent(context, VideoShowActivityNew.class);
                                                intent.putExtra("id", uqurUtil.params.get("videoid"));
                                                intent.putExtra("img", "");
                                                context.startActivity(intent);

                                            }

                                        } catch (Exception e) {

                                        }
                                    }
                                }
                            });

                } else if (uqurUtil.params.containsKey("movieid")) {
                    //                    影音
                    Intent intent = new Intent(context, NewVideoPlayActivity.class);
                    // Movie, news, user and special links need no server lookup and open their
                    // screens at once; the user screen reads its id under user_id rather than id.
                    intent.putExtra("id", uqurUtil.params.get("movieid"));
                    context.startActivity(intent);

                } else if (uqurUtil.params.containsKey("newsid")) {
                    //                    新闻
                    Intent intent = new Intent(context, NewsShowActivityNew.class);
                    intent.putExtra("id", uqurUtil.params.get("newsid"));
                    context.startActivity(intent);

                } else if (uqurUtil.params.containsKey("uquruserid")) {
                    Intent intent = new Intent(context, UqurUserShowActvity.class);
                    intent.putExtra("user_id", uqurUtil.params.get("uquruserid"));
                    context.startActivity(intent);

                } else if (uqurUtil.params.containsKey("specialid")) {
                    Intent intent = new Intent(context, NewsSpacialActivity.class);
                    intent.putExtra("id", uqurUtil.params.get("specialid"));
                    context.startActivity(intent);

                } else if (uqurUtil.params.containsKey("uqurcatid")) {

                    // Category details come from a JSON list cached in preferences under newsTur;
                    // if that cache is empty or the link has no uqurcatid value, nothing opens.
                    String newTur = PreferencesUtils.getString(context, "newsTur", "");
                    String uqurcatid = uqurUtil.params.get("uqurcatid");
                    if (uqurcatid !=null&&!newTur.isEmpty()) {
                        UqurCatrgoryList uq = JsonUtils.getUqurCateList(newTur);
                        UqurCateGory uqurCateGory = new UqurCateGory();
                        // Each non-matching entry before a hit writes the fallback values, and a
                        // hit overwrites id, type and name and stops the scan. For id 12 in a list
                        // of 5 then 12, the first pass sets the fallback and the second replaces
                        // it with the listed category. With an empty list neither path runs.
                        for (int j = 0; j < uq.getList().size(); j++) {
                            if (uqurcatid.contentEquals(uq.getList().get(j).getId())) {
                                uqurCateGory.setId(uq.getList().get(j).getId());
                                uqurCateGory.setActionType(uq.getList().get(j).getActionType());
                                uqurCateGory.setName(uq.getList().get(j).getName());
                                break;
                            }else {
                                // Fallback when the id is not in the cached list: keep the link's
                                // id, show it as thumb_grid, and use actionTitle as the name only
                                // when one was given.
                                uqurCateGory.setId(uqurcatid);
                                uqurCateGory.setActionType("thumb_grid");
                                if (actionTitle!=null&&!actionTitle.isEmpty()){
                                    uqurCateGory.setName(actionTitle);
                                }
                            }

                        }


                        Intent intent = new Intent(context, MainFilterActivity.class);
                        intent.putExtra("catName", uqurCateGory.getName());
                        intent.putExtra("catID", uqurCateGory.getId());
                        intent.putExtra("type", uqurCateGory.getActionType());

                        context.startActivity(intent);


                    }

                }


            }else {
                if (!Url.contains("http")){
                    Url = "http://"+Url;
                }
                Uri uri = Uri.parse(Url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(intent);
            }
                }catch (Exception e){}
    }

    /**
     * Reads the ad's tel field as a link marker: when it contains nur_, the text after the first
     * underscore is used as a news id, so nur_123 gives 123.
     */
    public static void openTilUrl(Context context, AdSimple adSimple) {
        try {
            String newsLink = adSimple.getTel();

            if (newsLink.contains("nur_")) {
                Intent intent = new Intent(context, NewsShowActivityNew.class);
                // A bare nur_ splits into a single element, so index 1 throws and control goes to
                // the catch, which opens the ad page instead.
                intent.putExtra("id", newsLink.split("_")[1]);
                Loger.e("Nur_",newsLink.split("_")[1]);
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(context, NewsShowActivity2.class);
                intent.putExtra("ad", adSimple);
                context.startActivity(intent);

            }
        }catch (Exception e){
            // Also reached when tel is null or the id cannot be extracted, so those cases still
            // show the generic ad page, with the whole AdSimple passed as an extra.
            Intent intent = new Intent(context, NewsShowActivity2.class);
            intent.putExtra("ad", adSimple);
            context.startActivity(intent);
        }
    }
}
