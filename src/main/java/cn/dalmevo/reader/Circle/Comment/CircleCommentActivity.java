/*
 * Shows one circle post with its author, text, images, likers and follow button above a paged
 * comment list, and lets the user like the post or a comment, follow the author, and post comments
 * or replies. The Circle passed in the intent under "circle" drives initView, which builds the
 * list through initData and the header through createCircleItemData. The refresh layout's
 * automatic refresh then calls request, which asks CircleCommentModel for a page and hands the
 * result to onJsonIntentData to append to the shared comments list behind mAdapter. The fields
 * page, commentType and listRequestSeq are shared by the sort tabs, the refresh callbacks and
 * request, so each sort change or refresh clears comments and resets page to 1 before requesting.
 * Comment posting runs through setCommentDialog, setCommentRequest and the SetCommentCallback
 * methods, while post likes and follows call the server directly with OkHttpUtils.
 */
package cn.dalmevo.reader.Circle.Comment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.Html;
import android.text.Layout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.dalmevo.reader.Base.BaseSupportActivity;
import cn.dalmevo.reader.Circle.CircleAllContentActivity;
import cn.dalmevo.reader.Circle.CircleLikeListActivity;
import cn.dalmevo.reader.Circle.Model.Circle;
import cn.dalmevo.reader.Circle.Model.CircleAll;
import cn.dalmevo.reader.Constants;
import cn.dalmevo.reader.Dialog.CommentDialog;
import com.lcodecore.tkrefreshlayout.footer.BallPulseView;
import cn.dalmevo.reader.MainActivity;
import cn.dalmevo.reader.Model.ServerMessage;
import cn.dalmevo.reader.News.Model.Comment;
import cn.dalmevo.reader.News.PhotoViewActivity;
import cn.dalmevo.reader.News.SecondCommentListActivity;
import cn.dalmevo.reader.NurApplication;
import cn.dalmevo.reader.R;
import cn.dalmevo.reader.User.Model.SimpleUser;
import cn.dalmevo.reader.User.UserPageActivityNewBlur;
import cn.dalmevo.reader.Utils.DensityUtil;
import cn.dalmevo.reader.Utils.JsonUtils;
import cn.dalmevo.reader.Utils.Loger;
import cn.dalmevo.reader.Utils.PreferencesUtils;
import cn.dalmevo.reader.Utils.StringUtils;
import cn.dalmevo.reader.View.MScrollView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.luseen.autolinklibrary.AutoLinkMode;
import com.luseen.autolinklibrary.AutoLinkTextView;
import com.wx.goodview.GoodView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import skin.support.content.res.SkinCompatResources;

/**
 * Acts as its own click listener for the header and the sort tabs, and as the callback for comment
 * pages and comment posting. Its non-static inner listeners close over this activity, so they read
 * and write mActivity, circleCommentModel, circle and the comment-draft fields directly.
 */
public class CircleCommentActivity extends BaseSupportActivity implements CircleCommentImpl.CommentDataCallback, View.OnClickListener, CircleCommentImpl.SetCommentCallback {
    private RecyclerView recyclerViewComment;
    private CircleCommentModel circleCommentModel;
    /**
     * One-based page of the comment list. A value of 1 means a fresh list, and myRun reads it to
     * choose between ending a pull refresh and ending a load more.
     */
    private int page = 1;
    /**
     * Counts the first-page requests; a page asked for before the latest one is dropped.
     */
    private int listRequestSeq = 0;
    /**
     * Sort key sent with each page request: "hand" for the like-sorted tab, otherwise the current
     * value of newandOld.
     */
    private String commentType = "hand";
    /**
     * Direction of the time sort. It flips between "new" and "old" only when the time tab is
     * tapped while it is already selected.
     */
    private String newandOld = "new";
    private TwinklingRefreshLayout refreshLayout;
    private SimpleDraweeView circle_userAvatar;
    private TextView circle_userName;
    private TextView circle_time;
    private TextView commentforhand;
    private TextView commentfortime;
    private ImageView commentDirection;
    private TextView turName;
    private AutoLinkTextView circle_text;
    private TextView showMore;
    private CommentDialog commentDialog;
    private MScrollView scrollView;
    private TextView commentCount;
    private ImageView circleLikeNew;
    private TextView _likeCount;
    /**
     * The post from the intent. The like handlers update its status and like count in place, so
     * the next tap on the like icon picks the matching endpoint.
     */
    private Circle circle;
    private TextView totalcommentCountTv;
    /**
     * Reassigned on every adapter bind to that row's count view, so it points at the row bound
     * last rather than at one fixed view.
     */
    private TextView circle_likeCount;
    private LinearLayout userFollowLyt;
    private ImageView item_back;
    private LinearLayout item_backLyt;

    private ImageView circle_userFollow;
    private RelativeLayout circle_image_layout;


    /**
     * The adapter reads the comments list below directly, so each change to that list is followed
     * by a notify call on mAdapter.
     */
    private CommonAdapter<Comment> mAdapter;
    private List<Comment> comments = new ArrayList<>();
    /**
     * Runs myRun after each list request and is cleared in onDestroy.
     */
    private Handler handler = new Handler();
    private String id;
    /**
     * The comment count as text, taken from the post. initData parses it into totalInt with
     * Integer.parseInt, so it has to hold a decimal integer by then.
     */
    private String totalCount;
    private int totalInt;
    /**
     * True while the like-sorted tab is selected. The first tap on the time tab only switches
     * tabs; later taps on the time tab flip its direction.
     */
    private boolean isHand = true;
    private ProgressLayout progress;
    private BallPulseView buttom_progress;

    /**
     * The status bar and the content view are set before initView, because initView looks up every
     * view by id.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initStatusBar();
        setContentView(R.layout.activity_circle_comment);
        initView();

    }

    /**
     * Reads the post from the intent, then finds and styles the header views, then calls initData
     * and createCircleItemData. Both of those need the views found here, and initData also needs
     * id and totalCount read from the post, so the order of these steps matters.
     */
    private void initView() {
        circle = (Circle) getIntent().getSerializableExtra("circle");
        if (circle != null) {
            id = circle.getId();
            totalCount = circle.getBahanum();
        }

        circleCommentModel = new CircleCommentModel();
        recyclerViewComment = (RecyclerView) findViewById(R.id.recyclerViewComment);
        commentDirection = (ImageView) findViewById(R.id.commentDirection);
        turName = (TextView) findViewById(R.id.turName);
        commentforhand = (TextView) findViewById(R.id.commentforhand);
        commentfortime = (TextView) findViewById(R.id.commentfortime);
        totalcommentCountTv = (TextView) findViewById(R.id.commentTitleCount);
        scrollView = (MScrollView) findViewById(R.id.scrollView);
        findViewById(R.id.toComment).setOnClickListener(this);

        circleLikeNew = (ImageView) findViewById(R.id.circleLikeNew);
        circleLikeNew.setOnClickListener(this);

        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh_layout);
        circle_userAvatar = (SimpleDraweeView) findViewById(R.id.circle_userAvatar);
        circle_userAvatar.setOnClickListener(this);
        circle_userName = (TextView) findViewById(R.id.circle_userName);
        circle_time = (TextView) findViewById(R.id.circle_time);
        circle_text = (AutoLinkTextView) findViewById(R.id.circle_text);
        item_backLyt = (LinearLayout) findViewById (R.id.item_backLyt);
        circle_text.setTextColor(SkinCompatResources.getColor(mActivity, R.color.main_tab_text));
        circle_text.setTypeface(NurApplication.UIFont);//设置字体
        // Taps on detected links and phone numbers reach the auto-link click listener that
        // createCircleItemData installs.
        circle_text.addAutoLinkMode(AutoLinkMode.MODE_URL, AutoLinkMode.MODE_PHONE);
        circle_text.setPhoneModeColor(0xff5b6aa4);
        circle_text.setUrlModeColor(0xff5b6aa4);
        circle_text.setAutoLinkText(StringUtils.MString(circle.getText()));
        showMore = (TextView) findViewById(R.id.showMore);
        commentCount = (TextView) findViewById(R.id.commentCount);
        _likeCount = (TextView) findViewById(R.id.circle_likeCount);
        userFollowLyt =  (LinearLayout) findViewById (R.id.userFollowLyt);
        item_back = (ImageView) findViewById (R.id.item_back);
        circle_userFollow = (ImageView) findViewById(R.id.circle_userFollow);
        circle_image_layout =  (RelativeLayout) findViewById(R.id.circle_image_layout);

        // Both commentLyt and toComment open the comment dialog with no reply target; see the
        // shared case in onClick.
        findViewById(R.id.commentLyt).setOnClickListener(this);

        initData();
        createCircleItemData();

        // The night skin dims these views to 30% opacity. The same check repeats below for the
        // avatar and for the image block.
        if(NurApplication.isSkinNightforNew) {
            userFollowLyt.setAlpha(0.3f);
            item_back.setAlpha(0.3f);
        } else {
            userFollowLyt.setAlpha(1.0f);
            item_back.setAlpha(1.0f);
        }

        if(NurApplication.isSkinNightforNew) {
            circle_userAvatar.setAlpha(0.3f);
        } else {
            circle_userAvatar.setAlpha(1.0f);
        }

        if(NurApplication.isSkinNightforNew) {
            circle_image_layout.setAlpha(0.3f);
        } else {
            circle_image_layout.setAlpha(1.0f);
        }
    }

    /**
     * Sets up the sort tabs, the title count, the comment adapter and the refresh layout. It ends
     * by starting a refresh, which makes the first page request.
     */
    private void initData() {
        findViewById(R.id.back).setOnClickListener(view -> finish() );
        commentforhand.setOnClickListener(this);
        commentfortime.setOnClickListener(this);
        // The resource string is a format pattern that takes the integer count. For example, a
        // count of "12" becomes 12 in both the list title and turName.
        String totoalText = getResources().getString(R.string.total_comment);
        totalInt = Integer.parseInt(totalCount);
        String totalText = String.format(totoalText, totalInt);
        totalcommentCountTv.setText(totalText);
        turName.setText(totalText);

        recyclerViewComment.setLayoutManager(new LinearLayoutManager(mActivity));
        // Nested scrolling is off, so the RecyclerView does not run its own nested scroll with the
        // surrounding scroll container.
        recyclerViewComment.setNestedScrollingEnabled(false);
        recyclerViewComment.setHasFixedSize(true);
        // Turning off change animations keeps rows from cross-fading each time a notify call
        // rebinds them.
        final RecyclerView.ItemAnimator itemAnimator = recyclerViewComment.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        // Binds one comment per row. Views are recycled between rows, so every branch below sets
        // visibility, text and listeners explicitly.
        mAdapter = new CommonAdapter<Comment>(mActivity, R.layout.comment_item_simple, comments) {
            @Override
            protected void convert(ViewHolder holder, Comment comment, int position) {

                SimpleDraweeView userAvatar = holder.getView(R.id.circle_userAvatar);
                ImageView circleLikeNew = holder.getView(R.id.commentLikeNew);
                TextView childComment = holder.getView(R.id.childComment);
                LinearLayout secondCommentLayout = holder.getView(R.id.secondCommentLayout);
                circle_likeCount = holder.getView(R.id.circle_likeCount);


                userAvatar.setImageURI(comment.getUser().getAvatar());
                AvaterClickListener avaterClickListener = new AvaterClickListener();
                avaterClickListener.userID = comment.getUser().getId();
                userAvatar.setOnClickListener(avaterClickListener);
                holder.setText(R.id.circle_userName, comment.getUser().getName());
                // A support count of "0" hides the number but keeps its space by using INVISIBLE
                // instead of GONE.
                if (comment.getSupport().contentEquals("0")) {
                    circle_likeCount.setVisibility(View.INVISIBLE);
                } else {
                    circle_likeCount.setVisibility(View.VISIBLE);
                    circle_likeCount.setText(comment.getSupport());
                }
                holder.setText(R.id.circle_time, comment.getTime());
                holder.setText(R.id.circle_text, StringUtils.MString(comment.getContent()));
                // A like_status of "0" shows the empty hand; any other value shows the blue hand.
                if (comment.getLike_status().contentEquals("0")) {
                    circleLikeNew.setImageResource(R.mipmap.circle_hand);
                } else {
                    circleLikeNew.setImageResource(R.mipmap.hand_blue);
                }
                // A new listener is made on each bind, holding this comment and this row's views,
                // so a like reply updates both the comment object and the visible row.
                circleLikeNew.setOnClickListener(new LikeClickListener(comment, circleLikeNew, circle_likeCount));
                // Replying passes the comment author's name for the dialog hint and the comment id
                // as the reply target.
                childComment.setOnClickListener(new SendCommentListener(comment.getUser().getName(), comment.getId()));

                // Only top-level comments, those whose parent is "0", can show a reply panel. The
                // panel starts hidden and is shown only when secondList has entries.
                if (comment.getParent().trim().equals("0")) {
                    secondCommentLayout.setVisibility(View.GONE);
                    if (comment.getSecondList().size() > 0) {
                        int padding = (int) secondCommentLayout.getResources().getDimension(R.dimen.dp_5);
                        secondCommentLayout.setPadding(padding, padding, padding, padding);
                        secondCommentLayout.setVisibility(View.VISIBLE);
                        // The old child views are removed first because the row may be recycled;
                        // without this, replies from a previously bound comment would stack up.
                        secondCommentLayout.removeAllViews();
                        LayoutInflater inflater = LayoutInflater.from(holder.getConvertView().getContext());
                        // Each reply becomes one line: the reply author's name in the link color,
                        // a colon, then the content. The text is wrapped in the same marker
                        // character at each end.
                        for (int i = 0; i < comment.getSecondList().size(); i++) {
                            RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.second_comment_item, null);
                            TextView seconComment_text = (TextView) view.findViewById(R.id.seconComment_text);
                            seconComment_text.setText(Html.fromHtml("\u061c<font color='#5b6aa4'>" + ((Comment) comment.getSecondList().get(i)).getUser().getName() + ":</font>" + ((Comment) comment.getSecondList().get(i)).getContent() + "\u061c"));
                            secondCommentLayout.addView(view);
                        }
                        // One extra line after the replies shows getChildTotal inside fixed text.
                        RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.second_comment_item, null);
                        TextView seconComment_text = (TextView) view.findViewById(R.id.seconComment_text);
                        seconComment_text.setText(Html.fromHtml("\u061c<font color='#5b6aa4'>\u062c\u06d5\u0645\u0626\u0649\u064a " + comment.getChildTotal() + " \u0626\u0649\u0646\u0643\u0627\u0633</font>\u061c"));
                        secondCommentLayout.addView(view);
                        // Tapping the panel opens SecondCommentListActivity, passing the comment
                        // type under "from" and the whole comment under "parent".
                        secondCommentLayout.setOnClickListener((v) -> {
                            Intent intent = new Intent(v.getContext(), SecondCommentListActivity.class);
                            intent.putExtra("from", comment.getType());
                            intent.putExtra("parent", comment);
                            v.getContext().startActivity(intent);
                        });
                    } else {
                        secondCommentLayout.setVisibility(View.GONE);
                    }

                } else {
                    secondCommentLayout.setVisibility(View.GONE);
                }
            }

            // Item ids equal positions, so with stable ids turned on an id follows the row
            // position rather than the comment in it.
            @Override
            public long getItemId(int position) {
                return position;
            }
        };
        mAdapter.setHasStableIds(true);
        recyclerViewComment.setAdapter(mAdapter);

        // Auto load more calls onLoadMore when the list scrolls to its end; the header and footer
        // views set below are the refresh and load-more spinners.
        refreshLayout.setAutoLoadMore(true);
        progress = new ProgressLayout(CircleCommentActivity.this); // 创建Progress View
        progress.setProgressBackgroundColorSchemeColor(getResources().getColor(R.color.colorPrimary));
        progress.setColorSchemeColors(getResources().getColor(R.color.white));
        buttom_progress = new BallPulseView(mActivity); // 创建Progress View
        buttom_progress.setScrollBarSize(DensityUtil.dp2px(mActivity, 40));
        buttom_progress.setAnimatingColor(getResources().getColor(R.color.colorPrimary));
        refreshLayout.setBottomView(buttom_progress);
        refreshLayout.setHeaderView(progress);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                comments.clear();
                mAdapter.notifyDataSetChanged();
                page = 1;
                request();
                handler.postDelayed(myRun, 1000);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                page++;
                request();
                handler.postDelayed(myRun, 1000);
            }
        });

        // Starting the refresh triggers onRefresh, which makes the first page request.
        refreshLayout.startRefresh();
    }

    /**
     * Reads page when it runs, not when it was posted. Page 1 ends the pull refresh and any other
     * page ends the load more.
     */
    private Runnable myRun = new Runnable() {
        @Override
        public void run() {
            if (page == 1) {
                refreshLayout.finishRefreshing();
            } else {
                refreshLayout.finishLoadmore();
            }

        }
    };

    /**
     * Removing the pending myRun keeps it from touching refreshLayout after the activity is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(myRun);
    }

    /**
     * Fills the post header: author, time, text with link handling, like and comment counts, up to
     * three liker avatars, the image grid or large images, and the follow button.
     */
    private void createCircleItemData() {
        circle_userAvatar.setImageURI(circle.getUser().getAvatar());
        circle_userName.setText(circle.getUser().getName());
        circle_time.setText(circle.getTime());
        circle_text.setAutoLinkText(StringUtils.MString(circle.getText()));
        // A like count of 0 hides the number with INVISIBLE so the layout keeps its space.
        if (circle.getLike() == 0) {
            _likeCount.setVisibility(View.INVISIBLE);
        } else {
            _likeCount.setVisibility(View.VISIBLE);
            _likeCount.setText(circle.getLike() + "");
        }

        // The same rule applies to the comment count: 0 hides it.
        if (totalInt == 0) {
            commentCount.setVisibility(View.INVISIBLE);
        } else {
            commentCount.setVisibility(View.VISIBLE);
            commentCount.setText(totalInt + "");
        }

        ContentClickListener contentClickListener = new ContentClickListener();
        contentClickListener.circleId = circle.getId();
        contentClickListener.circle = circle;
        // A phone link opens the dialer with a tel: URI. A URL link opens a view intent. Any
        // exception from startActivity, such as there being no app to handle the intent, is caught
        // and ignored.
        circle_text.setAutoLinkOnClickListener((s, s1) -> {
            if (s == AutoLinkMode.MODE_PHONE) {
                try {
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + s1.trim())));
                } catch (Exception e) {

                }

            }
            if (s == AutoLinkMode.MODE_URL) {
                try {
                    if (!s1.contains("http") && !s1.contains("https")) {
                        s1 = "http://" + s1;
                    }

                    Loger.e("++000++", s1);
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(s1.trim())));
                } catch (Exception e) {

                }
            }
        });
        showMore.setOnClickListener(contentClickListener);

        // Posting defers the check until the text has been laid out, when getLayout can return a
        // layout. Text of more than five lines shows the toggle; for example, seven lines shows it
        // and five lines hides it.
        circle_text.post(() -> {
            Layout  l =  circle_text.getLayout();
            if(l !=null) {
                int ll =  l.getLineCount();
                if (ll > 5) {
                    showMore.setVisibility(View.VISIBLE);
                } else {
                    showMore.setVisibility(View.GONE);
                }
            }

        });

        // The toggle compares its own text with continue_to_txt. A match expands the text to 1000
        // lines and relabels the toggle to pack_up_txt; anything else collapses it to five lines.
        showMore.setOnClickListener(v -> {
            if (showMore.getText().toString().contentEquals(getResources().getString(R.string.continue_to_txt))) {
                circle_text.setMaxLines(1000);
                showMore.setText(getResources().getString(R.string.pack_up_txt));
            } else {
                circle_text.setMaxLines(5);
                showMore.setText(getResources().getString(R.string.continue_to_txt));
            }
        });


        // All five liker slots are hidden and dimmed for the night skin before any of them is
        // filled.
        int[] objects = {R.id.circle_likeUser1, R.id.circle_likeUser2, R.id.circle_likeUser3, R.id.circle_likeUser4,
                R.id.circle_likeUser5};
        SimpleDraweeView[] uriSimpleDraweeViews = new SimpleDraweeView[objects.length];
        for (int i = 0; i < objects.length; i++) {
            uriSimpleDraweeViews[i] = new SimpleDraweeView(mActivity);
            uriSimpleDraweeViews[i] = ((SimpleDraweeView)this.findViewById(objects[i]));
            uriSimpleDraweeViews[i].setVisibility(View.GONE);
            if(NurApplication.isSkinNightforNew) {
                uriSimpleDraweeViews[i].setAlpha(0.3f);
            } else {
                uriSimpleDraweeViews[i].setAlpha(1.0f);
            }


        }
        ArrayList<SimpleUser> simpleUserArrayList = circle.getLikeList();

        // With no likers, the whole liker row is hidden.
        if (simpleUserArrayList.size() == 0) {
            item_backLyt.setVisibility(View.GONE);
        } else {
            item_backLyt.setVisibility(View.VISIBLE);
        }


        // Fills at most three slots, because i stops at 2. For example, four likers fill slots 0
        // to 2 and leave slots 3 and 4 hidden.
        for (int i = 0; i < simpleUserArrayList.size() && i <= 2; i++) {
            RoundingParams roundingParams = new RoundingParams();
            // Each avatar gets its own hierarchy with 20 dp corners and a 2 dp white border.
            roundingParams.setCornersRadius(DensityUtil.dp2px(mActivity, 20));
            roundingParams.setBorderWidth(DensityUtil.dp2px(mActivity, 2));
            roundingParams.setBorderColor(SkinCompatResources.getColor(mActivity, R.color.white));
            GenericDraweeHierarchy g = new GenericDraweeHierarchyBuilder(getResources())
                    .setRoundingParams(roundingParams).build();
            uriSimpleDraweeViews[i].setHierarchy(g);
            uriSimpleDraweeViews[i].setImageURI(simpleUserArrayList.get(i).getAvatar());
            uriSimpleDraweeViews[i].setVisibility(View.VISIBLE);

            // Tapping any liker avatar opens the like list for the whole post, not that user's
            // page.
            LikeAvatarClickListener likeAvatarClickListener = new LikeAvatarClickListener();
            likeAvatarClickListener.circleId = circle.getId();
            uriSimpleDraweeViews[i].setOnClickListener(likeAvatarClickListener);
        }

        // The nine grid cells are reset to INVISIBLE, so unused cells keep their place in the
        // grid.
        int[] im = {R.id.circle_image1, R.id.circle_image2, R.id.circle_image3, R.id.circle_image4,
                R.id.circle_image5, R.id.circle_image6, R.id.circle_image7, R.id.circle_image8, R.id.circle_image9};

        ArrayList<String> images = circle.getImages();
        SimpleDraweeView[] images_drawee = new SimpleDraweeView[im.length];
        for (int i = 0; i < im.length; i++) {
            images_drawee[i] = new SimpleDraweeView(mActivity);
            images_drawee[i] = ((SimpleDraweeView) this.findViewById(im[i]));
            images_drawee[i].setVisibility(View.INVISIBLE);
        }

        // Every container is made visible first, and the checks below then hide what the image
        // count does not need.
        findViewById(R.id.circle_image_layout_6).setVisibility(View.VISIBLE);
        findViewById(R.id.circle_image_layout_line1).setVisibility(View.VISIBLE);
        findViewById(R.id.circle_image_layout_line2).setVisibility(View.VISIBLE);
        findViewById(R.id.circle_image_layout_line3).setVisibility(View.VISIBLE);
        findViewById(R.id.bigLayout).setVisibility(View.VISIBLE);
        // With no images, both the large-image area and the grid are hidden.
        if (images.size() < 1) {
            findViewById(R.id.bigLayout).setVisibility(View.GONE);
            findViewById(R.id.circle_image_layout).setVisibility(View.GONE);
        } else {
            findViewById(R.id.bigLayout).setVisibility(View.VISIBLE);
            findViewById(R.id.circle_image_layout).setVisibility(View.VISIBLE);
        }

        // The image count chooses the rows. With two or fewer images the grid is hidden. With 3
        // images only the first row shows, with 4 to 6 the first two rows show, and with 7 or more
        // all three rows show. For example, 5 images show rows 1 and 2.
        if (images.size() <= 2) {
            findViewById(R.id.circle_image_layout_6).setVisibility(View.GONE);
            findViewById(R.id.bigLayout).setVisibility(View.VISIBLE);
        } else if (images.size() <= 3) {
            findViewById(R.id.circle_image_layout_6).setVisibility(View.VISIBLE);
            findViewById(R.id.circle_image_layout_line1).setVisibility(View.VISIBLE);
            findViewById(R.id.circle_image_layout_line2).setVisibility(View.GONE);
            findViewById(R.id.circle_image_layout_line3).setVisibility(View.GONE);
            findViewById(R.id.bigLayout).setVisibility(View.GONE);
        } else if (images.size() <= 6) {
            findViewById(R.id.circle_image_layout_6).setVisibility(View.VISIBLE);
            findViewById(R.id.circle_image_layout_line1).setVisibility(View.VISIBLE);
            findViewById(R.id.circle_image_layout_line2).setVisibility(View.VISIBLE);
            findViewById(R.id.circle_image_layout_line3).setVisibility(View.GONE);
            findViewById(R.id.bigLayout).setVisibility(View.GONE);
        } else {
            findViewById(R.id.circle_image_layout_6).setVisibility(View.VISIBLE);
            findViewById(R.id.circle_image_layout_line1).setVisibility(View.VISIBLE);
            findViewById(R.id.circle_image_layout_line2).setVisibility(View.VISIBLE);
            findViewById(R.id.circle_image_layout_line3).setVisibility(View.VISIBLE);
            findViewById(R.id.bigLayout).setVisibility(View.GONE);
        }

        // Fills at most nine cells in order. Each listener gets the full list and its own URL, so
        // the viewer opens on the tapped image.
        for (int i = 0; i < images.size() && i <= 8; i++) {
            images_drawee[i].setImageURI(images.get(i));
            images_drawee[i].setVisibility(View.VISIBLE);
            ImageClickListener imageClickListener = new ImageClickListener();
            imageClickListener.list = images;
            imageClickListener.target = images.get(i);
            imageClickListener.from = "circle";
            images_drawee[i].setOnClickListener(imageClickListener);
        }

        // This block sets bigLayout last, so its result wins over the branches above: the
        // large-image area shows only for one or two images.
        try {
            findViewById(R.id.bigLayout).setVisibility(View.GONE);
            findViewById(R.id.circle_image1big).setVisibility(View.INVISIBLE);
            findViewById(R.id.circle_image2big).setVisibility(View.INVISIBLE);

            if (images.size() > 0 && images.size() <= 2) {
                findViewById(R.id.bigLayout).setVisibility(View.VISIBLE);
            }


            // A single image goes into the first large cell, and the second large cell stays
            // INVISIBLE.
            if (images.size() == 1) {
                findViewById(R.id.circle_image1big).setVisibility(View.VISIBLE);
                ((SimpleDraweeView) findViewById(R.id.circle_image1big)).setImageURI(images.get(0));

                ImageClickListener imageClickListener = new ImageClickListener();
                imageClickListener.list = images;
                imageClickListener.target = images.get(0);
                imageClickListener.from = "circle";
                findViewById(R.id.circle_image1big).setOnClickListener(imageClickListener);
            }

            // Two images fill both large cells, each with a listener aimed at its own image.
            if (images.size() == 2) {
                findViewById(R.id.circle_image1big).setVisibility(View.VISIBLE);
                ((SimpleDraweeView) findViewById(R.id.circle_image1big)).setImageURI(images.get(0));
                ImageClickListener imageClickListener = new ImageClickListener();
                imageClickListener.list = images;
                imageClickListener.target = images.get(0);
                imageClickListener.from = "circle";
                findViewById(R.id.circle_image1big).setOnClickListener(imageClickListener);

                findViewById(R.id.circle_image2big).setVisibility(View.VISIBLE);
                ((SimpleDraweeView) findViewById(R.id.circle_image2big)).setImageURI(images.get(1));
                ImageClickListener imageClickListener2 = new ImageClickListener();
                imageClickListener2.list = images;
                imageClickListener2.target = images.get(1);
                imageClickListener2.from = "circle";
                findViewById(R.id.circle_image2big).setOnClickListener(imageClickListener2);
            }

        } catch (Exception e) {

        }

        //follow
        circle_userFollow.setImageResource(R.mipmap.new_flow_icon);
        circle_userFollow.setVisibility(View.VISIBLE);
        // Follow status "0" makes a tap send follow_add, and "1" and "3" make it send follow_dell.
        // Any other value leaves the default icon and no click listener.
        if ("0".equals(circle.getUser().getFollowStatus())) {
            circle_userFollow.setImageResource(R.mipmap.new_flow_icon);
            // The listener holds the icon so it can change it after the server replies, while the
            // surrounding layout receives the taps.
            FollowClickListener listener = new FollowClickListener(circle_userFollow);
            listener.action = "follow_add";
            listener.userId = circle.getUser().getId();
            userFollowLyt.setOnClickListener(listener);
        }

        if ("1".equals(circle.getUser().getFollowStatus())) {
            circle_userFollow.setImageResource(R.mipmap.follow_on_new);
            FollowClickListener listener = new FollowClickListener(circle_userFollow);
            listener.action = "follow_dell";
            listener.userId = circle.getUser().getId();
            userFollowLyt.setOnClickListener(listener);
        }

        if ("3".equals(circle.getUser().getFollowStatus())) {
            circle_userFollow.setImageResource(R.mipmap.friend_new);
            FollowClickListener listener = new FollowClickListener(circle_userFollow);
            listener.action = "follow_dell";
            listener.userId = circle.getUser().getId();
            userFollowLyt.setOnClickListener(listener);
        }

        if(NurApplication.isSkinNightforNew) {
            userFollowLyt.setAlpha(0.3f);
            item_back.setAlpha(0.3f);
        } else {
            userFollowLyt.setAlpha(1.0f);
            item_back.setAlpha(1.0f);
        }
    }

    /**
     * Each first-page request increases listRequestSeq, and the reply is applied only if no newer
     * first-page request was made in the meantime. For example, tapping the like tab and then the
     * time tab sends requests 1 and 2; if reply 1 arrives after reply 2, it is dropped.
     */
    private void request() {
        if (page == 1) listRequestSeq++;
        final int reqSeq = listRequestSeq;
        // Sends the post id, the sort key and the page number as a string.
        circleCommentModel.getCommentListData(id, commentType, page + "", new CircleCommentImpl.CommentDataCallback() {
            @Override
            public void onJsonIntentData(List<Comment> commentList) {
                if (reqSeq == listRequestSeq) CircleCommentActivity.this.onJsonIntentData(commentList);
            }
        });
    }

    /**
     * Appends only. An empty page leaves the list and the adapter untouched, and any clearing is
     * done by the callers before they request page 1.
     */
    @Override
    public void onJsonIntentData(List<Comment> commentList) {

        if (!commentList.isEmpty()) {
            comments.addAll(commentList);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.circle_userAvatar:
                // An empty token is treated as logged out: show a toast, try to start login
                // through the hosting activity, and stop. An exception from the cast or from login
                // is ignored.
                if (NurApplication.token.equals("")) {
                    Toasty.normal(v.getContext(), "\u062a\u06d0\u062e\u0649 \u062a\u06d0\u0632\u0649\u0645\u0644\u0649\u062a\u0649\u067e \u0643\u0649\u0631\u0645\u06d5\u067e\u0633\u0649\u0632", Toast.LENGTH_SHORT).show();
                    try {
                        ((BaseSupportActivity) v.getContext()).startLogin();
                    } catch (Exception e) {

                    }

                    return;
                }
                Intent intent = new Intent(v.getContext(), UserPageActivityNewBlur.class);
                intent.putExtra("userID", circle.getUser().getId());
                v.getContext().startActivity(intent);
                break;
            // The like-sorted tab recolors both tabs and the arrow, then reloads page 1 with
            // "hand".
            case R.id.commentforhand:

                commentforhand.setTextColor(getResources().getColor(R.color.newsShow_selection_tab_text));
                commentfortime.setTextColor(getResources().getColor(R.color.newsShow_tab_text));
                commentDirection.setColorFilter(getResources().getColor(R.color.newsShow_tab_text));

                commentType = "hand";
                isHand = true;
                comments.clear();
                mAdapter.notifyDataSetChanged();
                page = 1;
                request();
                break;
            case R.id.commentfortime:

                commentforhand.setTextColor(getResources().getColor(R.color.newsShow_tab_text));
                commentfortime.setTextColor(getResources().getColor(R.color.newsShow_selection_tab_text));
                commentDirection.setColorFilter(getResources().getColor(R.color.newsShow_selection_tab_text));
                // The first tap coming from the like tab only selects the time tab with its
                // current direction. Each later tap flips newandOld, its label and its arrow. For
                // example, from the like tab with "new", the first tap requests "new" and the next
                // tap requests "old".
                if (isHand) {
                    isHand = false;
                } else {
                    if (newandOld.contentEquals("new")) {
                        newandOld = "old";
                        commentfortime.setText("كونا ئىنكاس");
                        commentDirection.setImageResource(R.mipmap.direction_down);
                    } else {
                        commentfortime.setText("يېڭى ئىنكاس");
                        newandOld = "new";
                        commentDirection.setImageResource(R.mipmap.direction_up);
                    }
                }
                commentType = newandOld;
                comments.clear();
                mAdapter.notifyDataSetChanged();
                page = 1;
                request();
                break;
            case R.id.circleLikeNew:
                // A status of 1 means the post is already liked, so the tap removes the like; any
                // other status adds one.
                if (circle.getStatus() == 1) {
                    likes_dell(circle.getId(), v);
                } else {
                    likePost(circle.getId(), v);
                }
                break;
            case R.id.commentLyt:
            case R.id.toComment:
                // Clearing the reply target makes the dialog post to the post itself rather than
                // reply to a comment.
                CommentUserName = "";
                CommentId = "";
                setCommentDialog();
                break;

        }
    }


    /**
     * Opens the like list for the post given by circleId, after the same login check used for the
     * header avatar.
     */
    private class LikeAvatarClickListener implements View.OnClickListener {

        String circleId = "";

        @Override
        public void onClick(View v) {
            if (NurApplication.token.equals("")) {
                Toasty.normal(v.getContext(), "\u062a\u06d0\u062e\u0649 \u062a\u06d0\u0632\u0649\u0645\u0644\u0649\u062a\u0649\u067e \u0643\u0649\u0631\u0645\u06d5\u067e\u0633\u0649\u0632", Toast.LENGTH_SHORT).show();
                try {
                    ((BaseSupportActivity) v.getContext()).startLogin();
                } catch (Exception e) {

                }
                return;
            }

            Intent intent = new Intent(v.getContext(), CircleLikeListActivity.class);
            intent.putExtra("circleID", circleId);
            v.getContext().startActivity(intent);
        }
    }

    /**
     * Copies the post's fields into a CircleAll and starts CircleAllContentActivity with both the
     * id and that object.
     */
    private class ContentClickListener implements View.OnClickListener {

        String circleId = "";
        Circle circle;

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(v.getContext(), CircleAllContentActivity.class);
            intent.putExtra("circleID", circleId);
            CircleAll circleAll = new CircleAll();
            circleAll.setId(circle.getId());
            circleAll.setTime(circle.getTime());
            circleAll.setImages(circle.getImages());
            circleAll.setLike(circle.getLike());
            circleAll.setLikeList(circle.getLikeList());
            circleAll.setText(circle.getText());
            circleAll.setUser(circle.getUser());
            intent.putExtra("circle", circleAll);
            v.getContext().startActivity(intent);
        }
    }

    /**
     * Static, so it reaches no activity state. When logged out it shows the toast but does not
     * start login.
     */
    private static class AvaterClickListener implements View.OnClickListener {

        private String userID = "";

        @Override
        public void onClick(View v) {
            if (NurApplication.token.equals("")) {
                Toasty.normal(v.getContext(), "\u062a\u06d0\u062e\u0649 \u062a\u06d0\u0632\u0649\u0645\u0644\u0649\u062a\u0649\u067e \u0643\u0649\u0631\u0645\u06d5\u067e\u0633\u0649\u0632", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent(v.getContext(), UserPageActivityNewBlur.class);
            intent.putExtra("userID", userID);
            v.getContext().startActivity(intent);

        }
    }


    /**
     * Uses one toggle call, setLike; the server reply decides whether the comment is now liked or
     * unliked and gives the new count.
     */
    private class LikeClickListener implements View.OnClickListener, CircleCommentImpl.SetLikeCallback {
        private String id;
        private Comment comment;
        private ImageView imageView;
        private TextView mTextView;
        private View view;

        LikeClickListener(Comment comment, ImageView imageView, TextView mTextView) {
            this.id = comment.getId();
            this.comment = comment;
            this.imageView = imageView;
            this.mTextView = mTextView;
        }

        @Override
        public void onClick(View v) {
            // The tapped view is kept as the anchor for the +1 or -1 animation shown when the
            // reply arrives.
            this.view = v;
            circleCommentModel.setLike(this.id, CircleCommentActivity.this.mActivity, this);
        }

        @Override
        public void onLikeSuccess(String json) {
            // A status of "1" means the comment is now liked and shows +1; any other status means
            // unliked and shows -1. The server count then replaces the stored support value. If
            // parsing fails, the row is left as it was, but the animation still shows.
            GoodView mGoodView = new GoodView(view.getContext());
            try {
                JSONObject obj = new JSONObject(json);
                if (obj.getString("status").contentEquals("1")) {

                    mGoodView.setTextInfo("+1", mActivity.getResources().getColor(R.color.app_new_vi_color), 12);
                    imageView.setImageResource(R.mipmap.hand_blue);
                    comment.setLike_status("1");

                } else {
                    mGoodView.setTextInfo("-1", mActivity.getResources().getColor(R.color.app_new_vi_color), 12);
                    imageView.setImageResource(R.mipmap.circle_hand);
                    comment.setLike_status("0");
                }
                String count = obj.getString("count");
                comment.setSupport(count);
                mTextView.setText(count);
                // The same rule as the bind step: a count of "0" hides the number.
                mTextView.setVisibility(count.contentEquals("0") ? View.INVISIBLE : View.VISIBLE);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mGoodView.show(view);
        }

        @Override
        public void onLikeError(String errorMsg) {
            // Shows the error message passed back by the model as it is.
            Toasty.normal(mActivity, errorMsg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Stores the reply target in the activity's draft fields and opens the dialog. At the adapter,
     * the second constructor argument receives the comment's id, and that value is sent as the
     * reply target.
     */
    private class SendCommentListener implements View.OnClickListener {
        private String userId;
        private String userName;

        SendCommentListener(String userName, String userId) {
            this.userId = userId;
            this.userName = userName;
        }

        @Override
        public void onClick(View v) {
            CommentId = userId;
            CommentUserName = userName;
            setCommentDialog();
        }
    }


    /**
     * Posts the post id to circle_likes_add. Network errors are ignored. The UI changes only when
     * the message status is "normal" and the JSON status is "1"; other "normal" replies change
     * nothing.
     */
    private void likePost(String id, final View v) {
        final String url = Constants.getUrl() + "&a=circle_likes_add";
        OkHttpUtils.post()
                .url(url)
                .addParams("id", id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ServerMessage serverMessage = JsonUtils.getServerMessage(response);
                        GoodView mGoodView = new GoodView(mActivity);
                        if (null != serverMessage) {
                            if (serverMessage.getStatus().equals("normal")) {
                                try {
                                    JSONObject obj = new JSONObject(response);
                                    if (obj.getString("status").contentEquals("1")) {
                                        Toasty.normal(mActivity, serverMessage.getTitle(), Toast.LENGTH_SHORT).show();
                                        mGoodView.setTextInfo("+1", Color.parseColor("#0285F0"), 12);
                                        circle.setStatus(1);
                                        circleLikeNew.setImageResource(R.mipmap.hand_blue);

                                        int like = circle.getLike();
                                        // A negative count is clamped to 0 before adding one, so a
                                        // stored -2 becomes 1.
                                        if (like <= 0) {
                                            like = 0;
                                        }
                                        like = like + 1;
                                        circle.setLike(like);
                                        _likeCount.setVisibility(View.VISIBLE);
                                        _likeCount.setText(circle.getLike() + "");

                                        mGoodView.show(v);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                Toasty.normal(mActivity, serverMessage.getTitle(), Toast.LENGTH_SHORT).show();
                            }

                        }
                    }
                });
    }

    /**
     * Posts the post id to circle_likes_dell. The UI changes only when the message status is
     * "normal" and the JSON status is "0".
     */
    private void likes_dell(String id, final View v) {
        final String url = Constants.getUrl() + "&a=circle_likes_dell";

        OkHttpUtils.post()
                .url(url)
                .addParams("id", id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {


                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ServerMessage serverMessage = JsonUtils.getServerMessage(response);
                        GoodView mGoodView = new GoodView(v.getContext());
                        if (null != serverMessage) {
                            if (serverMessage.getStatus().equals("normal")) {
                                try {
                                    JSONObject obj = new JSONObject(response);
                                    if (obj.getString("status").contentEquals("0")) {
                                        Toasty.normal(mActivity, serverMessage.getTitle(), Toast.LENGTH_SHORT).show();
                                        mGoodView.setTextInfo("-1", Color.parseColor("#0285F0"), 12);
                                        circle.setStatus(0);
                                        circleLikeNew.setImageResource(R.mipmap.circle_hand);
                                        int like = circle.getLike();
                                        // A count of 0 or less is raised to 1 before subtracting,
                                        // so the result never goes below 0. For example, 0 stays 0
                                        // and 3 becomes 2.
                                        if (like <= 0) {
                                            like = 1;
                                        }
                                        like = like - 1;
                                        circle.setLike(like);
                                        // At 0 the number is hidden; its text is still set to the
                                        // new count.
                                        if (like <= 0) {
                                            _likeCount.setVisibility(View.INVISIBLE);
                                        }
                                        _likeCount.setText(circle.getLike() + "");
                                        mGoodView.show(v);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                Toasty.normal(mActivity, serverMessage.getTitle(), Toast.LENGTH_SHORT).show();
                            }

                        }
                    }
                });
    }

    /**
     * Draft state for the comment dialog. CommentContent keeps unsent text between openings. An
     * empty CommentId posts to the post itself, while a comment id makes a reply, and
     * CommentUserName becomes the dialog hint.
     */
    String CommentContent = "";
    String CommentId = "";
    String CommentUserName = "";

    //发表评论
    private void setCommentDialog() {
        commentDialog = new CommentDialog();
        commentDialog.isOpen = true;
        commentDialog.setContent(CommentContent);
        commentDialog.setHintContent(CommentUserName);
        // Saves the typed text into the draft before sending, so a failed post keeps it for the
        // next opening.
        commentDialog.setPostClick(v -> {
            CommentContent = commentDialog.getContent();
            showLoading();
            setCommentRequest();

        });
        commentDialog.show(getSupportFragmentManager());
    }

    private void setCommentRequest() {
        // Sends the post id, the draft text and the reply target; the result comes back to
        // onSetCommentSuccess or onSetCommentError.
        circleCommentModel.setComment(id, CommentContent, CommentId, this);
    }


    @Override
    public void onSetCommentSuccess(String json) {
        // A "normal" status closes the dialog and clears the draft. Any other status shows the
        // server message and leaves the dialog open. A "login" status also clears the saved login
        // state. The comment list is not reloaded here.
        hideLoading();
        ServerMessage serverMessage = JsonUtils.getServerMessage(json);
        if (null != serverMessage) {
            if (serverMessage.getStatus().equals("normal")) {
                Toasty.normal(mActivity, serverMessage.getTitle(), Toast.LENGTH_SHORT).show();
                commentDialog.close();
                CommentContent = "";
            } else {
                Toasty.normal(mActivity, serverMessage.getTitle(), Toast.LENGTH_SHORT).show();
            }
            if ("login".equals(serverMessage.getStatus())) {
                NurApplication.isLogin = false;
                NurApplication.token = "";
                PreferencesUtils.putString(mActivity, "user", "");
            }
        }

    }

    @Override
    public void onSetCommentError(String errorMsg) {
        hideLoading();
        // Every failure shows the same network error text, whatever errorMsg holds.
        Toasty.normal(mActivity, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
    }

    /**
     * Opens PhotoViewActivity with the whole image list, the tapped image and the source tag.
     */
    private class ImageClickListener implements View.OnClickListener {

        ArrayList<String> list = new ArrayList<>();
        String target = "";
        String from = "circle";

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(v.getContext(), PhotoViewActivity.class);
            intent.putExtra("list", list);
            intent.putExtra("target", target);
            intent.putExtra("from", from);
            v.getContext().startActivity(intent);
        }
    }


    /**
     * Toggles following the given user. The action field is rewritten from each reply, so the next
     * tap sends the opposite request.
     */
    private class FollowClickListener implements View.OnClickListener {
        String userId = "";
        String action = "";
        Context ctx;
        ImageView view;

        public FollowClickListener(ImageView view) {
            this.view = view;
        }

        @Override
        public void onClick(View v) {
            if (NurApplication.token.equals("")) {
                Toasty.normal(v.getContext(), "\u062a\u06d0\u062e\u0649 \u062a\u06d0\u0632\u0649\u0645\u0644\u0649\u062a\u0649\u067e \u0643\u0649\u0631\u0645\u06d5\u067e\u0633\u0649\u0632", Toast.LENGTH_SHORT).show();
                try {
                    ((BaseSupportActivity) v.getContext()).startLogin();
                } catch (Exception e) {

                }
                return;
            }
            // The context is saved here so the callback can show toasts.
            ctx = v.getContext();
            final String url = Constants.getUrl() + "&a=" + action;
            OkHttpUtils.post().url(url).addParams("userid", userId)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {

                        }

                        @Override
                        public void onResponse(String response, int id) {
                            ServerMessage serverMessage = JsonUtils.getServerMessage(response);
                            if (null != serverMessage) {
                                if (serverMessage.getStatus().equals("normal")) {
                                    Toasty.normal(ctx, serverMessage.getTitle(), Toast.LENGTH_SHORT).show();
                                    // The returned follow status is cached in
                                    // MainActivity.followMap under the user id followed by
                                    // "follow". For example, user "42" is stored under "42follow".
                                    String reuslt = JsonUtils.getFollowStatus(response);
                                    Loger.e("FollowResult--", reuslt);
                                    if (reuslt != null) {
                                        MainActivity.followMap.put(userId + "follow", reuslt);
                                    }
                                    // Status "1" and "3" make the next tap unfollow, with
                                    // different icons, and "0" makes it follow. Any other value
                                    // leaves both the icon and the action unchanged.
                                    if ("1".equals(reuslt)) {
                                        action = "follow_dell";
                                        view.setImageResource(R.mipmap.follow_on_new);
                                    } else if ("0".equals(reuslt)) {
                                        action = "follow_add";
                                        view.setImageResource(R.mipmap.new_flow_icon);
                                    } else if ("3".equals(reuslt)) {
                                        action = "follow_dell";
                                        view.setImageResource(R.mipmap.friend_new);
                                    }

                                } else {
                                    Toasty.normal(ctx, serverMessage.getTitle(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });
        }
    }
}
