/*
 * Shows one place on a 2D AMap map and hands off to the Amap app for directions. start passes the
 * coordinates, name and address as string extras. restoreState reads them, inflates the layout,
 * centers the camera and drops a marker on that point. A tap on the right title calls
 * startNavigation, which opens Amap if it is installed and the app market if not. Each lifecycle
 * override forwards its event to mapView, so restoreState must have run first.
 */
package com.peltebex.weddingvideo.campaign;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.weddingvideo.PelteBexApplication;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.baserooter.HaloBaseHttpAppActivity;

import java.util.ArrayList;
import java.util.List;

import cn.peltebex.library.util.ParseUtils;

public class CampaignMapActivity extends HaloBaseHttpAppActivity {
    /**
     * Created in restoreState; onResume, onPause, onSaveInstanceState and onDestroy all call it,
     * so they expect restoreState to have run.
     */
    MapView mapView;

    private double latitude;
    private double longitude;
    private String poiName;
    private String address;


    /**
     * Coordinates travel as text, such as "30.25", and are parsed to doubles only in
     * initIntentData.
     */
    public static void start(Activity activity, String lat, String lng, String poiname, String address) {
        Intent intent = new Intent(activity, CampaignMapActivity.class);
        intent.putExtra("lat", lat);
        intent.putExtra("lng", lng);
        intent.putExtra("name", poiname);
        intent.putExtra("address", address);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        initIntentData();
        setContentView(R.layout.activity_map);//设置布局文件

        mapView = (MapView) findViewById(R.id.map);
        // The map view must receive the saved state here before getMap is used, and the later
        // forwards to mapView depend on this call.
        mapView.onCreate(savedInstanceState);// 此方法必须调用

        AMap aMap = mapView.getMap();
        // The CameraPosition arguments are the target, zoom 17, tilt 0 and bearing 0, which gives
        // a close, flat, north-up view of the place.
        aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(latitude, longitude), 17, 0, 0)));

        // The marker sits on the camera target, so it appears at the centre of the map, and its
        // info window shows poiName and address.
        LatLng latLng = new LatLng(latitude, longitude);
        //创建标记点
        aMap.addMarker(new MarkerOptions()
                .position(latLng)
                .title(poiName)
                .snippet(address)
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_coordinate))));
    }

    @Override
    public void loadData() {
        super.loadData();
        centerTitle.setText(getResources().getString(R.string.map));
        rightTitle.setText(getResources().getString(R.string.road));
        rightTitle.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.topBarRightTitle:
                startNavigation();
                break;
        }
    }


    /**
     * 从intent中读取坐标、名称和地址，缺少坐标时提示并关闭页面
     */
    private void initIntentData() {

        Intent in = getIntent();
        // Both coordinates must be non-empty text, while the name and address may be null.
        if (TextUtils.isEmpty(in.getStringExtra("lat")) || TextUtils.isEmpty(in.getStringExtra("lng"))) {
            ToastUtil.show(PelteBexApplication.getInstance(), "地址信息错误");
            finish();
            return;
        }

        latitude = ParseUtils.parseDouble(in.getStringExtra("lat"));
        longitude = ParseUtils.parseDouble(in.getStringExtra("lng"));
        poiName = in.getStringExtra("name");
        address = in.getStringExtra("address");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }


    public void startNavigation() {
        // Presence is checked through the installed package list; without Amap, the user is sent
        // to its store page instead.
        if (isPackageInstalled(this, "com.autonavi.minimap")) {
            // poiName is URL-encoded and becomes empty when null. For example, name "A B" at
            // 30.25, 120.16 yields poiname=A%20B&lat=30.25&lon=120.16.
            Intent intent = new Intent("android.intent.action.VIEW",
                    Uri.parse("androidamap://viewMap?sourceApplication=" + getResources().getString(R.string.app_name) + "&poiname=" + Uri.encode(poiName != null ? poiName : "") + "&lat=" + latitude + "&lon=" + longitude + "&dev=0"));
            // setPackage limits the intent to the Amap app, so no other app that handles the
            // scheme is offered.
            intent.setPackage("com.autonavi.minimap");
            startActivity(intent);
        } else {
            openAppMarket(this, "com.autonavi.minimap");
        }
    }

    public void openAppMarket(Activity activity, String packageName) {
        try {
            // When no app handles the market URI, startActivity throws and the catch block shows a
            // different toast.
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(goToMarket);
            ToastUtil.show(activity, "您没有安装高德，请前往下载安装。");
        } catch (Exception e) {
            ToastUtil.show(activity, "您没有安装应用市场,请先安装应用市场");
        }
    }


    /**
     * 检查packageName所对应的应用是否安装
     */
    private boolean isPackageInstalled(Context context, String packageName) {
        // Every installed package name is gathered and then searched; a null list leaves the name
        // list empty, so the result is false.
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
        List<String> packageNames = new ArrayList<String>();
        if (packageInfos != null) {

            for (int i = 0; i < packageInfos.size(); i++) {
                String pn = packageInfos.get(i).packageName;
                packageNames.add(pn);
            }
        }
        return packageNames.contains(packageName);
    }
}
