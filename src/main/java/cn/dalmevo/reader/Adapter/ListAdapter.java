/*
 * Builds one RecyclerView adapter that can mix the app's row kinds (news, circles, comments,
 * videos, ads and more) by registering an item delegate for each, and each delegate claims items
 * through isForViewType. The varargs constructor registers its delegates at once. The constructor
 * that takes a string first registers none, so initItems must run later, which also lets
 * recyclerView be set beforehand and passed to the video delegate. initAds adds the ad delegates
 * for one channel and must run before itemAdapterNotify.
 */
package cn.dalmevo.reader.Adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;

import cn.dalmevo.reader.AdapterDelete.CommentItemMineNew;
import cn.dalmevo.reader.AdapterDelete.MsgItem;

import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.List;

public class ListAdapter extends MultiItemTypeAdapter<Object> {
    private Context context;
    /**
     * Holds the Boolean given as the first extra argument; every other case leaves it false.
     */
    public Boolean isListPlay = false;
    /**
     * Set to true only when two or more extra arguments are passed.
     */
    public boolean isShowVideoLine = false;
    /**
     * This field hides the parent's list of the same name, so setDatas has to update both.
     */
    protected List<Object> mDatas;

    /**
     * Read only by initItems, in the Boolean case, so it must be assigned before initItems is
     * called.
     */
    public RecyclerView recyclerView=null;

    /**
     * Stays null until initAds runs.
     */
    private AdItemMusicRecommand musicRecommand;

    /**
     * Registers no delegates; the caller must call initItems, and initAds if needed, before the
     * list binds rows.
     */
    public ListAdapter(String a,Context context, List<Object> datas) {
        super(context, datas);
        this.context = context;

        this.mDatas = datas;

    }

    /**
     * The extra arguments pick the video delegate. For example, (context, list, true, "x") sets
     * isShowVideoLine true and isListPlay true.
     */
    public ListAdapter(Context context, List<Object> datas, Object... args) {
        super(context, datas);
        this.context = context;

        //此处选出使用到的Item模式添加至此
        addItemViewDelegate(new CircleItem6IMG());
        addItemViewDelegate(new CircleItem5IMGAll());
        addItemViewDelegate(new NewsItem());
        addItemViewDelegate(new HomeVidesItem(context));
        addItemViewDelegate(new NewsItem3IMG());
        addItemViewDelegate(new NewsItemBig());
        addItemViewDelegate(new CommentItem());
        addItemViewDelegate(new NewsTurItem());
        addItemViewDelegate(new FollowItem());
        addItemViewDelegate(new PayUserItem());
        addItemViewDelegate(new CommentItemMineNew());
        addItemViewDelegate(new MsgItem());
        addItemViewDelegate(new NewsItemPager());
        addItemViewDelegate(new SearchItem(context));
        addItemViewDelegate(new NewsItemSpacial());
        addItemViewDelegate(new SpacilTitleItem());
        addItemViewDelegate(new SpecialHeaderItem());
        addItemViewDelegate(new LineItem());
        addItemViewDelegate(new CityItem());
        addItemViewDelegate(new VideoSearchItem());
        addItemViewDelegate(new VideoItemDouyin());
        addItemViewDelegate(new PaidWorkItem(context));

        if(args.length>1)
        {//新的视频列表栏目
            this.isShowVideoLine = true;
        }
        else {
            this.isShowVideoLine = false;
        }
        // The type of the first extra argument decides which VideoItemNew variant is added.
        if(args.length>0) {
            if (args[0] instanceof Boolean) {
                this.isListPlay = (Boolean) args[0];
                addItemViewDelegate(new VideoItemNew(this.isListPlay,this.isShowVideoLine));
            } else if (args[0] instanceof Activity) {//视频列表
                // An Activity adds both the large and the small video delegates and leaves
                // isListPlay at false.
                addItemViewDelegate(new VideoItemNew((Activity) args[0]));
                addItemViewDelegate(new VideoItemSmall((Activity) args[0]));
            } else if (args[0] instanceof Integer) {
                this.isListPlay = false;
                addItemViewDelegate(new VideoItemNew(false,this.isShowVideoLine,true));
            }else if(args[0] instanceof String)
            {
                this.isListPlay = false;
                addItemViewDelegate(new VideoItemNew(false,this.isShowVideoLine,true));
            }
            else {
                this.isListPlay = false;
                addItemViewDelegate(new VideoItemNew(this.isListPlay,this.isShowVideoLine));
            }
        }
        else
        {
            this.isListPlay = false;
            addItemViewDelegate(new VideoItemNew(this.isListPlay,this.isShowVideoLine));
        }
        // EmptyItem is registered on every path, whatever arguments are passed.
        addItemViewDelegate(new EmptyItem());//这个是始终要添加的，不在这里判断
        // Assigned after super, so both list fields point to the caller's list.
        this.mDatas = datas;
    }

    /**
     * Registers the same delegates as the varargs constructor except PayUserItem. It is meant for
     * adapters built with the string constructor, since calling it again adds the delegates a
     * second time.
     */
    public void initItems(Object... args) {
        addItemViewDelegate(new CircleItem6IMG());
        addItemViewDelegate(new CircleItem5IMGAll());
        addItemViewDelegate(new NewsItem());
        addItemViewDelegate(new HomeVidesItem(context));
        addItemViewDelegate(new NewsItem3IMG());
        addItemViewDelegate(new NewsItemBig());
        addItemViewDelegate(new CommentItem());
        addItemViewDelegate(new NewsTurItem());
        addItemViewDelegate(new FollowItem());
        addItemViewDelegate(new CommentItemMineNew());
        addItemViewDelegate(new MsgItem());
        addItemViewDelegate(new NewsItemPager());
        addItemViewDelegate(new SearchItem(context));
        addItemViewDelegate(new NewsItemSpacial());
        addItemViewDelegate(new SpacilTitleItem());
        addItemViewDelegate(new SpecialHeaderItem());
        addItemViewDelegate(new LineItem());
        addItemViewDelegate(new CityItem());
        addItemViewDelegate(new VideoSearchItem());
        addItemViewDelegate(new VideoItemDouyin());
        addItemViewDelegate(new PaidWorkItem(context));
        if(args.length>1)
        {//新的视频列表栏目
            this.isShowVideoLine = true;
        }
        else {
            this.isShowVideoLine = false;
        }
        if(args.length>0) {
            if (args[0] instanceof Boolean) {
                this.isListPlay = (Boolean) args[0];
               // The video delegate gets the current recyclerView here, which the varargs
               // constructor cannot do because the field is still null there.
               VideoItemNew vin = new VideoItemNew(this.isListPlay,this.isShowVideoLine);
               vin.recyclerView = recyclerView;
                addItemViewDelegate(vin);

            } else if (args[0] instanceof Activity) {//视频列表
                addItemViewDelegate(new VideoItemNew((Activity) args[0]));
                addItemViewDelegate(new VideoItemSmall((Activity) args[0]));
            } else if (args[0] instanceof Integer) {
                this.isListPlay = false;
                addItemViewDelegate(new VideoItemNew(false,this.isShowVideoLine,true));
            }else if(args[0] instanceof String)
            {
                this.isListPlay = false;
                addItemViewDelegate(new VideoItemNew(false,this.isShowVideoLine,true));
            }
            else {
                this.isListPlay = false;
                addItemViewDelegate(new VideoItemNew(this.isListPlay,this.isShowVideoLine));
            }
        }
        else
        {
            this.isListPlay = false;
            addItemViewDelegate(new VideoItemNew(this.isListPlay,this.isShowVideoLine));
        }
        addItemViewDelegate(new EmptyItem());//这个是始终要添加的，不在这里判断
    }

    /**
     * Every ad delegate gets the same channel id, and the music recommendation delegate is kept so
     * itemAdapterNotify can reach it.
     */
    public void initAds(String channeID)
    {
        addItemViewDelegate(new AdItemSmall(channeID));
        addItemViewDelegate(new AdItemNormal(channeID));
        addItemViewDelegate(new AdItemBig(channeID));
        addItemViewDelegate(new AdItemThree(channeID));
        addItemViewDelegate(new AdItemVideoNew(channeID));

        musicRecommand = new AdItemMusicRecommand();
        addItemViewDelegate(musicRecommand);

    }

    /**
     * Both fields are replaced because the local one hides the parent's. Nothing is notified, so
     * the caller must still refresh the adapter.
     */
    public void setDatas(List<Object> newDatas) {
        super.mDatas = newDatas;
        this.mDatas = newDatas;
    }

    /**
     * Throws a NullPointerException if initAds has not run, because musicRecommand is set only
     * there.
     */
    public void itemAdapterNotify()
    {
        musicRecommand.itemAdapterNotify();
    }
}
