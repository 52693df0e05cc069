/*
 * Lets the user write a community post with a title, an emoticon-capable body, up to nine picked
 * images and an optional picked place, then sends it. Pressing publish checks both texts. When
 * images are selected it runs a chain of background tasks: ImageTokenTask fetches a token,
 * ImageUploadTask uploads the picture at uploadIndex, and each success either fetches a new token
 * for the next picture or calls publishTopic. postTopic posts a form through HttpRequester tagged
 * REQUEST_TAG_UPDATE_FEED, and the request callbacks clear the publishing flag and progress
 * dialog. A map location client runs alongside to fill latitude and longitude for
 * LocationActivity, and the emoticon panel is wired to the content editor.
 */
package com.peltebex.weddingvideo.ui.community.activity;

import android.Manifest.permission;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.peltebex.library.base.activity.TitleBaseActivity;
import cn.peltebex.library.base.bean.BaseHaloBean;
import cn.peltebex.library.http.HttpRequester;
import cn.peltebex.library.myview.MyLog;
import cn.peltebex.library.special.view.scrollview.NestGridView;
import cn.trinea.android.common.util.ToastUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.peltebex.weddingvideo.manager.AppConfig;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.ui.community.CommunityApi;
import com.peltebex.weddingvideo.ui.community.UmengUtils.UmengHttpClient;
import com.peltebex.weddingvideo.ui.community.UmengUtils.UmengHttpResponse;
import com.peltebex.weddingvideo.ui.community.adapter.PicGridAdapter;
import com.peltebex.weddingvideo.ui.community.bean.CommunityTopicFeedBean;
import com.peltebex.weddingvideo.ui.community.helper.CommunityTopicHelper;
import com.peltebex.weddingvideo.ui.community.location.LocationActivity;
import com.peltebex.weddingvideo.ui.community.location.LocationHolder;
import com.peltebex.weddingvideo.ui.community.util.common.EmoticonUtils;
import com.peltebex.weddingvideo.ui.fragment.data.HaloCollegeUserLoginManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

import sj.keyboard.adpater.PageSetAdapter;
import sj.keyboard.data.PageSetEntity;
import sj.keyboard.interfaces.EmoticonClickListener;
import sj.keyboard.utils.EmoticonsKeyboardUtils;
import sj.keyboard.widget.EmoticonsEditText;
import sj.keyboard.widget.EmoticonsFuncView;
import sj.keyboard.widget.EmoticonsIndicatorView;
import sj.keyboard.widget.EmoticonsToolBarView;

/**
 * 发布话题数据流：
 * 如果没有拍摄照片：点击发布按钮后-> 直接发布
 * 如果有照片：       点击发布按钮后-> 上传所有的照片 -> 成功响应后-> 发布Topic
 */
public class PublishTopicalActivity extends TitleBaseActivity implements EmoticonsFuncView.OnEmoticonsPageViewListener, EmoticonsToolBarView.OnToolBarItemClickListener {

    /**
     * Result code passed to setResult after a successful post; a caller that used start() receives
     * it in its onActivityResult together with the returned feed bean.
     */
    public static final int RESULT_TOPIC_PUBLISHED = 1001;
    /**
     * Key under which the returned CommunityTopicFeedBean is put in the result intent.
     */
    private static final String EXTRA_NEW_TOPIC = "new_topic_theme";
    /**
     * Tag given to HttpRequester for the post request; onRequestSuccess and onRequestFailed
     * compare tag against it to pick out the post's response.
     */
    public static final String REQUEST_TAG_UPDATE_FEED = "request_update_feed";
    public static String TAG = "PublishTopicalActivity";
    /**
     * Request code for the image picker; onActivityResult acts on it only together with RESULT_OK.
     */
    private static final int REQUEST_PICK_IMAGES = 2;
    /**
     * Request code for the storage permission; onRequestPermissionsResult reopens the picker only
     * for this code.
     */
    protected static final int PERMISSION_REQUEST_STORAGE = 101;
    /**
     * Created in initData after the static key, secret and access token of UmengHttpClient are
     * set; both background tasks use it.
     */
    public UmengHttpClient httpClient;
    public String imageToken;//上传图片用的token
    /**
     * Cleared by uploadImagesThenPublish before each upload run and filled in upload order, so
     * entry i belongs to selectedPics entry i; it stays empty when no pictures were chosen.
     */
    public List<String> imageUrls;//用于保存上次上传图片返回的url,最后需要拼接起来发给服务器
    /**
     * Guards against double submission: onPublish does nothing while this is true, and
     * resetPublishState sets it back after validation errors, upload failures and the post's
     * response.
     */
    public boolean publishing = false;
    /**
     * Index into selectedPics of the picture the next ImageUploadTask sends; reset to 0 by
     * uploadImagesThenPublish and advanced only after an upload answered with code 200.
     */
    public int uploadIndex = 0;
    Location lastLocation;
    private EditText titleEdit;
    private NestGridView picGridView;
    private PicGridAdapter picAdapter;
    /**
     * Picker paths; the same list instance is held by picAdapter, so it is changed in place with
     * clear, addAll or remove and then notifyDataSetChanged is called.
     */
    private ArrayList<String> selectedPics;
    private CommunityTopicHelper topicHelper;
    /**
     * Read from the "topic_ids" extra that start() sets; sent unchanged as the topic_ids form
     * field.
     */
    private String topicIds;
    private EmoticonsEditText contentEdit;
    private RelativeLayout emojiLayout;
    private ImageView emojiButton;
    private EmoticonsFuncView emoticonFuncView;
    private EmoticonsIndicatorView emoticonIndicator;
    private EmoticonsToolBarView emoticonToolBar;
    private ScrollView contentScroll;
    private TextView publishButton;
    private ImageView locationButton;
    private ImageView picButton;
    private TextView locationText;
    /**
     * Name and description of the place returned by LocationActivity; both start empty, so
     * updateLocationText shows the placeholder until a place is picked.
     */
    private String locationTitle = "";
    private String locationSnippet = "";

    /**
     * Coordinates of the place picked in LocationActivity, separate from latitude and longitude
     * below; only these are sent with the post, and 0 means none was picked.
     */
    private double selectedLatitude;
    private double selectedLongitude;
    private CoordinatorLayout coordinatorLayout;
    private EditText titleInput;
    /**
     * Shared by the location text and icon. It opens LocationActivity with request code 1 and the
     * current place name, adding the device fix only when both coordinates are non-zero;
     * onActivityResult reads the reply only when its result code is 2.
     */
    public View.OnClickListener locationClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(PublishTopicalActivity.this, LocationActivity.class);
            intent.putExtra("location_title", locationTitle);
            intent.putExtra("location_snippet", locationSnippet);
            if (latitude != 0 && longitude != 0) {
                intent.putExtra("lat", latitude);
                intent.putExtra("lng", longitude);
            }
            startActivityForResult(intent, 1);
        }
    };
    /**
     * Created only by startLocation, so it stays null when LocationHolder already had a position;
     * onDestroy checks for null before releasing it.
     */
    public AMapLocationClient locationClient = null;
    public AMapLocationClientOption locationOption = null;
    /**
     * Device position, from the listener or from LocationHolder; used only to center
     * LocationActivity and never put in the post.
     */
    private double latitude = 0;
    private double longitude = 0;
    /**
     * A fix with error code 0 overwrites latitude and longitude; any other error code stops the
     * client, so no more updates arrive and the last stored values remain. A null location is
     * ignored.
     */
    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            if (null != location) {
                if (location.getErrorCode() == 0) {
                    MyLog.d("AmapSuccess", location.toString());
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                } else {
                    MyLog.d("AmapError", "location Error, ErrCode:" + location.getErrorCode() + ", errInfo:" + location.getErrorInfo());
                    locationClient.stopLocation();
                }
            }
        }
    };

    /**
     * Starts the screen for a result with the given topic ids. Example: start(activity, ids, 7)
     * leads to the caller's onActivityResult with request code 7 and result code 1001 after a
     * successful post.
     */
    public static void start(Activity context, String topicIds, int requestCode) {
        Intent intent = new Intent(context, PublishTopicalActivity.class);
        intent.putExtra("topic_ids", topicIds);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_publish_topical);
        initView();
        // Must run after initView: initEmoticonKeyboard uses emojiButton, which initView finds.
        initEmoticonKeyboard();
    }

    //初始化界面
    public void initView() {
        topicIds = getIntent().getStringExtra("topic_ids");
        // Closes without calling setResult, so the caller gets the default canceled result.
        findViewById(R.id.top_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        publishButton = (TextView) findViewById(R.id.tv_publish);

        titleEdit = (EditText) findViewById(R.id.et_topical_title);
        picGridView = (NestGridView) findViewById(R.id.ngv_choose_pic);

//      表情布局
        emojiButton = (ImageView) findViewById(R.id.iv_emoji);


        locationText = (TextView) findViewById(R.id.tv_location);
        locationButton = (ImageView) findViewById(R.id.iv_location);

        picButton = (ImageView) findViewById(R.id.iv_pic);

        // Both location views share one listener, so either opens the same picker with the same
        // extras.
        locationText.setOnClickListener(locationClickListener);
        locationButton.setOnClickListener(locationClickListener);

        picButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openImagePicker();
            }
        });


        publishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPublish();
            }
        });
        topicHelper = new CommunityTopicHelper(this);
    }

    /**
     * Takes the device position from LocationHolder when it already has one, otherwise starts the
     * map client. It then builds the picture grid around selectedPics and sets the static fields
     * of UmengHttpClient before creating httpClient, which the upload tasks need.
     */
    @Override
    public void initData() {

        if (LocationHolder.getInstance().needLocation()) {
            startLocation();
        } else {
            latitude = LocationHolder.getInstance().getLatitude();
            longitude = LocationHolder.getInstance().getLongitude();
        }

        //设置 grid view
        imageUrls = new ArrayList<>();
        selectedPics = new ArrayList<>();
        picAdapter = new PicGridAdapter(this, selectedPics);
        picGridView.setAdapter(picAdapter);
        // Deleting a picture edits the shared list and hides the grid once the last one is gone;
        // the add tile reopens the picker, whose reply replaces the whole list.
        picAdapter.setOnItemContentClickListener(new PicGridAdapter.PicItemClickListener() {
            @Override
            public void onDeleteClick(int position) {
                selectedPics.remove(position);
                picAdapter.notifyDataSetChanged();
                if (selectedPics.size() > 0) {
                    picGridView.setVisibility(View.VISIBLE);
                } else {
                    picGridView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAddClick() {
                openImagePicker();
            }
        });

        // These fields are static, so they are set on the class as a whole before the instance is
        // built.
        UmengHttpClient.appKey = AppConfig.UMENG_APP_KEY;
        Log.e("APP_KEY:", UmengHttpClient.appKey + "|" + AppConfig.UMENG_APP_KEY);
        UmengHttpClient.appSecret = AppConfig.UMENG_APP_SECRET;

        // postTopic reads the same stored token again for the post URL.
        UmengHttpClient.accessToken = HaloCollegeUserLoginManager.getValue(this, "login_wsq_access_token");
        httpClient = new UmengHttpClient();
    }

    /**
     * The storage permission is checked only from API 16 on, where READ_EXTERNAL_STORAGE exists.
     * The picker allows the camera and up to 9 images and is preselected with selectedPics, so the
     * user edits the current set rather than adding to it.
     */
    private void openImagePicker() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                && ActivityCompat.checkSelfPermission(this, permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissionWithRationale(permission.READ_EXTERNAL_STORAGE, "浏览图片需要您提供浏览存储的权限", PERMISSION_REQUEST_STORAGE);
        } else {
            MultiImageSelector imagePicker = MultiImageSelector.create(this);
            imagePicker.showCamera(true);
            imagePicker.count(9);
            imagePicker.multi();
            imagePicker.origin(selectedPics);
            imagePicker.start(this, REQUEST_PICK_IMAGES);
        }
    }

    /**
     * When the system says a rationale should be shown, a dialog explains the need first, and only
     * its positive button asks for the permission; cancel asks nothing. Otherwise it asks
     * directly. The answer arrives in onRequestPermissionsResult.
     */
    private void requestPermissionWithRationale(final String permission, String rationale, final int requestCode) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(PublishTopicalActivity.this, permission)) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.mis_permission_dialog_title)
                    .setMessage(rationale)
                    .setPositiveButton(R.string.mis_permission_dialog_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(PublishTopicalActivity.this, new String[]{permission}, requestCode);
                        }
                    })
                    .setNegativeButton(R.string.mis_permission_dialog_cancel, null)
                    .create().show();
        } else {
            ActivityCompat.requestPermissions(PublishTopicalActivity.this, new String[]{permission}, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_STORAGE:
                // On a grant the picker is opened again and now passes the check; a denial or an
                // empty result array does nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openImagePicker();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A non-empty picker reply replaces the whole selection; an empty reply only hides the
        // grid.
        if (requestCode == REQUEST_PICK_IMAGES && resultCode == RESULT_OK) {
            if (data.getStringArrayListExtra("select_result").size() > 0) {
                picGridView.setVisibility(View.VISIBLE);
                selectedPics.clear();
                selectedPics.addAll(data.getStringArrayListExtra("select_result"));
                picAdapter.notifyDataSetChanged();
            } else {
                picGridView.setVisibility(View.GONE);

            }
        } else if (requestCode == 1 && resultCode == 2) {
            locationTitle = data.getStringExtra("location_title");
            locationSnippet = data.getStringExtra("location_snippet");
            selectedLatitude = data.getDoubleExtra("latitude", 0);
            selectedLongitude = data.getDoubleExtra("longitude", 0);
            updateLocationText();
        }
    }

    /**
     * Shows the picked place name, or the placeholder when the name is null or empty.
     */
    private void updateLocationText() {
        if (TextUtils.isEmpty(locationTitle)) {
            locationText.setText("所在位置");

        } else {
            locationText.setText(locationTitle);
        }
    }


    //上传所有图片，并保存图片的连接
    public void uploadImagesThenPublish() {
        // With pictures, it resets the upload index and url list and starts the token/upload
        // chain, which calls publishTopic itself after the last picture. Without pictures it posts
        // at once with the empty list.
        if (selectedPics.size() > 0) {
            uploadIndex = 0;
            imageUrls.clear();


            new ImageTokenTask().execute();

        } else {
            publishTopic();
        }
    }


    //正式开始发表Topic
    public void publishTopic() {
        //发表Topic
        postTopic(titleEdit.getText().toString(), contentEdit.getText().toString(), imageUrls);
    }

    @Override
    public void onRequestSuccess(String tag, int code, String msg, final BaseHaloBean bean) {
        super.onRequestSuccess(tag, code, msg, bean);
        // The feed request is posted with REQUEST_TAG_UPDATE_FEED as its first argument, and that
        // value comes back here as tag. Other requests of the base class are left to super.
        if (tag.equals(REQUEST_TAG_UPDATE_FEED)) {
            // The cast holds because postTopic makes this request with
            // CommunityTopicFeedBean.class as the result type.
            CommunityTopicFeedBean feedBean = (CommunityTopicFeedBean) bean;

            // The flag and dialog are cleared before err_code is checked, so both outcomes leave
            // the screen ready for another try; on err_code 0 the new feed bean goes back to the
            // caller and the screen closes.
            resetPublishState();
            if (feedBean.err_code == 0) {
                ToastUtils.show(this, "发表成功");
                Intent intent = new Intent(this, CommunityTopicFeedListActivity.class);
                intent.putExtra(EXTRA_NEW_TOPIC, feedBean);
                setResult(RESULT_TOPIC_PUBLISHED, intent);
                finish();
            } else {
                ToastUtils.show(this, "发表失败");
            }
        }
    }

    @Override
    public void onRequestFailed(String tag, int code, String msg, final BaseHaloBean bean) {
        super.onRequestFailed(tag, code, msg, bean);
        // For the post, a failure only ends the attempt; this method shows no message of its own.
        if (tag.equals(REQUEST_TAG_UPDATE_FEED)) {
            resetPublishState();
        }
    }

    /**
     * Builds image_urls as a JSON array with one object per uploaded URL, with that same URL under
     * "origin", "750" and "360". Example: urls [a, b] give
     * [{"origin":"a","750":"a","360":"a"},{"origin":"b","750":"b","360":"b"}], though JSONObject
     * may order the keys differently. With no urls the field is an empty string, not "[]".
     */
    private void postTopic(String title, String content, List<String> urls) {
        StringBuffer imageUrlsJsonStr = new StringBuffer();
        if (urls.size() > 0) {
            imageUrlsJsonStr.append("[");
            for (int i = 0; i < urls.size(); i++) {
                JSONObject object = new JSONObject();
                try {
                    object.put("origin", urls.get(i));
                    object.put("750", urls.get(i));
                    object.put("360", urls.get(i));

                } catch (JSONException e) {
                    e.printStackTrace();
                    resetPublishState();
                    ToastUtils.show(this, "发表失败");
                }
                imageUrlsJsonStr.append(object.toString());
                // Commas only between elements, so there is no trailing comma.
                if (i != urls.size() - 1) {
                    imageUrlsJsonStr.append(",");
                }
            }
            imageUrlsJsonStr.append("]");
            Log.e("image_url_json", imageUrlsJsonStr.toString());
        }


        // The place goes with the post only when both selectedLatitude and selectedLongitude are
        // non-zero. They are set only from the LocationActivity result, so without a picked place
        // the post is sent without one. A coordinate of exactly 0 counts as "no place".
        FormBody.Builder ajaxParams
                = new FormBody.Builder().add("content", content).add("title", title)
                .add("topic_ids", topicIds).add("image_urls", imageUrlsJsonStr.toString());
        if (selectedLatitude != 0 && selectedLongitude != 0) {
            ajaxParams.add("location", locationTitle)
                    .add("lat", String.valueOf(selectedLatitude))
                    .add("lng", String.valueOf(selectedLongitude));
        }
        // The stored access token goes in the URL query. Passing this as the callback routes the
        // response to onRequestSuccess or onRequestFailed under the request tag.
        HttpRequester.getInstance(this).post(REQUEST_TAG_UPDATE_FEED,
                ajaxParams.build(),
                CommunityApi.UPDATE_FEED_URL + "&access_token=" + HaloCollegeUserLoginManager.getValue(this, "login_wsq_access_token"),
                CommunityTopicFeedBean.class, this);

    }

    //发布
    private void onPublish() {

        // The flag and progress dialog are set before validation, so each validation failure must
        // call resetPublishState. Title is checked before content, stopping at the first empty
        // one, and pictures are optional.
        if (!publishing) {
            showProgressDialog("发表中......");
            publishing = true;
            if (TextUtils.isEmpty(titleEdit.getText().toString())) {
                ToastUtils.show(this, "标题不能为空");
                resetPublishState();
            } else if (TextUtils.isEmpty(contentEdit.getText().toString())) {
                ToastUtils.show(this, "内容不能为空");
                resetPublishState();
            } else {
                //上传多图后发布
                uploadImagesThenPublish();
            }
        }
    }


    /**
     * Ends a publish attempt so the button works again; called after validation errors, upload
     * failures and the post's response.
     */
    private void resetPublishState() {
        this.publishing = false;
        closeDialog();
    }

    /**
     * Sizes the emoticon panel to the library's default keyboard height, finds the editors and
     * hooks the panel's callbacks to this activity. emojiButton's tag is 1 while the content
     * editor has focus and 0 otherwise, and the button toggles the panel only at 1, so emoticons
     * go only into the content editor.
     */
    private void initEmoticonKeyboard() {
        emojiLayout = (RelativeLayout) findViewById(R.id.rl_emo_keyboard);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                EmoticonsKeyboardUtils.getDefKeyboardHeight(this));
        emojiLayout.setLayoutParams(layoutParams);
        emoticonFuncView = (EmoticonsFuncView) this.findViewById(R.id.view_epv);
        emoticonIndicator = (EmoticonsIndicatorView) this.findViewById(R.id.view_eiv);
        emoticonToolBar = (EmoticonsToolBarView) this.findViewById(R.id.view_etv);
//      内容布局
        contentEdit = (EmoticonsEditText) findViewById(R.id.et_topical_content);
        titleInput = (EditText) findViewById(R.id.et_topical_title);
        contentScroll = (ScrollView) findViewById(R.id.sv_content);

        emoticonFuncView.setOnIndicatorListener(this);
        emoticonToolBar.setOnToolBarItemClickListener(this);
        // Starts at 0, so the emoji button does nothing until the content editor gains focus.
        emojiButton.setTag(0);
        initEditorKeyboard();

        // Touching the scroll area or either editor hides the panel; returning false lets the
        // touch go on to scroll, focus or place the cursor.
        contentScroll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (emojiLayout.getVisibility() == View.VISIBLE) {
                    emojiLayout.setVisibility(View.GONE);
                }
                return false;
            }
        });


        contentEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View arg0, boolean arg1) {
                if (arg1) {
                    emojiButton.setTag(1);
                    emojiButton.setImageResource(R.drawable.btn_face);
                } else {
                    emojiButton.setTag(0);
                    emojiButton.setImageResource(R.drawable.btn_face_d);
                }
            }
        });

        contentEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (emojiLayout.getVisibility() == View.VISIBLE) {
                    emojiLayout.setVisibility(View.GONE);
                }
                return false;
            }
        });

        titleInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (emojiLayout.getVisibility() == View.VISIBLE) {
                    emojiLayout.setVisibility(View.GONE);
                }
                return false;
            }
        });

        emojiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("onclick :", "iv_pic click");
                if ((Integer) (v.getTag()) == 1) {
                    Log.e("view:", (emojiLayout.getVisibility() == View.VISIBLE) + "");
                    if (emojiLayout.getVisibility() == View.VISIBLE) {
                        Log.e("view2:", (emojiLayout.getVisibility() == View.VISIBLE) + "");
                        emojiLayout.setVisibility(View.GONE);
                    } else {
                        Log.e("soft statu:", (getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED) + "");
                        // In SOFT_INPUT_STATE_UNCHANGED mode the keyboard is hidden first and the
                        // panel is shown 200 ms later, giving the keyboard time to close; in other
                        // modes the panel shows at once.
                        if (getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED) {
                            InputMethodManager iml = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            iml.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    emojiLayout.setVisibility(View.VISIBLE);
                                }
                            }, 200);
                        } else {
                            Log.e("view3:", (emojiLayout.getVisibility() == View.VISIBLE) + "");
                            emojiLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
    }


    /**
     * Back with the panel open only hides the panel and does not pass the key to super, so the
     * screen stays open; otherwise the default handling applies.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //判断按下的是否为回退按钮
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && emojiLayout.getVisibility() == View.VISIBLE) {
            //关闭窗口，不执行默认操作
            emojiLayout.setVisibility(View.GONE);
            return false;
        } else {
            //不是关闭操作，执行默认操作
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Prepares contentEdit for emoticon text and makes it focusable by touch, which fires the
     * focus listener that enables emojiButton.
     */
    private void initEditorKeyboard() {
        EmoticonUtils.initEmoticonsEditText(contentEdit);
        //focus
        contentEdit.setFocusable(true);
        contentEdit.setFocusableInTouchMode(true);
        loadEmoticonData();
    }

    /**
     * One adapter holds the emoji, face and sticker page sets, in that order, and all three insert
     * into contentEdit through the same callback.
     */
    private void loadEmoticonData() {
        PageSetAdapter pageSetAdapter = new PageSetAdapter();
        EmoticonClickListener callBack = EmoticonUtils.getEmoticonClickListener(contentEdit);
        EmoticonUtils.addEmojiPageSet(pageSetAdapter, this, callBack);
        EmoticonUtils.addFacePageSet(pageSetAdapter, this, callBack);
        EmoticonUtils.addStickerPageSet(pageSetAdapter, this, callBack);
        setAdapter(pageSetAdapter);
    }

    /**
     * 展示表情
     */
    public void setAdapter(PageSetAdapter adapter) {
        // Adds one toolbar item per page set before handing the adapter to the pager; a null
        // adapter or list adds no items but is still passed on.
        if (adapter != null) {
            ArrayList<PageSetEntity> pageSetEntities = adapter.getPageSetEntityList();
            if (pageSetEntities != null) {
                for (PageSetEntity pageSetEntity : pageSetEntities) {
                    emoticonToolBar.addToolItemView(pageSetEntity);
                }
            }
        }
        emoticonFuncView.setAdapter(adapter);
    }

    /**
     * 表情切换时刷新工具栏
     */
    @Override
    public void emoticonSetChanged(PageSetEntity pageSetEntity) {
        // With the two indicator callbacks and onToolBarItemClick, this keeps pager, indicator and
        // toolbar on the same page set in both directions.
        emoticonToolBar.setToolBtnSelect(pageSetEntity.getUuid());
    }

    @Override
    public void playTo(int i, PageSetEntity pageSetEntity) {
        emoticonIndicator.playTo(i, pageSetEntity);
    }

    @Override
    public void playBy(int i, int i1, PageSetEntity pageSetEntity) {
        emoticonIndicator.playBy(i, i1, pageSetEntity);
    }

    @Override
    public void onToolBarItemClick(PageSetEntity pageSetEntity) {
        emoticonFuncView.setCurrentPageSet(pageSetEntity);
    }

    /**
     * Fetches an upload token with a POST to IMAGE_TOKEN_URL; a new task runs before each picture,
     * not once per publish. It returns the "token" field, null on no response or bad JSON, and an
     * empty string when the field is absent.
     */
    class ImageTokenTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {

            String resp = null;
            HashMap<String, Object> header = new HashMap<>();
            resp = httpClient.request(CommunityApi.IMAGE_TOKEN_URL, UmengHttpClient.HttpMethod.POST, header);
            if (null == resp) {
                resetPublishState();
                return resp;
            }
            JSONObject object = null;
            try {
                object = new JSONObject(resp);
                if (null == object) {
                    return "";
                }
                resp = object.optString("token");
            } catch (JSONException e) {
                resetPublishState();
                e.printStackTrace();
                resp = null;
            }
            return resp;
        }

        @Override
        protected void onPostExecute(String result) {
            onTokenReceived(result);
        }

        /**
         * Runs on the main thread; a null or empty token ends the attempt with a failure toast,
         * otherwise the token is stored and the picture at uploadIndex is uploaded.
         */
        protected void onTokenReceived(String result) {
            if (TextUtils.isEmpty(result)) {
                resetPublishState();
                ToastUtils.show(PublishTopicalActivity.this, "发表失败");
            } else {

                imageToken = result;//记录服务器响应的token以便后面使用
                new ImageUploadTask().execute();
            }
        }
    }


    /**
     * Uploads selectedPics at uploadIndex with the token from the latest ImageTokenTask, returning
     * the raw response or null.
     */
    class ImageUploadTask extends AsyncTask<String, Void, UmengHttpResponse> {


        @Override
        protected UmengHttpResponse doInBackground(String... params) {
            HashMap<String, Object> header = new HashMap<>();


            UmengHttpResponse bean = httpClient.uploadImage(imageToken,
                    selectedPics.get(uploadIndex), header);
            Log.e("bean:", bean + "");
            return bean;
        }

        @Override
        protected void onPostExecute(UmengHttpResponse bean) {
            onImageUploaded(bean);
        }

        /**
         * A null response or a code other than 200 stops the chain with a toast that carries the
         * index. Example with 3 pictures: successful uploads at index 0, 1 and 2 each start a new
         * ImageTokenTask until uploadIndex reaches 3, then publishTopic posts the 3 collected
         * urls.
         */
        protected void onImageUploaded(UmengHttpResponse bean) {
            if (bean == null) {
                ToastUtils.show(PublishTopicalActivity.this, "image upload faild : error -110" + uploadIndex);
                resetPublishState();
            } else {
                Log.e("upload image", bean.code + "|" + bean.body);

                if (bean.code == 200) {//请求成功后记录返回的图片URL
                    uploadIndex++;
                    try {
                        JSONObject jsonObject = new JSONObject(bean.body);
                        imageUrls.add(jsonObject.optString("url"));
                    } catch (JSONException e) {
                        resetPublishState();
                        ToastUtils.show(PublishTopicalActivity.this, "发表失败");
                        e.printStackTrace();
                        return;
                    }
                    if (uploadIndex < selectedPics.size()) {// 上传下一张图片
                        new ImageTokenTask().execute();

                    } else {//图片已经上传完毕,发表话题
                        Log.e("upload image over", uploadIndex + "");
                        publishTopic();
                    }

                } else {
                    ToastUtils.show(PublishTopicalActivity.this, "image upload faild : error -100" + uploadIndex);
                    resetPublishState();
                }
            }
        }

    }

    /**
     * Binds the client to the application context and sets the place name and snippet from this
     * activity's own intent extras, defaulting to empty; start() sets only topic_ids.
     */
    public void startLocation() {
        locationClient = new AMapLocationClient(getApplicationContext());
        locationClient.setLocationListener(locationListener);

        locationTitle = getIntent().getStringExtra("location_title") == null ? "" : getIntent().getStringExtra("location_title");
        locationSnippet = getIntent().getStringExtra("location_snippet") == null ? "" : getIntent().getStringExtra("location_snippet");

        configureLocationOption();
    }

    /**
     * Asks for continuous high-accuracy fixes every 2000 ms with address lookup and active Wi-Fi
     * scan, and refuses mock locations. Fixes keep coming until the listener sees an error or
     * onDestroy stops the client.
     */
    private void configureLocationOption() {
        locationOption = new AMapLocationClientOption();
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        locationOption.setNeedAddress(true);
        locationOption.setOnceLocation(false);

        if (locationOption.isOnceLocationLatest()) {
            locationOption.setOnceLocationLatest(true);
        }
        locationOption.setWifiActiveScan(true);

        locationOption.setMockEnable(false);

        locationOption.setInterval(2000);

        // 设置定位参数
        locationClient.setLocationOption(locationOption);

        locationClient.startLocation();
    }

    @Override
    protected void onDestroy() {
        // Stops and releases the client only when startLocation created one, and clears the
        // reference.
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
        }
        super.onDestroy();
    }

}
