/*
 * Runs the screen where a signed-in user edits their profile: avatar, real name, gender, WeChat
 * ID, province/city/district, company, position and introduction. initData requests the current
 * profile, and the response fills the form through onRequestSuccess and fillPersonalInfo. Avatar
 * images come from a gallery pick, a camera shot or the multi-image selector, and every route ends
 * in CropImageActivity, whose result path is stored in avatarPath. The region fields are chosen in
 * order, province then city then district, through one shared address popup, and the company
 * search needs all three. On save the input is validated, the cropped avatar is uploaded first if
 * there is one, and then the form is posted.
 */
package com.peltebex.weddingvideo.ui.userinfo.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.peltebex.library.base.activity.TitleBaseActivity;
import cn.peltebex.library.base.bean.BaseHaloBean;
import cn.peltebex.library.http.HttpRequester;
import cn.peltebex.library.util.NetworkUtils;
import cn.peltebex.library.myview.MyLog;
import cn.peltebex.library.special.ui.picture.ShowPhotoView;
import cn.peltebex.library.util.EditTextTool;
import cn.trinea.android.common.util.ToastUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.ui.fragment.data.HaloCollegeUserLoginManager;
import com.peltebex.weddingvideo.ui.userinfo.UserApi;
import com.peltebex.weddingvideo.ui.userinfo.bean.GetPersonalInfoBean;
import com.peltebex.weddingvideo.ui.userinfo.bean.RegionBean;
import com.peltebex.weddingvideo.ui.userinfo.data.RegionRepository;
import com.peltebex.weddingvideo.ui.userinfo.popup.GenderPopup;
import com.peltebex.weddingvideo.ui.userinfo.popupwindow.PopupWindowAddress;
import com.makeramen.roundedimageview.RoundedImageView;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

import okhttp3.FormBody;

import org.json.JSONObject;

public class ChangeUseInfoActivity extends TitleBaseActivity {
    /**
     * Result code set by setResultIfChanged when the avatar upload succeeded during this visit.
     */
    public static final int RESULT_CHANGED = 1010 ;
    /**
     * Request codes for the gallery pick, camera capture and crop steps of the avatar flow,
     * handled in onActivityResult.
     */
    public static final int REQUEST_PICK = 0;
    public static final int REQUEST_CAPTURE = 1;
    public static final int REQUEST_CROP = 2;
    /**
     * Broadcast action sent after a successful avatar upload, before the profile is posted.
     */
    public static final String ICON_CHANGE_ACTION="com.peltebex.weddingvideo.ICON_CHANGE_SUCCESS";
    protected static final int REQUEST_STORAGE_PERMISSION = 101;
    /**
     * Request tags passed to HttpRequester; onRequestSuccess compares them to tell the save
     * response from the profile load response.
     */
    private static final String RELEASE_INFO_TAG = "request_release_personal_info";
    private static final String GET_INFO_TAG = "request_get_personal_info";
    /**
     * Request code for SearchCompanyActivity; onActivityResult pairs it with result code 514, not
     * RESULT_OK.
     */
    private static final int REQUEST_COMPANY = 513;
    /**
     * Level names passed to addressPopup.setData and received back as the name in
     * onRegionSelected, which uses them to decide which level was picked.
     */
    private static final String ADDRESS_PROVINCE = "address_province";
    private static final String ADDRESS_CITY = "address_city";
    private static final String ADDRESS_DISTRICT = "address_district";
    private static final int GENDER_MALE = 1;
    private static final int GENDER_FEMALE = 2;
    private static final int REQUEST_MULTI_PICK = 1002;
    /**
     * One popup shared by all three region levels; setData swaps its title, list and preselected
     * index before each show.
     */
    protected PopupWindowAddress addressPopup;
    /**
     * The selected regions. fillPersonalInfo creates these with only a region id set, while the
     * popup supplies full beans.
     */
    protected RegionBean province, city, district;
    private String cacheDir;
    private String photoName;
    private ShowPhotoView photoView;
    private RoundedImageView avatarView;
    private TextView avatarHintView;
    private EditText realNameEdit;
    private EditText wechatEdit;
    private TextView companyView;
    private EditText professionalEdit;
    private EditText introEdit;
    private TextView genderView;
    private String picturePath;
    private TextView cityView;
    private String avatarPath;
    /**
     * 0 means no gender chosen yet; only GENDER_MALE or GENDER_FEMALE passes validateInput.
     */
    private int gender;
    /**
     * Set to true only in the upload completion callback.
     */
    private boolean changed = false;
    /**
     * Positions in the last shown list for each level, or -1 for none; findIndex reuses them when
     * a picker is reopened.
     */
    private int provinceIndex = -1;
    private int cityIndex = -1;
    private int districtIndex = -1;


    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_change_userinfo);
        // Creates the folder the camera writes into, so the EXTRA_OUTPUT file set in
        // startRequestCamera has an existing parent directory.
        File destDir = new File(Environment.getExternalStorageDirectory(), "ClipHeadPhoto/cache");
        if (!destDir.exists()) {
            destDir.mkdirs();
        }
        // This string ends with a slash so that cacheDir + photoName in onActivityResult names the
        // same file as new File(cacheDir, photoName) in startRequestCamera.
        cacheDir = Environment.getExternalStorageDirectory() + "/ClipHeadPhoto/cache/";
        // Gives photoName a value before any capture; startRequestCamera replaces it for each new shot.
        photoName = System.currentTimeMillis() + "";
        // If the activity is recreated while the camera app is open, the saved name replaces the
        // fresh timestamp, so the capture result still builds the path the camera wrote to.
        if (savedInstanceState != null) {
            photoName = savedInstanceState.getString("photo_name", photoName);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that setView can restore it; without this, a recreated activity would look for
        // a file name the camera never used.
        outState.putString("photo_name", photoName);
    }

    @Override
    public void initData() {
        loadPersonalInfo();
    }

    @Override
    public void initView() {
        super.initView();

        avatarView = (RoundedImageView) findViewById(R.id.iv_user_avatar);
        avatarHintView = (TextView) findViewById(R.id.tv_user_upload_avatar_hint);
        realNameEdit = (EditText) findViewById(R.id.et_user_really_name_value);
        genderView = (TextView) findViewById(R.id.tv_user_gender_name_value);
        wechatEdit = (EditText) findViewById(R.id.et_user_wechat_name_value);
        cityView = (TextView) findViewById(R.id.tv_user_city_name_value);
        companyView = (TextView) findViewById(R.id.et_user_company_name_value);
        professionalEdit = (EditText) findViewById(R.id.et_user_professional_name_value);
        introEdit = (EditText) findViewById(R.id.et_user_personal_introduction_value);

        companyView.setOnClickListener(this);

        String avatar = HaloCollegeUserLoginManager.getValue(this, "login_avatar");
        // Adding the current time as a query makes the URL different on every visit, and because
        // Glide keys its cache by URL, the stored avatar is fetched again instead of an old cached
        // copy being shown.
        String avatarUrl = avatar + "?_" + System.currentTimeMillis();
        if (!TextUtils.isEmpty(avatar)) {
            Glide.with(this)
                    .load(avatarUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .crossFade()
                    .error(R.drawable.img_default_avatar)
                    .into(avatarView);
        } else {
            avatarView.setImageResource(R.drawable.img_default_avatar);
        }

        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.rl_user_icon).setOnClickListener(this);
        findViewById(R.id.tv_save_userinfo).setOnClickListener(this);

        photoView = (ShowPhotoView) findViewById(R.id.show_photo_view);
        photoView.setPopupShowListener(new ShowPhotoView.OnPopupWindow() {
            @Override
            public void closePopupWindow() {
                photoView.closeChoicePop();
            }

            @Override
            public void startRequestCamera() {
                // A new timestamp for each shot, so a second capture does not overwrite the file
                // of the first.
                photoName = String.valueOf(System.currentTimeMillis());
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                Uri imageUri = Uri.fromFile(new File(cacheDir, photoName));
                // 指定调用相机拍照后照片的储存路径
                intent.putExtra(MediaStore.Images.Media.ORIENTATION, 0);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                startActivityForResult(intent, REQUEST_CAPTURE);
                photoView.closeChoicePop();
            }

            @Override
            public void startRequestImage() {
                // The gallery result comes back as a content URI under REQUEST_PICK, and
                // onActivityResult turns it into a file path.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_PICK);
                photoView.closeChoicePop();
            }
        });

        findViewById(R.id.ll_choose_gender).setOnClickListener(this);
        findViewById(R.id.ll_choose_city).setOnClickListener(this);

        addressPopup = (PopupWindowAddress) findViewById(R.id.popup_window_address);
        addressPopup.setPopupShowListener(new PopupWindowAddress.AddressSelectListener() {
            @Override
            public void onPopupDismiss() {

            }

            @Override
            public void onRegionSelected(String name, RegionBean regionBean, int index) {
                // name tells which level the popup was showing. Choosing a province clears the
                // city and the lower indices and moves straight on to the city list. Choosing a
                // city clears the district and moves on to the district list, so each pick leads
                // on to the next level.
                switch (name) {
                    case ADDRESS_PROVINCE:
                        province = regionBean;
                        provinceIndex = index;
                        cityIndex = -1;
                        city = null;
                        districtIndex = -1;
                        Log.e("show city","start");
                        EditTextTool.hideSoftInput(addressPopup,ChangeUseInfoActivity.this);
                        showCityPicker();
                        break;
                    case ADDRESS_CITY:
                        city = regionBean;
                        cityIndex = index;
                        districtIndex = -1;
                        district = null;
                        EditTextTool.hideSoftInput(addressPopup,ChangeUseInfoActivity.this);
                        showDistrictPicker();
                        break;
                    case ADDRESS_DISTRICT:
                        district = regionBean;
                        // The label is only rewritten once all three levels are set, so an
                        // unfinished chain leaves the old text in place.
                        if (province != null && city != null && district != null) {
                            cityView.setText(province.getName() + "  " + city.getName() + "  " + district.getName());
                        }
                        districtIndex = index;
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_save_userinfo:
                saveUserInfo();
                break;
            case R.id.rl_user_icon:
                pickAvatar();
                break;
            case R.id.ll_choose_gender:
                EditTextTool.hideSoftInput(v,this);
                // The popup writes the literals 1 and 2, which match GENDER_MALE and
                // GENDER_FEMALE, the values validateInput accepts.
                new GenderPopup(this, new GenderPopup.GenderSelectListener() {
                    @Override
                    public void onMaleSelected() {
                        genderView.setText("男");
                        gender = 1;
                    }

                    @Override
                    public void onFemaleSelected() {
                        genderView.setText("女");
                        gender = 2;
                    }
                }).show();
                break;
            case R.id.ll_choose_city:
                EditTextTool.hideSoftInput(v,this);
                showProvincePicker();
                break;
            case R.id.et_user_company_name_value:
                // Company search is filtered by the chosen region ids, so it stays blocked until
                // all three levels are picked.
                if (province != null && city != null && district != null) {
                    SearchCompanyActivity.startForResult(this, province.getRegionId(), city.getRegionId(), district.getRegionId(), REQUEST_COMPANY);
                } else {
                    ToastUtils.show(this, "请先选择省市区");
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each avatar source leads to CropImageActivity under REQUEST_CROP with the image path in
        // the "path" extra, and only the crop result sets avatarPath.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_PICK:
                    Log.e("pic path","start");
                    if (data != null) {
                        // A content URI from the gallery is turned into a file path with
                        // getRealPathFromUri, because the crop screen receives a path, not a URI.
                        String path = getRealPathFromUri(data.getData());
                        picturePath = path;
                        Log.e("pic path", "" + path);
                        Intent intent = new Intent(this, CropImageActivity.class);
                        intent.putExtra("path", picturePath);
                        startActivityForResult(intent, REQUEST_CROP);
                    }
                    break;
                case REQUEST_CAPTURE:
                    // Depends on photoName being unchanged since startRequestCamera started the camera.
                    picturePath = cacheDir + photoName;
                    Intent intent = new Intent(this, CropImageActivity.class);
                    intent.putExtra("path", picturePath);
                    startActivityForResult(intent, REQUEST_CROP);
                    break;
                case REQUEST_CROP:
                    // The image is only shown locally here; the upload waits until the user saves.
                    avatarPath = data.getStringExtra("path");
                    if (!TextUtils.isEmpty(avatarPath)) {
                        Glide.with(this)
                                .load(avatarPath)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .centerCrop()
                                .crossFade()
                                .error(R.drawable.img_default_avatar)
                                .into(avatarView);
                    }
                    break;
                case REQUEST_MULTI_PICK:
                    // The selector runs in single mode, so only the first entry of the returned
                    // list is used.
                    ArrayList<String> paths = data.getStringArrayListExtra("select_result");
                    if (paths.size() > 0) {
                        picturePath = paths.get(0);
                        Intent intent1 = new Intent(this, CropImageActivity.class);
                        intent1.putExtra("path", picturePath);
                        startActivityForResult(intent1, REQUEST_CROP);
                    }
                    break;
            }
        } else if (resultCode != 200 && requestCode == REQUEST_COMPANY && resultCode == 514) {
            companyView.setText(data.getStringExtra("company"));
            professionalEdit.setFocusable(true);
            professionalEdit.requestFocus();
        }
    }

    /**
     * Uploads avatarPath with the token and key kept in HaloCollegeUserLoginManager. The profile post is made
     * inside the completion callback, so it only starts after the upload succeeds. That callback also
     * marks the screen changed and broadcasts ICON_CHANGE_ACTION. With no network nothing is saved
     * and only a toast is shown. The loading dialog is hidden in onRequestSuccess for
     * RELEASE_INFO_TAG.
     */
    private void uploadAvatarAndSave() {
        // Both values are read from the stored login data; file is passed to put as the upload
        // token and fileKey as the object key.
        String file = HaloCollegeUserLoginManager.getValue(this, "login_avatar_token");
        final String fileKey = HaloCollegeUserLoginManager.getValue(this, "login_avatar_token_key");
        HashMap<String, String> customVars = new HashMap<>();

        if (NetworkUtils.isNetworkConnected(getApplication())) {
            showProgressDialog("正在保存...");
            UploadOptions options = new UploadOptions(customVars, null, true, null, null);
            UploadManager uploadManager = new UploadManager();
            uploadManager.put(avatarPath, fileKey, file, new UpCompletionHandler() {
                @Override
                public void complete(String key, ResponseInfo info, JSONObject res) {
                    // On failure the dialog is closed here, because onRequestSuccess will not run
                    // when no post is made; on success the dialog stays open until the post
                    // returns.
                    if (info == null || !info.isOK()) {
                        closeDialog();
                        ToastUtils.show(ChangeUseInfoActivity.this, "头像上传失败");
                        return;
                    }
                    changed = true;
                    Intent intent = new Intent(ICON_CHANGE_ACTION);
                    sendBroadcast(intent);
                    // The region beans are non-null here because saveUserInfo only calls this
                    // method after validateInput has passed.
                    releaseInfo(realNameEdit.getText().toString().trim(), genderView.getText().toString().trim(),
                            wechatEdit.getText().toString().trim(), province.getRegionId(), city.getRegionId(),
                            district.getRegionId(), companyView.getText().toString().trim(), professionalEdit.getText().toString().trim(), introEdit.getText().toString());
                }
            }, null);
        } else {
            ToastUtils.show(this, "网络连接失败，请检查网络");
        }


        // This log runs whether or not the upload was started.
        MyLog.d(this, "temp_path==" + avatarPath);


    }

    /**
     * Queries the MediaStore DATA column for the URI. If several rows come back, the last one
     * wins. It returns "" when the cursor is null or empty, and any exception while reading leaves
     * the value already read, with the cursor closed in every case.
     */
    public String getRealPathFromUri(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(contentUri, proj, null, null,
                null);
        if (cursor != null) {
            String result = "";
            try {
                while (cursor.moveToNext()) {
                    result = cursor.getString(cursor.getColumnIndexOrThrow(proj[0]));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
            return result;
        }
        return "";
    }

    /**
     * Back first closes the photo choice popup, then the address popup, each using up the key;
     * only when neither is open does it record the result and finish.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (photoView.isChoiceShow()) {
                photoView.closeChoicePop();
                return true;
            }
            if (addressPopup.isShowing()) {
                addressPopup.hide();
                return true;
            }
            setResultIfChanged();
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Only the back-key path calls this, so leaving through iv_back or after a successful save
     * sets no result code.
     */
    private void setResultIfChanged() {
        if (changed) {
            setResult(RESULT_CHANGED);
        }
    }

    /**
     * Passing "0" gives the top-level list. The saved index is used again if the province is still
     * set, and reset to -1 if not, so the popup marks the right row.
     */
    private void showProvincePicker() {
        List<RegionBean> provinces = RegionRepository.getInstance(this).getProvinces("0");
        if (province != null) {
            provinceIndex = findIndex(provinceIndex, provinces, province);
        } else {
            provinceIndex = -1;
        }
        addressPopup.setData(ADDRESS_PROVINCE, "请选择省份", provinces, provinceIndex);
        addressPopup.show();
    }

    /**
     * Opened after a province pick; without a province it falls back to the province list.
     */
    private void showCityPicker() {
        List<RegionBean> cities = new ArrayList<>();
        if (province == null) {
            showProvincePicker();
            ToastUtils.show(this, "先选择省市");
        } else {
            province.setSelected(false);
            String provinceId = province.getRegionId();
            // for these regions the province itself is offered as the only city
            if (provinceId.equals("2") || provinceId.equals("19") || provinceId.equals("793") ||
                    provinceId.equals("2241") || provinceId.equals("3225") || provinceId.equals("3226") || provinceId.equals("3227")) {
                cities.add(province);
            } else {
                cities.addAll(RegionRepository.getInstance(this).getCities(provinceId, "2"));
            }
            // Looks for the current city in the new list, so a city restored by id from the server
            // is marked when the picker opens.
            cityIndex = findIndex(cityIndex, cities, city);
            addressPopup.setData(ADDRESS_CITY, "请选择城市", cities, cityIndex);
            addressPopup.show();
        }
    }


    /**
     * Checks run from province to city, so a missing higher level reopens that level's picker
     * instead.
     */
    private void showDistrictPicker() {
        List<RegionBean> districts = new ArrayList<>();
        if (province == null) {
            showProvincePicker();
            ToastUtils.show(this, "请选择省市");
        } else if (city == null) {
            showCityPicker();
            ToastUtils.show(this, "请选择城市");
        } else {
            String cityId = city.getRegionId();
            // for these regions the city itself is offered as the only district
            if (cityId.equals("3225") || cityId.equals("3226") || cityId.equals("3227")) {
                districts.add(city);
            } else {
                districts.addAll(RegionRepository.getInstance(this).getDistricts(city.getRegionId(), "3"));
            }
            districtIndex = findIndex(districtIndex, districts, district);
            addressPopup.setData(ADDRESS_DISTRICT, "请选择区县", districts, districtIndex);
            addressPopup.show();
        }
    }

    // keeps a positive index as it is; otherwise looks up the position of the selected region
    private int findIndex(int index, List<RegionBean> all, RegionBean source) {
        if (source != null) {
            // Any index of 1 or more is trusted without checking the list. Index 0 or -1 starts a
            // search by region id: with index -1 and the source id found at position 3, the result
            // is 3. If nothing matches, the incoming index comes back unchanged.
            if (index <= 0) {
                for (int i = 0; i < all.size(); i++) {
                    String id = all.get(i).getRegionId();
                    if (id.equals(source.getRegionId())) {
                        index = i;
                        break;
                    }
                }
            }
        } else {
            index = -1;
        }
        return index;
    }

    /**
     * validateInput returns true when the input is invalid, so the negation here means the form
     * passed. Without a new avatar the profile is posted directly, with no progress dialog shown.
     */
    private void saveUserInfo() {
        if (!validateInput()) {
            if (avatarPath != null) {
                uploadAvatarAndSave();
            } else {
                releaseInfo(realNameEdit.getText().toString().trim(), genderView.getText().toString().trim(),
                        wechatEdit.getText().toString().trim(), province.getRegionId(), city.getRegionId(),
                        district.getRegionId(), companyView.getText().toString().trim(), professionalEdit.getText().toString().trim(), introEdit.getText().toString());
            }
        }
    }

    /**
     * Checks run in form order and only the first failure is toasted. Text is tested without
     * trimming, so a field holding only spaces passes, while the values sent are trimmed, except
     * the introduction.
     */
    public boolean validateInput() {
        boolean invalid = true;
        if (TextUtils.isEmpty(realNameEdit.getText().toString())) {
            ToastUtils.show(this, "请填写真实姓名");
        } else if (gender != GENDER_MALE && gender != GENDER_FEMALE) {
            ToastUtils.show(this, "请选择性别");
        } else if (TextUtils.isEmpty(wechatEdit.getText().toString())) {
            ToastUtils.show(this, "请填写微信号码");
        } else if (province == null || city == null || district == null) {
            ToastUtils.show(this, "请选择所在城市");
        } else if (TextUtils.isEmpty(companyView.getText().toString())) {
            ToastUtils.show(this, "请填写单位名称");
        } else if (TextUtils.isEmpty(professionalEdit.getText().toString())) {
            ToastUtils.show(this, "请填写职务名称");
        } else if (TextUtils.isEmpty(introEdit.getText().toString())) {
            ToastUtils.show(this, "请填写个人简介");
        } else {
            invalid = false;
        }
        return invalid;
    }

    /**
     * The response comes back to onRequestSuccess under GET_INFO_TAG, which fills the form.
     */
    private void loadPersonalInfo() {
        HttpRequester.getInstance(this).get(GET_INFO_TAG, null, UserApi.GET_PERSONAL_INFO, GetPersonalInfoBean.class, this);
    }

    /**
     * sex is sent as the gender label text, not as the gender int, and the region parameters are
     * region ids. The response arrives in onRequestSuccess under RELEASE_INFO_TAG.
     */
    private void releaseInfo(String realName, String maleOrFemale, String wechatNumber,
                             String pro, String city, String district, String company, String professional, String introduction) {
        FormBody body = new FormBody.Builder()
                .add("truename", realName)
                .add("sex", maleOrFemale)
                .add("wechat", wechatNumber)
                .add("province", pro)
                .add("city", city)
                .add("region", district)
                .add("company", company)
                .add("position", professional)
                .add("brief", introduction)
                .build();
        HttpRequester.getInstance(this).post(RELEASE_INFO_TAG, body, UserApi.RELEASE_PERSONAL_INFO, BaseHaloBean.class, this);
    }

    /**
     * iRet "1" counts as success and "0" shows the server's info message; any other value is
     * ignored without a message.
     */
    @Override
    public void onRequestSuccess(String tag, int statusCode, String message, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(tag, statusCode, message, baseHaloBean);
        if (tag.equals(RELEASE_INFO_TAG)) {
            closeDialog();
            // A successful save finishes the screen without setting RESULT_CHANGED.
            if (baseHaloBean.iRet.equals("1")) {
                ToastUtils.show(this, "个人信息修改成功");
                finish();
            } else if (baseHaloBean.iRet.equals("0")) {
                ToastUtils.show(this, baseHaloBean.info);
            }
        } else if (tag.equals(GET_INFO_TAG)) {
            GetPersonalInfoBean bean = (GetPersonalInfoBean) baseHaloBean;
            if (bean.iRet.equals("1")) {
                fillPersonalInfo(bean);
            } else if (bean.iRet.equals("0")) {
                ToastUtils.show(this, bean.info);
            }
        }
    }

    /**
     * Skips filling when the returned record has no real name, so a profile without a name leaves
     * the form empty.
     */
    private void fillPersonalInfo(GetPersonalInfoBean bean) {
        if (bean.data != null && bean.data.info != null && !TextUtils.isEmpty(bean.data.info.truename)) {
            GetPersonalInfoBean.PersonalInfo.PersonalInfoBean bd = bean.data.info;
            if (bd != null) {
                if (!TextUtils.isEmpty(bd.truename)) {
                    realNameEdit.setText(bd.truename);
                    realNameEdit.setSelection(bd.truename.length());
                }
                genderView.setText(bd.sex);
                // Maps the server's gender label back to the int constant. Any other label leaves
                // gender at 0, and validation will then ask for a gender.
                if ("男".equals(bd.sex)) {
                    gender = GENDER_MALE;
                } else if ("女".equals(bd.sex)) {
                    gender = GENDER_FEMALE;
                }
                wechatEdit.setText(bd.wechat);
                cityView.setText(bd.province_title + " " + bd.city_title + " " + bd.region_title);

                // These beans hold only an id, with no name; the label above uses the server's
                // titles instead. findIndex matches by id, so the pickers can still mark these
                // regions.
                province = new RegionBean();
                province.setRegionId(bd.province);

                city = new RegionBean();
                city.setRegionId(bd.city);

                district = new RegionBean();
                district.setRegionId(bd.region);

                companyView.setText(bd.company);
                professionalEdit.setText(bd.position);
                introEdit.setText(bd.brief);
            }

        }
    }

    /**
     * Storage permission is checked before the selector opens. When it is missing, the request
     * result re-enters this method through onRequestPermissionsResult.
     */
    private void pickAvatar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissionWithRationale(Manifest.permission.READ_EXTERNAL_STORAGE, getString(R.string.mis_permission_rationale), REQUEST_STORAGE_PERMISSION);
        } else {
            MultiImageSelector selector = MultiImageSelector.create(this);
            selector.showCamera(true);
            selector.single();
            selector.start(this, REQUEST_MULTI_PICK);
        }
    }

    /**
     * Shows an explanation dialog first when the system asks for one. Cancel closes it without
     * requesting, so the avatar pick is dropped.
     */
    private void requestPermissionWithRationale(final String permissionName, final String rationale, final int requestCode) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissionName)) {
            new AlertDialog.Builder(this).setTitle(R.string.mis_permission_dialog_title).setMessage(rationale).setPositiveButton(R.string.mis_permission_dialog_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ActivityCompat.requestPermissions(ChangeUseInfoActivity.this, new String[]{permissionName}, requestCode);
                }
            }).setNegativeButton(R.string.mis_permission_dialog_cancel, null).create().show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permissionName}, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_STORAGE_PERMISSION) {
            // Only one permission is requested under this code, so grantResults[0], when present,
            // holds its result.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // A denied permission ends here quietly, with no message and no picker.
                pickAvatar();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 记录修改标记
     */
    private static final String FLAG_OF_ICONURL = "IconUrl";

    /**
     * Static helpers that store a boolean in their own preferences file, so other screens can read
     * it without an instance of this activity.
     */
    public static boolean loadIconFlag(Context ctx) {
        // The flag is read under the same key that saveIconFlag writes.
        SharedPreferences sp = ctx.getSharedPreferences(FLAG_OF_ICONURL, 0);
        return sp.getBoolean("ifOpenMember", false);
    }

    /**
     * commit writes to disk synchronously before returning.
     */
    public static void saveIconFlag(Context ctx, boolean flag) {
        SharedPreferences sp = ctx.getSharedPreferences(FLAG_OF_ICONURL, 0);
        SharedPreferences.Editor user = sp.edit();
        user.putBoolean("ifOpenMember", flag);
        user.commit();
    }

    /**
     * Clears every entry of the preferences file it opens. That name differs from FLAG_OF_ICONURL,
     * so the flag kept by the two methods above is not touched.
     */
    public static void deleteMemberState(Context ctx) {
        SharedPreferences sp = ctx.getSharedPreferences("", 0);
        SharedPreferences.Editor user = sp.edit();
        user.clear().commit();
    }
}
