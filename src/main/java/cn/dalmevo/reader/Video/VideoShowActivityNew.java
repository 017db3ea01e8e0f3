/*
 * Shows a single video page: the launching intent supplies the video id, an optional thumbnail URL
 * and an optional type, initView builds the views and listeners, and initData then fetches the
 * video record, its related videos and the first page of comments in one request. Comments are
 * paged through the shared page counter and the order key commentDefultOrder; refreshComment
 * restarts at page 1 and the pull-up loader appends the next page. Writing a comment goes through
 * toComment, which checks login and phone binding before opening CommentDialog, whose post button
 * calls postComment with the draft in CommentContent and the reply target in CommentId. A
 * CommentEvent from the event bus fills in a reply target before the same path runs. WeChat shares
 * first load a thumbnail and then send a request through the api registered in onCreate.
 */
package cn.dalmevo.reader.Video;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jzvd.JZUtils;
import cn.jzvd.JZVideoPlayer;
import cn.dalmevo.reader.Adapter.ListAdapter;
import cn.dalmevo.reader.Base.BaseSupportActivity;
import cn.dalmevo.reader.Circle.View.WrapContentLinearLayoutManager;
import cn.dalmevo.reader.Constants;
import cn.dalmevo.reader.Dialog.CommentDialog;
import cn.dalmevo.reader.Dialog.LoadingDialog;
import cn.dalmevo.reader.Dialog.ShareDialog;
import cn.dalmevo.reader.Event.CommentEvent;
import com.lcodecore.tkrefreshlayout.footer.BallPulseView;
import cn.dalmevo.reader.Model.ServerMessage;
import cn.dalmevo.reader.NurApplication;
import cn.dalmevo.reader.R;
import cn.dalmevo.reader.User.BindPhoneActivity;
import cn.dalmevo.reader.User.UserPageActivity;
import cn.dalmevo.reader.Utils.DensityUtil;
import cn.dalmevo.reader.Utils.JsonUtils;
import cn.dalmevo.reader.Utils.Loger;
import cn.dalmevo.reader.Utils.ScreenUtils;
import cn.dalmevo.reader.Video.Model.VideoPlay;
import cn.dalmevo.reader.View.MScrollView;
import cn.dalmevo.reader.View.MyJZVideoPlayerNew;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.gyf.immersionbar.ImmersionBar;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sackcentury.shinebuttonlib.ShineButton;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.wx.goodview.GoodView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import skin.support.content.res.SkinCompatResources;

/**
 * Depends on initView running before initData, because the network callbacks write into views,
 * lists and adapters that initView creates.
 */
public class VideoShowActivityNew extends BaseSupportActivity {
	/**
	 * Read from the intent extra "id" and sent as the id parameter of every request on this page.
	 */
	String id = "";
	/**
	 * Optional thumbnail URL from the intent, shown in the player before the video record has
	 * arrived.
	 */
	String titleImage = "";
	/**
	 * Set just before the favorite request is sent and read again in its callback to decide the
	 * new favorite state.
	 */
	String action = "";
	/**
	 * Related videos on screen; when the server returns more than six, only the first six are kept
	 * here until the more button is pressed.
	 */
	ArrayList<Object> newsList;
	/**
	 * Related videos past the sixth, held back until the more button appends them to newsList.
	 */
	ArrayList<Object> newsListMore;
	/**
	 * Assigned only from a successful video_play_v3 response; the like, share and favorite
	 * handlers read their counts, URLs and status from it.
	 */
	VideoPlay video;
	ListAdapter adapter;
	ListAdapter adapterComment;
	RecyclerView recyclerView;

	RecyclerView recyclerViewComment;

	TextView title1, source, time, topComment, likeCount;
	ImageView fav, likeButtonNew;
	SimpleDraweeView avatar;

	TextView toComment, userName;

	View loading;
	View lComment;
	TextView commentCount;
	View moreButton;
	View commentLine;
	ImageView commentImg;

	/**
	 * Kept in a field so postComment can close the dialog after a successful post.
	 */
	CommentDialog commentDialog;

	MyJZVideoPlayerNew myJZVideoPlayer;

	View mask;
	View shareLayout;

	MScrollView scrollView;

	ShineButton shineButton;

	ImageLoader imageLoader;

	/**
	 * Shared by postComment and shareUrlCircle; each of them replaces it with a new dialog and
	 * cancels the one it created.
	 */
	LoadingDialog loadingDialog;

	/**
	 * WeChat API handle created in regToWeixin and used by shareUrlCircle to send share requests.
	 */
	private IWXAPI api;

	/**
	 * Backs adapterComment; filled by initData, appended to by load-more and replaced by
	 * refreshComment.
	 */
	ArrayList<Object> commentList;
	/**
	 * Author id of the video, copied from the loaded record and passed to UserPageActivity; empty
	 * until the data arrives.
	 */
	String userID = "";
	TwinklingRefreshLayout refreshLayout;

	Activity activity = null;

	/**
	 * Number of the last comment page loaded; it starts at 1 because the initial video request
	 * already returns the first page.
	 */
	int page = 1;

	/**
	 * Creates the API object and registers the app id with WeChat; onCreate runs this before any
	 * share button can be tapped.
	 */
	void regToWeixin() {
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		api.registerApp("YOUR_WECHAT_APP_ID");
	}

	TextView views;

	/**
	 * Slide animations that move a view by the full screen height; animationDown is used to slide
	 * the share layout off the bottom.
	 */
	TranslateAnimation animationUp;
	TranslateAnimation animationDown;

	AlphaAnimation animation0, animation1;

	/**
	 * Draft comment text, prefilled into each new CommentDialog and cleared only after a post
	 * succeeds, so a failed post keeps the text.
	 */
	String CommentContent = "";
	/**
	 * Empty for a top-level comment; set from a CommentEvent so the post goes out as a reply to
	 * that comment.
	 */
	String CommentId = "";

	/**
	 * Hint shown in the comment dialog, built from the replied-to user's name, or empty for a
	 * top-level comment.
	 */
	String CommentUserName = "";

	/**
	 * Time order used by the time button, switching between "new" and "old" on repeated taps.
	 */
	String commentTimeOrder = "new";
	/**
	 * "hand" while the popularity order is selected and empty after the time button takes over;
	 * the time button uses it to tell a first tap from a repeat tap.
	 */
	String commentHand = "";
	/**
	 * Value of the ord parameter sent with every comment list request, either "hand" or the
	 * current time order.
	 */
	String commentDefultOrder = "hand";

	/**
	 * Ball animation used as the footer of the refresh layout while more comments load.
	 */
	BallPulseView buttom_progress;

	/**
	 * Optional intent extra; any non-null value makes the page scroll to the comment section on
	 * open.
	 */
	private String type = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		setContentView(R.layout.activity_video_show_new);
		try {
			// Makes the status bar fully transparent; failures are ignored so the page still opens
			// without the immersive bar.
			ImmersionBar.with(this).statusBarAlpha(0f).navigationBarEnable(false).init();
		} catch (Exception ignore) {

		}

		myJZVideoPlayer = (MyJZVideoPlayerNew) findViewById(R.id.videoplayer);
		// Resets the player's retry layout before a new source is set in initData.
		myJZVideoPlayer.reSetRetryLayout();
		regToWeixin();
		imageLoader = ImageLoader.getInstance();
		// Registration is needed before onCommentEvent can receive reply requests from the comment
		// list; onDestroy removes it.
		EventBus.getDefault().register(this);
		// initView must come first: it reads the id from the intent and creates the lists and
		// views that initData's callback fills.
		initView();
		initData();
	}

	void initView() {
		scrollView = (MScrollView) findViewById(R.id.scrollView);
		shineButton = (ShineButton) findViewById(R.id.videoLike);
		shineButton.setShapeResource(R.raw.hand);
		likeButtonNew = (ImageView) findViewById(R.id.videoLikeNew);
		views = (TextView) findViewById(R.id.views);
		topComment = (TextView) findViewById(R.id.comment_count_top);
		likeCount = (TextView) findViewById(R.id.like_count);
		id = getIntent().getStringExtra("id");
		titleImage = getIntent().getStringExtra("img");
		type = getIntent().getStringExtra("type");
		title1 = (TextView) findViewById(R.id.titleText);
		source = (TextView) findViewById(R.id.source);
		time = (TextView) findViewById(R.id.time);
		userName = (TextView) findViewById(R.id.user_name);
		toComment = (TextView) findViewById(R.id.toComment);
		avatar = (SimpleDraweeView) findViewById(R.id.user_avatar);
		title1.setTypeface(NurApplication.UIFont);
		source.setTypeface(NurApplication.UIFont);
		time.setTypeface(NurApplication.UIFont);
		userName.setTypeface(NurApplication.UIFont);
		toComment.setTypeface(NurApplication.UIFont);
		lComment = findViewById(R.id.comment);
		commentCount = (TextView) findViewById(R.id.comment_count);
		commentLine = findViewById(R.id.commentLine);
		commentImg = (ImageView) findViewById(R.id.commentImg);
		mask = findViewById(R.id.mask);
		shareLayout = findViewById(R.id.shareLayout);
		recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		// Both lists use this layout manager and turn off nested scrolling so they lay out at full
		// height and scroll with the outer MScrollView.
		recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
		newsList = new ArrayList<Object>();
		newsListMore = new ArrayList<Object>();
		adapter = new ListAdapter(this, newsList, activity);
		recyclerView.setAdapter(adapter);
		recyclerView.setNestedScrollingEnabled(false);
		// Tapping the author name forwards the click to the avatar, so both share one login check
		// and one navigation path.
		findViewById(R.id.userName).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				findViewById(R.id.userAvatar).callOnClick();
			}
		});
		findViewById(R.id.userAvatar).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty token means the user is not logged in, so a toast is shown and the
				// login screen is started instead.
				if (NurApplication.token.equals(""))
				{
					Toasty.normal(VideoShowActivityNew.this, "تېخى تېزىملىتىپ كىرمەپسىز", Toast.LENGTH_SHORT).show();
					startLogin();
				} else {
					Intent userPageIntent = new Intent(VideoShowActivityNew.this, UserPageActivity.class);
					userPageIntent.putExtra("userID", userID);
					startActivity(userPageIntent);
				}
			}
		});
		toComment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Clearing the reply target and hint makes this button always start a top-level
				// comment, even after an earlier reply.
				CommentId = "";
				CommentUserName = "";
				toComment();
			}
		});

		findViewById(R.id.videoBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Tapping the dim mask fades it out and slides the share layout down, hiding both.
		mask.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mask.startAnimation(animation0);
				mask.setVisibility(View.GONE);
				shareLayout.startAnimation(animationDown);
				shareLayout.setVisibility(View.GONE);
			}
		});

		// From the full screen height to 0 on the y axis, so the view enters from below the bottom
		// edge.
		animationUp = new TranslateAnimation(0f, 0f, ScreenUtils.getScreenHeight(this), 0f);
		animationUp.setDuration(300);

		animationDown = new TranslateAnimation(0f, 0f, 0f, ScreenUtils.getScreenHeight(this));
		animationDown.setDuration(300);

		animation0 = new AlphaAnimation(1f, 0f);
		animation1 = new AlphaAnimation(0f, 1f);

		animation0.setDuration(300);
		animation1.setDuration(300);

		loading = findViewById(R.id.loading_layout);
		fav = (ImageView) findViewById(R.id.fav);
		fav.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (NurApplication.token.equals("")) {
					Toasty.normal(VideoShowActivityNew.this, "تېخى تېزىملىتىپ كىرمەپسىز", Toast.LENGTH_SHORT).show();
					startLogin();
				} else {
					// Status 0 means not yet a favorite, so the add action is sent; any other
					// value sends the remove action.
					if (video.getFavStatus() == 0) {// 此处判断收藏状态
						action = "collection_video_add";
					} else {
						action = "collection_video_dell";
					}
					likeINfo(v);// 切换点赞状态
					OkHttpUtils.get().url(Constants.getUrl()).addParams("a", action)
							.addParams("id", id + "").build()
							.execute(new StringCallback() {
								@Override
								public void onResponse(String response, int i) {
									ServerMessage serverMessage = JsonUtils.getServerMessage(response);
									if (serverMessage != null) {
										if (serverMessage.getStatus().equals("normal")) {
											Toasty.normal(VideoShowActivityNew.this, serverMessage.getTitle(), Toast.LENGTH_SHORT).show();
											// The action field chosen before the request decides
											// whether the icon and stored status switch to off or
											// on; nothing changes unless the status is "normal".
											if ("collection_video_dell".equals(action)) {
												video.setFavStatus(0);
												fav.setImageResource(R.mipmap.hand);
											} else {
												video.setFavStatus(1);
												fav.setImageResource(R.mipmap.hand_blue);
											}
										}
									}
								}

								@Override
								public void onError(Call call, Exception e, int i) {

								}

							});
				}
			}
		});


		recyclerViewComment = (RecyclerView) findViewById(R.id.recyclerViewComment);
		recyclerViewComment.setLayoutManager(new WrapContentLinearLayoutManager(this));
		commentList = new ArrayList<Object>();
		adapterComment = new ListAdapter(VideoShowActivityNew.this, commentList);
		recyclerViewComment.setAdapter(adapterComment);
		recyclerViewComment.setNestedScrollingEnabled(false);
		moreButton = findViewById(R.id.relatedMore);
		// Hidden until initData finds more than six related videos.
		moreButton.setVisibility(View.GONE);
		lComment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				scrollComment(scrollView, commentLine);
			}
		});

		// Runs before the data loads; scrollComment posts its work to the scroll view, so
		// positions are read after layout.
		if (type != null) {
			lComment.callOnClick();
		}

		refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh_layout);
		refreshLayout.setEnableOverScroll(true);
		// Pull-down refresh is off and automatic load-more is on, so this layout only appends
		// further comment pages.
		refreshLayout.setEnableRefresh(false);
		refreshLayout.setAutoLoadMore(true);
		buttom_progress = new BallPulseView(VideoShowActivityNew.this);
		// 4 * 10 dp, that is 40 dp, converted to pixels for the current screen density.
		buttom_progress.setScrollBarSize(DensityUtil.dp2px(this, 4 * 10));
		buttom_progress.setAnimatingColor(getResources().getColor(R.color.colorPrimary));
		refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
			@Override
			public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
				// The page number goes up before the request so it names the page being fetched;
				// onError rolls it back, never below 1, and the next load-more asks for the same
				// page again.
				page += 1;
				OkHttpUtils.get().url(Constants.getUrl()).addParams("a", "video_comment_list_v3")
						.addParams("id", id)
						.addParams("ord", commentDefultOrder)
						.addParams("page", page + "").build()
						.execute(new StringCallback() {
							@Override
							public void onError(Call call, Exception e, int i) {
								refreshLayout.finishLoadmore();
								page -= 1;
								if (page < 1) {
									page = 1;
								}
							}

							@Override
							public void onResponse(String response, int i) {
								// Appends the page to the list already shown; the footer is closed
								// after the adapter is notified.
								commentList.addAll(JsonUtils.getNewsList(response, "comment_list"));
								adapterComment.notifyDataSetChanged();
								refreshLayout.finishLoadmore();
							}
						});


			}
		});
		// Posted so the footer view is attached after the refresh layout has been laid out.
		refreshLayout.post(new Runnable() {
			@Override
			public void run() {
				refreshLayout.setBottomView(buttom_progress);
			}
		});
		myJZVideoPlayer.thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Shows the thumbnail from the intent at once, so the player is not blank while the video
		// record loads.
		if (null != titleImage && !"".equals(titleImage)) {
			Glide.with(myJZVideoPlayer.getContext())
				 .load(titleImage)
				 .into(myJZVideoPlayer.thumbImageView);
		}

		// Sets the order buttons to popularity ("hand"), which is the ord value initData sends
		// afterwards.
		initCommentOrderButton();

	}

	/**
	 * Three outcomes: not logged in goes to login, logged in without a bound phone goes to
	 * BindPhoneActivity, and otherwise a fresh CommentDialog opens with the saved draft and hint.
	 */
	void toComment() {
		if (NurApplication.token.equals("")) {
			Toasty.normal(VideoShowActivityNew.this, "تېخى تېزىملىتىپ كىرمەپسىز", Toast.LENGTH_SHORT).show();
			startLogin();
		} else {
			if (!NurApplication.phone_bind) {
				Toasty.normal(VideoShowActivityNew.this, "تېلىفۇنغا باغلاپ مەشغۇلات قىلىڭ", Toast.LENGTH_SHORT).show();
				startActivity(new Intent(VideoShowActivityNew.this, BindPhoneActivity.class));
			} else {
				commentDialog = new CommentDialog();
				commentDialog.setContent(CommentContent);
				commentDialog.setHintContent(CommentUserName);
				commentDialog.setPostClick(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						EditText comment_Content = (EditText) ((ViewGroup) (v.getParent())).findViewById(R.id.comment_Content);
						// The draft is copied out of the dialog before posting so postComment can
						// send it and, on failure, the next dialog can show it again.
						CommentContent = commentDialog.getContent();
						Loger.e("----", CommentContent);
						postComment();
					}
				});
				commentDialog.show(getSupportFragmentManager());
			}

		}
	}

	/**
	 * Posted to the scroll view so screen positions are measured after layout. When the target's
	 * screen y minus 200 dp is below the scroll view's height, the view is already near the top
	 * and the scroll goes to the top; otherwise it smooth-scrolls to the target's top within its
	 * parent. Example with a 1800 px scroll view and 200 dp = 600 px: a target at y 2000 gives
	 * 1400, so it scrolls to the top, while y 3000 gives 2400, so it scrolls to the target.
	 */
	void scrollComment(final ScrollView scroll, final View view) {
		scroll.post(new Runnable() {
			@Override
			public void run() {
				int[] location = new int[2];
				int[] scrollLocation = new int[2];
				view.getLocationOnScreen(location);
				scroll.getLocationOnScreen(scrollLocation);
				int sum = location[1] - scroll.getMeasuredHeight();
				Loger.e("location[1]", location[1] + "");
				Loger.e("view.getTop()", view.getTop() + "");
				Loger.e("getMeasuredHeight", scroll.getMeasuredHeight() + "");
				if (location[1] - DensityUtil.dp2px(VideoShowActivityNew.this, 200) < scroll.getMeasuredHeight()) {
					scroll.fullScroll(ScrollView.FOCUS_UP); // 滚动到顶部
				} else {
					scroll.smoothScrollTo(0, view.getTop());
				}
			}
		});
	}

	/**
	 * The ord parameter makes the first comment page in this response follow the selected order,
	 * so later pages match it.
	 */
	void initData() {
		OkHttpUtils.get().url(Constants.getUrl()).addParams("a", "video_play_v3").addParams("ord", commentDefultOrder)
				.addParams("id", id + "").build().execute(new StringCallback() {
			@Override
			public void onResponse(String response, int i) {
				Loger.e("--" + id + "--", response);
				ServerMessage serverMessage = JsonUtils.getServerMessage(response);


				if (serverMessage != null) {
					if ("normal".equals(serverMessage.getStatus())) {

						video = JsonUtils.getVideoPlay(response);
						if (null != video) {
							Loger.e("111111", video.getUrl());
							// Spaces in the video URL are replaced with %20 before it is handed to
							// the player.
							myJZVideoPlayer.setUp(video.getUrl().replaceAll(" ", "%20"), 1, video.getTitle() + "");

							myJZVideoPlayer.thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
							try {
								Glide.with(myJZVideoPlayer.getContext())
									 .load(video.getTitleImage())
									 .into(myJZVideoPlayer.thumbImageView);
							} catch (Exception e) {
							}

							// Playback starts as soon as the source is set, without waiting for a
							// tap.
							myJZVideoPlayer.startVideo();
							JZUtils.isWifiConnected(VideoShowActivityNew.this);
							title1.setText(video.getTitle());

							time.setText(video.getTime());
							TextView title = (TextView) findViewById(R.id.userName);
							title.setText(video.getUser().getName());

							SimpleDraweeView userAvatar = (SimpleDraweeView) findViewById(R.id.userAvatar);
							userAvatar.setImageURI(video.getUser().getAvatar());

							loading.setVisibility(View.GONE);

							// The related list is cleared before filling, so a second response
							// does not add the same videos twice.
							newsList.clear();
							newsList.addAll(JsonUtils.getRelatedVideo(response));
							Loger.e("favstatus", video.getFavStatus() + "");
							Loger.e("likestatus", video.getLikeStatus() + "");
							if (video.getFavStatus() == 0) {//此处判断收藏状态
								fav.setImageResource(R.mipmap.hand);
							} else {
								fav.setImageResource(R.mipmap.hand_blue);
							}


							// Example: 10 related videos put items 6 to 9 into newsListMore and
							// leave 6 on screen; the more button then appends those 4 and hides
							// itself.
							if (newsList.size() > 6) {
								int last = newsList.size();
								for (int index = 6; index < newsList.size(); index++) {
									newsListMore.add(newsList.get(index));
								}
								newsList.subList(6, last).clear();
								moreButton.setVisibility(View.VISIBLE);
								moreButton.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										moreButton.setVisibility(View.GONE);
										newsList.addAll(newsListMore);
										adapter.notifyDataSetChanged();

									}
								});

							}
							adapter.notifyDataSetChanged();

							// The first comment page comes in the same response; later pages come
							// from load-more or refreshComment.
							commentList.addAll(JsonUtils.getNewsList(response, "comment_list"));
							adapterComment.notifyDataSetChanged();

							userID = video.getUser().getId();
							// The share handler is attached only after the video record exists,
							// because every share option reads its URL, title or image.
							findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									ShareDialog shareDialog = new ShareDialog();
									shareDialog.setWechatListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											// Argument 1 sends the share to a WeChat chat, while
											// the circle option passes 0 for the timeline.
											shareUrlCircle(1);
										}
									});
									shareDialog.setCircleListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											shareUrlCircle(0);
										}
									});
									shareDialog.setCopyListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											// Opens the share URL in a viewing app; a parse
											// failure or the lack of a handler is ignored.
											try {
												Uri webpage = Uri.parse(video.getShareUrl());
												Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
												startActivity(intent);
											} catch (Exception ignore) {
											}
										}
									});
									shareDialog.setSystemListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											Intent sendIntent = new Intent();
											sendIntent.setAction(Intent.ACTION_SEND);
											// Title and share URL are joined with no separator
											// into one plain-text message for the system chooser.
											sendIntent.putExtra(Intent.EXTRA_TEXT, video.getTitle() + video.getShareUrl());
											sendIntent.setType("text/plain");
											startActivity(Intent.createChooser(sendIntent, "ھەمبەھىرلەش"));
										}
									});
									shareDialog.show(getSupportFragmentManager());
								}
							});

							views.setText(video.getViews() + " قېتىم قويۇلدى");
							// An empty or "0" view count hides the label with INVISIBLE, which
							// keeps its space in the layout.
							if ("".equals(video.getViews()) || "0".equals(video.getViews())) {
								views.setVisibility(View.INVISIBLE);
							} else {
								views.setVisibility(View.VISIBLE);
							}

							topComment.setText(video.getCommentCount() + "");

							commentCount.setText(video.getCommentCount() + "");

							likeCount.setText(video.getLikeCount());
							TextView commentTitleCount = (TextView) findViewById(R.id.commentTitleCount);
							commentTitleCount.setText("جەمئى " + video.getCommentCount() + " ئىنكاس ");
							if (video.getFavStatus() != 0) {// 初始化收藏状态
								fav.setImageResource(R.mipmap.hand_blue);
							}
							// A video the user has already liked shows the filled icon and the
							// button is disabled, so it cannot be clicked again.
							if (video.getLikeStatus() != 0) {// 初始化点赞状态
								likeButtonNew.setImageResource(R.mipmap.hand_blue);
								likeButtonNew.setEnabled(false);
							}

							likeButtonNew.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									if (NurApplication.token.equals("")) {
										Toasty.normal(view.getContext(), "تېخى تېزىملىتىپ كىرمەپسىز", Toast.LENGTH_SHORT).show();
									} else {
										likeINfo(view);
									}
								}
							});

							// Only the checked state sends a request; the button is disabled after
							// the first like, and on success the label shows the loaded count plus
							// one.
							shineButton.setOnCheckStateChangeListener(new ShineButton.OnCheckedChangeListener() {
								@Override
								public void onCheckedChanged(final View view, boolean checked) {
									if (NurApplication.token.equals("")) {
										Toasty.normal(view.getContext(), "تېخى تېزىملىتىپ كىرمەپسىز", Toast.LENGTH_SHORT).show();
									} else {
										if (checked) {
											GoodView goodView = new GoodView(view.getContext());
											goodView.setTextInfo("+1", Color.parseColor("#0285F0"), 12);
											goodView.show(view);
											shineButton.setEnabled(false);
											OkHttpUtils.get().url(Constants.getUrl() + "&a=video_hand").addParams("id", id).build()
													.execute(new StringCallback() {
														@Override
														public void onError(Call call, Exception e, int i) {

														}

														@Override
														public void onResponse(String response, int i) {
															ServerMessage serverMessage = JsonUtils.getServerMessage(response);
															if (serverMessage != null) {
																if (serverMessage.getStatus().equals("normal")) {
																	int likeC = Integer.parseInt(video.getLikeCount());
																	likeCount.setText((likeC + 1) + "");
																} else {
																	Toasty.normal(VideoShowActivityNew.this, serverMessage.getTitle(), Toast.LENGTH_SHORT).show();
																}
															}

														}
													});
										}

									}
								}
							});

						}
					} else if (serverMessage != null) {
						Toasty.normal(VideoShowActivityNew.this, serverMessage.getTitle(), Toast.LENGTH_SHORT).show();
					}
				}
			}

			@Override
			public void onError(Call call, Exception e, int i) {
				// String.valueOf turns a null exception message into the text "null" instead of
				// failing.
				Toasty.error(VideoShowActivityNew.this, String.valueOf(e.getMessage()), Toast.LENGTH_SHORT, true).show();
			}
		});

	}

	/**
	 * Sends video_hand for this video and updates the label from the server state: "1" shows the
	 * loaded count plus one, any other value the loaded count minus one. Both are computed from
	 * the count in video, not from the label, so with a loaded count of 5 the label reads 6 or 4.
	 * Parsing that count as an int throws if it is not a plain number.
	 */
	private void likeINfo(final View view){
		OkHttpUtils.get().url(Constants.getUrl() + "&a=video_hand").addParams("id", id).build()
		 .execute(new StringCallback() {
					 @Override
					 public void onError(Call call, Exception e, int i) {
					 }

					 @Override
					 public void onResponse(String response, int i) {
						 ServerMessage serverMessage = JsonUtils.getServerMessage(response);
						 if (serverMessage != null) {
							 if (serverMessage.getStatus().equals("normal")) {
								 int likeC = Integer.parseInt(video.getLikeCount());
								 if (serverMessage.getmState().equals("1")) {
									 //点赞
									 likeCount.setText((likeC + 1) + "");
									 likeButtonNew.setImageResource(R.mipmap.hand_blue);
									 GoodView goodView = new GoodView(view.getContext());
									 goodView.setTextInfo("+1", Color.parseColor("#0285F0"), 12);
									 goodView.show(view);
								 } else {
									 likeCount.setText((likeC - 1) + "");
									 likeButtonNew.setImageResource(R.mipmap.hand_blue);
									 GoodView goodView = new GoodView(view.getContext());
									 goodView.setTextInfo("-1", Color.parseColor("#0285F0"), 12);
									 goodView.show(view);
								 }
							 } else {
								 Toasty.normal(VideoShowActivityNew.this, serverMessage.getTitle(), Toast.LENGTH_SHORT).show();
							 }
						 }

					 }

				});
	}

	/**
	 * Sends the draft with the user's token; comment_id is empty for a top-level comment and holds
	 * the target id for a reply. A loading dialog covers the request and is cancelled in both
	 * callbacks.
	 */
	void postComment() {
		try {
			loadingDialog = new LoadingDialog.Builder(VideoShowActivityNew.this)
					.create();
			loadingDialog.show();
		} catch (Exception e) {

		}
		Loger.e("id----", id);
		Loger.e("commentid", CommentId);
		OkHttpUtils.post().url(Constants.getUrl() + "&a=video_comment_post")
				.addParams("access_token", NurApplication.token)
				.addParams("id", id)
				.addParams("content", CommentContent + "")
				.addParams("comment_id", CommentId).build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int i) {

						loadingDialog.cancel();
					}

					@Override
					public void onResponse(String response, int i) {
						loadingDialog.cancel();
						Loger.i("--commentpost--", response);
						ServerMessage serverMessage = JsonUtils.getServerMessage(response);
						if (serverMessage != null) {
							// On success the dialog closes and the draft is cleared; on a server
							// error the dialog stays open and the draft is kept.
							if (serverMessage.getStatus().equals("normal")) {
								Toasty.normal(VideoShowActivityNew.this, serverMessage.getTitle(), Toast.LENGTH_SHORT).show();
								commentDialog.close();
								CommentContent = "";
							} else {
								Toasty.normal(VideoShowActivityNew.this, serverMessage.getTitle(), Toast.LENGTH_SHORT).show();
							}
						}
					}
				});
	}


	/**
	 * Sets up the popularity and time order buttons, starting with popularity selected, and gives
	 * each one a tap handler that recolours the buttons, stores the order and reloads the
	 * comments.
	 */
	void initCommentOrderButton() {
		final TextView commentTimetxt = (TextView) findViewById(R.id.commentfortime);
		final TextView commentHandtxt = (TextView) findViewById(R.id.commentforhand);
		final ImageView commentDirectionImg = (ImageView) findViewById(R.id.commentDirection);
		commentDirectionImg.setColorFilter(SkinCompatResources.getColor(this, R.color.colorPrimary));
		commentHand = "hand";
		commentHandtxt.setTextColor(SkinCompatResources.getColor(this, R.color.colorPrimary));
		commentTimetxt.setTextColor(SkinCompatResources.getColor(this, R.color.main_tab_text));
		commentDirectionImg.setColorFilter(SkinCompatResources.getColor(this, R.color.main_tab_text));
		commentDefultOrder = commentHand;
		commentHandtxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				commentHand = "hand";
				commentHandtxt.setTextColor(SkinCompatResources.getColor(VideoShowActivityNew.this, R.color.colorPrimary));
				commentTimetxt.setTextColor(SkinCompatResources.getColor(VideoShowActivityNew.this, R.color.main_tab_text));
				commentDirectionImg.setColorFilter(SkinCompatResources.getColor(VideoShowActivityNew.this, R.color.main_tab_text));
				commentDefultOrder = commentHand;
				refreshComment();
			}
		});
		commentTimetxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				commentHandtxt.setTextColor(SkinCompatResources.getColor(VideoShowActivityNew.this, R.color.main_tab_text));
				commentTimetxt.setTextColor(SkinCompatResources.getColor(VideoShowActivityNew.this, R.color.colorPrimary));
				commentDirectionImg.setColorFilter(SkinCompatResources.getColor(VideoShowActivityNew.this, R.color.colorPrimary));
				// The first tap after popularity only switches to time order with the current time
				// order, "new" at start; later taps flip between "new" and "old" and change the
				// label and arrow. Example: popularity, tap gives new, tap gives old, tap gives
				// new.
				if (commentHand.equals("hand")) {
					commentHand = "";
				} else {
					if (commentTimeOrder.equals("new")) {
						commentTimeOrder = "old";
						commentTimetxt.setText("كونا ئىنكاس");
						commentDirectionImg.setImageResource(R.mipmap.direction_down);
					} else {
						commentTimeOrder =  "new";
						commentTimetxt.setText("يېڭى ئىنكاس");
						commentDirectionImg.setImageResource(R.mipmap.direction_up);
					}
				}

				commentDefultOrder = commentTimeOrder;
				refreshComment();
			}
		});
	}


	/**
	 * Resets paging to page 1 and replaces the whole comment list with the result; on error the
	 * old list stays on screen.
	 */
	void refreshComment() {
		page = 1;
		Loger.e("comment--", commentDefultOrder + "--" + page);
		OkHttpUtils.get().url(Constants.getUrl()).addParams("a", "video_comment_list_v3")
				.addParams("id", id)
				.addParams("page", page + "")
				.addParams("ord", commentDefultOrder).build()
				.execute(new StringCallback() {
					@Override
					public void onResponse(String response, int i) {
						commentList.clear();
						commentList.addAll(JsonUtils.getNewsList(response, "comment_list"));
						adapterComment.notifyDataSetChanged();
					}

					@Override
					public void onError(Call call, Exception e, int i) {

					}
				});
	}


	/**
	 * num picks the WeChat scene: 0 or any other unmatched value gives the timeline, 1 a chat
	 * session, 2 favorites.
	 */
	private void shareUrlCircle(final int num) {
		ImageSize imageSize = new ImageSize(100, 100);
		// The share thumbnail is requested at 100x100. The loading dialog opened in
		// onLoadingStarted is closed on completion, cancel or failure.
		imageLoader.loadImage(video.getShareImg(), imageSize, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						WXWebpageObject webpage = new WXWebpageObject();
						webpage.webpageUrl = video.getShareUrl();
						WXMediaMessage msg = new WXMediaMessage(webpage);
						msg.title = video.getTitle();
						msg.description = video.getTitle();
						msg.setThumbImage(loadedImage);
						SendMessageToWX.Req req = new SendMessageToWX.Req();
						// The current time in milliseconds serves as the transaction id that
						// identifies this request.
						req.transaction = String.valueOf(System.currentTimeMillis());
						req.message = msg;
						req.scene = SendMessageToWX.Req.WXSceneTimeline;
						if (num == 1) {
							req.scene = SendMessageToWX.Req.WXSceneSession;
						}
						if (num == 2) {
							req.scene = SendMessageToWX.Req.WXSceneFavorite;
						}
						api.sendReq(req);
						loadingDialog.cancel();
					}

					@Override
					public void onLoadingStarted(String imageUri, View view) {
						super.onLoadingStarted(imageUri, view);
						try {
							loadingDialog = new LoadingDialog.Builder(VideoShowActivityNew.this)
									.create();
							loadingDialog.show();
						} catch (Exception e) {
						}
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						super.onLoadingCancelled(imageUri, view);
						loadingDialog.cancel();
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						super.onLoadingFailed(imageUri, view, failReason);
						loadingDialog.cancel();
					}
				}
		);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Releasing every player when the page leaves the foreground stops playback in the
		// background.
		JZVideoPlayer.releaseAllVideos();
		MobclickAgent.onPause(this);
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Unregistration failures are ignored so onDestroy always finishes.
			EventBus.getDefault().unregister(this);
		} catch (Exception ignore) {

		}


	}

	/**
	 * Delivered on the main thread; stores the comment to reply to and a hint with that user's
	 * name, then goes through the same login and phone checks as toComment.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onCommentEvent(CommentEvent commentEvent) {
		CommentId = commentEvent.commentId;
		CommentUserName = commentEvent.userName + " : ئىنكاس";
		toComment();
	}

	@Override
	public void onBackPressedSupport() {
		// backPress returns true when the player used the back press itself, for example to leave
		// full screen; only otherwise does the page close.
		if (JZVideoPlayer.backPress()) {
			return;
		}
		super.onBackPressedSupport();
		finish();
	}
}
