/*
 * Turns JSON response text from the server into the app's model objects with org.json, using one
 * stateless static method per response shape. Most list readers walk an array, pick a model class
 * from a field such as "type" or "list_type", and return whatever was built before the first
 * failure. Single-value readers instead return null, an empty string, zero, a fixed default or a
 * partly filled object when parsing fails. No state is shared between methods, so they may be
 * called in any order; the only call between them is getNewsList passing each comment's nested
 * replies to getSecondCommentList.
 */
package cn.dalmevo.reader.Utils;

import cn.dalmevo.reader.Circle.Model.Circle;
import cn.dalmevo.reader.Model.AreaBean;
import cn.dalmevo.reader.Model.ServerMessage;
import cn.dalmevo.reader.Model.SpecialVertical;
import cn.dalmevo.reader.Model.Update;
import cn.dalmevo.reader.NewVideo.Bean.VideoDetailBean;
import cn.dalmevo.reader.NewVideo.Bean.VideoHomeData;
import cn.dalmevo.reader.NewVideo.Bean.VideosDataBean;
import cn.dalmevo.reader.News.Model.AdDouyin;
import cn.dalmevo.reader.News.Model.Comment;
import cn.dalmevo.reader.News.Model.CommentMine;
import cn.dalmevo.reader.News.Model.NativeContentItem;
import cn.dalmevo.reader.News.Model.News;
import cn.dalmevo.reader.News.Model.News3IMG;
import cn.dalmevo.reader.News.Model.NewsBanner;
import cn.dalmevo.reader.News.Model.NewsBigIMG;
import cn.dalmevo.reader.News.Model.NewsEpisode;
import cn.dalmevo.reader.News.Model.NewsIsShowAdvertising;
import cn.dalmevo.reader.News.Model.NewsRelatedEps;
import cn.dalmevo.reader.News.Model.NewsShow;
import cn.dalmevo.reader.News.Model.NewsSpacial;
import cn.dalmevo.reader.News.Model.NewsTur;
import cn.dalmevo.reader.News.Model.NewsTurMini;
import cn.dalmevo.reader.News.Model.SimpleTur;
import cn.dalmevo.reader.News.Model.SpacialTitle;
import cn.dalmevo.reader.News.Model.SpecialHeader;
import cn.dalmevo.reader.Uqur.FilterView.TwoListFilter.MiniCity;
import cn.dalmevo.reader.Uqur.Model.AwatGridItem;
import cn.dalmevo.reader.Uqur.Model.Contact;
import cn.dalmevo.reader.Uqur.Model.Filter;
import cn.dalmevo.reader.Uqur.Model.FilterItem;
import cn.dalmevo.reader.Uqur.Model.Hizmat;
import cn.dalmevo.reader.Uqur.Model.Hizmatqi;
import cn.dalmevo.reader.Uqur.Model.LouFang;
import cn.dalmevo.reader.Uqur.Model.Maxina;
import cn.dalmevo.reader.Uqur.Model.MiddleText;
import cn.dalmevo.reader.Uqur.Model.PingFang;
import cn.dalmevo.reader.Uqur.Model.Sayahat;
import cn.dalmevo.reader.Uqur.Model.SodaMulazimat;
import cn.dalmevo.reader.Uqur.Model.SodaSetik;
import cn.dalmevo.reader.Uqur.Model.ToyTokun;
import cn.dalmevo.reader.Uqur.Model.UqurAd;
import cn.dalmevo.reader.Uqur.Model.UqurAdBanner;
import cn.dalmevo.reader.Uqur.Model.UqurCateGory;
import cn.dalmevo.reader.Uqur.Model.UqurCatrgoryList;
import cn.dalmevo.reader.Uqur.Model.VipUser;
import cn.dalmevo.reader.Uqur.MoreFilter.MoreFilter;
import cn.dalmevo.reader.Uqur.MoreFilter.MoreFilterItem;
import cn.dalmevo.reader.User.Model.AlipayResult;
import cn.dalmevo.reader.User.Model.City;
import cn.dalmevo.reader.User.Model.Pay;
import cn.dalmevo.reader.User.Model.PayRequst;
import cn.dalmevo.reader.User.Model.PayUser;
import cn.dalmevo.reader.User.Model.Protocal;
import cn.dalmevo.reader.User.Model.SimpleUser;
import cn.dalmevo.reader.User.Model.TextMessage;
import cn.dalmevo.reader.User.Model.UserInfo;
import cn.dalmevo.reader.Video.Model.Video;
import cn.dalmevo.reader.Video.Model.VideoDouyin;
import cn.dalmevo.reader.Video.Model.VideoPlay;
import cn.dalmevo.reader.Video.Model.VideoSmall;
import cn.dalmevo.reader.music.bean.Music;
import cn.dalmevo.reader.weather.WeatherBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields and only static methods, so callers need no instance and no call can affect
 * another through shared state.
 */
public class JsonUtils {

    /**
     * 获取新闻列表
     *
     * @param json
     * @param tag
     * @return
     */
    public static ArrayList<Object> getNewsList(String json, String... tag) {
        // Items are appended in response order, with the splash banner first when there is one;
        // this list is returned even when parsing stops early, so callers get a possibly partial
        // list but never null.
        ArrayList<Object> list = new ArrayList<>();

        try {
            JSONObject jsonObject = new JSONObject(json);
            // for splash
            try {
                // The splash block has its own try, so a response without a "splash" array, or
                // with a malformed splash entry, loses only the banner; the inner catch passes the
                // message to Loger.e and parsing carries on with the main array.
                NewsBanner newsBanner = new NewsBanner();
                ArrayList<News> newsList = new ArrayList<>();
                JSONArray jsonArray1 = jsonObject.getJSONArray("splash");
                for (int i = 0; i < jsonArray1.length(); i++) {
                    JSONObject jsonObject1 = jsonArray1.getJSONObject(i);
                    // Only splash entries of type "news" enter the banner. Here hand and
                    // hand_status are read with getString, so a splash news entry lacking either
                    // one fails the whole banner, unlike entries in the main array below.
                    if ("news".equals(jsonObject1.getString("type"))) {
                        News news = new News();
                        news.setId(jsonObject1.getString("id"));
                        news.setTitle(jsonObject1.getString("title"));
                        // bahanum goes through getInt, so it must be a number or a numeric string
                        // such as "7"; other text throws and ends the splash block.
                        news.setCommentCount(jsonObject1.getInt("bahanum"));
                        news.setTime(jsonObject1.getString("update_time"));
                        news.setSource("" + jsonObject1.getString("source_txt") + "");
                        news.setTop("" + jsonObject1.getString("top_txt") + "");
                        news.setHand("" + jsonObject1.getString("hand") + "");
                        news.setHand_status("" + jsonObject1.getString("hand_status") + "");
                        // Each thumb entry becomes one image string in array order; an empty thumb
                        // array gives a zero-length array rather than null.
                        JSONArray jsonArray2 = jsonObject1.getJSONArray("thumb");
                        String[] images = new String[jsonArray2.length()];
                        for (int j = 0; j < images.length; j++) {
                            images[j] = jsonArray2.getString(j) + "";
                        }
                        news.setTitleImage(images);
                        newsList.add(news);
                    }
                    // The same growing list object is handed to setNewsList on each pass, so after
                    // the loop the banner holds every news entry collected.
                    newsBanner.setNewsList(newsList);
                }
                // The banner is added only when at least one splash entry was of type news, so a
                // splash made only of other types adds nothing to the result.
                if (newsBanner.getNewsList().size() > 0) {
                    list.add(newsBanner);
                }
            } catch (Exception e) {
                Loger.e("json_getNewsList_splash", e.getMessage());
            }
            // for choose
            JSONArray jsonArray = jsonObject.getJSONArray(tag.length > 0 ? "" + tag[0] : "list");
            for (int i = 0; i < jsonArray.length(); i++) {
                // Each entry's type is compared with the known strings in turn; an entry whose
                // type matches none is skipped, while an entry with no "type" key throws and ends
                // the loop.
                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                if ("news".equals(jsonObject1.getString("type"))) {
                    News news = new News();
                    news.setId(jsonObject1.getString("id"));
                    news.setTitle(jsonObject1.getString("title"));
                    news.setCommentCount(jsonObject1.getInt("bahanum"));
                    news.setTime(jsonObject1.getString("update_time"));
                    news.setSource("" + jsonObject1.getString("source_txt") + "");
                    // hand and hand_status are optional in the main array: isNull is true for a
                    // missing key and for JSON null, and in both cases the setter is not called,
                    // so the model keeps its own default.
                    if (!jsonObject1.isNull("hand")) {
                        news.setHand(jsonObject1.optString("hand"));
                    }

                    if (!jsonObject1.isNull("hand_status")) {
                        news.setHand_status(jsonObject1.optString("hand_status"));
                    }
                    news.setTop("" + jsonObject1.getString("top_txt") + "");
                    JSONArray jsonArray2 = jsonObject1.getJSONArray("thumb");
                    String[] images = new String[jsonArray2.length()];
                    for (int j = 0; j < images.length; j++) {
                        images[j] = jsonArray2.getString(j) + "";
                    }
                    news.setTitleImage(images);
                    list.add(news);
                } else if ("special".equals(jsonObject1.getString("type"))) {
                    NewsSpacial newsSpacial = new NewsSpacial();
                    newsSpacial.setId(jsonObject1.getString("id"));
                    newsSpacial.setTitle(jsonObject1.getString("title"));
                    newsSpacial.setCommentCount(jsonObject1.getInt("bahanum"));
                    newsSpacial.setTime(jsonObject1.getString("update_time"));
                    JSONArray jsonArray2 = jsonObject1.getJSONArray("thumb");
                    String[] images = new String[jsonArray2.length()];
                    for (int j = 0; j < images.length; j++) {
                        images[j] = jsonArray2.getString(j) + "";
                    }
                    newsSpacial.setTitleImage(images);
                    list.add(newsSpacial);
                } else if ("news_3img".equals(jsonObject1.getString("type"))) {
                    News3IMG news = new News3IMG();
                    news.setId(jsonObject1.getString("id"));
                    news.setTitle(jsonObject1.getString("title"));
                    news.setCommentCount(jsonObject1.getInt("bahanum"));
                    news.setTime(jsonObject1.getString("update_time"));
                    news.setSource("" + jsonObject1.getString("source_txt") + "");
                    news.setTop("" + jsonObject1.getString("top_txt") + "");
                    if (!jsonObject1.isNull("hand")) {
                        news.setHand(jsonObject1.optString("hand"));
                    }
                    if (!jsonObject1.isNull("hand_status")) {
                        news.setHand_status(jsonObject1.optString("hand_status"));
                    }
                    JSONArray jsonArray2 = jsonObject1.getJSONArray("thumb");
                    ArrayList<String> images = new ArrayList<>();
                    for (int j = 0; j < jsonArray2.length(); j++) {
                        images.add(jsonArray2.getString(j));
                    }
                    news.setTitleImage(images);
                    list.add(news);
                } else if ("news_big".equals(jsonObject1.getString("type"))) {
                    NewsBigIMG news = new NewsBigIMG();
                    news.setId(jsonObject1.getString("id"));
                    news.setTitle(jsonObject1.getString("title"));
                    news.setCommentCount(jsonObject1.getInt("bahanum"));
                    news.setTime(jsonObject1.getString("update_time"));
                    news.setSource("" + jsonObject1.getString("source_txt") + "");
                    news.setTop("" + jsonObject1.getString("top_txt") + "");
                    JSONArray jsonArray2 = jsonObject1.getJSONArray("thumb");
                    String[] images = new String[jsonArray2.length()];
                    for (int j = 0; j < images.length; j++) {
                        images[j] = jsonArray2.getString(j) + "";
                    }
                    news.setTitleImage(images);
                    list.add(news);
                } else if ("circle".equals(jsonObject1.getString("type"))) {
                    Circle circle = new Circle();
                    circle.setId(jsonObject1.getString("id"));
                    circle.setText(jsonObject1.getString("text"));
                    circle.setTime(jsonObject1.getString("update_time"));
                    circle.setBahanum(jsonObject1.getString("bahanum"));
                    // like_status and likes_total are read as ints; non-numeric text in either
                    // ends the loop.
                    circle.setStatus(jsonObject1.getInt("like_status"));
                    circle.setLike(jsonObject1.getInt("likes_total"));
                    circle.setDelete_status(jsonObject1.getString("delete_status"));
                    // collection_status may be absent or non-numeric; either way the favourite
                    // status falls back to 0 instead of abandoning the entry.
                    try {
                        circle.setFavStatus(jsonObject1.getInt("collection_status"));
                    } catch (Exception e) {
                        circle.setFavStatus(0);
                    }
                    JSONArray jsonArray2 = jsonObject1.getJSONArray("thumb");
                    ArrayList<String> thumbs = new ArrayList<String>();
                    for (int j = 0; j < jsonArray2.length(); j++) {
                        thumbs.add(jsonArray2.getString(j));
                    }
                    circle.setImages(thumbs);
                    // info is required; without it getJSONObject throws and every later entry is
                    // lost, though earlier ones stay in the list.
                    JSONObject jsonUser = jsonObject1.getJSONObject("info");
                    SimpleUser user = new SimpleUser();
                    user.setId(jsonUser.getString("userid"));
                    user.setName(jsonUser.getString("name"));
                    user.setAvatar(jsonUser.getString("face"));
                    // For the poster, follow_status and level_thumb are required as well as id,
                    // name and face.
                    user.setFollowStatus(jsonUser.getString("follow_status"));
                    user.setLevelImage(jsonUser.getString("level_thumb"));

                    circle.setUser(user);
                    // Each likes_list entry becomes a SimpleUser with only id, name and avatar;
                    // follow status and level image are not read for these users.
                    JSONArray likeListArray = jsonObject1.getJSONArray("likes_list");
                    ArrayList<SimpleUser> likeUserList = new ArrayList<>();
                    for (int j = 0; j < likeListArray.length(); j++) {
                        JSONObject likeObject = likeListArray.getJSONObject(j);
                        SimpleUser user1 = new SimpleUser();
                        user1.setId(likeObject.getString("userid"));
                        user1.setName(likeObject.getString("name"));
                        user1.setAvatar(likeObject.getString("face"));

                        likeUserList.add(user1);
                    }
                    circle.setLikeList(likeUserList);

                    list.add(circle);
                } else if ("video".equals(jsonObject1.getString("type"))) {
                    Video video = new Video();
                    video.setId(jsonObject1.getString("id"));
                    video.setTitle(jsonObject1.getString("title"));
                    video.setCommentCount(jsonObject1.getInt("bahanum"));
                    // The type is copied from the entry, which in this branch can only be "video"
                    // because that is what matched.
                    video.setType(jsonObject1.getString("type"));
                    video.setTime(jsonObject1.getString("update_time"));
                    // Only the first thumb is used; getString(0) on an empty thumb array throws
                    // and ends parsing of the remaining entries.
                    video.setTitleImage(jsonObject1.getJSONArray("thumb").getString(0));
                    video.setSize(jsonObject1.getString("duration_time"));
                    video.setViews("" + jsonObject1.getString("views") + "");
                    if (!jsonObject1.isNull("hand")) {
                        video.setLikeCount("" + jsonObject1.getString("hand") + "");
                    }
                    video.setLikeStatus(jsonObject1.getInt("like_status"));
                    video.setShareUrl(jsonObject1.getString("share_url"));
                    video.setShareImg(jsonObject1.getString("wxthumb"));
                    // vindex is stored as the response gives it; getSimpleVideo fills the same
                    // field from the id instead.
                    video.setvIndex(jsonObject1.getString("vindex"));
                    video.setCollectionCount("" + jsonObject1.getString("collection") + "");
                    video.setCollectionStatus(jsonObject1.getInt("collection_status"));
                    video.setVertical(jsonObject1.getInt("vertical"));
                    video.setSecount(jsonObject1.getInt("duration"));
                    video.setHeight(jsonObject1.getInt("height"));
                    video.setWidth(jsonObject1.getInt("width"));
                    // mp4 and is_down use optString, so an absent key gives empty text instead of
                    // aborting the entry.
                    video.setMp4(jsonObject1.optString("mp4"));
                    video.setIsDown(jsonObject1.optString("is_down"));
                    video.setFollowStatus(jsonObject1.getInt("follow_status"));
                    video.setvInfo("" + jsonObject1.getString("vinfo") + "");
                    video.setStatus(jsonObject1.getInt("status"));
                    video.setStatusTxt("" + jsonObject1.getString("status_txt") + "");
                    // video_url and updatetime each sit in their own empty catch, so a missing key
                    // leaves that field unset and parsing continues with the user info.
                    try {
                        video.setUrl("" + jsonObject1.getString("video_url") + "");
                    } catch (Exception e) {

                    }

                    try {
                        video.setUnixTime("" + jsonObject1.getString("updatetime") + "");
                    } catch (Exception e) {

                    }

                    SimpleUser user = new SimpleUser();
                    JSONObject jsonObject2 = jsonObject1.getJSONObject("info");
                    user.setId(jsonObject2.getString("userid"));
                    user.setAvatar(jsonObject2.getString("face"));
                    user.setName(jsonObject2.getString("name"));
                    user.setLevelImage(jsonObject2.getString("level_thumb"));
                    video.setUser(user);
                    // The elan object is optional; if it is missing or lacks url, tel or downUrl,
                    // the ad is set to null rather than left half filled.
                    try {
                        AdDouyin ad = new AdDouyin();
                        JSONObject adObject = jsonObject1.getJSONObject("elan");
                        ad.setUrl("" + adObject.getString("url") + "");
                        ad.setTel("" + adObject.getString("tel") + "");
                        ad.setDownUrl("" + adObject.getString("downUrl") + "");
                        video.setAdDouyin(ad);
                    } catch (Exception e) {
                        video.setAdDouyin(null);
                    }
                    list.add(video);
                } else if ("comment".equals(jsonObject1.getString("type"))) {
                    Comment comment = new Comment();
                    comment.setId(jsonObject1.getString("id"));
                    comment.setTime(jsonObject1.getString("update_time"));
                    comment.setContent(jsonObject1.getString("content"));
                    comment.setSupport(jsonObject1.getString("support"));
                    // comment_type fills the type, and the counts and parent ids are kept as
                    // strings.
                    comment.setType(jsonObject1.getString("comment_type"));
                    comment.setChildTotal("" + jsonObject1.getString("comment_total"));
                    comment.setParent("" + jsonObject1.getString("parent"));
                    comment.setPid("" + jsonObject1.getString("pid"));

                    comment.setLike_status(jsonObject1.getString("like_status"));

                    JSONObject jsonObject2 = jsonObject1.getJSONObject("info");
                    SimpleUser user = new SimpleUser();
                    user.setId(jsonObject2.getString("userid"));
                    user.setAvatar(jsonObject2.getString("face"));
                    user.setName(jsonObject2.getString("name"));
                    user.setLevelImage(jsonObject2.getString("level_thumb"));

                    comment.setUser(user);

                    JSONArray jsonArray1 = jsonObject1.getJSONArray("list");
                    // The replies are copied into a new ArrayList, so the comment owns its own
                    // list object.
                    ArrayList<Comment> secondList = new ArrayList<>();
                    secondList.addAll(getSecondCommentList(jsonArray1));
                    comment.setSecondList(secondList);

                    list.add(comment);

                } else if ("user".equals(jsonObject1.getString("type"))) {
                    SimpleUser user = new SimpleUser();
                    user.setId(jsonObject1.getString("userid"));
                    user.setAvatar(jsonObject1.getString("face"));
                    user.setName(jsonObject1.getString("name"));
                    user.setTime(jsonObject1.getString("update_time"));
                    user.setFollowStatus(jsonObject1.getString("follow_status"));
                    list.add(user);
                } else if ("mycomment".equals(jsonObject1.getString("type"))) {
                    CommentMine comment = new CommentMine();
                    comment.setId(jsonObject1.getString("id"));
                    comment.setTime(jsonObject1.getString("update_time"));
                    comment.setContent(jsonObject1.getString("content"));
                    comment.setLikeCount(jsonObject1.getString("support"));

                    News news = new News();
                    // The nested object must be under the key "news"; if it is absent the loop
                    // ends.
                    JSONObject jsonObject2 = jsonObject1.getJSONObject("news");
                    news.setId(jsonObject2.getString("id"));
                    news.setType(jsonObject2.getString("type"));
                    news.setTitle(jsonObject2.getString("title"));
                    comment.setNews(news);
                    list.add(comment);
                } else if ("text_message".equals(jsonObject1.getString("type"))) {
                    TextMessage textMessage = new TextMessage();
                    textMessage.setId(jsonObject1.getString("id"));
                    textMessage.setTitle(jsonObject1.getString("title"));
                    textMessage.setContent(jsonObject1.getString("content"));
                    textMessage.setStatus(jsonObject1.getString("status"));
                    textMessage.setTime(jsonObject1.getString("update_time"));
                    textMessage.setIcon(jsonObject1.getInt("icon"));
                    list.add(textMessage);
                }
                //竖屏视频
                else if ("vertical_video".equals(jsonObject1.getString("type"))) {
                    // One VideoDouyin groups up to three videos from the nested videos array:
                    // index 0 goes to setVideo1, index 1 to setVideo and index 2 to setVideo2.
                    // With five entries all five are parsed but entries 3 and 4 are not stored;
                    // with two entries setVideo2 is never called.
                    VideoDouyin video = new VideoDouyin();
                    JSONArray jsonArray2 = jsonObject1.getJSONArray("videos");
                    for (int j = 0; j < jsonArray2.length(); j++) {
                        JSONObject jsonObject3 = jsonArray2.getJSONObject(j);
                        Video video1 = new Video();
                        video1.setId(jsonObject3.getString("id"));
                        video1.setTitle(jsonObject3.getString("title"));
                        video1.setCommentCount(jsonObject3.getInt("bahanum"));
                        video1.setType(jsonObject3.getString("type"));
                        video1.setTime(jsonObject3.getString("update_time"));
                        video1.setTitleImage(jsonObject3.getJSONArray("thumb").getString(0));
                        video1.setSize(jsonObject3.getString("duration_time"));
                        video1.setViews("" + jsonObject3.getString("views"));
                        if (!jsonObject3.isNull("hand")) {
                            video1.setLikeCount("" + jsonObject3.getString("hand"));
                        }
                        video1.setLikeStatus(jsonObject3.getInt("like_status"));
                        video1.setShareUrl(jsonObject3.getString("share_url"));
                        video1.setShareImg(jsonObject3.getString("wxthumb"));
                        video1.setvIndex(jsonObject3.getString("vindex"));
                        try {
                            video1.setUnixTime("" + jsonObject3.getString("updatetime") + "");
                        } catch (Exception e) {

                        }
                        SimpleUser user = new SimpleUser();
                        JSONObject jsonObject2 = jsonObject3.getJSONObject("info");
                        user.setId(jsonObject2.getString("userid"));
                        user.setAvatar(jsonObject2.getString("face"));
                        user.setName(jsonObject2.getString("name"));
                        user.setLevelImage(jsonObject2.getString("level_thumb"));
                        video1.setUser(user);
                        if (j == 0) {
                            video.setVideo1(video1);
                        }
                        if (j == 1) {
                            video.setVideo(video1);
                        }
                        if (j == 2) {
                            if (jsonArray2.get(2) != null) {
                                video.setVideo2(video1);
                            }
                        }
                    }
                    list.add(video);
                } else if ("movie_vertical".contentEquals(jsonObject1.getString("type"))) {
                    VideosDataBean bean = new VideosDataBean();
                    VideosDataBean.DataBean dataBean = new VideosDataBean.DataBean();
                    List<VideosDataBean.DataBean.VideosBean> data = new ArrayList<>();
                    // optJSONArray("videos") is looked up again on each test and pass; each lookup
                    // returns the same stored array.
                    for (int j = 0; j < jsonObject1.optJSONArray("videos").length(); j++) {
                        // optJSONObject returns null for a non-object entry, and the next
                        // optString call then throws into the outer catch.
                        JSONObject jsonObject3 = jsonObject1.optJSONArray("videos").optJSONObject(j);
                        VideosDataBean.DataBean.VideosBean videoData = new VideosDataBean.DataBean.VideosBean();
                        videoData.setId(jsonObject3.optString("id"));
                        videoData.setTitle(jsonObject3.optString("title"));
                        videoData.setImage(jsonObject3.optString("image"));
                        videoData.setScore(jsonObject3.optString("score"));
                        videoData.setAudience(jsonObject3.optString("audience"));
                        List<String> types = new ArrayList<>();
                        // Each movie's types array becomes a list of strings in array order.
                        for (int h = 0; h < jsonObject3.optJSONArray("types").length(); h++) {
                            types.add(jsonObject3.optJSONArray("types").optString(h));
                        }
                        videoData.setTypes(types);
                        videoData.setDes(jsonObject3.optString("des"));
                        videoData.setOffer_type(jsonObject3.optString("offer_type"));
                        videoData.setMid(jsonObject3.optString("mid"));
                        data.add(videoData);
                    }
                    // The parsed videos are wrapped two levels deep, VideosBean list inside
                    // DataBean inside VideosDataBean, before the single bean is added to the
                    // result.
                    dataBean.setVideos(data);
                    bean.setData(dataBean);
                    list.add(bean);
                } else if ("special_vertical".contentEquals(jsonObject1.getString("type"))) {
                    SpecialVertical bean = new SpecialVertical();
                    JSONArray spacial = jsonObject1.getJSONArray("specials");
                    ArrayList<SpecialVertical.ItemBean> spacials = new ArrayList<>();
                    for (int s = 0; s < spacial.length(); s++) {
                        SpecialVertical.ItemBean item = new SpecialVertical.ItemBean();
                        JSONObject jsonObject3 = spacial.getJSONObject(s);
                        item.setId(jsonObject3.getString("id"));
                        item.setTitle(jsonObject3.getString("title"));
                        item.setSource_txt(jsonObject3.getString("source_txt"));
                        item.setInfos(jsonObject3.getString("infos"));
                        // get(0) throws on an empty thumb array, which ends the whole list parse.
                        String image = jsonObject3.getJSONArray("thumb").get(0).toString();
                        item.setThumb(image);
                        spacials.add(item);
                    }
                    bean.setItemBeans(spacials);
                    list.add(bean);
                }

            }
        } catch (Exception e) {
            // Any failure outside the splash block stops the loop; items added so far remain in
            // the returned list.
            Loger.e("json_getNewsList", "" + e);
        }
        return list;
    }

    /**
     * 获取新闻分类顶部
     *
     * @param json
     * @return
     */
    public static ArrayList<NewsTur> getNewsTurList(String json) {
        // Returns an empty or partial list on failure; each top-level category carries its own
        // min_list of sub-entries.
        ArrayList<NewsTur> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray = jsonObject.getJSONArray("list");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                NewsTur newsTur = new NewsTur();
                // getInt accepts numbers and numeric strings, so an id of "12" reads as 12; a
                // non-numeric id ends parsing.
                newsTur.setId(jsonObject1.getInt("id"));
                newsTur.setName(jsonObject1.getString("title"));
                // min_list is required for every entry; a missing one stops the outer loop and
                // keeps only the categories already added.
                JSONArray jsonArray1 = jsonObject1.getJSONArray("min_list");
                ArrayList<NewsTurMini> newsTurMinis = new ArrayList<>();
                for (int j = 0; j < jsonArray1.length(); j++) {
                    JSONObject jsonObject2 = jsonArray1.getJSONObject(j);
                    NewsTurMini newsTurMini = new NewsTurMini();
                    // Sub-entries need a numeric id, a title and a thumb.
                    newsTurMini.setId(jsonObject2.getInt("id"));
                    newsTurMini.setName(jsonObject2.getString("title"));
                    newsTurMini.setImage(jsonObject2.getString("thumb"));
                    newsTurMinis.add(newsTurMini);
                }
                newsTur.setMiniTurList(newsTurMinis);
                list.add(newsTur);
            }
        } catch (Exception e) {
            Loger.e("json_getNewsTurList", "" + e);
        }
        return list;
    }

    /**
     * 获取新闻分类顶部
     *
     * @param json
     * @return
     */
    public static ArrayList<SimpleTur> getSimpleTurList(String json) {
        // Same flat shape as getNewsTurList without the min_list level: only the numeric id and
        // title are kept.
        ArrayList<SimpleTur> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray = jsonObject.getJSONArray("list");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                SimpleTur newsTur = new SimpleTur();
                newsTur.setId(jsonObject1.getInt("id"));
                newsTur.setName(jsonObject1.getString("title"));
                list.add(newsTur);
            }
        } catch (Exception e) {
            Loger.e("json_getNewsTurList", "" + e);
        }
        return list;
    }

    /**
     * Description : 获取短视频的分类<br>
     * Package cn.dalmevo.reader.Utils<br>
     *
     * @return <br>
     */
    public static ArrayList<SimpleTur> getShortSimpleTurList(String json) {
        ArrayList<SimpleTur> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray = jsonObject.getJSONArray("list");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                SimpleTur newsTur = new SimpleTur();
                newsTur.setName(jsonObject1.getString("title"));
                // Unlike getSimpleTurList, the id is kept as text in shortVideoId and the int id
                // is not set, so ids that are not numbers still parse.
                newsTur.setShortVideoId(jsonObject1.getString("id"));
                list.add(newsTur);
            }
        } catch (Exception e) {
            Loger.e("json_getNewsTurList", "" + e);
        }
        return list;
    }

    /**
     * Description : 获取短视频的城市的分类<br>
     * Package cn.dalmevo.reader.Utils<br>
     *
     * @return <br>
     */
    public static ArrayList<City> getCityList(String json) {
        // Maps each list entry's id and title to a City, keeping the id as text.
        ArrayList<City> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray = jsonObject.getJSONArray("list");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                City newsTur = new City();
                newsTur.setId(jsonObject1.getString("id"));
                newsTur.setName(jsonObject1.getString("title"));
                list.add(newsTur);
            }
        } catch (Exception e) {
            Loger.e("json_getNewsTurList", "" + e);
        }
        return list;
    }

    /**
     * 获取新闻数据
     *
     * @param json
     * @return
     */
    public static NewsShow getNewsShow(String json) {
        // Returns null rather than a half-filled object when any required field is missing, so
        // callers must test the result.
        NewsShow newsShow = new NewsShow();
        try {
            JSONObject jsonObject = new JSONObject(json);
            // One variable walks down the tree: first to newsinfo, later to its info object, so
            // the order of reads matters.
            jsonObject = jsonObject.getJSONObject("newsinfo");
            newsShow.setId(jsonObject.getString("id"));
            newsShow.setTitle(jsonObject.getString("title"));
            newsShow.setShareUrl(jsonObject.getString("share_url"));
            // wxthumb fills the share image and source_url the source link.
            newsShow.setShareImage(jsonObject.getString("wxthumb"));
            newsShow.setSource(jsonObject.getString("source_txt"));
            newsShow.setSourceUrl(jsonObject.getString("source_url"));
            // bahanum is optional here; when missing or null the comment count setter is skipped.
            if (!jsonObject.isNull("bahanum")) {
                newsShow.setComment(jsonObject.getString("bahanum"));
            }
            newsShow.setTime(jsonObject.getString("update_time"));
            newsShow.setContent(jsonObject.getString("content"));
            newsShow.setSourceImage("" + jsonObject.getString("source_thumb") + "");
            newsShow.setFavstatus("" + jsonObject.getString("collection_status") + "");
            newsShow.setFavstatus(jsonObject.getString("collection_status"));
            newsShow.setHand_status(jsonObject.getString("hand_status"));
            newsShow.setHand(jsonObject.getString("hand"));
            // comment_write, is_link and pay_status must be numbers or numeric strings; anything
            // else makes the method return null.
            newsShow.setComment_status(jsonObject.getInt("comment_write"));
            newsShow.setIsLink(jsonObject.getInt("is_link"));
            newsShow.setPayStatus(jsonObject.getInt("pay_status"));
            SimpleUser user = new SimpleUser();
            // After this reassignment jsonObject points at the author object, so no newsinfo field
            // can be read after this line.
            jsonObject = jsonObject.getJSONObject("info");
            user.setId(jsonObject.getString("userid"));
            user.setName(jsonObject.getString("name"));
            user.setAvatar(jsonObject.getString("face"));
            newsShow.setUser(user);
        } catch (Exception e) {
            e.printStackTrace();
            Loger.e("getNewsShow", "" + e);
            return null;
        }
        return newsShow;
    }

    /**
     * 获取原生的网页格式的数据
     *
     * @param json
     * @return
     */
    public static NewsShow getNewsShowByNative(String json) {
        // Parses a news item whose content arrives as an array of typed blocks, instead of the
        // single content string read by getNewsShow, together with pay, ad and related-series
        // data; any failure returns null.
        NewsShow newsShow = new NewsShow();
        try {
            // jsonObject2 keeps the top level because related_special is read from it at the end,
            // not from newsinfo.
            JSONObject jsonObject2 = new JSONObject(json);
            JSONObject jsonObject = jsonObject2.getJSONObject("newsinfo");
            newsShow.setId(jsonObject.getString("id"));
            newsShow.setTitle(jsonObject.getString("title"));
            newsShow.setShareUrl(jsonObject.getString("share_url"));
            newsShow.setShareImage(jsonObject.getString("wxthumb"));
            newsShow.setSource(jsonObject.getString("source_txt"));
            newsShow.setSourceUrl(jsonObject.getString("source_url"));
            if (!jsonObject.isNull("bahanum")) {
                newsShow.setComment(jsonObject.getString("bahanum"));
            }
            newsShow.setTime(jsonObject.getString("update_time"));
            newsShow.setSourceImage("" + jsonObject.getString("source_thumb"));
            newsShow.setFavstatus("" + jsonObject.getString("collection_status"));
            newsShow.setHand("" + jsonObject.getString("hand"));
            // hand_status is optional here, while hand is required.
            if (!jsonObject.isNull("hand_status")) {
                newsShow.setHand_status(jsonObject.getString("hand_status"));
            }
            newsShow.setComment_status(jsonObject.getInt("comment_write"));
            newsShow.setPay_wait_time(jsonObject.getInt("pay_wait_time"));
            newsShow.setIsLink(jsonObject.getInt("is_link"));
            newsShow.setPayStatus(jsonObject.getInt("pay_status"));

            newsShow.setIs_free_status(jsonObject.getInt("is_free_status"));
            newsShow.setPrice(jsonObject.getString("price"));
            // buy_all_price is read as text and parsed with Double.parseDouble: "12.5" becomes
            // 12.5, while empty or non-numeric text throws NumberFormatException, which the catch
            // turns into a null result.
            newsShow.setBuyAllPrice(Double.parseDouble(jsonObject.getString("buy_all_price")));
            newsShow.setBuyAllMsg(jsonObject.getString("buy_all_msg"));
            // The footer ad flag is true only when footer_elan reads exactly "1"; "0", "true" or
            // "01" all give false.
            newsShow.setFooterElanEtatus(jsonObject.getString("footer_elan").equals("1"));


            SimpleUser user = new SimpleUser();
            JSONObject jsonObject1 = jsonObject.getJSONObject("info");
            user.setId(jsonObject1.getString("userid"));
            user.setName(jsonObject1.getString("name"));
            user.setAvatar(jsonObject1.getString("face"));

            // Each content block needs type, value and link_url; thumb is optional and stays unset
            // when missing or null.
            JSONArray jsonArray = jsonObject.getJSONArray("content");
            ArrayList<NativeContentItem> contentItems = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                NativeContentItem item = new NativeContentItem();
                // jsonArray.getJSONObject(i) is called again for each field and returns the same
                // object each time.
                item.setType("" + jsonArray.getJSONObject(i).getString("type") + "");
                item.setValue("" + jsonArray.getJSONObject(i).getString("value") + "");
                item.setLink("" + jsonArray.getJSONObject(i).getString("link_url") + "");
                if (!jsonArray.getJSONObject(i).isNull("thumb")) {
                    item.setThumb("" + jsonArray.getJSONObject(i).getString("thumb") + "");
                }
                contentItems.add(item);
            }
            newsShow.setNativeContent(contentItems);
            newsShow.setUser(user);

            NewsIsShowAdvertising newsIsShowAdvertising = new NewsIsShowAdvertising();
            // elan may hold an array or an object. When its text form starts with "[" it means no
            // ad; otherwise it is read as an object with downUrl optional and qrcode, tel, url and
            // wechat required.
            Object temp = jsonObject.get("elan");
            if (temp.toString().startsWith("[")) {
                newsIsShowAdvertising.setAdvertising(false);
            } else {
                JSONObject obj = jsonObject.getJSONObject("elan");
                newsIsShowAdvertising.setDownUrl(obj.optString("downUrl"));
                newsIsShowAdvertising.setQrcode(obj.getString("qrcode"));
                newsIsShowAdvertising.setTel(obj.getString("tel"));
                newsIsShowAdvertising.setUrl(obj.getString("url"));
                newsIsShowAdvertising.setWechat(obj.getString("wechat"));
                newsIsShowAdvertising.setAdvertising(true);
            }
            newsShow.setAdvertisings(newsIsShowAdvertising);

            // related_special is required; each group gives its id, title, a max_number limit and
            // its episode list.
            JSONArray jsonArray2 = jsonObject2.getJSONArray("related_special");
            for (int i = 0; i < jsonArray2.length(); i++) {
                NewsRelatedEps newsRelatedEps = new NewsRelatedEps();
                JSONObject jsonObject3 = jsonArray2.getJSONObject(i);
                newsRelatedEps.setId(jsonObject3.getString("id"));
                newsRelatedEps.setTitle(jsonObject3.getString("title"));
                // max_number must be a decimal integer text such as "20"; Integer.parseInt rejects
                // "20.0" or empty text, and the method then returns null.
                newsRelatedEps.setLimit(Integer.parseInt(jsonObject3.getString("max_number")));
                JSONArray jsonArray3 = jsonObject3.getJSONArray("list");
                for (int j = 0; j < jsonArray3.length(); j++) {
                    JSONObject jsonObject4 = jsonArray3.getJSONObject(j);
                    NewsEpisode newsEpisode = new NewsEpisode();
                    newsEpisode.setId(jsonObject4.getString("id"));
                    newsEpisode.setTitle(jsonObject4.getString("title"));
                    // An episode counts as free when free_status parses to a number above zero, so
                    // "0" gives false and "1" or "2" give true; non-integer text makes the whole
                    // method return null.
                    newsEpisode.setFree(Integer.parseInt(jsonObject4.getString("free_status")) > 0);
                    newsEpisode.setLabel(jsonObject4.getString("label"));
                    newsEpisode.setName(jsonObject4.getString("name"));
                    // Episodes are appended one at a time, and the group is attached to the show
                    // only after all of its episodes have parsed.
                    newsRelatedEps.addEpisode(newsEpisode);
                }
                newsShow.addRelatedEps(newsRelatedEps);
            }

        } catch (Exception e) {
            e.printStackTrace();
            Loger.e("getNewsShow", "" + e);
            return null;
        }
        return newsShow;
    }

    /**
     * 获取视频简单内容
     *
     * @param json
     * @return
     */
    public static Video getSimpleVideo(String json) {
        // Reads a single video from videoinfo into the same Video model the list parser fills,
        // returning null if any required field is missing.
        Video video = new Video();
        try {
            JSONObject jsonObject = new JSONObject(json);
            jsonObject = jsonObject.getJSONObject("videoinfo");
            video.setId(jsonObject.getString("id"));
            video.setTitle(jsonObject.getString("title"));
            video.setCommentCount(jsonObject.getInt("bahanum"));
            // The type is fixed to "video" rather than read, and vIndex is filled from the id
            // rather than from a vindex field.
            video.setType("video");
            video.setTime(jsonObject.getString("update_time"));
            // Here thumb is a plain string, not the array read by getNewsList.
            video.setTitleImage(jsonObject.getString("thumb"));
            video.setSize(jsonObject.getString("duration_time"));
            video.setViews("" + jsonObject.getString("views") + "");
            video.setLikeCount("" + jsonObject.getString("hand") + "");
            video.setLikeStatus(jsonObject.getInt("like_status"));
            video.setShareUrl(jsonObject.getString("share_url"));
            video.setShareImg(jsonObject.getString("wxthumb"));
            video.setvIndex("" + jsonObject.getString("id"));
            video.setCollectionCount("" + jsonObject.getString("collection") + "");
            video.setCollectionStatus(jsonObject.getInt("collection_status"));
            video.setSecount(jsonObject.getInt("duration"));
            video.setHeight(jsonObject.getInt("height"));
            video.setWidth(jsonObject.getInt("width"));
            video.setMp4(jsonObject.optString("mp4"));
            video.setFollowStatus(jsonObject.getInt("follow_status"));

            video.setvInfo("" + jsonObject.getString("vinfo") + "");
            video.setStatus(jsonObject.getInt("status"));
            video.setStatusTxt("" + jsonObject.getString("status_txt") + "");
            // video_url and updatetime stay optional, each in its own empty catch, as in the list
            // parser.
            try {
                video.setUrl("" + jsonObject.getString("video_url") + "");
            } catch (Exception e) {

            }
            try {
                video.setUnixTime("" + jsonObject.getString("updatetime") + "");
            } catch (Exception e) {

            }

            SimpleUser user = new SimpleUser();
            JSONObject jsonObject1 = jsonObject.getJSONObject("info");
            user.setId(jsonObject1.getString("userid"));
            user.setAvatar(jsonObject1.getString("face"));
            user.setName(jsonObject1.getString("name"));
            user.setLevelImage(jsonObject1.getString("level_thumb"));
            video.setUser(user);
            // A missing or incomplete elan leaves the ad null while the rest of the video is kept.
            try {
                AdDouyin ad = new AdDouyin();
                JSONObject adObject = jsonObject.getJSONObject("elan");
                ad.setUrl("" + adObject.getString("url") + "");
                ad.setTel("" + adObject.getString("tel") + "");
                ad.setDownUrl("" + adObject.getString("downUrl") + "");
                video.setAdDouyin(ad);
            } catch (Exception e) {
                video.setAdDouyin(null);
            }

        } catch (Exception e) {
            Loger.e("getSimpleVideo", "" + e);
            return null;
        }
        return video;
    }

    /**
     * 获取视频播放的内容
     *
     * @param json
     * @return
     */
    public static VideoPlay getVideoPlay(String json) {
        // Reads only title, url, images, counts, statuses, share data and the author from
        // videoinfo; any missing field gives null.
        VideoPlay videoPlay = new VideoPlay();
        try {
            JSONObject jsonObject = new JSONObject(json);
            jsonObject = jsonObject.getJSONObject("videoinfo");
            videoPlay.setTitle(jsonObject.getString("title"));
            videoPlay.setUrl(jsonObject.getString("video_url"));
            videoPlay.setTitleImage(jsonObject.getString("thumb"));
            videoPlay.setTime(jsonObject.getString("update_time"));
            videoPlay.setCommentCount("" + jsonObject.getString("bahanum") + "");
            videoPlay.setViews("" + jsonObject.getString("views") + "");
            videoPlay.setLikeCount("" + jsonObject.getString("hand") + "");
            videoPlay.setLikeStatus(jsonObject.getInt("like_status"));
            videoPlay.setFavStatus(jsonObject.getInt("collection_status"));
            videoPlay.setShareUrl(jsonObject.getString("share_url"));
            videoPlay.setShareImg(jsonObject.getString("wxthumb"));
            SimpleUser user = new SimpleUser();
            // After this reassignment jsonObject is the author object, so videoinfo fields must
            // all be read above.
            jsonObject = jsonObject.getJSONObject("info");
            user.setId(jsonObject.getString("userid"));
            user.setName(jsonObject.getString("name"));
            user.setAvatar(jsonObject.getString("face"));
            videoPlay.setUser(user);
        } catch (Exception e) {
            e.printStackTrace();
            Loger.e("getVideoPlay", "" + e);
            return null;
        }
        return videoPlay;
    }

    /**
     * 获取服务器操作后的结果
     *
     * @param json
     * @return
     */
    public static ServerMessage getServerMessage(String json) {
        // Maps the server's state to status and its optional status to mState; only JSONException
        // is caught, after which null is returned.
        ServerMessage serverMessage = new ServerMessage();
        try {
            JSONObject jsonObject = new JSONObject(json);
            serverMessage.setStatus(jsonObject.getString("state"));
            serverMessage.setTitle(jsonObject.getString("title"));
            // A missing or null status becomes an empty mState rather than staying unset.
            if (!jsonObject.isNull("status")) {
                serverMessage.setmState(jsonObject.optString("status"));
            } else {
                serverMessage.setmState("");
            }
            return serverMessage;
        } catch (JSONException e) {
            e.printStackTrace();
            Loger.e("getLoginMessage", "" + e);
        }
        return null;
    }

    /**
     * 獲取消息的總數
     *
     * @param json
     * @return
     */
    public static int getMessageTotal(String json) {
        // Zero is returned both for a real total of 0 and for a parse failure, so the two cannot
        // be told apart.
        try {
            JSONObject jsonObject = new JSONObject(json);
            return jsonObject.getInt("total");
        } catch (JSONException e) {
            e.printStackTrace();
            Loger.e("getLoginMessage", "" + e);
        }
        return 0;
    }

    /**
     * 获取关注状态
     *
     * @param json
     * @return
     */
    public static String getFollowStatus(String json) {
        // Returns null when parsing fails or follow_status is missing.
        try {
            JSONObject jsonObject = new JSONObject(json);
            return jsonObject.getString("follow_status");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Description : 获取用户登录后的token值<br>
     * Package cn.dalmevo.reader.Utils<br>
     *
     * @return <br>
     */

    public static String getAccessToken(String json) {
        // Returns null when the response cannot be parsed or has no access_token.
        try {
            JSONObject jsonObject = new JSONObject(json);
            return jsonObject.getString("access_token");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Description : 判断手机是否已经被绑定 <br>
     * Package cn.dalmevo.reader.Utils<br>
     *
     * @return <br>
     */
    public static boolean getPhoneBind(String json) {
        // phone_bind may be a JSON boolean or the text "true" or "false" in any letter case; a
        // parse failure or missing key returns true, so failure reads as already bound.
        try {
            JSONObject jsonObject = new JSONObject(json);
            return jsonObject.getBoolean("phone_bind");
        } catch (JSONException e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * 获取登录用户的信息
     *
     * @param json
     * @return
     */
    public static SimpleUser getLoginUser(String json) {
        // The user is nested under account; name, face and userid are all required, and null is
        // returned if any is missing.
        SimpleUser user = new SimpleUser();
        try {
            JSONObject jsonObject = new JSONObject(json);
            jsonObject = jsonObject.getJSONObject("account");
            user.setName(jsonObject.getString("name"));
            user.setAvatar(jsonObject.getString("face"));
            user.setId(jsonObject.getString("userid"));
            return user;
        } catch (JSONException e) {
            e.printStackTrace();
            Loger.e("toLogin", "" + e);
        }
        return null;
    }

    /**
     * 获取用户的個人頁面的數據
     *
     * @param json
     * @return
     */
    public static SimpleUser getUserPageUser(String json) {
        // Same three fields as getLoginUser, but read from the user object of a profile response.
        SimpleUser user = new SimpleUser();
        try {
            JSONObject jsonObject = new JSONObject(json);
            jsonObject = jsonObject.getJSONObject("user");
            user.setName(jsonObject.getString("name"));
            user.setAvatar(jsonObject.getString("face"));
            user.setId(jsonObject.getString("userid"));
            return user;
        } catch (JSONException e) {
            e.printStackTrace();
            Loger.e("getUserPageUser", "" + e);
        }
        return null;
    }

    /**
     * 获取密保
     *
     * @param json
     * @return
     */
    public static String getMD5id(String json) {
        // Returns md5_id as text, or null on failure.
        try {
            JSONObject jsonObject = new JSONObject(json);
            return jsonObject.getString("md5_id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取专题
     *
     * @param json
     * @return
     */
    public static ArrayList<Object> getSpecialNews(String json, boolean tag) {
        // With tag true, the list starts with a header built from info (thumb and description)
        // followed by a title item holding info.cat_name; with tag false info is not read at all.
        ArrayList<Object> list = new ArrayList<>();
        try {
            JSONObject jsonObject1 = new JSONObject(json);
            if (tag) {
                JSONObject jsonObject = jsonObject1.getJSONObject("info");
                SpecialHeader header = new SpecialHeader();
                header.setThumb(jsonObject.getString("thumb"));
                header.setDescription(jsonObject.getString("description"));
                list.add(header);
                String cat_name = jsonObject.getString("cat_name");
                SpacialTitle title = new SpacialTitle();
                title.setTitle(cat_name);
                list.add(title);
            }
            // Only news, news_3img and news_big entries are kept and other types are skipped; here
            // hand and hand_status are required for news and news_3img, unlike the main loop of
            // getNewsList.
            JSONArray jsonArray = jsonObject1.getJSONArray("list");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if ("news".equals(jsonObject.getString("type"))) {
                    News news = new News();
                    news.setId(jsonObject.getString("id"));
                    news.setTitle(jsonObject.getString("title"));
                    news.setCommentCount(jsonObject.getInt("bahanum"));
                    news.setTime(jsonObject.getString("update_time"));
                    news.setSource("" + jsonObject.getString("source_txt") + "");
                    news.setTop("" + jsonObject.getString("top_txt") + "");
                    news.setHand("" + jsonObject.getString("hand") + "");
                    news.setHand_status("" + jsonObject.getString("hand_status") + "");
                    JSONArray jsonArray2 = jsonObject.getJSONArray("thumb");
                    String[] images = new String[jsonArray2.length()];
                    for (int j = 0; j < images.length; j++) {
                        images[j] = jsonArray2.getString(j) + "";
                    }
                    news.setTitleImage(images);
                    list.add(news);
                } else if ("news_3img".equals(jsonObject.getString("type"))) {
                    News3IMG news = new News3IMG();
                    news.setId(jsonObject.getString("id"));
                    news.setTitle(jsonObject.getString("title"));
                    news.setCommentCount(jsonObject.getInt("bahanum"));
                    news.setTime(jsonObject.getString("update_time"));
                    news.setSource("" + jsonObject.getString("source_txt") + "");
                    news.setTop("" + jsonObject.getString("top_txt") + "");
                    news.setHand("" + jsonObject.getString("hand") + "");
                    news.setHand_status("" + jsonObject.getString("hand_status") + "");
                    JSONArray jsonArray2 = jsonObject.getJSONArray("thumb");
                    ArrayList<String> images = new ArrayList<>();
                    for (int j = 0; j < jsonArray2.length(); j++) {
                        images.add(jsonArray2.getString(j));
                    }
                    news.setTitleImage(images);
                    list.add(news);
                } else if ("news_big".equals(jsonObject.getString("type"))) {
                    NewsBigIMG news = new NewsBigIMG();
                    news.setId(jsonObject.getString("id"));
                    news.setTitle(jsonObject.getString("title"));
                    news.setCommentCount(jsonObject.getInt("bahanum"));
                    news.setTime(jsonObject.getString("update_time"));
                    news.setSource("" + jsonObject.getString("source_txt") + "");
                    news.setTop("" + jsonObject.getString("top_txt") + "");
                    JSONArray jsonArray2 = jsonObject.getJSONArray("thumb");
                    String[] images = new String[jsonArray2.length()];
                    for (int j = 0; j < images.length; j++) {
                        images[j] = jsonArray2.getString(j) + "";
                    }
                    news.setTitleImage(images);
                    list.add(news);
                }
            }
        } catch (Exception e) {
            // On failure the header, title and items added so far are returned.
            Loger.e("getSpecialNews", "" + e);
        }
        return list;
    }

    /**
     * 获取个人信息
     *
     * @param json
     * @return
     */
    public static UserInfo getUserInfo(String json) {
        // Reads the profile fields from info; any missing one makes the method return null.
        UserInfo userInfo = new UserInfo();
        try {
            JSONObject jsonObject = new JSONObject(json);
            jsonObject = jsonObject.getJSONObject("info");
            userInfo.setName(jsonObject.getString("name"));
            userInfo.setEmail(jsonObject.getString("email"));
            userInfo.setTel(jsonObject.getString("tel"));
            userInfo.setSex(jsonObject.getString("sex"));
            userInfo.setCity(jsonObject.getString("city"));
            userInfo.setSex_txt(jsonObject.getString("sex_txt"));
            userInfo.setCity_txt(jsonObject.getString("city_txt"));
            //用户头像
            userInfo.setFace(jsonObject.getString("face"));
        } catch (JSONException e) {
            e.printStackTrace();
            Loger.e("getUserInfo", "" + e);
            return null;
        }
        return userInfo;
    }

    /**
     * 获取更新信息
     *
     * @param json
     * @return
     */
    public static Update getUpdate(String json) {
        // Fields come from data, with thumb as the image and down_url as the url; any missing
        // field returns null.
        Update update = new Update();
        try {
            JSONObject jsonObject = new JSONObject(json);
            jsonObject = jsonObject.getJSONObject("data");
            update.setTitle(jsonObject.getString("title"));
            update.setInfo(jsonObject.getString("info"));
            update.setVerName(jsonObject.getString("ver_name"));
            update.setVerCode(jsonObject.getString("ver_code"));
            update.setSize(jsonObject.getString("size"));
            update.setContent(jsonObject.getString("content"));
            update.setImage(jsonObject.getString("thumb"));
            update.setUrl(jsonObject.getString("down_url"));
        } catch (JSONException e) {
            e.printStackTrace();
            Loger.e("getUpdate", "" + e);
            return null;
        }
        return update;
    }

    /**
     * 获取新闻搜索列表
     *
     * @param json
     * @return
     */
    public static ArrayList<String> getHotSearchList(String json) {
        // Keeps only each entry's title, in response order.
        ArrayList<String> searchList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray = jsonObject.getJSONArray("list");
            for (int i = 0; i < jsonArray.length(); i++) {
                searchList.add(jsonArray.getJSONObject(i).getString("title"));
            }
        } catch (Exception e) {
            Loger.e("getHotSearchList", "" + e);
        }
        return searchList;
    }

    /**
     * 获取网站的上传視頻的url和尺寸
     *
     * @param json
     * @return
     */
    public static Video getUploadVideoParam(String json) {
        // Reuses Video as a holder: size gets upload_max_size and url gets upload_web_url, and
        // nothing else is set.
        Video video = new Video();
        try {
            JSONObject jsonObject = new JSONObject(json);
            video.setSize(jsonObject.getString("upload_max_size"));
            video.setUrl(jsonObject.getString("upload_web_url"));
        } catch (Exception e) {
            Loger.e("getUploadVideoParam", "" + e);
            return null;
        }
        return video;
    }

    /**
     * 獲取tur list by choose
     *
     * @param json
     * @return
     */
    public static ArrayList<NewsTur> getNewsTurListByChoose(String json, String key) {
        // Here list is an object whose keys name groups; key picks one group, whose entries are
        // read like getNewsTurList. A missing key gives an empty list.
        ArrayList<NewsTur> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject jsonObject1 = jsonObject.getJSONObject("list");
            JSONArray jsonArray = jsonObject1.getJSONArray(key);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                NewsTur newsTur = new NewsTur();
                newsTur.setId(jsonObject2.getInt("id"));
                newsTur.setName(jsonObject2.getString("title"));
                JSONArray jsonArray1 = jsonObject2.getJSONArray("min_list");
                ArrayList<NewsTurMini> newsTurMinis = new ArrayList<>();
                for (int j = 0; j < jsonArray1.length(); j++) {
                    JSONObject jsonObject3 = jsonArray1.getJSONObject(j);
                    NewsTurMini newsTurMini = new NewsTurMini();
                    newsTurMini.setId(jsonObject3.getInt("id"));
                    newsTurMini.setName(jsonObject3.getString("title"));
                    newsTurMini.setImage(jsonObject3.getString("thumb"));
                    newsTurMinis.add(newsTurMini);
                }
                newsTur.setMiniTurList(newsTurMinis);
                list.add(newsTur);
            }
        } catch (Exception e) {
            Loger.e("getNewsTurListByChoose", "" + e);
        }
        return list;
    }

    /**
     * 获取相关视频列表
     *
     * @param json
     * @return
     */
    public static ArrayList<Object> getRelatedVideo(String json) {
        // Only entries of type video are kept, as VideoSmall with the first thumb; entries of
        // other types are skipped.
        ArrayList<Object> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray = jsonObject.getJSONArray("related_list");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                if ("video".equals(jsonObject1.getString("type"))) {
                    VideoSmall small = new VideoSmall();
                    small.setId(jsonObject1.getString("id"));
                    small.setTitle("" + jsonObject1.getString("title"));
                    small.setCommentCount(jsonObject1.getInt("bahanum"));
                    small.setType(jsonObject1.getString("type"));
                    small.setTime(jsonObject1.getString("update_time"));
                    small.setTitleImage(jsonObject1.getJSONArray("thumb").getString(0));
                    small.setSize(jsonObject1.getString("duration_time"));
                    SimpleUser user = new SimpleUser();
                    JSONObject jsonObject2 = jsonObject1.getJSONObject("info");
                    user.setId(jsonObject2.getString("userid"));
                    user.setAvatar(jsonObject2.getString("face"));
                    user.setName(jsonObject2.getString("name"));
                    user.setLevelImage(jsonObject2.getString("level_thumb"));
                    small.setUser(user);
                    list.add(small);
                }
            }
        } catch (Exception e) {
            // The logged message is a fixed string, not the exception text.
            Loger.e("getRelatedVideo", "-----");
        }
        return list;
    }

    /**
     * 获取视频连接
     *
     * @param json
     * @return
     */
    public static String getVideoUrl(String json) {
        // Returns an empty string, not null, on failure.
        try {
            JSONObject jsonObject = new JSONObject(json);
            jsonObject = jsonObject.getJSONObject("videoinfo");
            return "" + jsonObject.getString("video_url");
        } catch (JSONException e) {
            e.printStackTrace();
            Loger.e("GetVideoUrl", "" + e);
        }
        return "";
    }

    /**
     * 获取协议内容
     *
     * @param json
     * @return
     */
    public static Protocal getProtocal(String json) {
        // Any failure, including a missing up_time, returns null without logging.
        Protocal protocal = new Protocal();
        try {
            JSONObject jsonObject = new JSONObject(json);
            protocal.setTitle("" + jsonObject.getString("title"));
            protocal.setTime("" + jsonObject.getString("up_time"));
            protocal.setContent("" + jsonObject.getString("content"));
        } catch (Exception e) {
            return null;
        }
        return protocal;
    }

    /**
     * 获得tag对应的str
     *
     * @param json
     * @param tag
     * @return
     */
    public static String getStringByTag(String json, String tag) {
        // Reads one top-level key as text, so tag "msg" on {"msg":"ok"} gives "ok"; a parse
        // failure or missing key gives an empty string.
        try {
            JSONObject jsonObject = new JSONObject(json);
            return "" + jsonObject.getString(tag);
        } catch (JSONException e) {
            e.printStackTrace();
            Loger.e("getStringByTag", "" + e);
        }
        return "";
    }

    /**
     * 获取pay相关信息
     *
     * @param json
     * @return
     */
    public static Pay getPay(String json) {
        // pay.count and both arrays are required; any failure returns null.
        try {
            Pay pay = new Pay();
            JSONObject jsonObject = new JSONObject(json);
            jsonObject = jsonObject.getJSONObject("pay");
            pay.setCount(jsonObject.getInt("count"));
            JSONArray jsonArray = jsonObject.getJSONArray("user_list");
            ArrayList<PayUser> payUsers = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                PayUser payUser = new PayUser();
                payUser.setPrice(jsonObject1.getString("price"));
                SimpleUser user = new SimpleUser();
                JSONObject jsonObject2 = jsonObject1.getJSONObject("info");
                user.setId(jsonObject2.getString("userid"));
                user.setAvatar(jsonObject2.getString("face"));
                user.setName(jsonObject2.getString("name"));
                user.setLevelImage(jsonObject2.getString("level_thumb"));
                payUser.setUser(user);
                payUsers.add(payUser);
            }
            pay.setPayUsers(payUsers);
            jsonArray = jsonObject.getJSONArray("price_list");
            // price_list becomes a map from value to title; if two entries share a value the later
            // title replaces the earlier one, and the map's iteration order need not match the
            // array order.
            HashMap<String, String> payMap = new HashMap<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                payMap.put(jsonObject1.getString("value"), jsonObject1.getString("title"));
            }
            pay.setPriceMap(payMap);
            return pay;
        } catch (Exception e) {
            Loger.e("getPay", "" + e);
        }
        return null;
    }

    /**
     * 获取支付请求参数
     *
     * @param json
     * @return
     */
    public static PayRequst getPayRequst(String json) {
        // Copies the six payment parameters unchanged, though the server key names differ from the
        // setters, for example noncestr to NonceStr and package to PackageValue; any missing key
        // returns null without logging.
        try {
            PayRequst payRequst = new PayRequst();
            JSONObject jsonObject = new JSONObject(json);
            payRequst.setNonceStr(jsonObject.getString("noncestr"));
            payRequst.setPackageValue(jsonObject.getString("package"));
            payRequst.setPartnerId(jsonObject.getString("partnerid"));
            payRequst.setPrepayId(jsonObject.getString("prepayid"));
            payRequst.setTimeStamp(jsonObject.getString("timestamp"));
            payRequst.setSign(jsonObject.getString("sign"));
            return payRequst;
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * 获取支付宝的返回的数据
     *
     * @param json
     * @return
     */
    public static AlipayResult getAlipayResult(String json) {
        // uptime and up_time are separate required keys; missing either one returns null.
        try {
            AlipayResult payRequst = new AlipayResult();
            JSONObject jsonObject = new JSONObject(json);
            payRequst.setUptime(jsonObject.getString("uptime"));
            payRequst.setUp_time(jsonObject.getString("up_time"));
            payRequst.setOrderString(jsonObject.getString("orderString"));
            payRequst.setOut_trade_no(jsonObject.getString("out_trade_no"));
            payRequst.setPrice(jsonObject.getString("price"));
            payRequst.setAccess_token(jsonObject.getString("access_token"));
            return payRequst;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Description : 判断当前的视频是不是竖屏视频<br>
     * Package cn.dalmevo.reader.Utils<br>
     *
     * @return <br>
     */
    public static boolean isVerticalVideo(String json) {
        // True only when list.vertical equals 1; 0, 2, a missing key or unparsable JSON all give
        // false.
        boolean isVertical = false;
        try {
            JSONObject jsonObject = new JSONObject(json);
            // list is read here as an object, not as the array most responses in this class carry.
            int is_vertical = jsonObject.getJSONObject("list").getInt("vertical");
            if (is_vertical == 1) {
                isVertical = true;
            }
        } catch (Exception e) {
            // 抛出这个异常则认为不是竖的视频
        }

        return isVertical;
    }

    /**
     * Parses reply comments from an array the caller has already extracted. Each reply has its own
     * try, so a malformed reply is skipped and the rest still parse: for three replies where the
     * second lacks content, the first and third are returned.
     */
    public static ArrayList<Comment> getSecondCommentList(JSONArray jsonArray1) {
        ArrayList<Comment> commentList = new ArrayList<>();
        for (int j = 0; j < jsonArray1.length(); j++) {
            try {
                JSONObject jsonObject = jsonArray1.getJSONObject(j);
                Comment comment = new Comment();
                // Replies read the same fields as top-level comments except like_status and nested
                // replies, which are not set.
                comment.setId(jsonObject.getString("id"));
                comment.setTime(jsonObject.getString("update_time"));
                comment.setContent(jsonObject.getString("content"));
                comment.setSupport(jsonObject.getString("support"));
                comment.setType(jsonObject.getString("comment_type"));
                comment.setChildTotal("" + jsonObject.getString("comment_total"));
                comment.setParent("" + jsonObject.getString("parent"));
                comment.setPid("" + jsonObject.getString("pid"));

                JSONObject jsonObject2 = jsonObject.getJSONObject("info");
                SimpleUser user = new SimpleUser();
                user.setId(jsonObject2.getString("userid"));
                user.setAvatar(jsonObject2.getString("face"));
                user.setName(jsonObject2.getString("name"));
                user.setLevelImage(jsonObject2.getString("level_thumb"));

                comment.setUser(user);
                commentList.add(comment);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return commentList;

    }

    // 获取音乐列表
    public static List<Music> getMusicList(JSONArray jsonArray) {
        // Reads entries with opt methods and has no try, so exceptions reach the caller: an id
        // that is missing or not a decimal integer throws NumberFormatException, and a non-object
        // entry gives a NullPointerException. info fills artist, pic fills album and play_url
        // fills path.
        List<Music> musics = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            Music music = new Music();
            music.setId(Integer.parseInt(jsonObject.optString("id")));
            music.setTitle(jsonObject.optString("title"));
            music.setArtist(jsonObject.optString("info"));
            music.setAlbum(jsonObject.optString("pic"));
            music.setPath(jsonObject.optString("play_url"));

            music.setLikescount(jsonObject.optString("likescount"));
            music.setComment_count(jsonObject.optString("comment_count"));
            music.setCreated_Date(jsonObject.optString("created_Date"));
            music.setLike_status(jsonObject.optString("like_status"));
            music.setShare_url(jsonObject.optString("share_url"));
            music.setShare_thumb(jsonObject.optString("share_thumb"));
            music.setLrc_url(jsonObject.optString("lrc_url"));
            musics.add(music);
        }
        return musics;
    }

    // 获取地区列表
    public static List<AreaBean.ListBeanX> getAreaList(String json) {
        // Builds a two-level area tree in which each top-level entry carries a nested list of
        // child areas with the same six fields.
        List<AreaBean.ListBeanX> area = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray = jsonObject.getJSONArray("list");
            for (int i = 0; i < jsonArray.length(); i++) {
                AreaBean.ListBeanX listBeanX = new AreaBean.ListBeanX();
                // optJSONObject returns null for a non-object entry; the NullPointerException that
                // follows is not caught, since only JSONException is.
                JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                listBeanX.setId(jsonObject1.optString("id"));
                listBeanX.setArea_id(jsonObject1.optString("area_id"));
                listBeanX.setTitle(jsonObject1.optString("title"));
                listBeanX.setCn_title(jsonObject1.optString("cn_title"));
                listBeanX.setMin_title(jsonObject1.optString("min_title"));
                listBeanX.setLocation(jsonObject1.optString("location"));
                // The nested list is required; a missing one raises JSONException, which is caught
                // below and keeps the areas added so far.
                JSONArray jsonArray2 = jsonObject1.getJSONArray("list");
                List<AreaBean.ListBeanX.ListBean> listBeans = new ArrayList<>();
                for (int j = 0; j < jsonArray2.length(); j++) {
                    AreaBean.ListBeanX.ListBean listBean = new AreaBean.ListBeanX.ListBean();
                    JSONObject jsonObject2 = jsonArray2.optJSONObject(j);
                    listBean.setId(jsonObject2.optString("id"));
                    listBean.setArea_id(jsonObject2.optString("area_id"));
                    listBean.setTitle(jsonObject2.optString("title"));
                    listBean.setCn_title(jsonObject2.optString("cn_title"));
                    listBean.setMin_title(jsonObject2.optString("min_title"));
                    listBean.setLocation(jsonObject2.optString("location"));
                    listBeans.add(listBean);
                }
                listBeanX.setList(listBeans);
                area.add(listBeanX);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return area;
    }

    // 获取天气预报的信息
    public static WeatherBean getWeatherBean(String json) {
        // On a JSONException the bean is returned partly filled with whatever was set before the
        // failure.
        WeatherBean bean = new WeatherBean();
        try {
            JSONObject jsonObject1 = new JSONObject(json);
            bean.setState(jsonObject1.getString("state"));
            WeatherBean.HomeBean home = new WeatherBean.HomeBean();
            // home is optional and setHome is skipped without it; when present, its weather is
            // required and its other fields default to empty text.
            JSONObject jsonObject7 = jsonObject1.optJSONObject("home");
            if (jsonObject7 != null) {
                home.setCity_name(jsonObject7.optString("city_name"));
                home.setWeather(jsonObject7.getString("weather"));
                home.setTemperature(jsonObject7.optString("temperature"));
                home.setThumb(jsonObject7.optString("thumb"));
                bean.setHome(home);
            }
            WeatherBean.InfoBean info = new WeatherBean.InfoBean();
            // info is required, with weather mandatory and the rest optional.
            JSONObject jsonObject = jsonObject1.getJSONObject("info");
            info.setCity_name(jsonObject.optString("city_name"));
            info.setWeather(jsonObject.getString("weather"));
            info.setTemperature(jsonObject.optString("temperature"));
            info.setThumb(jsonObject.optString("thumb"));
            info.setDate_text(jsonObject.optString("date_text"));
            info.setWap_url(jsonObject.optString("wap_url"));
            info.setWap_text(jsonObject.optString("wap_text"));
            bean.setInfo(info);
            JSONArray jsArray = jsonObject1.getJSONArray("list");
            List<WeatherBean.ListBean> list = new ArrayList<>();
            for (int i = 0; i < jsArray.length(); i++) {
                JSONObject jsonObject2 = jsArray.optJSONObject(i);
                WeatherBean.ListBean listBean = new WeatherBean.ListBean();
                listBean.setTitle(jsonObject2.optString("title"));
                listBean.setThumb(jsonObject2.optString("thumb"));
                listBean.setMin_temperature(jsonObject2.optString("min_temperature"));
                listBean.setMax_temperature(jsonObject2.optString("max_temperature"));
                // check is the only required field of a forecast entry; a missing one ends the
                // loop and the list is never set on the bean.
                listBean.setCheck(jsonObject2.getString("check"));
                list.add(listBean);
            }
            bean.setList(list);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bean;
    }
     // 获取首页视频数据
     public static VideoHomeData getVideoHomeData(String json){
         // The data object is attached only after both arrays parse, so on failure the returned
         // VideoHomeData has no data set.
         VideoHomeData videoHomeData = new VideoHomeData();
         try {
                JSONObject jsonObject1 = new JSONObject(json).getJSONObject("data");
                JSONArray jsonArray = jsonObject1.getJSONArray("advert");
                VideoHomeData.DataBean bannerData = new VideoHomeData.DataBean();
                List<VideoHomeData.DataBean.AdvertBean> advertBeanList = new ArrayList<>();
                for (int i = 0;i<jsonArray.length();i++){
                    VideoHomeData.DataBean.AdvertBean advertBean = new VideoHomeData.DataBean.AdvertBean();
                    // optJSONObject(i) is called again for each field; for a non-object entry it
                    // returns null and the NullPointerException is not caught.
                    advertBean.setTitle(jsonArray.optJSONObject(i).optString("title"));
                    advertBean.setCat_id(jsonArray.optJSONObject(i).optString("cat_id"));
                    advertBean.setImage(jsonArray.optJSONObject(i).optString("image"));
                    advertBean.setType(jsonArray.optJSONObject(i).optString("type"));
                    advertBean.setSouce_id(jsonArray.optJSONObject(i).optString("souce_id"));
                    advertBean.setSouce_url(jsonArray.optJSONObject(i).optString("souce_url"));
                    advertBeanList.add(advertBean);
                }
                bannerData.setAdvert(advertBeanList);
                // 视频数据集合
                JSONArray jsonVideos =  jsonObject1.getJSONArray("videos");
                List<VideoHomeData.DataBean.VideosBean> videosBeanList = new ArrayList<>();
                for (int i = 0;i<jsonVideos.length();i++){
                    VideoHomeData.DataBean.VideosBean videosBean = new VideoHomeData.DataBean.VideosBean();
                    videosBean.setTitle(jsonVideos.optJSONObject(i).optString("title"));
                    // 具体的每一个视频的内容
                    List<VideoHomeData.DataBean.VideosBean.ItemsBean> itemsBeanList = new ArrayList<>();
                    // items is fetched again on each test and pass; a missing items array throws
                    // JSONException and ends the whole parse.
                    for (int j = 0;j<jsonVideos.getJSONObject(i).getJSONArray("items").length();j++){
                        VideoHomeData.DataBean.VideosBean.ItemsBean itemsBean = new VideoHomeData.DataBean.VideosBean.ItemsBean();
                        JSONObject jsonObject2 = jsonVideos.getJSONObject(i).getJSONArray("items").getJSONObject(j);
                        itemsBean.setId(jsonObject2.optString("id"));
                        itemsBean.setTitle(jsonObject2.optString("title"));
                        itemsBean.setImage(jsonObject2.optString("image"));
                        itemsBean.setScore(jsonObject2.optString("score"));
                        itemsBean.setAudience(jsonObject2.optString("audience"));
                        itemsBean.setDes(jsonObject2.optString("des"));
                        itemsBean.setOffer_type(jsonObject2.optString("offer_type"));
                        itemsBean.setMid(jsonObject2.optString("mid"));
                        itemsBeanList.add(itemsBean);
                    }
                    videosBean.setItems(itemsBeanList);
                    videosBeanList.add(videosBean);
                }
                bannerData.setVideos(videosBeanList);
            videoHomeData.setData(bannerData);
         } catch (JSONException e) {
             e.printStackTrace();
         }

         return videoHomeData;
     }

    // 视频的详细内容
    public static VideoDetailBean getVideoDetailBean(String json){
        // state and title are set before data is read, so they survive a later failure, while the
        // data bean is attached only at the very end.
        VideoDetailBean videoDetailBean = new VideoDetailBean();
        try {
            JSONObject jsonObject1 = new JSONObject(json);
            String state = jsonObject1.optString("state");
            String title = jsonObject1.optString("title");
            videoDetailBean.setState(state);
            videoDetailBean.setTitle(title);
            JSONObject dataBean = jsonObject1.getJSONObject("data");
            VideoDetailBean.DataBean bean = new VideoDetailBean.DataBean();
            // ads is set to true for every parsed response, not read from it.
            bean.setAds(true);
            // id is set only when present and non-null.
            if(!dataBean.isNull("id")){
                bean.setId(dataBean.optString("id"));
            }
            bean.setMid(dataBean.optString("mid"));
            bean.setTitle(dataBean.optString("title"));
            bean.setDesc(dataBean.optString("desc"));
            // An empty, missing or non-numeric pay_wait_time reads as 0.
            bean.setPayWaitTime(dataBean.optLong("pay_wait_time"));
            bean.setScore(dataBean.optString("score"));
            bean.setComment(dataBean.optString("comment"));
            bean.setShare_url(dataBean.optString("share_url"));
            bean.setCast(dataBean.optString("cast"));
            bean.setStatementUgText(dataBean.optString("statement_ug_text"));
            bean.setStatementCnText(dataBean.optString("statement_cn_text"));
            // The statement flag is true only for the exact text "1".
            bean.setStatementStatus(dataBean.optString("statement_status").equals("1")?true:false);
            bean.setYear(dataBean.optString("year"));
            bean.setThumb(dataBean.optString("thumb"));
            bean.setCity(dataBean.optString("city"));
            bean.setLang(dataBean.optString("lang"));
            bean.setIs_comment_status(dataBean.optString("is_comment_status"));
            List<String> categorys = new ArrayList<>();
            // category, episodes, actors, related_videos, detail_infos and report_data_list are
            // each fetched with getJSONArray in their loop test, so a missing one throws, skips
            // the arrays after it and leaves the result without data.
            for (int i = 0;i<dataBean.getJSONArray("category").length();i++){
                categorys.add(dataBean.optJSONArray("category").optString(i));
            }
            bean.setCategory(categorys);
            bean.setAudience(dataBean.optString("audience"));
            bean.setContent(dataBean.optString("content"));
            bean.setRelease_year(dataBean.optString("release_year"));
            bean.setFavorite_count(dataBean.optString("favorite_count"));
            bean.setCollection_status(dataBean.optString("collection_status"));
            bean.setLike_status(dataBean.optString("like_status"));

            List<VideoDetailBean.DataBean.EpisodesBean> list1 = new ArrayList<>();
            for (int i = 0;i<dataBean.getJSONArray("episodes").length();i++){
                VideoDetailBean.DataBean.EpisodesBean bean1 = new VideoDetailBean.DataBean.EpisodesBean();
                JSONObject jsonObject2 = dataBean.optJSONArray("episodes").optJSONObject(i);
                bean1.setId(jsonObject2.optString("id"));
                bean1.setOffer_type(jsonObject2.optString("offer_type"));
                bean1.setPrice(jsonObject2.optString("price"));
                bean1.setVip_price(jsonObject2.optString("vip_price"));
                bean1.setPreview(jsonObject2.optString("preview"));
                bean1.setLabel(jsonObject2.optString("label"));
                bean1.setMid(jsonObject2.optString("mid"));
                list1.add(bean1);
            }
            bean.setEpisodes(list1);

            List<VideoDetailBean.DataBean.ActorsBean> list2 = new ArrayList<>();
            for (int i = 0;i<dataBean.getJSONArray("actors").length();i++){
                VideoDetailBean.DataBean.ActorsBean bean2 = new VideoDetailBean.DataBean.ActorsBean();
                bean2.setTitle(dataBean.optJSONArray("actors").optJSONObject(i).optString("title"));
                bean2.setThumb(dataBean.optJSONArray("actors").optJSONObject(i).optString("thumb"));
                list2.add(bean2);
            }
            bean.setActors(list2);


            //相关的视频集合
            List<VideoDetailBean.DataBean.RelatedVideosBean> list3 = new ArrayList<>();
            for (int i = 0;i<dataBean.getJSONArray("related_videos").length();i++){
                VideoDetailBean.DataBean.RelatedVideosBean bean3 = new VideoDetailBean.DataBean.RelatedVideosBean();
                JSONObject jsonObject2 = dataBean.optJSONArray("related_videos").optJSONObject(i);
                bean3.setId(jsonObject2.optString("id"));
                bean3.setTitle(jsonObject2.optString("title"));
                bean3.setImage(jsonObject2.optString("image"));
                bean3.setScore(jsonObject2.optString("score"));
                bean3.setAudience(jsonObject2.optString("audience"));
                List<String> typeList = new ArrayList<>();
                typeList.clear();
                // Each related video must have a types array; without it the parse ends.
                JSONArray jsonArray = jsonObject2.getJSONArray("types");
                for (int j = 0;j<jsonArray.length();j++){
                    typeList.add(jsonArray.optString(j));
                }
                bean3.setTypes(typeList);
                bean3.setDes(jsonObject2.optString("des"));
                bean3.setOffer_type(jsonObject2.optString("offer_type"));
                bean3.setMid(jsonObject2.optString("mid"));
                list3.add(bean3);
            }
            bean.setRelated_videos(list3);
            //详细的视频信息
            List<VideoDetailBean.DataBean.DetailInfosBean> list4 = new ArrayList<>();
            for (int i = 0;i<dataBean.getJSONArray("detail_infos").length();i++){
                VideoDetailBean.DataBean.DetailInfosBean infosBean = new VideoDetailBean.DataBean.DetailInfosBean();
                // getJSONObject throws on a non-object entry here, while its label and values are
                // optional.
                infosBean.setLabel(dataBean.optJSONArray("detail_infos").getJSONObject(i).optString("label"));
                infosBean.setValues(dataBean.optJSONArray("detail_infos").getJSONObject(i).optString("values"));
                list4.add(infosBean);
            }
            bean.setDetail_infos(list4);
            List<VideoDetailBean.DataBean.ReportDataListBean> list5 = new ArrayList<>();
            for (int i = 0;i<dataBean.getJSONArray("report_data_list").length();i++){
                VideoDetailBean.DataBean.ReportDataListBean bean4 = new VideoDetailBean.DataBean.ReportDataListBean();
                bean4.setTitle(dataBean.optJSONArray("report_data_list").getJSONObject(i).optString("title"));
                bean4.setValue(dataBean.optJSONArray("report_data_list").getJSONObject(i).optString("value"));
                bean4.setCheck(dataBean.optJSONArray("report_data_list").getJSONObject(i).optString("check"));
                list5.add(bean4);
            }
            bean.setReport_data_list(list5);
            videoDetailBean.setData(bean);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return videoDetailBean;
    }

    // 获取首页的分类数据
    public static UqurCatrgoryList getUqurCateList(String json){
        // Categories come from uqur_category; on failure the list keeps what was parsed and is
        // still wrapped, so the result is never null.
        ArrayList<UqurCateGory> list = new ArrayList<>();
        try {
            JSONObject jsonObject1 = new JSONObject(json);
            JSONArray jsonArray = jsonObject1.getJSONArray("uqur_category");
            for (int i = 0;i<jsonArray.length();i++){
                JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                UqurCateGory cateGory = new UqurCateGory();
                // cat_id fills the id, thumb the image and action_type the action type; all four
                // keys plus name are required.
                cateGory.setId(jsonObject2.getString("cat_id"));
                cateGory.setName(jsonObject2.getString("name"));
                cateGory.setImage(jsonObject2.getString("thumb"));
                cateGory.setActionType(jsonObject2.getString("action_type"));
                list.add(cateGory);
            }
        } catch (Exception e){
            Loger.e("getUqurCateList",""+e);
        }
        UqurCatrgoryList lists = new UqurCatrgoryList();
        lists.setList(list);
        return lists;
    }

    // 获取展开分类列表的数据
    public static ArrayList<UqurCateGory> getCateActionList(String json){
        ArrayList<UqurCateGory> list = new ArrayList<>();
        try {
            JSONObject jsonObject1 = new JSONObject(json);
            // Same entry shape as getUqurCateList, but read from the action array and returned as
            // a plain list.
            JSONArray jsonArray = jsonObject1.getJSONArray("action");
            for (int i = 0;i<jsonArray.length();i++){
                JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                UqurCateGory cateGory = new UqurCateGory();
                cateGory.setId(jsonObject2.getString("cat_id"));
                cateGory.setName(jsonObject2.getString("name"));
                cateGory.setImage(jsonObject2.getString("thumb"));
                cateGory.setActionType(jsonObject2.getString("action_type"));
                list.add(cateGory);
            }
        } catch (Exception e){
            Loger.e("getUqurCateList",""+e);
        }
        return list;
    }

    // 获取广告的数据
    public static UqurAdBanner getUqurAdBanner(String json){
        // Slider ads come from top_slider, and the banner is returned with whatever ads parsed
        // before any failure.
        UqurAdBanner uqurAdBanner = new UqurAdBanner();
        ArrayList<UqurAd> list = new ArrayList<>();
        try {
            JSONObject jsonObject1 = new JSONObject(json);
            JSONArray jsonArray = jsonObject1.getJSONArray("top_slider");
            for (int i = 0;i<jsonArray.length();i++){
                JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                UqurAd uqurAd = new UqurAd();
                uqurAd.setId(jsonObject2.getString("ads_id"));
                uqurAd.setTel(jsonObject2.getString("tel"));
                uqurAd.setTitle(jsonObject2.getString("title"));
                // load_time must be a number or numeric string, since it is read with getInt.
                uqurAd.setTime(jsonObject2.getInt("load_time"));
                uqurAd.setImage(jsonObject2.getString("thumb"));
                uqurAd.setActionType(jsonObject2.getString("action_type"));
                uqurAd.setUrl(jsonObject2.getString("url"));
                list.add(uqurAd);
            }
        } catch (Exception e){
            Loger.e("getUqurAdBanner",""+e);
        }
        uqurAdBanner.setAdList(list);
        return uqurAdBanner;
    }

    // 获取数据的筛选内容
    public static ArrayList<Filter> getFilterList(String json){
        ArrayList<Filter> list = new ArrayList<>();
        try {
            JSONObject jsonObject1 = new JSONObject(json);
            JSONArray jsonArray = jsonObject1.getJSONArray("filter");
            for (int i = 0;i<jsonArray.length();i++){
                JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                Filter filter = new Filter();
                filter.setName(jsonObject2.getString("name"));
                filter.setCheckType(jsonObject2.getString("check_type"));
                filter.setCheckValue(jsonObject2.getString("check_value"));
                filter.setFilterType(jsonObject2.getString("filter_type"));
                // Entries whose check_type is "more" get no item list; all others must carry a
                // list array.
                if(!filter.getCheckType().equals("more")){
                    ArrayList<FilterItem> items = new ArrayList<>();
                    JSONArray jsonArray1 = jsonObject2.getJSONArray("list");
                    for (int j = 0;j < jsonArray1.length();j++){
                        JSONObject jsonObject3 = jsonArray1.getJSONObject(j);
                        FilterItem item = new FilterItem();
                        item.setTitle(jsonObject3.getString("title"));
                        item.setValue(jsonObject3.getString("value"));
                        item.setKey(jsonObject3.getString("key"));
                        item.setCheck(jsonObject3.getString("check"));
                        // Items default to type "one_center" and switch to "two_right" when the
                        // parent filter_type is "city"; each item also records that filter_type as
                        // its parent type.
                        item.setType("one_center");
                        item.setParenttype(filter.getFilterType());
                        if(item.getParenttype().equals("city")){
                            item.setType("two_right");
                        }
                        items.add(item);
                    }
                    filter.setItemList(items);
                }
                list.add(filter);
            }
        } catch (Exception e){
            Loger.e("getFilterList",""+e);
        }
        return list;
    }

    // 获取多选筛选内容
    public static ArrayList<MoreFilter> getMoreFilter(String json){
        ArrayList<MoreFilter> list = new ArrayList<>();
        try {
            JSONObject jsonObject1 = new JSONObject(json);
            JSONArray jsonArray = jsonObject1.getJSONArray("filter");
            for (int i = 0;i<jsonArray.length();i++){
                JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                // Only filter entries whose filter_type is "more" are read, and each sub-entry of
                // their list becomes its own MoreFilter, so one "more" entry with three
                // sub-entries yields three results.
                if("more".equals(jsonObject2.getString("filter_type"))){
                    JSONArray jsonArray1 = jsonObject2.getJSONArray("list");
                    for (int j = 0;j<jsonArray1.length();j++){
                        JSONObject jsonObject3 = jsonArray1.getJSONObject(j);
                        MoreFilter moreFilter = new MoreFilter();
                        moreFilter.setName(jsonObject3.getString("name"));
                        moreFilter.setCheckType(jsonObject3.getString("check_type"));
                        moreFilter.setFilterType(jsonObject3.getString("filter_type"));
                        ArrayList<MoreFilterItem> moreFilterArrayList = new ArrayList<>();
                        JSONArray jsonArray2 = jsonObject3.getJSONArray("list");
                        for (int k = 0;k < jsonArray2.length();k++){
                            JSONObject jsonObject4 = jsonArray2.getJSONObject(k);
                            MoreFilterItem filterItem = new MoreFilterItem();
                            filterItem.setTitle(jsonObject4.getString("title"));
                            filterItem.setValue(jsonObject4.getString("value"));
                            filterItem.setKey(jsonObject4.getString("key"));
                            filterItem.setCheck(jsonObject4.getString("check"));
                            // Each option records the filter_type of the MoreFilter read just
                            // above as its parent type.
                            filterItem.setParenttype(moreFilter.getFilterType());
                            moreFilterArrayList.add(filterItem);
                        }
                        moreFilter.setTemList(moreFilterArrayList);
                        list.add(moreFilter);
                    }
                }
            }
        } catch (Exception e){
            Loger.e("getMoreFilter",""+e);
        }
        return list;
    }

    // 获取城市列表的集合
    public static ArrayList<MiniCity> getMiniCityList(String json,String parentType){
        // Returns the cities parsed before any failure, each with title, id and key required.
        ArrayList<MiniCity> list = new ArrayList<>();
        try {
            JSONObject jsonObject1 = new JSONObject(json);
            JSONArray jsonArray = jsonObject1.getJSONArray("list");
            for (int i = 0;i<jsonArray.length();i++){
                JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                MiniCity miniCity = new MiniCity();
                miniCity.setTitle(jsonObject2.getString("title"));
                miniCity.setId(jsonObject2.getString("id"));
                miniCity.setKey(jsonObject2.getString("key"));
                // Every city gets the caller's parentType, not a value from the response.
                miniCity.setParentType(parentType);
                list.add(miniCity);
            }
        } catch (Exception e){
            Loger.e("getMiniCityList",""+e);
        }
        return list;
    }

    /**
     * Reads a listing feed: each entry's list_type picks one of ten model classes, with two list
     * types sharing LouFang, and the result is a mixed list in response order. Unknown list types
     * are skipped; a missing required field ends the loop and returns what was parsed.
     */
    public static ArrayList<Object> getList(String json) {
        ArrayList<Object> list = new ArrayList<>();

        try {
            JSONObject jsonObject1 = new JSONObject(json);
            JSONArray jsonArray = jsonObject1.getJSONArray("list");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // The checks are separate ifs rather than else-if, but because they test different
                // list_type strings an entry matches at most one.
                if ("ershou_oy".equals(jsonObject.getString("list_type")) || "oy_ijare".equals(jsonObject.getString("list_type"))) {
                    LouFang louFang = new LouFang();
                    louFang.setId(jsonObject.getString("info_id"));
                    louFang.setTitle(jsonObject.getString("title"));
                    louFang.setListType(jsonObject.getString("list_type"));
                    louFang.setPrice_txt(jsonObject.getString("price_txt"));
                    louFang.setMent(jsonObject.getString("ment"));
                    louFang.setArea(jsonObject.getString("area"));
                    louFang.setDirection(jsonObject.getString("direction"));
                    louFang.setNum_line(jsonObject.getString("num_line"));
                    louFang.setHouse_line(jsonObject.getString("house_line"));
                    louFang.setMinCity("" + jsonObject.getString("city_min_txt") + "");
                    louFang.setMaxCity("" + jsonObject.getString("city_max_txt") + "");
                    louFang.setSold(jsonObject.getString("is_sold"));
                    JSONArray jsonArray1 = jsonObject.getJSONArray("thumb");
                    ArrayList<String> images = new ArrayList<>();
                    for (int j = 0; j < jsonArray1.length(); j++) {
                        images.add(jsonArray1.getString(j));
                    }
                    louFang.setImages(images);
                    // saramjan is a second required array of strings, read the same way as thumb.
                    JSONArray jsonArray2 = jsonObject.getJSONArray("saramjan");
                    ArrayList<String> images1 = new ArrayList<>();
                    for (int j = 0; j < jsonArray2.length(); j++) {
                        images1.add(jsonArray2.getString(j));
                    }
                    louFang.setSaramjan(images1);
                    louFang.setTopText(jsonObject.getString("top_txt"));
                    louFang.setIsVideo(jsonObject.getString("is_video"));
                    list.add(louFang);
                }
                // pingfang_oy entries read only price, area, images and the flags; they have no
                // room counts, direction or city text.
                if ("pingfang_oy".equals(jsonObject.getString("list_type"))) {
                    PingFang pingFang = new PingFang();
                    pingFang.setId(jsonObject.getString("info_id"));
                    pingFang.setTitle(jsonObject.getString("title"));
                    pingFang.setListType(jsonObject.getString("list_type"));
                    pingFang.setPrice_txt(jsonObject.getString("price_txt"));
                    pingFang.setArea(jsonObject.getString("area"));
                    JSONArray jsonArray1 = jsonObject.getJSONArray("thumb");
                    ArrayList<String> images = new ArrayList<>();
                    for (int j = 0; j < jsonArray1.length(); j++) {
                        images.add(jsonArray1.getString(j));
                    }
                    pingFang.setImages(images);
                    pingFang.setTopText(jsonObject.getString("top_txt"));
                    pingFang.setIsVideo(jsonObject.getString("is_video"));
                    pingFang.setSold(jsonObject.getString("is_sold"));
                    list.add(pingFang);
                }
                // list_grid fills SodaSetik with both the current and the original price text.
                if ("list_grid".equals(jsonObject.getString("list_type"))) {
                    SodaSetik setik = new SodaSetik();
                    setik.setId(jsonObject.getString("info_id"));
                    setik.setTitle(jsonObject.getString("title"));
                    setik.setListType(jsonObject.getString("list_type"));
                    setik.setPrice_txt(jsonObject.getString("price_txt"));
                    setik.setOld_price_txt(jsonObject.getString("original_price_txt"));
                    JSONArray jsonArray1 = jsonObject.getJSONArray("thumb");
                    ArrayList<String> images = new ArrayList<>();
                    for (int j = 0; j < jsonArray1.length(); j++) {
                        images.add(jsonArray1.getString(j));
                    }
                    setik.setImages(images);
                    setik.setSold(jsonObject.getString("is_sold"));
                    setik.setTopText(jsonObject.getString("top_txt"));
                    setik.setIsVideo(jsonObject.getString("is_video"));
                    list.add(setik);
                }
                // thumb_grid entries have no price fields.
                if ("thumb_grid".equals(jsonObject.getString("list_type"))) {
                    SodaMulazimat mulazimat = new SodaMulazimat();
                    mulazimat.setId(jsonObject.getString("info_id"));
                    mulazimat.setTitle(jsonObject.getString("title"));
                    mulazimat.setListType(jsonObject.getString("list_type"));
                    JSONArray jsonArray1 = jsonObject.getJSONArray("thumb");
                    ArrayList<String> images = new ArrayList<>();
                    for (int j = 0; j < jsonArray1.length(); j++) {
                        images.add(jsonArray1.getString(j));
                    }
                    mulazimat.setImages(images);
                    mulazimat.setSold(jsonObject.getString("is_sold"));
                    mulazimat.setTopText(jsonObject.getString("top_txt"));
                    mulazimat.setIsVideo(jsonObject.getString("is_video"));
                    list.add(mulazimat);
                }
                if ("ershou_maxina".equals(jsonObject.getString("list_type"))) {
                    Maxina maxina = new Maxina();
                    maxina.setId(jsonObject.getString("info_id"));
                    maxina.setTitle(jsonObject.getString("title"));
                    maxina.setListType(jsonObject.getString("list_type"));
                    maxina.setPrice_txt(jsonObject.getString("price_txt"));
                    maxina.setOld_price_txt(jsonObject.getString("original_price_txt"));
                    // car_license, mileage and discharge map to car_year, car_km and car_dis.
                    maxina.setCar_year(jsonObject.getString("car_license"));
                    maxina.setCar_km(jsonObject.getString("mileage"));
                    maxina.setCar_dis(jsonObject.getString("discharge"));
                    maxina.setMinCity("" + jsonObject.getString("city_min_txt") + "");
                    maxina.setMaxCity("" + jsonObject.getString("city_max_txt") + "");
                    JSONArray jsonArray1 = jsonObject.getJSONArray("thumb");
                    ArrayList<String> images = new ArrayList<>();
                    for (int j = 0; j < jsonArray1.length(); j++) {
                        images.add(jsonArray1.getString(j));
                    }
                    maxina.setImages(images);
                    maxina.setSold(jsonObject.getString("is_sold"));
                    maxina.setTopText(jsonObject.getString("top_txt"));
                    maxina.setIsVideo(jsonObject.getString("is_video"));
                    list.add(maxina);
                }
                // hizmetqi_izdax entries carry author, time, people_number and a saramjan array.
                if ("hizmetqi_izdax".equals(jsonObject.getString("list_type"))) {
                    Hizmat hizmat = new Hizmat();
                    hizmat.setId(jsonObject.getString("info_id"));
                    hizmat.setTitle(jsonObject.getString("title"));
                    hizmat.setListType(jsonObject.getString("list_type"));
                    hizmat.setPrice_txt(jsonObject.getString("price_txt"));
                    hizmat.setAuthor(jsonObject.getString("author"));
                    hizmat.setTime(jsonObject.getString("update_time_txt"));
                    hizmat.setPeople_num(jsonObject.getString("people_number"));
                    JSONArray jsonArray1 = jsonObject.getJSONArray("thumb");
                    ArrayList<String> images = new ArrayList<>();
                    for (int j = 0; j < jsonArray1.length(); j++) {
                        images.add(jsonArray1.getString(j));
                    }
                    hizmat.setImages(images);
                    JSONArray jsonArray2 = jsonObject.getJSONArray("saramjan");
                    ArrayList<String> images1 = new ArrayList<>();
                    for (int j = 0; j < jsonArray2.length(); j++) {
                        images1.add(jsonArray2.getString(j));
                    }
                    hizmat.setSaramjan(images1);
                    hizmat.setTopText(jsonObject.getString("top_txt"));
                    hizmat.setIsVideo(jsonObject.getString("is_video"));
                    list.add(hizmat);
                }
                // hizmat entries take their price text from price, not price_txt, and add
                // education and experience.
                if ("hizmat".equals(jsonObject.getString("list_type"))) {
                    Hizmatqi hizmatqi = new Hizmatqi();
                    hizmatqi.setId(jsonObject.getString("info_id"));
                    hizmatqi.setTitle(jsonObject.getString("title"));
                    hizmatqi.setListType(jsonObject.getString("list_type"));
                    hizmatqi.setPrice_txt(jsonObject.getString("price"));
                    hizmatqi.setAuthor(jsonObject.getString("author"));
                    hizmatqi.setTime(jsonObject.getString("update_time_txt"));
                    JSONArray jsonArray1 = jsonObject.getJSONArray("thumb");
                    ArrayList<String> images = new ArrayList<>();
                    for (int j = 0; j < jsonArray1.length(); j++) {
                        images.add(jsonArray1.getString(j));
                    }
                    hizmatqi.setImages(images);
                    hizmatqi.setTopText(jsonObject.getString("top_txt"));
                    hizmatqi.setIsVideo(jsonObject.getString("is_video"));
                    hizmatqi.setEducation(jsonObject.getString("education"));
                    hizmatqi.setExperience(jsonObject.getString("experience"));
                    list.add(hizmatqi);
                }
                // sayahet entries fill Sayahat with price text, author and time.
                if ("sayahet".equals(jsonObject.getString("list_type"))) {
                    Sayahat sayahat = new Sayahat();
                    sayahat.setId(jsonObject.getString("info_id"));
                    sayahat.setTitle(jsonObject.getString("title"));
                    sayahat.setListType(jsonObject.getString("list_type"));
                    sayahat.setPrice_txt(jsonObject.getString("price_txt"));
                    sayahat.setAuthor(jsonObject.getString("author"));
                    sayahat.setTime(jsonObject.getString("update_time_txt"));
                    JSONArray jsonArray1 = jsonObject.getJSONArray("thumb");
                    ArrayList<String> images = new ArrayList<>();
                    for (int j = 0; j < jsonArray1.length(); j++) {
                        images.add(jsonArray1.getString(j));
                    }
                    sayahat.setImages(images);
                    sayahat.setSold(jsonObject.getString("is_sold"));
                    sayahat.setTopText(jsonObject.getString("top_txt"));
                    sayahat.setIsVideo(jsonObject.getString("is_video"));
                    list.add(sayahat);
                }
                if ("toy_mulazimet".equals(jsonObject.getString("list_type"))) {
                    ToyTokun toyTokun = new ToyTokun();
                    toyTokun.setId(jsonObject.getString("info_id"));
                    toyTokun.setTitle(jsonObject.getString("title"));
                    toyTokun.setListType(jsonObject.getString("list_type"));
                    // toy_mulazimet entries use infos for their info text and carry no price.
                    toyTokun.setInfo(jsonObject.getString("infos"));
                    toyTokun.setAuthor(jsonObject.getString("author"));
                    toyTokun.setTime(jsonObject.getString("update_time_txt"));
                    JSONArray jsonArray1 = jsonObject.getJSONArray("thumb");
                    ArrayList<String> images = new ArrayList<>();
                    for (int j = 0; j < jsonArray1.length(); j++) {
                        images.add(jsonArray1.getString(j));
                    }
                    toyTokun.setImages(images);
                    toyTokun.setSold(jsonObject.getString("is_sold"));
                    toyTokun.setTopText(jsonObject.getString("top_txt"));
                    toyTokun.setIsVideo(jsonObject.getString("is_video"));
                    list.add(toyTokun);
                }
                // middle_prompt entries carry only a title, stored as the text of a MiddleText.
                if ("middle_prompt".equals(jsonObject.getString("list_type"))) {
                    MiddleText text = new MiddleText();
                    text.setText(jsonObject.getString("title"));
                    list.add(text);
                }
            }
        } catch (Exception e) {
            Loger.e("getList", "" + e);
        }
        return list;
    }

    /**
     * The caller names the array through key; thumb is optional and becomes empty text when
     * missing, while the other six fields are required.
     */
    public static ArrayList<AwatGridItem> getAwatGridItemList(String json, String key) {
        ArrayList<AwatGridItem> list = new ArrayList<>();
        try {
            JSONObject jsonObject1 = new JSONObject(json);
            JSONArray jsonArray = jsonObject1.getJSONArray(key);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                AwatGridItem awatGridItem = new AwatGridItem();
                awatGridItem.setTitle(jsonObject.getString("title"));
                awatGridItem.setKey(jsonObject.getString("key"));
                awatGridItem.setValue(jsonObject.getString("value"));
                awatGridItem.setCatId(jsonObject.getString("cat_id"));
                awatGridItem.setCatName(jsonObject.getString("name"));
                awatGridItem.setActionType(jsonObject.getString("action_type"));
                try {
                    awatGridItem.setImage(jsonObject.getString("thumb"));
                } catch (Exception e) {
                    awatGridItem.setImage("");
                }
                list.add(awatGridItem);
            }
        } catch (Exception e) {
            Loger.e("getAwatGridItemList", "" + e);
        }
        return list;
    }

    /**
     * Reads the hizmat array and keeps only entries whose list_type is also hizmat, mapped with
     * the same fields as in getList.
     */
    public static ArrayList<Hizmatqi> getAwatHizmatList(String json) {
        ArrayList<Hizmatqi> list = new ArrayList<>();
        try {
            JSONObject jsonObject1 = new JSONObject(json);
            JSONArray jsonArray = jsonObject1.getJSONArray("hizmat");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if ("hizmat".equals(jsonObject.getString("list_type"))) {
                    Hizmatqi hizmatqi = new Hizmatqi();
                    hizmatqi.setId(jsonObject.getString("info_id"));
                    hizmatqi.setTitle(jsonObject.getString("title"));
                    hizmatqi.setListType(jsonObject.getString("list_type"));
                    hizmatqi.setPrice_txt(jsonObject.getString("price"));
                    hizmatqi.setAuthor(jsonObject.getString("author"));
                    hizmatqi.setTime(jsonObject.getString("update_time_txt"));
                    JSONArray jsonArray1 = jsonObject.getJSONArray("thumb");
                    ArrayList<String> images = new ArrayList<>();
                    for (int j = 0; j < jsonArray1.length(); j++) {
                        images.add(jsonArray1.getString(j));
                    }
                    hizmatqi.setImages(images);
                    hizmatqi.setTopText(jsonObject.getString("top_txt"));
                    hizmatqi.setIsVideo(jsonObject.getString("is_video"));
                    hizmatqi.setEducation(jsonObject.getString("education"));
                    hizmatqi.setExperience(jsonObject.getString("experience"));
                    list.add(hizmatqi);
                }
            }
        } catch (Exception e) {
            Loger.e("getAwatHizmatList", "" + e);
        }
        return list;
    }

    /**
     * Collects info.thumb; any failure is swallowed without logging and leaves the list empty or
     * partly filled.
     */
    public static ArrayList<String> getThumbList(String json) {
        ArrayList<String> thumb = new ArrayList<>();
        try {
            JSONObject jsonObject1 = new JSONObject(json);
            JSONArray jsonArray = jsonObject1.getJSONObject("info").getJSONArray("thumb");
            for (int i = 0; i < jsonArray.length(); i++) {
                thumb.add(jsonArray.getString(i));
            }
        } catch (Exception e) {
        }
        return thumb;
    }

    /**
     * Same as getThumbList but for info.thumb2.
     */
    public static ArrayList<String> getThumb2List(String json) {
        ArrayList<String> thumb = new ArrayList<>();
        try {
            JSONObject jsonObject1 = new JSONObject(json);
            JSONArray jsonArray = jsonObject1.getJSONObject("info").getJSONArray("thumb2");
            for (int i = 0; i < jsonArray.length(); i++) {
                thumb.add(jsonArray.getString(i));
            }
        } catch (Exception e) {
        }
        return thumb;
    }

    /**
     * Reads image strings from info.params.intro_thumb, silently returning what was collected on
     * failure.
     */
    public static ArrayList<String> getHizmatThumbList(String json) {
        ArrayList<String> thumb = new ArrayList<>();
        try {
            JSONObject jsonObject1 = new JSONObject(json);
            JSONArray jsonArray = jsonObject1.getJSONObject("info").getJSONObject("params").getJSONArray("intro_thumb");
            for (int i = 0; i < jsonArray.length(); i++) {
                thumb.add(jsonArray.getString(i));
            }
        } catch (Exception e) {
        }
        return thumb;
    }

    /**
     * All six contact fields under info.contact are required; if any is missing the method returns
     * null without logging.
     */
    public static Contact getContact(String json) {

        try {
            Contact contact = new Contact();
            JSONObject jsonObject1 = new JSONObject(json);
            JSONObject jsonObject = jsonObject1.getJSONObject("info").getJSONObject("contact");
            contact.setAuthor(jsonObject.getString("author"));
            contact.setName(jsonObject.getString("name"));
            contact.setPhone(jsonObject.getString("phone"));
            contact.setWechat(jsonObject.getString("wechat"));
            contact.setEmail(jsonObject.getString("email"));
            contact.setQq(jsonObject.getString("qq"));
            return contact;
        } catch (Exception e) { }
        return null;
    }

    /**
     * Returns info.title, or the empty string when it cannot be read; getContent, getShareUrl and
     * getShareImage follow the same pattern for their own keys.
     */
    public static String getTitle(String json) {
        String title = "";
        try {
            JSONObject jsonObject1 = new JSONObject(json);
            JSONObject jsonObject = jsonObject1.getJSONObject("info");
            title = jsonObject.getString("title");
        } catch (Exception e) {
        }
        return title;
    }

    public static String getContent(String json) {
        String content = "";
        try {
            JSONObject jsonObject1 = new JSONObject(json);
            JSONObject jsonObject = jsonObject1.getJSONObject("info");
            content = jsonObject.getString("content");
        } catch (Exception e) {
        }
        return content;
    }

    public static String getShareUrl(String json) {
        String share_url = "";
        try {
            JSONObject jsonObject1 = new JSONObject(json);
            JSONObject jsonObject = jsonObject1.getJSONObject("info");
            share_url = jsonObject.getString("share_url");
        } catch (Exception e) {
        }
        return share_url;
    }

    /**
     * The share image comes from the share_thumb key.
     */
    public static String getShareImage(String json) {
        String share_image = "";
        try {
            JSONObject jsonObject1 = new JSONObject(json);
            JSONObject jsonObject = jsonObject1.getJSONObject("info");
            share_image = jsonObject.getString("share_thumb");
        } catch (Exception e) {
        }
        return share_image;
    }

    /**
     * The fully qualified type is needed because the imported UserInfo is the User.Model one; this
     * reads info.user_info and returns null on any failure.
     */
    public static cn.dalmevo.reader.Uqur.Model.UserInfo getUqurUserInfo(String json) {
        cn.dalmevo.reader.Uqur.Model.UserInfo userInfo = new cn.dalmevo.reader.Uqur.Model.UserInfo();
        try {
            JSONObject jsonObject1 = new JSONObject(json);
            JSONObject jsonObject = jsonObject1.getJSONObject("info").getJSONObject("user_info");
            userInfo.setId(jsonObject.getString("user_id"));
            userInfo.setName(jsonObject.getString("name"));
            userInfo.setAvatar(jsonObject.getString("face_thumb"));
            userInfo.setLevelImage(jsonObject.getString("level_thumb"));
            userInfo.setLevelName(jsonObject.getString("level_name"));
            return userInfo;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Each user_goods_list entry yields a VipUser holding the user_info fields plus vip, together
     * with the entry's count_info; failures are silent and keep earlier entries.
     */
    public static ArrayList<VipUser> getVIPUserInfoList(String json) {
        ArrayList<VipUser> vipUsers = new ArrayList<>();
        try {
            JSONObject jsonObject1 = new JSONObject(json);
            JSONArray jsonArray = jsonObject1.getJSONArray("user_goods_list");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i).getJSONObject("user_info");
                cn.dalmevo.reader.Uqur.Model.UserInfo userInfo = new cn.dalmevo.reader.Uqur.Model.UserInfo();
                userInfo.setId(jsonObject.getString("user_id"));
                userInfo.setName(jsonObject.getString("name"));
                userInfo.setAvatar(jsonObject.getString("face_thumb"));
                userInfo.setLevelImage(jsonObject.getString("level_thumb"));
                userInfo.setLevelName(jsonObject.getString("level_name"));
                // vip is read only in this list parser, not in getUqurUserInfo.
                userInfo.setVip(jsonObject.getString("vip"));
                VipUser vipUser = new VipUser();
                vipUser.setUserInfo(userInfo);
                vipUser.setCountInfo(jsonArray.getJSONObject(i).getString("count_info"));
                vipUsers.add(vipUser);
            }
        } catch (Exception e) {
        }
        return vipUsers;
    }

    // 获取用户的位置
    public static FilterItem getUserLocation(String json) {
        // Only the first list entry is used, with its id stored as the value; an empty list
        // returns null, as does any failure.
        FilterItem item = null;
        try {
            JSONObject jsonObject1 = new JSONObject(json);
            JSONArray jsonArray = jsonObject1.getJSONArray("list");
            if (jsonArray.length() > 0) {
                JSONObject jsonObject = jsonArray.getJSONObject(0);
                item = new FilterItem();
                item.setTitle("" + jsonObject.getString("title") + "");
                item.setValue("" + jsonObject.getString("id") + "");
            }
        } catch (Exception e) {
            Loger.e("getUserLocation", "" + e);
            return null;
        }
        return item;
    }
}
