/*
 * Lets a signed-in user view and edit their profile: avatar, nickname, sex and region. onResume
 * pulls the stored UserData and draws it, and each edit ends in a profile request tagged
 * REQUEST_CHANGE_USER_INFO, whose success saves the returned data to UserInfoStore and redraws.
 * Avatar edits go from the image picker (request 1001) to cropping (4101), then to AvatarUploader
 * and then the profile request. Region edits take cached or downloaded region data and build three
 * index-aligned lists on a worker thread. The handler then passes control back to the main thread
 * to show a three-wheel picker.
 */
package com.peltebex.weddingvideo.usercenter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.debug.log.DebugLog;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.peltebex.app.listener.OnSingleClickListener;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.weddingvideo.common.LocalStorage;
import com.peltebex.weddingvideo.common.permission.PermissionDeniedHelper;
import com.peltebex.weddingvideo.common.permission.PermissionRationale;
import com.peltebex.weddingvideo.dialog.SexSelectDialog;
import com.peltebex.weddingvideo.manager.ActivityNavigator;
import com.peltebex.weddingvideo.manager.AnalyticsEvents;
import com.peltebex.weddingvideo.manager.AppConfig;
import com.peltebex.weddingvideo.manager.UserInfoStore;
import com.peltebex.weddingvideo.usercenter.bean.AddressBean;
import com.peltebex.weddingvideo.usercenter.bean.AddressData;
import com.peltebex.weddingvideo.usercenter.bean.AddressDataItem;
import com.peltebex.weddingvideo.usercenter.bean.UserData;
import com.peltebex.weddingvideo.usercenter.bean.UserInfoBean;
import com.peltebex.weddingvideo.usercenter.upload.AvatarUploader;
import me.nereo.multi_image_selector.MultiImageSelector;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpClient;
import library.util.ImageLoader;
import library.util.click.ClickUtil;
import library.util.collection.ListUtils;

public class UserInfoActivity extends HaloBaseHttpAppActivity {

    /**
     * onRequestSuccess switches on these response tags. Avatar, sex and region updates all share
     * the second tag, so their responses take one path.
     */
    private static final String REQUEST_ADDRESS_DATA = "request_address_data";
    private static final String REQUEST_CHANGE_USER_INFO = "request_change_user_info";
    private LinearLayout avatarLayout;
    private CircleImageView avatarImage;
    private String avatarUrl;
    private String avatarPath;
    private TextView nameText;
    private TextView phoneText;
    private boolean avatarUpdated;
    private SexSelectDialog sexDialog;
    private LinearLayout sexLayout;
    private TextView sexText;
    /**
     * Holds region data from the cache or the last download. Its list feeds buildAddressTree.
     */
    private AddressData addressData;
    private OptionsPickerView pickerView;
    private LinearLayout nicknameLayout;
    private LinearLayout phoneLayout;
    private boolean addressLoaded;
    private AddressBean addressBean;
    private UserData userData;
    /**
     * Province level of the picker. cities.get(i) holds the cities of provinces.get(i), and
     * areas.get(i).get(j) holds the areas of that city, so the three lists must stay aligned by
     * index.
     */
    private ArrayList<AddressDataItem> provinces = new ArrayList<>();
    private ArrayList<ArrayList<AddressDataItem.City>> cities = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<AddressDataItem.City.Area>>> areas = new ArrayList<>();
    /**
     * Last wheel positions chosen. They are reused as the starting selection each time a new
     * picker is built, and they index into the lists above.
     */
    private int selectedProvince;
    private int selectedCity;
    private int selectedDistrict;
    private LinearLayout addressLayout;
    private TextView addressText;
    final int pageType = 1;

    /**
     * Created on the main thread during construction, so it runs on the main looper.
     * buildAddressTree sends message 0 from its worker thread so the picker is shown on the UI
     * thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                showAddressPicker();
            }
        }
    };


    public static void start(Activity mContext) {
        ActivityNavigator.startActivityWithLogin(mContext, new Intent(mContext, UserInfoActivity.class), true, "", "", "", "", "");
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        setContentView(R.layout.activity_userinfo);
    }

    @Override
    public void initContent() {
        super.initContent();
        centerTitle.setText("个人信息编辑");

        avatarLayout = (LinearLayout) findViewById(R.id.tv_avatar);
        nicknameLayout = (LinearLayout) findViewById(R.id.ll_nickname);
        phoneLayout = (LinearLayout) findViewById(R.id.ll_phone);
        avatarImage = (CircleImageView) findViewById(R.id.iv_avatar);
        nameText = (TextView) findViewById(R.id.tv_name);
        phoneText = (TextView) findViewById(R.id.tv_phone);
        sexLayout = (LinearLayout) findViewById(R.id.ll_sex);
        sexText = (TextView) findViewById(R.id.tv_sex);
        addressLayout = (LinearLayout) findViewById(R.id.ll_address);
        addressText = (TextView) findViewById(R.id.tv_address);
        // The oldest profile screen's rows share this layout; this screen has its own.
        for (int olderRow : new int[]{R.id.rl_userinfo_chuangeicon, R.id.rl_userinfo_changepassword, R.id.rl_userinfo_logout}) {
            findViewById(olderRow).setVisibility(View.GONE);
        }

        // Tapping the avatar row starts the permission and image-pick chain and also logs an
        // analytics click.
        avatarLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                pickAvatar();
                AnalyticsEvents.clickMineAboutMe(asContext());
            }
        });
        nicknameLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                EditNickNameActivity.start(UserInfoActivity.this);
            }
        });
        phoneLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
            }
        });
        sexLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSexDialog();
            }
        });
        addressLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                chooseAddress();
            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume, so a profile saved to the store while another screen was in
        // front shows here on return.
        userData = UserInfoStore.getUserInfo(this);
        showUserInfo();

    }

    /**
     * 请求省，市，区/县 地址联动数据
     */
    private void loadAddressData(boolean showDialog) {
        // onRequestSuccess dismisses this loading dialog under REQUEST_ADDRESS_DATA. The
        // showDialog flag only switches the third code passed to HttpClient: 3001 when true, 3002
        // otherwise.
        showTransparentDialog();
        HLRequestParamsEntity build = new HLRequestParamsEntity().build();
        HttpClient.with(getActivity()).request(2001, 4001, showDialog ? 3001 : 3002, 5004, REQUEST_ADDRESS_DATA, build, AppConfig.regionAllUrl, AddressBean.class, this);
    }

    /**
     * 切换线程加载地址列表
     */
    public void buildAddressTreeAsync(final List<AddressDataItem> list) {
        // Runs on a new thread so the nested scans over the whole list stay off the UI thread. The
        // result comes back through the handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                buildAddressTree(list);
            }
        }).start();
    }

    /**
     * Rebuilds the three picker levels from one flat list in which each item names its parent.
     * parent_id 0 marks a province, an item whose parent_id equals a province's id is one of its
     * cities, and an item whose parent_id equals a city's id is an area. For example, items {id
     * 10, parent 0}, {id 11, parent 10} and {id 12, parent 11} give provinces [10], cities [[11]]
     * and areas [[[12]]]. Each level rescans the full list.
     */
    public void buildAddressTree(List<AddressDataItem> list) {
        // Cleared first so a rebuild from cache or from a fresh download never appends to an
        // earlier tree.
        provinces.clear();
        cities.clear();
        areas.clear();

        for (int i = 0, size = list.size(); i < size; i++) {
            AddressDataItem data = list.get(i);
            if (data.parent_id == 0) {
                provinces.add(data);
            }
        }
        for (int i = 0, size = provinces.size(); i < size; i++) {
            // One city list is added per province even when it stays empty. This keeps cities the
            // same length as provinces, so the picker's index lookups line up.
            cities.add(new ArrayList<AddressDataItem.City>());
            for (int j = 0, size2 = list.size(); j < size2; j++) {
                AddressDataItem data = list.get(j);
                if (provinces.get(i).id == data.parent_id) {
                    ArrayList<AddressDataItem.City> addressDataItems = cities.get(i);
                    if (addressDataItems == null) {
                        addressDataItems = new ArrayList<>();
                        cities.add(i, addressDataItems);
                    }
                    addressDataItems.add(data.toCity());
                }
            }
        }
        for (int i = 0, size = cities.size(); i < size; i++) {
            areas.add(i, new ArrayList<ArrayList<AddressDataItem.City.Area>>());
            for (int j = 0, size2 = cities.get(i).size(); j < size2; j++) {
                AddressDataItem.City city = cities.get(i).get(j);
                // Likewise, each city gets an area list at the same j position, possibly empty.
                areas.get(i).add(new ArrayList<AddressDataItem.City.Area>());

                for (int k = 0, size3 = list.size(); k < size3; k++) {
                    AddressDataItem data = list.get(k);
                    if (city.id == data.parent_id) {
                        ArrayList<AddressDataItem.City.Area> addressDataItems = areas.get(i).get(j);
                        if (addressDataItems == null) {
                            addressDataItems = new ArrayList<>();
                            areas.get(i).add(j, addressDataItems);
                        }
                        addressDataItems.add(data.toArea());
                    }
                }
            }
        }
        // Sent only after all three lists are filled, so the picker is built from a finished tree.
        handler.sendEmptyMessage(0);
    }

    /**
     * Builds a new picker on every call, starting at the last chosen positions, over the lists
     * buildAddressTree just filled.
     */
    private void showAddressPicker() {
        pickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Saved before the lookups so the next picker opens at this choice.
                selectedProvince = options1;
                selectedCity = options2;
                selectedDistrict = options3;
                //返回的分别是三个级别的选中位置
                String province = provinces.size() > 0 ?
                        provinces.get(options1).getPickerViewText()
                        : "";
                // Each level falls back to id 0 when its list is empty. A province with no cities
                // sends city 0, and a city with no areas sends district 0.
                int provinceid = provinces.size() > 0 ?
                        provinces.get(options1).id
                        : 0;
                String city = (cities.size() > 0 && cities.get(options1).size() > 0) ?
                        cities.get(options1).get(options2).getPickerViewText()
                        : "";
                int cityid = (cities.size() > 0 && cities.get(options1).size() > 0) ?
                        cities.get(options1).get(options2).id
                        : 0;
                String district = (cities.size() > 0 && areas.get(options1).size() > 0 && areas.get(options1).get(options2).size() > 0) ?
                        areas.get(options1).get(options2).get(options3).getPickerViewText()
                        : "";
                int districtid = (cities.size() > 0 && areas.get(options1).size() > 0 && areas.get(options1).get(options2).size() > 0) ?
                        areas.get(options1).get(options2).get(options3).id
                        : 0;

                // Only the three ids go to the server. The shown region name comes back as
                // region_name in the response's profile and is drawn by showUserInfo.
                updateAddress(provinceid,cityid,districtid);

            }
        }).setSelectOptions(selectedProvince, selectedCity, selectedDistrict)
                .setTextColorOut(Color.parseColor("#909399"))
                .setTextColorCenter(Color.parseColor("#303133"))
                .setContentTextSize(16)
                .setTitleText("所在地区")
                .setTitleColor(Color.parseColor("#303133"))
                .setTitleSize(16)
                .setBgColor(Color.WHITE)
                .setDividerColor(Color.parseColor("#303133"))
                .setSubCalSize(20)
                .setLayoutRes(R.layout.item_picker_options, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tvCancel = (TextView) v.findViewById(R.id.tv_cancel);
                        final TextView tvFinish = (TextView) v.findViewById(R.id.tv_finish);
                        tvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Cancel dismisses without returnData, so onOptionsSelect does not
                                // run and no request is sent.
                                pickerView.dismiss();
                            }
                        });
                        tvFinish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData hands the current wheel positions to the select
                                // listener above, which starts the region update. The picker then
                                // closes.
                                pickerView.returnData();
                                pickerView.dismiss();
                            }
                        });
                    }
                }).build();

        // Links the three levels, so each province's city wheel comes from cities at the same
        // index.
        pickerView.setPicker(provinces, cities, areas);
        pickerView.show();
    }

    private void pickAvatar() {
        // Drops a tap when isFastClick(1000) reports it as too soon after the last one. This is on
        // top of the row's single-click listener.
        if (ClickUtil.isFastClick(1000)) {
            return;
        }
        // Requests camera and storage together. On grant, the selector opens in single-image mode
        // with the camera tile and request code 1001, which onActivityResult handles.
        AndPermission.with(this)
                .runtime().permission(com.yanzhenjie.permission.runtime.Permission.Group.CAMERA, com.yanzhenjie.permission.runtime.Permission.Group.STORAGE)  //要申请的权限
                .rationale(new PermissionRationale())  //提示
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> strings) {
                        DebugLog.e("permission", "camera:授权拍照权限");
                        MultiImageSelector.create(UserInfoActivity.this).showCamera(true).single().start(UserInfoActivity.this, 1001);

                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(@NonNull List<String> permissions) {
                        DebugLog.e("permission", "camera:拒绝拍照权限");
                        // The settings dialog appears only for permanently denied permissions. An
                        // ordinary denial is only logged.
                        if (AndPermission.hasAlwaysDeniedPermission(UserInfoActivity.this, permissions)) {
                            PermissionDeniedHelper.showSettingDialog(UserInfoActivity.this, permissions);
                        }
                    }
                }).start();

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1001 matches the request code passed to the image picker in pickAvatar. Only RESULT_OK
        // carries the selected paths, and only the first path goes on to cropping.
        if (requestCode == 1001) {
            if (resultCode == RESULT_OK) {
                ArrayList<String> paths = data.getStringArrayListExtra(MultiImageSelector.EXTRA_RESULT);
                if (ListUtils.getSize(paths) > 0) {
                    String path = paths.get(0);
                    DebugLog.e("path", path + "");
                    CropImageActivity.start(this, path);
                }
            }
        } else if (requestCode == 4101) {
            // 4101 is the request code treated as the cropped-image result, and -1 is
            // Activity.RESULT_OK. The cropped file arrives in the "path" extra.
            if (resultCode == -1) {
                avatarPath = data.getStringExtra("path");
                if (!TextUtils.isEmpty(avatarPath)) {
                    // Both upload callbacks close the dialog opened here. updateUserInfo then
                    // opens its own dialog for the profile request.
                    showTransparentDialog();
                    AvatarUploader.upload(this, "avatar", avatarPath, new AvatarUploader.UploadCallback() {
                        @Override
                        public void onSuccess(String filePath) {
                            dismissTransparentDialog();
                            // The path returned by the upload, not the local file path, is sent as
                            // the avatar value.
                            avatarUrl = filePath;
                            avatarUpdated = true;
                            updateUserInfo("avatar", avatarUrl);
                        }

                        @Override
                        public void onFailure() {
                            dismissTransparentDialog();
                        }

                    });
                }
            }
        }
    }

    /**
     * Sends one field and value to the profile endpoint, such as gender "2", or avatar with the
     * uploaded path. The response is handled under REQUEST_CHANGE_USER_INFO.
     */
    private void updateUserInfo(String key, String value) {
        showTransparentDialog();
        HLRequestParamsEntity entity = new HLRequestParamsEntity().add(key, value).build();
        HttpClient.with(this).request(2004, 4001, REQUEST_CHANGE_USER_INFO, entity, AppConfig.userProfileV2Url, UserInfoBean.class, this);
    }

    /**
     * Uses the same endpoint and tag as updateUserInfo but sends three fields. Each id is turned
     * into a decimal string, so 10, 11 and 12 become "10", "11" and "12".
     */
    private void updateAddress(int provinceid, int cityid, int districtid) {
        showTransparentDialog();
        HLRequestParamsEntity entity = new HLRequestParamsEntity().add("province", provinceid+"").add("city", cityid+"").add("district", districtid+"").build();
        HttpClient.with(this).request(2004, 4001, REQUEST_CHANGE_USER_INFO, entity, AppConfig.userProfileV2Url, UserInfoBean.class, this);
    }

    @Override
    public void onRequestSuccess(String tag, int code, String msg, BaseHaloBean bean) {
        super.onRequestSuccess(tag, code, msg, bean);
        switch (tag) {
            case REQUEST_ADDRESS_DATA:
                dismissTransparentDialog();
                // Only an iRet of "1" counts as success. Any other address response just closes
                // the dialog.
                if ("1".equals(bean.iRet)) {
                    addressLoaded = true;
                    addressBean = (AddressBean) bean;
                    if (addressBean == null || addressBean.data == null ) {
                        return;
                    }
                    addressData = addressBean.data;
                    // From API 23, write access to storage is checked before caching; a result
                    // other than 0 (PERMISSION_GRANTED) means not granted. In that case the
                    // permission is requested and the tree is built later from
                    // onRequestPermissionsResult.
                    if (Build.VERSION.SDK_INT >= 23) {
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != 0) {
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                            return;
                        }
                        cacheAndBuildAddressTree();
                    } else {
                        cacheAndBuildAddressTree();
                    }
                }

                break;
            case REQUEST_CHANGE_USER_INFO:
                dismissTransparentDialog();
                // On success, the response's profile replaces both the in-memory copy and the
                // stored one, so later resumes read it. On failure, the server's info text is
                // shown as a toast.
                if ("1".equals(bean.iRet)) {
                    UserInfoBean mbean = (UserInfoBean) bean;
                    DebugLog.e("----userInfoData.avatar--activity-update-", mbean.data.avatar);
                    userData = mbean.data;
                    UserInfoStore.saveUserInfo(getActivity(), userData);
                    showUserInfo();
                } else {
                    ToastUtil.show(this, bean.info);
                }

            default:
                break;
        }
    }

    /**
     * 地址选择器
     */
    private void chooseAddress() {
        // Tries the cached region file first. Only when that yields null is the list downloaded,
        // with the loading dialog, and that path also writes the cache for next time.
        addressData = loadCachedAddress();
        if (addressData == null) {
            loadAddressData(true);
        } else {
            buildAddressTreeAsync(addressData.list);
        }
    }

    private void showUserInfo() {
        // Nothing is drawn until a profile has come from the store or a response.
        if (userData == null) return;
        DebugLog.e("----userInfoData.avatar--activity--", userData.avatar);
        ImageLoader.loadImage(this, userData.avatar, R.drawable.my_img_default_avatar, avatarImage);
        nameText.setText(userData.username);
        phoneText.setText(userData.phone);
        addressText.setText(userData.region_name);
        // Gender codes match those sent from showSexDialog: "1" shows 男, "2" shows 女, and any
        // other value clears the text.
        if (userData.gender.equals("1")) {
            sexText.setText("男");
        } else if (userData.gender.equals("2")) {
            sexText.setText("女");
        } else {
            sexText.setText("");
        }
    }


    public void showSexDialog() {
        sexDialog = new SexSelectDialog(this, R.style.ActionSheetDialogStyle);
        sexDialog.setListener(new SexSelectDialog.SexListener() {
            @Override
            public void onSelect(int i) {
                // Only selections 1 and 2 send a request. Any other value from the dialog is
                // ignored.
                if (i == 1) {
                    updateUserInfo("gender", "1");
                } else if (i == 2) {
                    updateUserInfo("gender", "2");
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Request code 1 matches the storage request in onRequestSuccess. Only a grant resumes
        // caching and tree building; a refusal leaves the picker unshown.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            cacheAndBuildAddressTree();
        }
    }

    /**
     * Relies on addressBean and addressData from the latest address response. It is reached only
     * from that response or from the permission callback that follows it. The cache is written
     * before the build so that chooseAddress can skip the download next time.
     */
    public void cacheAndBuildAddressTree() {
        LocalStorage.save(this, "province.txt", addressBean.data);
        buildAddressTreeAsync(addressData.list);
    }

    /**
     * Reads back what cacheAndBuildAddressTree saved under "province.txt". chooseAddress treats
     * null as no cache.
     */
    public AddressData loadCachedAddress() {
        return (AddressData) LocalStorage.load("province.txt");
    }
}
