/*
 * Shows one user's profile details, fetched from the server by uid: avatar, gender, real name,
 * WeChat ID, location, company, position and introduction. start puts the uid and a fallback
 * avatar URL in the intent. initData reads them, and loadData sends a single GET request tagged
 * REQUEST_GET_PERSONAL_INFO. onRequestSuccess receives the reply and binds the user record to the
 * views. With no record, it shows the fallback avatar and placeholder text instead.
 */
package com.peltebex.weddingvideo.ui.userinfo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.peltebex.library.base.activity.TitleBaseActivity;
import cn.peltebex.library.base.bean.BaseHaloBean;
import cn.peltebex.library.http.HttpRequester;
import cn.peltebex.library.myview.MyLog;
import cn.trinea.android.common.util.ToastUtils;

import com.bumptech.glide.Glide;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.ui.userinfo.UserApi;
import com.peltebex.weddingvideo.ui.userinfo.bean.GetPersonalHomeInfoBean;
import com.makeramen.roundedimageview.RoundedImageView;

import okhttp3.FormBody;

public class PersonalHomeInfoActivity extends TitleBaseActivity {
    /**
     * onRequestSuccess matches the reply to the profile request by this tag.
     */
    private static final String REQUEST_GET_PERSONAL_INFO = "request_get_personal_info";
    /**
     * start and initData share these extra keys, and they must stay equal for the values to
     * arrive.
     */
    private static final String KEY_UID = "my_user_info_data_uid";
    private static final String KEY_ICON_IMG = "user_info_data_icon_img";
    private String uid;//用户id
    private String iconImg;//用户头像（无数据时使用）
    private RoundedImageView avatarView;//头像
    private ImageView genderView;//性别
    private TextView realNameView;//真实姓名
    private TextView wechatView;//微信号
    private TextView cityView;//城市
    private TextView companyView;//公司
    private TextView professionView;//职业
    private TextView introductionView;//个人简介


    /**
     * Either extra may be null. A null uid is left out of the request.
     */
    public static void start(Context context, String uid, String icon_img) {
        Intent intent = new Intent(context, PersonalHomeInfoActivity.class);
        intent.putExtra(KEY_UID, uid);
        intent.putExtra(KEY_ICON_IMG, icon_img);
        context.startActivity(intent);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_personal_home_info);
    }

    @Override
    public void initView() {
        super.initView();
        findViewById(R.id.user_login_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        avatarView = (RoundedImageView) findViewById(R.id.iv_user_avatar);
        genderView = (ImageView) findViewById(R.id.iv_user_gender);
        realNameView = (TextView) findViewById(R.id.tv_user_really_name_value);
        wechatView = (TextView) findViewById(R.id.tv_user_wechat_name_value);
        cityView = (TextView) findViewById(R.id.tv_user_city_name_value);
        companyView = (TextView) findViewById(R.id.tv_user_company_name_value);
        professionView = (TextView) findViewById(R.id.tv_user_professional_name_value);
        introductionView = (TextView) findViewById(R.id.tv_user_personal_introduction_value);

    }

    @Override
    public void initData() {
        uid = getIntent().getStringExtra(KEY_UID);
        iconImg = getIntent().getStringExtra(KEY_ICON_IMG);
        MyLog.d(this, "user_id==" + uid);
        loadData(1);
    }


    @Override
    protected void loadData(int page) {
        super.loadData(page);
        // The page number goes only to super.loadData. The profile request is the same for any
        // page.
        loadPersonalInfo(uid);
    }

    private void loadPersonalInfo(String uid) {
        FormBody.Builder builder = new FormBody.Builder();
        if (uid != null) {
            builder.add("uid", uid);
        }
        FormBody body = builder.build();
        HttpRequester.getInstance(this)
                .get(REQUEST_GET_PERSONAL_INFO, body, UserApi.PERSONAL_INFO_URL, GetPersonalHomeInfoBean.class, this);
    }

    @Override
    public void onRequestSuccess(String tag, int code, String msg, BaseHaloBean ret) {
        super.onRequestSuccess(tag, code, msg, ret);
        switch (tag) {
            case REQUEST_GET_PERSONAL_INFO:
                GetPersonalHomeInfoBean bean = (GetPersonalHomeInfoBean) ret;
                // "1" binds the data, and "0" shows the server's info message as a toast. Any
                // other value is ignored.
                if (bean.iRet.equals("1")) {
                    bindUserInfo(bean);
                } else if (bean.iRet.equals("0")) {
                    ToastUtils.show(this, bean.info);
                }
                break;
        }
    }
    /**
     * 绑定数据
     */
    private void bindUserInfo(GetPersonalHomeInfoBean bean) {
        GetPersonalHomeInfoBean.PersonalInfo.PersonalInfoBean user = bean.data.user;
        if (user != null) {//为了避免用户基本信息尚未填写，需要判空
            String iconUrl = bean.data.user.headimg;
            // An empty headimg leaves the avatar view untouched.
            if (!TextUtils.isEmpty(iconUrl)) {
                // A timestamp query makes each load a new URL, e.g. a.jpg becomes a.jpg?_<millis>,
                // so Glide does not reuse an image cached under the earlier key. A failed load
                // shows the default avatar.
                iconUrl = iconUrl + "?_" + System.currentTimeMillis();
                Glide.with(this)
                        .load(iconUrl)
                        .centerCrop()
                        .crossFade()
                        .error(R.drawable.img_default_avatar)
                        .into(avatarView);


            }

        // An empty sex leaves the gender icon's visibility as it was. "男" selects the icon, and
        // any other value deselects it.
        if (!TextUtils.isEmpty(user.sex)) {
                genderView.setVisibility(View.VISIBLE);
            if (user.sex.equals("男")) {
                genderView.setSelected(true);
            } else {
                genderView.setSelected(false);
            }
        }

        // Each text field below falls back to the userinfo_nodata string when it is empty.
        if (!TextUtils.isEmpty(user.truename)) {//真实姓名
            realNameView.setText(user.truename);
        }else{
            realNameView.setText(getResources().getString(R.string.userinfo_nodata));
        }

        if (!TextUtils.isEmpty(user.wechat)) {//微信
            wechatView.setText(user.wechat);
        }else{
            wechatView.setText(getResources().getString(R.string.userinfo_nodata));
        }

        // Null titles become empty strings before joining. When the province and city titles are
        // equal, only the city is printed: "A", "A", "B" gives "A B". Otherwise an empty region
        // gives "province city", and all three give "province city region". With only a region
        // set, the empty province and city count as equal, which gives " B".
        if (!TextUtils.isEmpty(user.province_title) || !TextUtils.isEmpty(user.city_title) || !TextUtils.isEmpty(user.region_title)) {//城市
            String provinceTitle = user.province_title == null ? "" : user.province_title;
            String cityTitle = user.city_title == null ? "" : user.city_title;
            String regionTitle = user.region_title == null ? "" : user.region_title;
            if(provinceTitle.equals(cityTitle)){
                cityView.setText(cityTitle+" " +regionTitle);
            }else if(TextUtils.isEmpty(regionTitle)){//城市没有进行区的选择
                cityView.setText(provinceTitle+" " +cityTitle);
            }else{
                cityView.setText(provinceTitle + " " + cityTitle+ " " + regionTitle);
            }
        }else{
            cityView.setText(getResources().getString(R.string.userinfo_nodata));
        }

        if (!TextUtils.isEmpty(user.company)) {//公司
            companyView.setText(user.company);
        }else{
            companyView.setText(getResources().getString(R.string.userinfo_nodata));
        }

        if (!TextUtils.isEmpty(user.position)) {//职业
            professionView.setText(user.position);
        }else{
            professionView.setText(getResources().getString(R.string.userinfo_nodata));
        }

        if (!TextUtils.isEmpty(user.brief)) {//个人简介
            introductionView.setText(user.brief);
        }else{
            introductionView.setText(getResources().getString(R.string.userinfo_nodata));
        }

        } else {
            // Without a user record, the avatar loads the icon_img extra from start, the gender
            // icon is hidden and every text view shows the placeholder.
            Glide.with(this)
                    .load(iconImg)
                    .centerCrop()
                    .crossFade()
                    .error(R.drawable.img_default_avatar)
                    .into(avatarView);

            genderView.setVisibility((View.GONE));
            realNameView.setText(getResources().getString(R.string.userinfo_nodata));//为空时暂时写成固定文本
            wechatView.setText(getResources().getString(R.string.userinfo_nodata));
            cityView.setText(getResources().getString(R.string.userinfo_nodata));
            companyView.setText(getResources().getString(R.string.userinfo_nodata));
            professionView.setText(getResources().getString(R.string.userinfo_nodata));
            introductionView.setText(getResources().getString(R.string.userinfo_nodata));
        }
    }
}
