/*
 * Turns JSON text holding advertisement data into model objects for several ad slots: category
 * feeds, page footers, the welcome screen, the video player, comment lists and a single dialog.
 * Each public method parses the whole string, takes one named top-level array or object and maps
 * each element's keys onto setters. A "type" string in each element picks the class to build,
 * where the method reads one. No state is shared between calls. Every method catches all
 * exceptions and logs them. The list methods then return whatever was built before the failure,
 * and the dialog method returns null.
 */
package cn.dalmevo.reader.Utils;

import cn.dalmevo.reader.Model.MusicRecommand;
import cn.dalmevo.reader.News.Model.AdBigImg;
import cn.dalmevo.reader.News.Model.AdComment;
import cn.dalmevo.reader.News.Model.AdNormalImg;
import cn.dalmevo.reader.News.Model.AdSimple;
import cn.dalmevo.reader.News.Model.AdSimpleVideo;
import cn.dalmevo.reader.News.Model.AdSmalImage;
import cn.dalmevo.reader.News.Model.AdThreeImg;
import cn.dalmevo.reader.News.Model.AdVideo;
import cn.dalmevo.reader.music.bean.Music;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds only static methods and no fields, so calls need no setup, have no order and do not affect
 * each other.
 */
public class JsonUtilsAd {

    /**
     * 新闻分类广告列表数据
     *
     * @param json
     */
    public static ArrayList<Object> getCateAdList(String json,String ...args) {

        // The result list is created before the try block, so it is always returned, never null.
        // If parsing fails at element k, the groups fully built from elements 0..k-1 stay in the
        // list and later elements are not read.
        ArrayList<Object> adList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            // With no varargs the array key is "news_category_ads". A call such as
            // getCateAdList(json, "home_ads") reads "home_ads" instead. Only args[0] is used and
            // any further arguments are ignored. String concatenation turns a null first argument
            // into the key "null".
            JSONArray jsonArray_cate_ads = jsonObject.getJSONArray(args.length>0?""+args[0]:"news_category_ads");
            for (int i = 0; i < jsonArray_cate_ads.length(); i++) {
                JSONObject jsonObject_ads = jsonArray_cate_ads.getJSONObject(i);
                // A missing "type" key throws and ends the whole parse. A type matching none of
                // the six strings below is skipped silently, and the loop moves on to the next
                // element.
                String type = jsonObject_ads.getString("type");
                if ("left_img_ad".equals(type)) {
                    AdSmalImage adSmalImage = new AdSmalImage();
                    // The position comes from the key spelled "indeix", as the server sends it.
                    // The group is added to adList only after its inner loop finishes, so a bad
                    // inner ad drops the whole group rather than leaving a half-filled one.
                    adSmalImage.setPosition(jsonObject_ads.getInt("indeix"));
                    adSmalImage.setCatId(jsonObject_ads.getInt("catid"));
                    JSONArray jsonArray = jsonObject_ads.getJSONArray("ads");
                    ArrayList<AdSimple> arrayList = new ArrayList<>();
                    // Every inner ad must carry all eight keys, tel through author. One missing
                    // key throws and stops the parse at this group.
                    for (int i1 = 0; i1 < jsonArray.length(); i1++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i1);
                        AdSimple adSimple = new AdSimple();
                        adSimple.setTel(jsonObject1.getString("tel"));
                        adSimple.setTitle(jsonObject1.getString("title"));
                        adSimple.setUrl(jsonObject1.getString("url"));
                        adSimple.setPic(jsonObject1.getString("pic"));
                        adSimple.setOpenType(jsonObject1.getString("open_type"));
                        adSimple.setWechat(jsonObject1.getString("wechat"));
                        adSimple.setQrcode(jsonObject1.getString("qrcode"));
                        adSimple.setAuthor(jsonObject1.getString("author"));
                        arrayList.add(adSimple);
                    }
                    adSmalImage.setAdList(arrayList);
                    adList.add(adSmalImage);
                }
                if ("news_img_ad".equals(type)) {
                    AdNormalImg adNormalImg = new AdNormalImg();
                    adNormalImg.setPosition(jsonObject_ads.getInt("indeix"));
                    adNormalImg.setCatId(jsonObject_ads.getInt("catid"));
                    JSONArray jsonArray = jsonObject_ads.getJSONArray("ads");
                    ArrayList<AdSimple> arrayList = new ArrayList<>();
                    for (int i1 = 0; i1 < jsonArray.length(); i1++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i1);
                        AdSimple adSimple = new AdSimple();
                        adSimple.setTel(jsonObject1.getString("tel"));
                        adSimple.setTitle(jsonObject1.getString("title"));
                        adSimple.setUrl(jsonObject1.getString("url"));
                        adSimple.setPic(jsonObject1.getString("pic"));
                        adSimple.setOpenType(jsonObject1.getString("open_type"));
                        adSimple.setWechat(jsonObject1.getString("wechat"));
                        adSimple.setQrcode(jsonObject1.getString("qrcode"));
                        adSimple.setAuthor(jsonObject1.getString("author"));
                        arrayList.add(adSimple);
                    }
                    adNormalImg.setAdList(arrayList);
                    adList.add(adNormalImg);
                }
                // Same shape and keys as the two branches above; only the container class differs.
                if ("big_pic_ad".equals(type)) {
                    AdBigImg adBigImg = new AdBigImg();
                    adBigImg.setPosition(jsonObject_ads.getInt("indeix"));
                    adBigImg.setCatId(jsonObject_ads.getInt("catid"));
                    JSONArray jsonArray = jsonObject_ads.getJSONArray("ads");
                    ArrayList<AdSimple> arrayList = new ArrayList<>();
                    for (int i1 = 0; i1 < jsonArray.length(); i1++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i1);
                        AdSimple adSimple = new AdSimple();
                        adSimple.setTel(jsonObject1.getString("tel"));
                        adSimple.setTitle(jsonObject1.getString("title"));
                        adSimple.setUrl(jsonObject1.getString("url"));
                        adSimple.setPic(jsonObject1.getString("pic"));
                        adSimple.setOpenType(jsonObject1.getString("open_type"));
                        adSimple.setWechat(jsonObject1.getString("wechat"));
                        adSimple.setQrcode(jsonObject1.getString("qrcode"));
                        adSimple.setAuthor(jsonObject1.getString("author"));
                        arrayList.add(adSimple);
                    }
                    adBigImg.setAdList(arrayList);
                    adList.add(adBigImg);
                }
                if ("three_img_ad".equals(type)) {
                    AdThreeImg adThreeImg = new AdThreeImg();
                    adThreeImg.setPosition(jsonObject_ads.getInt("indeix"));
                    adThreeImg.setCatId(jsonObject_ads.getInt("catid"));
                    JSONArray jsonArray = jsonObject_ads.getJSONArray("ads");
                    ArrayList<AdSimple> arrayList = new ArrayList<>();
                    for (int i1 = 0; i1 < jsonArray.length(); i1++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i1);
                        AdSimple adSimple = new AdSimple();
                        adSimple.setTel(jsonObject1.getString("tel"));
                        adSimple.setTitle(jsonObject1.getString("title"));
                        adSimple.setUrl(jsonObject1.getString("url"));
                        adSimple.setPic(jsonObject1.getString("pic"));
                        adSimple.setOpenType(jsonObject1.getString("open_type"));
                        adSimple.setWechat(jsonObject1.getString("wechat"));
                        adSimple.setQrcode(jsonObject1.getString("qrcode"));
                        adSimple.setAuthor(jsonObject1.getString("author"));
                        arrayList.add(adSimple);
                    }
                    adThreeImg.setAdList(arrayList);
                    adList.add(adThreeImg);
                }
                // Video groups build AdSimpleVideo items. These read "duration" as an int and also
                // "play_url", but they skip wechat, qrcode and author, so those keys are not
                // required here.
                if ("video_ad".equals(type)) {
                    AdVideo adVideo = new AdVideo();
                    adVideo.setPosition(jsonObject_ads.getInt("indeix"));
                    adVideo.setCatId(jsonObject_ads.getInt("catid"));
                    JSONArray jsonArray = jsonObject_ads.getJSONArray("ads");
                    ArrayList<AdSimpleVideo> arrayList = new ArrayList<>();
                    for (int i1 = 0; i1 < jsonArray.length(); i1++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i1);
                        AdSimpleVideo adSimpleVideo = new AdSimpleVideo();
                        adSimpleVideo.setTel(jsonObject1.getString("tel"));
                        adSimpleVideo.setTitle(jsonObject1.getString("title"));
                        adSimpleVideo.setUrl(jsonObject1.getString("url"));
                        adSimpleVideo.setPic(jsonObject1.getString("pic"));
                        adSimpleVideo.setDuration(jsonObject1.getInt("duration"));
                        adSimpleVideo.setPlayUrl(jsonObject1.getString("play_url"));
                        adSimpleVideo.setOpenType(jsonObject1.getString("open_type"));
                        arrayList.add(adSimpleVideo);
                    }
                    adVideo.setAdList(arrayList);
                    adList.add(adVideo);
                }
                // The group's own "type" string is copied into the model as well as being used to
                // select this branch. "catname" is required only for this type.
                if ("music_recommand".equals(type)) {
                    MusicRecommand musicRecommand = new MusicRecommand();
                    musicRecommand.setIndeix(jsonObject_ads.getInt("indeix"));
                    musicRecommand.setCatid(jsonObject_ads.getInt("catid"));
                    musicRecommand.setCatname(jsonObject_ads.getString("catname"));
                    musicRecommand.setType(jsonObject_ads.getString("type"));
                    JSONArray jsonArray = jsonObject_ads.getJSONArray("ads");
                    ArrayList<Music> arrayList = new ArrayList<>();
                    for (int i1 = 0; i1 < jsonArray.length(); i1++) {
                        Music music = new Music();
                        // "id" is read as a string and parsed, so a non-numeric value throws
                        // NumberFormatException. The catch below handles it and ends the whole
                        // parse. Each field re-fetches element i1 from the array instead of
                        // keeping it in a local variable.
                        music.setId(Integer.parseInt(jsonArray.getJSONObject(i1).getString("id")));
                        music.setTitle(jsonArray.getJSONObject(i1).getString("title"));
                        // The JSON "info" field is stored as the artist and "pic" as the album;
                        // the other keys map onto same-named setters.
                        music.setArtist(jsonArray.getJSONObject(i1).getString("info"));
                        music.setAlbum(jsonArray.getJSONObject(i1).getString("pic"));
                        music.setLikescount(jsonArray.getJSONObject(i1).getString("likescount"));
                        music.setPath(jsonArray.getJSONObject(i1).getString("play_url"));
                        music.setLike_status(jsonArray.getJSONObject(i1).getString("like_status"));
                        music.setComment_count(jsonArray.getJSONObject(i1).getString("comment_count"));
                        music.setCreated_Date(jsonArray.getJSONObject(i1).getString("created_Date"));
                        music.setShare_url(jsonArray.getJSONObject(i1).getString("share_url"));
                        music.setShare_thumb(jsonArray.getJSONObject(i1).getString("share_thumb"));
                        music.setLrc_url(jsonArray.getJSONObject(i1).getString("lrc_url"));
                        arrayList.add(music);
                    }
                    musicRecommand.setAds(arrayList);
                    adList.add(musicRecommand);
                }
            }
        } catch (Exception e) {
            // The exception is only logged as a string and not rethrown, so a caller cannot tell a
            // failed parse from an empty or partial one.
            Loger.e("getCateAdList", e + "");
        }
        return adList;
    }

    /**
     * 底部广告列表数据
     * @param json
     * @return
     */
    public static ArrayList<Object> getfooterAdList(String json) {
        // Reads the "view_footer" array and handles only the three image types. Elements of type
        // three_img_ad, video_ad or any other type are skipped.
        ArrayList<Object> adList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray_footer = jsonObject.getJSONArray("view_footer");
            for (int i = 0; i < jsonArray_footer.length(); i++) {
                JSONObject jsonObject_ads = jsonArray_footer.getJSONObject(i);
                String type = jsonObject_ads.getString("type");
                if ("left_img_ad".equals(type)) {
                    AdSmalImage adSmalImage = new AdSmalImage();
                    adSmalImage.setPosition(jsonObject_ads.getInt("indeix"));
                    // Footer groups get the fixed category id 2017 instead of a "catid" from the
                    // JSON, so footer elements need no "catid" key.
                    adSmalImage.setCatId(2017);
                    JSONArray jsonArray = jsonObject_ads.getJSONArray("ads");
                    ArrayList<AdSimple> arrayList = new ArrayList<>();
                    for (int i1 = 0; i1 < jsonArray.length(); i1++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i1);
                        AdSimple adSimple = new AdSimple();
                        adSimple.setTel(jsonObject1.getString("tel"));
                        adSimple.setTitle(jsonObject1.getString("title"));
                        adSimple.setUrl(jsonObject1.getString("url"));
                        adSimple.setPic(jsonObject1.getString("pic"));
                        adSimple.setOpenType(jsonObject1.getString("open_type"));
                        adSimple.setWechat(jsonObject1.getString("wechat"));
                        adSimple.setQrcode(jsonObject1.getString("qrcode"));
                        adSimple.setAuthor(jsonObject1.getString("author"));
                        arrayList.add(adSimple);
                    }
                    adSmalImage.setAdList(arrayList);
                    adList.add(adSmalImage);
                }
                if ("news_img_ad".equals(type)) {
                    AdNormalImg adNormalImg = new AdNormalImg();
                    adNormalImg.setPosition(jsonObject_ads.getInt("indeix"));
                    adNormalImg.setCatId(2017);
                    JSONArray jsonArray = jsonObject_ads.getJSONArray("ads");
                    ArrayList<AdSimple> arrayList = new ArrayList<>();
                    for (int i1 = 0; i1 < jsonArray.length(); i1++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i1);
                        AdSimple adSimple = new AdSimple();
                        adSimple.setTel(jsonObject1.getString("tel"));
                        adSimple.setTitle(jsonObject1.getString("title"));
                        adSimple.setUrl(jsonObject1.getString("url"));
                        adSimple.setPic(jsonObject1.getString("pic"));
                        adSimple.setOpenType(jsonObject1.getString("open_type"));
                        adSimple.setWechat(jsonObject1.getString("wechat"));
                        adSimple.setQrcode(jsonObject1.getString("qrcode"));
                        adSimple.setAuthor(jsonObject1.getString("author"));
                        arrayList.add(adSimple);
                    }
                    adNormalImg.setAdList(arrayList);
                    adList.add(adNormalImg);
                }
                if ("big_pic_ad".equals(type)) {
                    AdBigImg adBigImg = new AdBigImg();
                    adBigImg.setPosition(jsonObject_ads.getInt("indeix"));
                    adBigImg.setCatId(2017);
                    JSONArray jsonArray = jsonObject_ads.getJSONArray("ads");
                    ArrayList<AdSimple> arrayList = new ArrayList<>();
                    for (int i1 = 0; i1 < jsonArray.length(); i1++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i1);
                        AdSimple adSimple = new AdSimple();
                        adSimple.setTel(jsonObject1.getString("tel"));
                        adSimple.setTitle(jsonObject1.getString("title"));
                        adSimple.setUrl(jsonObject1.getString("url"));
                        adSimple.setPic(jsonObject1.getString("pic"));
                        adSimple.setOpenType(jsonObject1.getString("open_type"));
                        adSimple.setWechat(jsonObject1.getString("wechat"));
                        adSimple.setQrcode(jsonObject1.getString("qrcode"));
                        adSimple.setAuthor(jsonObject1.getString("author"));
                        arrayList.add(adSimple);
                    }
                    adBigImg.setAdList(arrayList);
                    adList.add(adBigImg);
                }

            }
        } catch (Exception e) {
            Loger.e("getFooterAdList", e + "");
        }
        return adList;
    }

   /**
    * 启动广告列表数据
    * @param json
    * @return
    */
    public static ArrayList<AdSimple> getStartAdList(String json) {
        // The "welcome" array is flat: each element is one ad, with no "type" filter and no nested
        // "ads" array. Every element therefore becomes one AdSimple in the same order.
        ArrayList<AdSimple> adList=new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray_welocme = jsonObject.getJSONArray("welcome");
            for (int i = 0; i < jsonArray_welocme.length(); i++) {
                JSONObject jsonObject_ads = jsonArray_welocme.getJSONObject(i);
                    AdSimple adSimple = new AdSimple();
                    adSimple.setTel(jsonObject_ads.getString("tel"));
                    adSimple.setTitle(jsonObject_ads.getString("title"));
                    adSimple.setUrl(jsonObject_ads.getString("url"));
                    adSimple.setPic(jsonObject_ads.getString("pic"));
                    adSimple.setOpenType(jsonObject_ads.getString("open_type"));
                    // "load_time", "view_type" and "play_url" are required here but not read by
                    // the feed parsers, so a welcome element missing any of them stops the parse.
                    adSimple.setTime(jsonObject_ads.getString("load_time"));
                    adSimple.setViewType(jsonObject_ads.getString("view_type"));
                    adSimple.setPlayUrl(jsonObject_ads.getString("play_url"));
                    adSimple.setWechat(jsonObject_ads.getString("wechat"));
                    adSimple.setQrcode(jsonObject_ads.getString("qrcode"));
                    adSimple.setAuthor(jsonObject_ads.getString("author"));
                    adList.add(adSimple);
            }
        } catch (Exception e) {
            Loger.e("getStartAdList", e + "");
        }
        return adList;
    }

    /**
     * 视频播放器广告列表数据
     * @param json
     * @return
     */
    public static ArrayList<AdSimpleVideo> getPlayerAdList(String json){
        // Reads the flat "video_player_ads" array. Each element becomes one AdSimpleVideo with no
        // grouping, position or category. "duration" must be a value getInt accepts.
        ArrayList<AdSimpleVideo> adList=new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray_welocme = jsonObject.getJSONArray("video_player_ads");
            for (int i = 0; i < jsonArray_welocme.length(); i++) {
                JSONObject jsonObject_ads = jsonArray_welocme.getJSONObject(i);
                AdSimpleVideo adSimpleVideo=new AdSimpleVideo();
                adSimpleVideo.setTel(jsonObject_ads.getString("tel"));
                adSimpleVideo.setTitle(jsonObject_ads.getString("title"));
                adSimpleVideo.setUrl(jsonObject_ads.getString("url"));
                adSimpleVideo.setPic(jsonObject_ads.getString("pic"));
                adSimpleVideo.setOpenType(jsonObject_ads.getString("open_type"));
                adSimpleVideo.setPlayUrl(jsonObject_ads.getString("play_url"));
                adSimpleVideo.setDuration(jsonObject_ads.getInt("duration"));
                adList.add(adSimpleVideo);
            }
        }catch (Exception e){
            Loger.e("getPlayerAdList", e + "");
        }
        return adList;
    }

    /**
     * 评论列表的广告数据
     * @param json
     * @return
     */
    public static ArrayList<AdComment> getCommentAdList(String json) {
        // Only elements whose type is exactly "comment_ads" produce an AdComment; others are
        // skipped. Each kept group gets the fixed category id 2018. Inner ads here do not read
        // "open_type".
        ArrayList<AdComment> adList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray_footer = jsonObject.getJSONArray("comment_ads");
            for (int i = 0; i < jsonArray_footer.length(); i++) {
                JSONObject jsonObject_ads = jsonArray_footer.getJSONObject(i);
                String type = jsonObject_ads.getString("type");
                    if ("comment_ads".equals(type)) {
                        AdComment adComment = new AdComment();
                        adComment.setPosition(jsonObject_ads.getInt("indeix"));
                        adComment.setCatId(2018);
                        JSONArray jsonArray = jsonObject_ads.getJSONArray("ads");
                        ArrayList<AdSimple> arrayList = new ArrayList<>();
                        for (int i1 = 0; i1 < jsonArray.length(); i1++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i1);
                            AdSimple adSimple = new AdSimple();
                            adSimple.setTel(jsonObject1.getString("tel"));
                            adSimple.setTitle(jsonObject1.getString("title"));
                            adSimple.setUrl(jsonObject1.getString("url"));
                            adSimple.setPic(jsonObject1.getString("pic"));
                            adSimple.setWechat(jsonObject1.getString("wechat"));
                            adSimple.setQrcode(jsonObject1.getString("qrcode"));
                            adSimple.setAuthor(jsonObject1.getString("author"));
                            arrayList.add(adSimple);
                        }
                        adComment.setAdList(arrayList);
                        adList.add(adComment);
                    }

            }
        } catch (Exception e) {
            Loger.e("getFooterAdList", e + "");
        }
        return adList;
    }

    /**
     * 对话框广告
     * @param json
     * @return
     */
    public static AdSimple getDialogAd(String json){
        // "dialog_ad" is a single object, not an array, so exactly one AdSimple is built or none
        // at all.
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject dialog_ad = jsonObject.getJSONObject("dialog_ad");
            AdSimple adSimple=new AdSimple();
            adSimple.setTel(dialog_ad.getString("tel"));
            adSimple.setTitle(dialog_ad.getString("title"));
            adSimple.setUrl(dialog_ad.getString("url"));
            adSimple.setPic(dialog_ad.getString("pic"));
            // The "ads_id" value is stored through setTime, so getTime on a dialog ad yields that
            // value.
            adSimple.setTime(dialog_ad.getString("ads_id"));
            adSimple.setWechat(dialog_ad.getString("wechat"));
            adSimple.setQrcode(dialog_ad.getString("qrcode"));
            adSimple.setAuthor(dialog_ad.getString("author"));
            return adSimple;
        }catch (Exception e){
            Loger.e("getDialogAd", e + "");
            // Unlike the list methods, failure here gives null, so callers must check the result
            // before use.
            return null;
        }
    }

    /**
     * 新闻分类广告列表数据，所有图片广告类型都按大图广告显示
     *
     * @param json
     */
    public static ArrayList<Object> getCateAdListForUqurSoda(String json,String ...args) {

        // Takes the same input and optional key as getCateAdList. The four image ad types all come
        // out as AdBigImg through adlist. "video_ad" and "music_recommand" elements are dropped.
        ArrayList<Object> adList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray_cate_ads = jsonObject.getJSONArray(args.length>0?""+args[0]:"news_category_ads");
            for (int i = 0; i < jsonArray_cate_ads.length(); i++) {
                JSONObject jsonObject_ads = jsonArray_cate_ads.getJSONObject(i);
                String type = jsonObject_ads.getString("type");
                // The labeled block lets each case leave with "break which_type". That exits the
                // block just as a plain break would leave the switch, so the loop then continues
                // with the next element.
                which_type:{
                    switch (type){
                        // Example: an element with type "left_img_ad" calls adlist with 0. adlist
                        // builds an AdBigImg from its "indeix", "catid" and "ads", not an
                        // AdSmalImage as getCateAdList would.
                        case "left_img_ad":{adlist(adList, jsonObject_ads, 0); break which_type;}
                        case "news_img_ad":{adlist(adList, jsonObject_ads, 1); break which_type;}
                        case "three_img_ad":{adlist(adList, jsonObject_ads, 2); break which_type;}
                        case "big_pic_ad":{adlist(adList, jsonObject_ads, 3); break which_type;}

                        // Unlisted types add nothing and raise no error.
                        default:
                            break;
                    }
                }

            }

        } catch (Exception e) {
            Loger.e("getCateAdList", e + "");
        }
        return adList;
    }

    private static void adlist(ArrayList<Object> adList, JSONObject jsonObject_ads, int type) throws Exception {
        // The type code only gates the work: 0 through 3 all take the same path and yield an
        // AdBigImg, while any other value adds nothing. JSON errors propagate through the throws
        // clause to the caller's catch.
        if( type==0 || type==1 || type==2 || type==3 ) {
            AdBigImg adSmalImage = new AdBigImg();
            adSmalImage.setPosition(jsonObject_ads.getInt("indeix"));
            // As in getCateAdList and unlike the footer parser, "catid" must be present in each
            // element.
            adSmalImage.setCatId(jsonObject_ads.getInt("catid"));
            JSONArray jsonArray = jsonObject_ads.getJSONArray("ads");
            ArrayList<AdSimple> arrayList = new ArrayList<>();
            for (int i1 = 0; i1 < jsonArray.length(); i1++) {
                JSONObject jsonObject1 = jsonArray.getJSONObject(i1);
                AdSimple adSimple = new AdSimple();
                adSimple.setTel(jsonObject1.getString("tel"));
                adSimple.setTitle(jsonObject1.getString("title"));
                adSimple.setUrl(jsonObject1.getString("url"));
                adSimple.setPic(jsonObject1.getString("pic"));
                adSimple.setOpenType(jsonObject1.getString("open_type"));
                adSimple.setWechat(jsonObject1.getString("wechat"));
                adSimple.setQrcode(jsonObject1.getString("qrcode"));
                adSimple.setAuthor(jsonObject1.getString("author"));
                arrayList.add(adSimple);
            }
            adSmalImage.setAdList(arrayList);
            // The group is appended only after all its inner ads parsed, so a failure leaves
            // adList without a partial group.
            adList.add(adSmalImage);
        }
    }
}
