/*
 * Lets the user pick a nearby place and hands it back to the caller. initData reads the lat and
 * lng extras. If both are set, it searches around them. If either is 0, it starts an AMap location
 * client, whose listener stops it after the first callback and searches around that fix.
 * searchPoisAround starts an asynchronous POI search within 1000 m, and onPoiSearched fills the
 * list and wires item clicks. A click puts the chosen title, snippet and coordinates in a result
 * intent with code 2 and finishes; the list header stands for "no place" and shows the selected
 * icon when locationTitle is empty.
 */
package com.peltebex.weddingvideo.ui.community.location;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.peltebex.library.base.activity.TitleBaseActivity;
import cn.peltebex.library.myview.MyLog;
import cn.trinea.android.common.util.ToastUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.ui.community.adapter.PoiListAdapter;

import java.util.ArrayList;

/**
 * 地图位置获取
 */
public class LocationActivity extends TitleBaseActivity implements PoiSearch.OnPoiSearchListener {


    /**
     * Query of the latest search; onPoiSearched compares incoming results against it and drops
     * those from any other query.
     */
    private PoiSearch.Query query;// Poi查询条件类
    /**
     * Every search resets this to 0, so only the first page of up to 20 results is requested.
     */
    private int pageNum = 0;
    private ListView listView;
    private PoiListAdapter poiListAdapter;
    /**
     * Title of the currently chosen place; empty means nothing is chosen, which updateSelectedIcon
     * shows on the header. Seeded from the location_title extra and overwritten by a click.
     */
    private String locationTitle = "";
    private String locationSnippet = "";
    /**
     * Results of the last accepted search; the click listener indexes it with position - 1 because
     * the header occupies list position 0.
     */
    private ArrayList<PoiItem> poiItems;
    /**
     * Header row standing for "no place"; it must exist before updateSelectedIcon runs, which is
     * why initData inflates it before calling that method.
     */
    private View headerView;

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_location);
    }

    @Override
    public void initView() {
        super.initView();

        // The custom back button closes the screen without setting a result.
        this.findViewById(R.id.top_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listView = (ListView) findViewById(R.id.lv_location);

    }


    @Override
    public void initData() {

        // 0 is the default when the extra is missing, so a coordinate of exactly 0 on either axis
        // counts as absent and a fresh location fix is taken instead.
        double lat = getIntent().getDoubleExtra("lat", 0);
        double lng = getIntent().getDoubleExtra("lng", 0);

        if (lat != 0 && lng != 0) {
            Log.e("get location statu", "already have location info:" + lat + "|" + lng);
            searchPoisAround(new LatLonPoint(lat, lng));
        } else {

            // The client is created only on this branch, so onDestroy finds it null when
            // coordinates were supplied.
            locationClient = new AMapLocationClient(getApplicationContext());
            //设置定位回调监听
            locationClient.setLocationListener(locationListener);

            startLocation();
        }

        // Inflated with the list as parent but not attached, so addHeaderView can attach it with
        // the list's layout params; it then takes position 0 in click callbacks.
        headerView = LayoutInflater.from(this).inflate(R.layout.headerview_location_list, listView, false);
        listView.addHeaderView(headerView);
        // Null extras become empty strings, so the header check and the adapter receive "" rather
        // than null.
        locationTitle = getIntent().getStringExtra("location_title") == null ? "" : getIntent().getStringExtra("location_title");
        locationSnippet = getIntent().getStringExtra("location_snippet") == null ? "" : getIntent().getStringExtra("location_snippet");
        updateSelectedIcon();
    }

    /**
     * 启动定位
     */
    private void startLocation() {
        // The options ask for continuous updates every 2000 ms, but the listener stops the client
        // after its first non-null callback, success or failure, so only one fix is used.
        locationOption = new AMapLocationClientOption();
        // 设置定位模式为高精度模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 设置是否返回地址信息
        locationOption.setNeedAddress(true);
        // 设置为连续定位
        locationOption.setOnceLocation(false);
        if (locationOption.isOnceLocationLatest()) {
            locationOption.setOnceLocationLatest(true);
        }
        //设置是否开启wifi扫描
        locationOption.setWifiActiveScan(true);
        //设置是否使用模拟位置
        locationOption.setMockEnable(false);
        //设置定位间隔为2000ms
        locationOption.setInterval(2000);

        //给定位客户端对象设置定位参数
        locationClient.setLocationOption(locationOption);
        //启动定位
        locationClient.startLocation();
    }

    //定义一个AMapLocationListener类，并实现其中的onLocationChanged方法
    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation loc) {
            // A null location is ignored and leaves the client running until the next update.
            if (null != loc) {
                //解析定位结果
                if (loc.getErrorCode() == 0) {
                    MyLog.d("AmapSuccess", loc.toString());
                    // Stopped before searching so later interval updates do not start repeated
                    // searches.
                    locationClient.stopLocation();
                    searchPoisAround(new LatLonPoint(loc.getLatitude(), loc.getLongitude()));
                } else {
                    //定位失败

                    MyLog.d("AmapError", "location Error, ErrCode:"
                            + loc.getErrorCode() + ", errInfo:"
                            + loc.getErrorInfo());
                    // Also stopped on failure with no retry, so the list stays empty apart from
                    // the header.
                    locationClient.stopLocation();
                    ToastUtils.show(LocationActivity.this, "定位失败");
                }
            }
        }
    };

    /**
     * 高德地图定位的声明
     */
    public AMapLocationClient locationClient = null;

    //定位参数的声明
    public AMapLocationClientOption locationOption = null;

    @Override
    protected void onDestroy() {
        super.onDestroy();

        //销毁定位客户端
        if (locationClient != null) {
            // Releases the AMap client; nulling the fields keeps a later check from releasing it
            // twice.
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }

    /**
     * 根据点进行周边搜索
     *
     * @param centPoint 中心点
     */
    protected void searchPoisAround(LatLonPoint centPoint) {
        // Each call restarts at page 0 and replaces query, which makes any search still in flight
        // stale.
        pageNum = 0;
        // 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
        query = new PoiSearch.Query("", "", "");
        query.setPageSize(20);// 设置每页最多返回多少条poiitem
        query.setPageNum(pageNum);// 设置查第一页
        if (centPoint != null) {
            PoiSearch poiSearch = new PoiSearch(this, query);
            poiSearch.setOnPoiSearchListener(this);
            // Radius of 1000 metres around centPoint, with results sorted by distance.
            poiSearch.setBound(new PoiSearch.SearchBound(centPoint, 1000, true));
            // Results arrive later through onPoiSearched on this activity.
            poiSearch.searchPOIAsyn();
        }
    }

    @Override
    public void onPoiSearched(PoiResult result, int i) {
        // 1000 表示搜索成功
        if (i == 1000) {
            if (result != null && result.getQuery() != null) {// 搜索poi的结果
                // Skips results that belong to an older query when searches overlap.
                if (result.getQuery().equals(query)) {// 是否是同一条
                    poiItems = result.getPois();// 取得第一页的poiitem数据，页数从数字0开始
                    // A null or empty list leaves any earlier adapter and click listener in place.
                    if (poiItems != null && poiItems.size() > 0) {

                        // 将list内容添加至listView
                        poiListAdapter = new PoiListAdapter(this, poiItems, locationTitle, locationSnippet);
                        listView.setAdapter(poiListAdapter);
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                                double lat = 0, lng = 0;
                                // 位置0为头部，列表项从位置1开始
                                if (position - 1 < poiItems.size() && position - 1 >= 0) {
                                    locationTitle = poiItems.get(position - 1).getTitle();
                                    locationSnippet = poiItems.get(position - 1).getSnippet();
                                    lat = poiItems.get(position - 1).getLatLonPoint().getLatitude();
                                    lng = poiItems.get(position - 1).getLatLonPoint().getLongitude();
                                }
                                else{
                                    locationTitle = "";
                                    locationSnippet = "";
                                }
                                updateSelectedIcon();
                                Intent intent = new Intent();
                                intent.putExtra("location_title", locationTitle);
                                intent.putExtra("location_snippet", locationSnippet);
                                intent.putExtra("latitude", lat);
                                intent.putExtra("longitude", lng);
                                // Result code 2 carries the choice back. It is set even when the
                                // header was tapped, with empty strings and 0 coordinates.
                                setResult(2, intent);
                                // Hands the new title and snippet to a fresh adapter before the
                                // screen closes.
                                poiListAdapter = new PoiListAdapter(LocationActivity.this, poiItems, locationTitle, locationSnippet);
                                listView.setAdapter(poiListAdapter);
                                finish();
                            }
                        });
                    }
                }
            }
        } else {
            // Any code other than 1000 is reported as a failure and leaves the list unchanged.
            ToastUtils.show(this, "搜索失败");
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {
        // 不用
    }

    /**
     * 未选择位置时在头部显示选中图标
     */
    private void updateSelectedIcon() {
        // The header's check icon is visible only while no titled place is chosen.
        if (TextUtils.isEmpty(locationTitle)) {
            headerView.findViewById(R.id.iv_selected).setVisibility(View.VISIBLE);
        } else {
            headerView.findViewById(R.id.iv_selected).setVisibility(View.GONE);
        }
    }
}
