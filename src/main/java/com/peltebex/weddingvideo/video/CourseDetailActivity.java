/*
 * Shows one video course page: the player, title and price, the teacher, related albums, the intro
 * and the latest comments, plus follow, like, comment, share and purchase actions. refreshData
 * sends the detail request, and a successful detail reply sends the comment request. A successful
 * comment reply calls bindCourseData, which ends in bindVideo to configure the player, and then
 * bindComments. Every response comes back into onRequestSuccess and is routed by its tag.
 * courseDetail is shared state read by nearly every click handler, and isLiked, isFollowed and
 * collectCount copy its server values and then follow the like and follow responses. A
 * PaySuccessEvent only sets paySuccess; the next onResume reloads the page through refreshIfPaid.
 */
package com.peltebex.weddingvideo.video;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.peltebex.app.listener.OnSingleClickListener;
import com.peltebex.app.util.DisplayUtil;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.weddingvideo.PelteBexApplication;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.album.CommentDetailActivity;
import com.peltebex.weddingvideo.baserooter.HaloBaseShareActivity;
import com.peltebex.weddingvideo.baserooter.login.bean.UserLoginBean;
import com.peltebex.weddingvideo.eventbusbean.PaySuccessEvent;
import com.peltebex.weddingvideo.homepage.KeywordListener;
import com.peltebex.weddingvideo.homepage.adapter3.VideoAdapter;
import com.peltebex.weddingvideo.homepage.bean.Guest;
import com.peltebex.weddingvideo.homepage.bean.VideoBean;
import com.peltebex.weddingvideo.homepage.bean.VideoIntroBean;
import com.peltebex.weddingvideo.homepage.fragment.homefragmentimpl.CommentAdapter;
import com.peltebex.weddingvideo.homepage.fragment.homefragmentimpl.DetailCoverVideo;
import com.peltebex.weddingvideo.homepage.fragment.homefragmentimpl.LabelValuePair;
import com.peltebex.weddingvideo.manager.AppConfig;
import com.peltebex.weddingvideo.manager.AutoPlaySettings;
import com.peltebex.weddingvideo.manager.LoginGuard;
import com.peltebex.weddingvideo.manager.VideoDefinitionPrefs;
import com.peltebex.weddingvideo.manager.module.ActivityRequest;
import com.peltebex.weddingvideo.manager.module.VisitRecordRequest;
import com.peltebex.weddingvideo.search.bean.AlbumBean;
import com.peltebex.weddingvideo.teacherdetail.TeacherDetailActivity;
import com.peltebex.weddingvideo.video.album.AlbumAdapter;
import com.peltebex.weddingvideo.video.bean.CommentBean;
import com.peltebex.weddingvideo.video.bean.CommentListBean;
import com.peltebex.weddingvideo.video.bean.CourseDetailBean;
import com.peltebex.weddingvideo.video.bean.OrderConfirmBean;
import com.peltebex.weddingvideo.video.bean.UploadCommentStatusBean;
import com.peltebex.weddingvideo.video.bean.VideoPayInfoBean;
import com.peltebex.weddingvideo.video.binder.VideoIntroViewBinder;
import com.peltebex.weddingvideo.vipcenter.VIPOpenOrContinueActivity;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpClient;
import library.util.ImageLoader;
import library.util.common.ImageSizeUtils;
import library.util.collection.ListUtils;
import library.view.scrollview.NestListView;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 微课程详情页
 */
@Deprecated
public class CourseDetailActivity extends HaloBaseShareActivity implements KeywordListener {
   /**
    * Intent key for the video id; initContent finishes the activity when it is missing or empty.
    */
   public static final String EXTRA_VIDEO_ID = "VIDEO_ID";
   /**
    * Intent key for the playback start position; launchAtTime sets it and initContent reads it
    * with a default of 0.
    */
   public static final String EXTRA_VIDEO_START_TIME = "video_start_time";
   /**
    * Sent as the "type" parameter of the comment list request. The comment upload in
    * showCommentInput sends the literal "1", which has the same value.
    */
   public static final int TYPE_VIDEO = 1;
   public static final int MODE_PAGE = 1;
   /**
    * Every response handler compares bean.iRet with this string. Any other value goes down the
    * failure branch and usually shows bean.info.
    */
   public static final String SUCCESS_CODE = "1";
   /**
    * Tag for the follow-teacher request; its success branch sets isFollowed to true.
    */
   public static final String COLLECTION_REQUEST_TAG = "request_collection";
   /**
    * Tag for the unfollow-teacher request; its success branch sets isFollowed to false.
    */
   public static final String CANCEL_COLLECTION_TAG = "cancel_collection";
   public static final String VIDEO_COLLECTION_TAG = "VIDEO_COLLECTION";    // 视频点赞、收藏标志
   public static final String VIDEO_CANCEL_TAG = "VIDEO_CANCEL";    // 视频取消点赞、取消收藏标志
   /**
    * Tags for this activity's own requests, so onRequestSuccess can tell each response apart.
    */
   private static final String COURSE_DETAIL_TAG = "request_course_detail";
   private static final String COURSE_COMMENT_TAG = "request_course_comment";
   private static final String UPLOAD_COMMENT_TAG = "upload_comment_data";
   private static final String REQUEST_VIDEO_PAY_INFO_TAG = "GET_VIDEO_PAY_INFO";

   private Toolbar toolbar;
   private NestListView albumList;
   private NestListView commentList;
   /* 评论adapter及数据源 */
   private CommentAdapter commentAdapter;
   private ArrayList<CommentBean> comments;
   private DetailCoverVideo videoPlayer;
   /**
    * Set in onPrepared once playback is ready. onConfigurationChanged only acts when it is true,
    * and onDestroy only releases the player when it is true.
    */
   private boolean playStarted;
   /* 是否按下主页键，锁屏，对话框等等其他操作 */
   private boolean isPaused;

   private ImageView likeButton;
   private LinearLayout commentDataLayout;
   private LinearLayout commentNoneLayout;
   private LinearLayout albumLayout;
   private TextView vipTagView;

   private Items introItems;
   private MultiTypeAdapter introAdapter;
   /* 视频全屏旋转帮助类 */
   private OrientationUtils orientationUtils;
   private RelativeLayout teacherLayout;
   private TextView titleView;
   private TextView priceView;
   private TextView likeNumView;
   private CircleImageView authorIcon;
   private TextView authorName;
   private TextView authorSub;
   private ImageView careButton;
   private RecyclerView introList;
   /**
    * Last successful detail response. requestComments, the login prompts, the VIP popup and the
    * care handler read courseDetail.data.video or its guest list from it.
    */
   private CourseDetailBean courseDetail;
   /* 微课程系列adapter及数据源 */
   private AlbumAdapter albumAdapter;
   private ArrayList<AlbumBean> albums;
   /**
    * Last successful comment list; bindComments reads it.
    */
   private CommentListBean commentData;
   private ImageView writeCommentButton;
   /**
    * Rebuilt on each showCommentInput call. The cancel button and a successful upload both dismiss
    * it.
    */
   private PopupWindow commentPopup;
   private TextView commentNumView;
   private String videoId;
   private TextView openVipView;
   private TextView buyCourseView;
   private PopupWindow vipPopup;
   /**
    * Filled by the pay-info response; showVipPopup reads payInfo.data.pay_vip for the popup text.
    */
   private VideoPayInfoBean payInfo;
   private LinearLayout buyBottomLayout;
   private ImageView shareButton;
   /**
    * 是否已关注
    */
   private boolean isFollowed = false;
   /**
    * 是否已收藏（点赞）
    */
   private boolean isLiked = false;
   /**
    * 被点赞或收藏数
    */
   private int collectCount;
   private LinearLayout introLayout;

   /**
    * Consumed once by bindVideo and reset to 0 there, so a later refresh or album switch starts
    * the video from the beginning.
    */
   private long seekStartTime = 0L;

   /**
    * Set by onPaySuccess and cleared by refreshIfPaid, so one payment triggers one reload.
    */
   private boolean paySuccess = false;

   /**
    * Set true after a comment is posted, so the next comment response skips bindCourseData.
    * Without it, bindVideo would run again and rebuild the player.
    */
   private boolean commentsOnlyReload = false;

   /**
    * Opens the page for a video id, with a slide-in transition.
    */
   public static void launch(Activity act, String videoId) {
      Intent intent = new Intent(act, CourseDetailActivity.class);
      intent.putExtra(EXTRA_VIDEO_ID, videoId);
      act.startActivity(intent);
      act.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
   }

   /**
    * Like launch, but also passes a start position that bindVideo gives to setSeekOnStart on first
    * bind.
    */
   public static void launchAtTime(Activity act, String videoId, long startTime) {
      Intent intent = new Intent(act, CourseDetailActivity.class);
      intent.putExtra(EXTRA_VIDEO_ID, videoId);
      intent.putExtra(EXTRA_VIDEO_START_TIME, startTime);
      act.startActivity(intent);
      act.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
   }

   @Override
   public void restoreState(Bundle savedInstanceState) {
      setContentView(R.layout.activity_course_detail);
   }

   @Override
   public void initContent() {
      toolbar = (Toolbar) findViewById(R.id.mToolbar);
      toolbar.setTitle("");
      setSupportActionBar(toolbar);

      // Defaults to 0 when the intent has no start time, which means play from the start.
      seekStartTime = getIntent().getLongExtra(EXTRA_VIDEO_START_TIME, 0L);

      albumList = (NestListView) findViewById(R.id.mAlbumNestListView);
      commentList = (NestListView) findViewById(R.id.mCommentList);
      videoPlayer = (DetailCoverVideo) findViewById(R.id.video_item_player);
      teacherLayout = (RelativeLayout) findViewById(R.id.rl_teacher_layout);
      titleView = (TextView) findViewById(R.id.mDetailTitle);
      priceView = (TextView) findViewById(R.id.mCoursePrice);
      likeNumView = (TextView) findViewById(R.id.mLikeNum);
      authorIcon = (CircleImageView) findViewById(R.id.mAuthorIcon);
      authorName = (TextView) findViewById(R.id.mAuthorName);
      authorSub = (TextView) findViewById(R.id.mAuthorSub);
      careButton = (ImageView) findViewById(R.id.mCare);
      introList = (RecyclerView) findViewById(R.id.mTvIntro);
      commentNumView = (TextView) findViewById(R.id.mCommentNum);
      shareButton = (ImageView) findViewById(R.id.iv_share);
      likeButton = (ImageView) findViewById(R.id.mIconLike);
      writeCommentButton = (ImageView) findViewById(R.id.ivWriteComment);
      buyCourseView = (TextView) findViewById(R.id.tv_pay_course);
      openVipView = (TextView) findViewById(R.id.mOpenVip);
      introLayout = (LinearLayout) findViewById(R.id.videoIntroLayout);
      commentDataLayout = (LinearLayout) findViewById(R.id.ll_comment_data);
      commentNoneLayout = (LinearLayout) findViewById(R.id.ll_comment_none);
      albumLayout = (LinearLayout) findViewById(R.id.ll_album_layout);
      vipTagView = (TextView) findViewById(R.id.tagVip);
      buyBottomLayout = (LinearLayout) findViewById(R.id.mBuyBottom);

      // The id is read from the intent only here. Later, album clicks overwrite this field with
      // the chosen video's id.
      videoId = getIntent().getStringExtra(EXTRA_VIDEO_ID);
      // Both methods always run when an id is present. They create the intro,
      // album and comment adapters that bindCourseData and bindComments fill later, so they must
      // run before any response arrives.
      if (videoId != null && !TextUtils.isEmpty(videoId)) {
         setupIntroList();
         setupAlbumList();
      } else {
         // finish() does not return from this method, so the setup below still runs before the
         // activity closes.
         this.finish();
      }

      setUseEventBus(true);

      ViewGroup.LayoutParams layoutParams = videoPlayer.getLayoutParams();
      // Derives the player height from the screen width and the 750 by 500 reference size, so the
      // player keeps that shape on any screen width.
      layoutParams.height = ImageSizeUtils.getScaledHeight(750, 500, DisplayUtil.getScreenWidth(this));
      videoPlayer.setLayoutParams(layoutParams);

      // The player's own back button closes the page directly.
      videoPlayer.getBackButton().setOnClickListener(new OnSingleClickListener() {
         @Override
         public void onSingleClick(View v) {
            finish();
         }
      });
   }

   @Override
   public void loadData() {
      super.loadData();
      // Records a visit at position 0 when data loading starts; onPause records again with the
      // player's last position.
      new VisitRecordRequest().recordVisit(asContext(), "video", videoId, 0);
   }

   /**
    * Builds the definition list from video.src, picks the saved definition, configures the player
    * and its rotation callbacks, applies the buy state and starts playback according to the
    * auto-play setting. bindCourseData calls it on every full bind, so it must tolerate running
    * more than once.
    */
   private void bindVideo(VideoBean video) {
      List<LabelValuePair> sourceList = new ArrayList<>();
      // Stays empty when the video has no sources; in that case setVideoList is not called either.
      String url = "";
      if (video.src.size() != 0) {
         // The highest valid index is passed as the second argument. The result can still be out
         // of range and is checked below.
         int defIndex = VideoDefinitionPrefs.loadDefinition(this, video.src.size() - 1);
         for (int i = 0; i < video.src.size(); i++) {
            sourceList.add(new LabelValuePair(VideoDefinitionPrefs.getDefinitionLabel(video.src.get(i).definition), video.src.get(i).play_url));
         }
         // Clamps a saved index that no longer exists. For example, with 2 sources (indexes 0 and
         // 1) and a saved index of 3, 1 < 3 is true, so index 0 is used.
         if (sourceList.size() - 1 < defIndex) {
            defIndex = 0;
         }
         url = video.src.get(defIndex).play_url;
         videoPlayer.setVideoList(sourceList, defIndex);
      }
      // This view becomes the player's thumbnail, filled with the cover image and center-cropped.
      ImageView imageView = new ImageView(this);
      imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
      ImageLoader.loadImage(CourseDetailActivity.this, video.cover, imageView);

      //设置旋转
      if (orientationUtils != null) {
         orientationUtils.releaseListener();
      }
      orientationUtils = new OrientationUtils(this, videoPlayer);
      //初始化不打开外部的旋转
      orientationUtils.setEnable(false);

      GSYVideoOptionBuilder gsyVideoOption = new GSYVideoOptionBuilder();
      videoPlayer.videoType = videoId;
      // Sets touch gestures, fullscreen locking, the chosen URL without caching, the title, and
      // callbacks that tie OrientationUtils to player events.
      gsyVideoOption.setThumbImageView(imageView)
            .setIsTouchWiget(true)
            .setRotateViewAuto(false)
            .setLockLand(false)
            .setAutoFullWithSize(true)
            .setShowFullAnimation(false)
            .setNeedLockFull(true)
            .setUrl(url)
            .setCacheWithPlay(false)
            .setVideoTitle(video.title)
            .setVideoAllCallBack(new GSYSampleCallBack() {
               @Override
               public void onPrepared(String url, Object... objects) {
                  super.onPrepared(url, objects);
                  //开始播放了才能旋转和全屏
                  orientationUtils.setEnable(true);
                  playStarted = true;
               }

               @Override
               public void onQuitFullscreen(String url, Object... objects) {
                  // Leaving fullscreen from the player UI returns the screen to portrait.
                  super.onQuitFullscreen(url, objects);
                  if (orientationUtils != null) {
                     orientationUtils.backToProtVideo();
                  }
               }
            })
            .setLockClickListener(new LockClickListener() {
               @Override
               public void onClick(View view, boolean lock) {
                  if (orientationUtils != null) {
                     //配合下方的onConfigurationChanged
                     orientationUtils.setEnable(!lock);
                  }
               }
            })
            .build(videoPlayer);
      // The fullscreen button rotates to landscape first and then opens the player's window
      // fullscreen.
      videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            //直接横屏
            orientationUtils.resolveByClick();
            //第一个true是否需要隐藏actionbar，第二个true是否需要隐藏statusbar
            videoPlayer.startWindowFullscreen(CourseDetailActivity.this, true, true);
         }
      });
      // The player is told whether the user may watch ("1" in is_can_see). Its buy action goes
      // through requestPayInfo, the same as the bottom buy button.
      videoPlayer.setCanSee("1".equals(courseDetail.data.video.is_can_see));
      videoPlayer.setBuyInfo(courseDetail.data.video.cost_price, new OnSingleClickListener() {
         @Override
         public void onSingleClick(View v) {
            requestPayInfo();
         }
      });
      videoPlayer.setSeekOnStart(seekStartTime);
      // Auto-play setting 0 always starts playback. Setting 1 starts it only on Wi-Fi. Any other
      // value leaves playback to the user.
      if (AutoPlaySettings.getAutoPlaySetting(this) == 0) {
         videoPlayer.startPlayLogic();
      } else if (AutoPlaySettings.getAutoPlaySetting(this) == 1) {
         if (CommonUtil.isWifiConnected(this)) {
            videoPlayer.startPlayLogic();
         }
      }

      // Cleared after use so later binds do not seek again.
      seekStartTime = 0;
   }

   /**
    * Creates the intro adapter and its Items list. bindCourseData later clears and refills that
    * same Items list and notifies the adapter.
    */
   private void setupIntroList() {
      LinearLayoutManager linearLayoutManager = new LinearLayoutManager(asContext());
      linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
      introList.setLayoutManager(linearLayoutManager);

      introAdapter = new MultiTypeAdapter();
      introAdapter.register(VideoIntroBean.class, new VideoIntroViewBinder());
      introItems = new Items();
      introAdapter.setItems(introItems);
      introList.setAdapter(introAdapter);
   }


   /**
    * Creates the album and comment adapters over lists that bindCourseData and bindComments clear
    * and refill in place. The adapters must keep these same list objects.
    */
   private void setupAlbumList() {
      albums = new ArrayList<>();
      albumAdapter = new AlbumAdapter(CourseDetailActivity.this, albums, new VideoAdapter.VideoClickListener() {
         @Override
         public void onVideoClick(String videoId) {
            // A tapped album video replaces the page's video id; the whole page is then reloaded
            // for it, including the player.
            CourseDetailActivity.this.videoId = videoId;
            refreshData();
         }
      });
      albumList.setAdapter(albumAdapter);

      comments = new ArrayList<>();
      commentAdapter = new CommentAdapter(this, this, comments);
      commentList.setAdapter(commentAdapter);
   }

   @Override
   public void refreshData() {
      showEmpty();
      requestCourseDetail();
   }

   private void requestCourseDetail() {
      // The detail request carries the id as a URL part, while the comment request sends id and
      // type as parameters.
      HLRequestParamsEntity entity = new HLRequestParamsEntity().addUrlPart("id", videoId).build();
      HttpClient.with(getActivity())
            .request(2001, 4002, 3002, 5002, COURSE_DETAIL_TAG, entity, AppConfig.videoUrl, CourseDetailBean.class, this);
   }

   /**
    * Reads courseDetail.data.video.id, so it only runs after a detail response whose video was
    * checked as non-null, or after a comment upload on an already bound page.
    */
   private void requestComments() {
      HLRequestParamsEntity entity = new HLRequestParamsEntity()
            .add("id", courseDetail.data.video.id)
            .add("type", String.valueOf(TYPE_VIDEO))
            .build();
      HttpClient.with(getActivity())
            .request(2001, 4002, 3002, 5002, COURSE_COMMENT_TAG, entity, AppConfig.videoCommentUrl, CommentListBean.class, this);
   }

   /**
    * Shows the transparent dialog; the UPLOAD_COMMENT_TAG branch of onRequestSuccess dismisses it.
    */
   private void submitComment(HLRequestParamsEntity entity) {
      showTransparentDialog();
      HttpClient.with(getActivity())
            .request(2002, 4001, 3002, 5002, UPLOAD_COMMENT_TAG, entity, AppConfig.commentUrl, UploadCommentStatusBean.class, this);
   }

   /**
    * Users who are not logged in are sent to login with this video's title and id. Logged-in users
    * get a pay-info request, and its response opens the VIP popup.
    */
   private void requestPayInfo() {
      if (!UserLoginBean.isLogin()) {
         LoginGuard.getInstance().startLogin(this, "", courseDetail.data.video.title, courseDetail.data.video.id, "", "");
         return;
      }

      showTransparentDialog();
      HLRequestParamsEntity entity = new HLRequestParamsEntity().build();
      HttpClient.with(getActivity())
            .request(2001, 4001, 3002, 5002, REQUEST_VIDEO_PAY_INFO_TAG, entity, AppConfig.payStatementUrl, VideoPayInfoBean.class, this);
   }

   @Override
   public void onReady() {
      super.onReady();
      teacherLayout.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            // Only the first guest is treated as the teacher. Taps do nothing until the detail
            // data has a guest.
            if (courseDetail != null && courseDetail.data != null && courseDetail.data.guest != null && courseDetail.data.guest.size() > 0) {
               TeacherDetailActivity.start(CourseDetailActivity.this, courseDetail.data.guest.get(0).id);
            }
         }
      });
      writeCommentButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            if (!UserLoginBean.isLogin()) {
               LoginGuard.getInstance().startLogin(CourseDetailActivity.this, "", courseDetail.data.video.title, courseDetail.data.video.id, "", "");
               return;
            }
            // The write button sends "0" as reply_id. Replies started from the comment list pass
            // their own id through onReply.
            showCommentInput("0");
         }
      });
      commentNumView.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            CommentDetailActivity.start(CourseDetailActivity.this, "1", videoId);
         }
      });
      // Follows or unfollows the first guest depending on isFollowed. The icon only changes when
      // the response arrives, not on tap.
      careButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            ActivityRequest request = new ActivityRequest(CourseDetailActivity.this, CourseDetailActivity.this);
            if (courseDetail.data.guest != null && courseDetail.data.guest.size() > 0) {
               if (isFollowed) {
                  request.requestSubscription(courseDetail.data.guest.get(0).id, "guest", CANCEL_COLLECTION_TAG, "", "", "", "", "");
               } else {
                  request.requestActivity(courseDetail.data.guest.get(0).id, "guest", COLLECTION_REQUEST_TAG, "", "", "", "", "");
               }
            }
         }
      });
      buyCourseView.setOnClickListener(new OnSingleClickListener() {
         @Override
         public void onSingleClick(View v) {
            requestPayInfo();
         }
      });
      openVipView.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            if (!UserLoginBean.isLogin()) {
               LoginGuard.getInstance().startLogin(CourseDetailActivity.this, "", courseDetail.data.video.title, courseDetail.data.video.id, "", "");
               return;
            }
            VIPOpenOrContinueActivity.launchVipPage(CourseDetailActivity.this, "TYPE_COURSE");
         }
      });
      shareButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            if (null != courseDetail && null != courseDetail.data &&
                  null != courseDetail.data.video) {
               VideoBean videoBean = courseDetail.data.video;
               showShareDialog(videoBean.share_title, videoBean.share_desc,
                     videoBean.cover, videoBean.share_url);
            }
         }
      });
      // Likes or unlikes the current video depending on isLiked. collectCount and the icon change
      // only on a successful response.
      likeButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            ActivityRequest request = new ActivityRequest(CourseDetailActivity.this, CourseDetailActivity.this);
            if (isLiked) {
               request.requestSubscription(videoId, "video", VIDEO_CANCEL_TAG, "", "", "", "", "");
            } else {
               request.requestActivity(videoId, "video", VIDEO_COLLECTION_TAG, "", "", "", "", "");
            }
         }
      });
   }

   @Override
   public void onRequestSuccess(String tag, int code, String msg, BaseHaloBean bean) {
      super.onRequestSuccess(tag, code, msg, bean);
      // Loading is chained: detail first, then comments, and only a successful comment reply binds
      // the detail and comments together; a reload after posting a comment binds only the
      // comments. If the comment request fails, the page is shown with nothing bound.
      if (COURSE_DETAIL_TAG.equals(tag)) {
         if (SUCCESS_CODE.equals(bean.iRet)) {
            courseDetail = (CourseDetailBean) bean;
            if (courseDetail != null && courseDetail.data != null && courseDetail.data.video != null) {
               // Cleared so the coming comment response runs the full bind, even if an earlier
               // comment post left the flag set.
               commentsOnlyReload = false;
               requestComments();
            } else {
               showContentOnly();
            }
         } else {
            showContentOnly();
            ToastUtil.show(PelteBexApplication.getInstance(), bean.info);
         }
      } else if (COURSE_COMMENT_TAG.equals(tag)) {
         if (SUCCESS_CODE.equals(bean.iRet)) {
            commentData = (CommentListBean) bean;
            showContentOnly();
            if (commentsOnlyReload) {
               commentsOnlyReload = false;
            } else {
               bindCourseData();
            }
            bindComments();
         } else {
            showContentOnly();
         }
      } else if (UPLOAD_COMMENT_TAG.equals(tag)) {
         dismissTransparentDialog();
         // After a successful post: hide the keyboard, close the input popup and reload only the
         // comments, so the player keeps playing.
         if (SUCCESS_CODE.equals(bean.iRet)) {
            Toast.makeText(asContext(), "评论发送成功", Toast.LENGTH_SHORT).show();
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            commentPopup.dismiss();
            commentsOnlyReload = true;
            requestComments();
         } else {
            Toast.makeText(asContext(), bean.info, Toast.LENGTH_SHORT).show();
         }
      } else if (REQUEST_VIDEO_PAY_INFO_TAG.equals(tag)) {
         dismissTransparentDialog();
         if (SUCCESS_CODE.equals(bean.iRet)) {
            // The VIP popup opens only when the response carries data; without data nothing is
            // shown.
            payInfo = (VideoPayInfoBean) bean;
            if (payInfo != null && payInfo.data != null) {
               showVipPopup();
            }
         } else {
            showContentOnly();
            ToastUtil.show(PelteBexApplication.getInstance(), bean.info);
         }
      } else if (COLLECTION_REQUEST_TAG.equals(tag)) {
         if (SUCCESS_CODE.equals(bean.iRet)) {
            isFollowed = true;
            updateFollowIcon();
            Toast.makeText(asContext(), "关注成功，可在我的关注中查看", Toast.LENGTH_SHORT).show();
         } else {
            Toast.makeText(asContext(), bean.info, Toast.LENGTH_SHORT).show();
         }
      } else if (CANCEL_COLLECTION_TAG.equals(tag)) {
         if (SUCCESS_CODE.equals(bean.iRet)) {
            isFollowed = false;
            updateFollowIcon();
            Toast.makeText(asContext(), "取消关注成功", Toast.LENGTH_SHORT).show();
         } else {
            Toast.makeText(asContext(), bean.info, Toast.LENGTH_SHORT).show();
         }
      } else if (VIDEO_COLLECTION_TAG.equals(tag)) {
         if (SUCCESS_CODE.equals(bean.iRet)) {
            isLiked = true;
            // Adjusts the local count instead of reloading, so the number shown moves by exactly
            // one per successful response.
            collectCount += 1;
            updateLikeIcon();
            Toast.makeText(asContext(), "视频收藏成功", Toast.LENGTH_SHORT).show();
         } else {
            Toast.makeText(asContext(), bean.info, Toast.LENGTH_SHORT).show();
         }
      } else if (VIDEO_CANCEL_TAG.equals(tag)) {
         if (SUCCESS_CODE.equals(bean.iRet)) {
            isLiked = false;
            collectCount -= 1;
            updateLikeIcon();
            Toast.makeText(asContext(), "取消视频收藏成功", Toast.LENGTH_SHORT).show();
         } else {
            Toast.makeText(asContext(), bean.info, Toast.LENGTH_SHORT).show();
         }
      }
   }

   @Override
   public void onRequestFailed(String tag, int code, String msg, BaseHaloBean bean) {
      super.onRequestFailed(tag, code, msg, bean);
      showContentOnly();
   }

   // 绑定视频信息
   private void bindCourseData() {
      if (courseDetail != null && courseDetail.data != null) {
         // The bottom buy bar is hidden when the user may already watch the video or when the
         // video is free.
         if ("1".equals(courseDetail.data.video.is_can_see) ||
               "1".equals(courseDetail.data.video.is_free)) {
            buyBottomLayout.setVisibility(View.GONE);
         } else {
            buyBottomLayout.setVisibility(View.VISIBLE);
         }
         VideoBean videoBean = courseDetail.data.video;
         if (videoBean != null) {
            titleView.setText(videoBean.title);
            collectCount = videoBean.collect_count;
            if (1 == videoBean.is_collect) {
               isLiked = true;
            } else {
               isLiked = false;
            }
            updateLikeIcon();
            // Free videos show the view count ("次观看" means "views") and hide the VIP tag. Paid
            // videos show the price and the tag.
            if ("1".equals(videoBean.is_free)) {
               priceView.setText(videoBean.views + "次观看");
               vipTagView.setVisibility(View.GONE);
            } else {
               // The currency sign is drawn at 60% size. For example, in "¥19.9" index 0 is small
               // and indexes 1 to 4 keep normal size.
               SpannableString priceString = new SpannableString("¥" + videoBean.cost_price);
               RelativeSizeSpan orgRSS = new RelativeSizeSpan(0.60f);
               RelativeSizeSpan curRSS = new RelativeSizeSpan(1.0f);
               priceString.setSpan(orgRSS, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
               priceString.setSpan(curRSS, 1, priceString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
               priceView.setText(priceString);
               vipTagView.setVisibility(View.VISIBLE);
            }
            // The last four characters, "付费观看" ("pay to watch"), are grayed. For example,
            // "¥19.9付费观看" has length 9, so the span covers indexes 5 to 8.
            SpannableString buyCourse = new SpannableString("¥" +
                  videoBean.cost_price + "付费观看");
            buyCourse.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), buyCourse.length() - 4,
                  buyCourse.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            buyCourseView.setText(buyCourse);
            // Runs on every full bind, so a refresh after payment rebuilds the player with the new
            // is_can_see value.
            bindVideo(videoBean);
         }
         // Only the first guest fills the teacher row and sets isFollowed.
         if (!ListUtils.isEmpty(courseDetail.data.guest)) {
            Guest guest = courseDetail.data.guest.get(0);
            ImageLoader.loadAvatar(asContext(), guest.avatar, authorIcon);
            authorName.setText(guest.name);
            authorSub.setText(guest.position);
            if (1 == guest.is_follow) {
               isFollowed = true;
            } else {
               isFollowed = false;
            }
            updateFollowIcon();
         }
         if (!ListUtils.isEmpty(courseDetail.data.album)) {
            ArrayList<AlbumBean> albumBeans = courseDetail.data.album;
            albums.clear();
            // At most three albums are shown. For example, with 5 albums only the first 3 are
            // listed.
            if (albumBeans.size() <= 3) {
               albums.addAll(albumBeans);
            } else {
               albums.addAll(albumBeans.subList(0, 3));
            }
            // Marks the current video as selected in every album, including albums beyond the
            // three shown, by comparing each video's id with videoId.
            for (AlbumBean albumBean : albumBeans) {
               for (VideoBean vb : albumBean.video) {
                  if (videoId.equals(vb.id)) {
                     vb.is_selected = true;
                  } else {
                     vb.is_selected = false;
                  }
               }
            }
            albumAdapter.notifyDataSetChanged();
            albumLayout.setVisibility(View.VISIBLE);
         } else {
            albumLayout.setVisibility(View.GONE);
         }
         // The intro section is hidden when the video has no intro entries.
         if (courseDetail.data.video != null) {
            ArrayList<VideoIntroBean> videoIntros = courseDetail.data.video.intro;
            if (!ListUtils.isEmpty(videoIntros)) {
               introItems.clear();
               introItems.addAll(videoIntros);
               introAdapter.notifyDataSetChanged();
               introLayout.setVisibility(View.VISIBLE);
            } else {
               introLayout.setVisibility(View.GONE);
            }
         }
      }
   }

   /**
    * Shows the first five comments but the server's total in the header. For example, 12 returned
    * comments with total 40 show 5 rows and "共40条评论 >" ("40 comments in total"). A null list
    * leaves both layouts unchanged.
    */
   private void bindComments() {
      if (commentData != null && commentData.data != null && commentData.data.list != null) {
         if (commentData.data.list.size() > 0) {
            int total = commentData.data.total;
            commentNumView.setText("共" + total + "条评论 >");
            comments.clear();
            if (commentData.data.list.size() <= 5) {
               comments.addAll(commentData.data.list);
            } else {
               comments.addAll(commentData.data.list.subList(0, 5));
            }
            commentAdapter.notifyDataSetChanged();
            commentDataLayout.setVisibility(View.VISIBLE);
            commentNoneLayout.setVisibility(View.GONE);
         } else {
            commentDataLayout.setVisibility(View.GONE);
            commentNoneLayout.setVisibility(View.VISIBLE);
         }
      }
   }

   /**
    * 回调评论输入
    */
   @Override
   public void onReply(String commentId) {
      // Called with the id of the comment being replied to, which becomes the reply_id of the new
      // comment.
      showCommentInput(commentId);
   }

   /**
    * Opens a new bottom input popup. replyId is "0" for a top-level comment or a comment id for a
    * reply. The upload sends the current videoId with type "1".
    */
   private void showCommentInput(final String replyId) {
      View inputLayout = LayoutInflater.from(CourseDetailActivity.this).inflate(R.layout.pop_comment_edit, null, false);
      final EditText commentInput = (EditText) inputLayout.findViewById(R.id.etInput);
      TextView cancelButton = (TextView) inputLayout.findViewById(R.id.mCancel);
      TextView confirmButton = (TextView) inputLayout.findViewById(R.id.mConfirm);
      cancelButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            commentPopup.dismiss();
         }
      });
      confirmButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            String content = commentInput.getText().toString().trim();
            // Input that is empty after trimming spaces is rejected before any request is sent.
            if (TextUtils.isEmpty(content)) {
               Toast.makeText(asContext(), "您还没有输入评论哟", Toast.LENGTH_SHORT).show();
               return;
            }
            HLRequestParamsEntity entity = new HLRequestParamsEntity()
                  .add("id", videoId)
                  .add("type", "1")
                  .add("content", content)
                  .add("reply_id", replyId)
                  .build();
            submitComment(entity);
         }
      });
      InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
      if (inputMethodManager.isActive()) {
         inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
      }
      commentPopup = new PopupWindow(inputLayout, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
      commentPopup.setOutsideTouchable(true);
      commentPopup.setFocusable(true);
      // 设置背景不然无法用back返回
      commentPopup.setBackgroundDrawable(new ColorDrawable(0));
      // Resizing keeps the input popup above the soft keyboard.
      commentPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
      commentPopup.showAtLocation(decorView, Gravity.BOTTOM, 0, 0);
   }

   @Override
   public void onBackPressed() {
      //先于mVideoPlayer返回
      if (orientationUtils != null) {
         orientationUtils.backToProtVideo();
      }
      // backFromWindowFull returns true when it closed the fullscreen window, and then the
      // activity stays open.
      if (GSYVideoManager.backFromWindowFull(this)) {
         return;
      }
      super.onBackPressed();
   }

   @Override
   protected void onPause() {
      // Saves the player's last position as a visit record, then pauses playback.
      new VisitRecordRequest().recordVisit(asContext(), "video", videoId, videoPlayer.lastPosition);
      videoPlayer.getCurrentPlayer().onVideoPause();
      super.onPause();
      isPaused = true;
   }

   @Override
   protected void onResume() {
      videoPlayer.getCurrentPlayer().onVideoResume(false);
      super.onResume();
      isPaused = false;
      // Reloads the page if a payment succeeded while the user was away.
      refreshIfPaid();
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
      // The player is released only if playback was ever prepared; OrientationUtils is released
      // whenever one exists.
      if (playStarted) {
         videoPlayer.getCurrentPlayer().release();
      }
      if (orientationUtils != null) {
         orientationUtils.releaseListener();
      }
   }

   @Override
   public void onConfigurationChanged(Configuration newConfig) {
      super.onConfigurationChanged(newConfig);
      //如果旋转了就全屏
      if (playStarted && !isPaused) {
         videoPlayer.onConfigurationChanged(this, newConfig, orientationUtils, true, true);
      }
   }

   /**
    * Offers two choices from the pay-info text: continue to the order page, or open a VIP
    * membership. The order is built from courseDetail, with empty teacher name and position when
    * there is no guest.
    */
   private void showVipPopup() {
      View inputLayout = LayoutInflater.from(CourseDetailActivity.this).inflate(R.layout.pop_open_vip, null, false);
      final TextView popupTitle = (TextView) inputLayout.findViewById(R.id.tv_title);
      final TextView popupContent = (TextView) inputLayout.findViewById(R.id.tv_pop_content);
      TextView giveUpDiscount = (TextView) inputLayout.findViewById(R.id.giveUpDiscount);
      TextView openVipButton = (TextView) inputLayout.findViewById(R.id.tv_open_vip);

      popupTitle.setText(payInfo.data.pay_vip.title);
      popupContent.setText(payInfo.data.pay_vip.content);
      popupTitle.setVisibility(View.VISIBLE);
      giveUpDiscount.setText("继续购买");
      openVipButton.setText("开通会员");
      giveUpDiscount.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            vipPopup.dismiss();
            boolean hasGuest = !ListUtils.isEmpty(courseDetail.data.guest);
            OrderConfirmBean orderConfirmBean = new OrderConfirmBean(courseDetail.data.video.cover,
                  courseDetail.data.video.title, hasGuest ? courseDetail.data.guest.get(0).name : "",
                  hasGuest ? courseDetail.data.guest.get(0).position : "", courseDetail.data.video.cost_price, courseDetail.data.video.id);
            VideoOrderConfirmActivity.start(CourseDetailActivity.this, orderConfirmBean);
         }
      });

      openVipButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            vipPopup.dismiss();
            VIPOpenOrContinueActivity.launchVipPage(CourseDetailActivity.this, "TYPE_COURSE");
         }
      });

      // The popup is focusable and covers the whole window. Turning off clipping lets it extend
      // beyond the screen bounds.
      vipPopup = new PopupWindow(inputLayout, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
      // 设置背景不然无法用back返回
      vipPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      vipPopup.setClippingEnabled(false);
      vipPopup.showAtLocation(decorView, Gravity.NO_GRAVITY, 0, 0);
   }

   /**
    * 更新关注按钮
    */
   private void updateFollowIcon() {
      // Called from bindCourseData and from both follow responses, so the icon tracks isFollowed.
      if (isFollowed) {
         careButton.setImageDrawable(asContext().getResources().getDrawable(R.drawable.album_btn_follow_s));
      } else {
         careButton.setImageDrawable(asContext().getResources().getDrawable(R.drawable.album_btn_follow));
      }
   }

   /**
    * 更新点赞按钮
    */
   private void updateLikeIcon() {
      if (isLiked) {
         likeButton.setImageDrawable(asContext().getResources().getDrawable(R.drawable.btn_vedio_likevvv));
      } else {
         likeButton.setImageDrawable(asContext().getResources().getDrawable(R.drawable.btn_vedio_unlike));
      }
      // The like count text is refreshed together with the icon, so callers change collectCount
      // before calling this.
      likeNumView.setText(String.valueOf(collectCount));
   }

   @Subscribe(threadMode = ThreadMode.MAIN)
   public void onPaySuccess(PaySuccessEvent event) {
      // This only sets a flag. The reload happens in onResume through refreshIfPaid, once
      // the user is back on this page.
      paySuccess = true;
   }

   /**
    * The flag is cleared before refreshData, so a second onResume does not reload again.
    */
   public void refreshIfPaid() {
      if (paySuccess) {
         paySuccess = false;
         refreshData();
      }
   }
}
