/*
 * Wraps the AMap location client as a process-wide singleton that gets a high-accuracy fix with
 * address, caches it through AddressPreferences and then refreshes push settings. init supplies
 * the Context. Either start method builds the client and option if needed, cancels any pending
 * delayed stop and starts updates every 2000 ms. The shared listener turns each result into an
 * AddressBean and stops on success. It reports success or failure to the most recently registered
 * callback and always schedules one more stop 60 seconds later. destroy releases the client and
 * drops the option, so the next start rebuilds both.
 */
package com.peltebex.weddingvideo.manager;

import android.content.Context;
import android.os.Handler;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.peltebex.weddingvideo.basebean.AddressBean;

/**
 * 定位辅助类
 */

public class LocationHelper {

    /**
     * Volatile so the double-checked read in getInstance sees a fully constructed instance.
     */
    private volatile static LocationHelper instance;

    private LocationHelper() {
        initOption();
    }

    public static synchronized LocationHelper getInstance() {
        LocationHelper inst = instance;
        if (inst == null) {
            synchronized (LocationHelper.class) {
                inst = instance;
                if (inst == null) {
                    inst = new LocationHelper();
                    instance = inst;
                }
            }
        }
        return inst;
    }

    private AMapLocationClientOption option = null;
    private AMapLocationClient client = null;
    /**
     * Kept after the call that set it, so a later startLocation without a callback still reports
     * to this one.
     */
    private LocationCallback callback;

    private void initOption() {
        option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 设置是否返回地址信息（默认返回地址信息）
        option.setNeedAddress(true);
        // 设置是否只定位一次,默认为false
        option.setOnceLocation(false);
        // 已开启获取最新定位结果时保持开启
        if (option.isOnceLocationLatest()) {
            option.setOnceLocationLatest(true);
        }
        // 设置是否允许模拟位置,默认为false，不允许模拟位置
        option.setMockEnable(false);
        // 设置定位间隔,单位毫秒,默认为2000ms
        option.setInterval(2000);
    }


    /**
     * 初始化定位
     *
     * @param context
     */
    public void init(Context context) {
        this.context = context;
        // 初始化定位
        client = new AMapLocationClient(context);
    }

    /**
     * Read by both start methods when they rebuild the client, so init must have set it first; the
     * listener also passes it to PushManager.
     */
    public Context context;

    /**
     * 开始定位
     */
    public void startLocation() {
        // Cancels a stop still pending from an earlier result, so a restart within 60 seconds
        // isn't cut off by it.
        if (stopHandler != null) {
            stopHandler.removeCallbacks(stopRunnable);
        }
        if (client == null) {
            init(context);
            client.setLocationListener(locationListener);
        }
        if (option == null) {
            initOption();
        }
        client.setLocationOption(option);
        client.startLocation();
    }

    /**
     * 开始定位，带结果回调
     */
    public void startLocationWithCallback(LocationCallback callback) {
        this.callback = callback;
        if (stopHandler != null) {
            stopHandler.removeCallbacks(stopRunnable);
        }
        if (client == null) {
            init(context);
        }
        // This path always attaches locationListener; startLocation() attaches it only to a rebuilt client.
        client.setLocationListener(locationListener);
        if (option == null) {
            initOption();
        }
        client.setLocationOption(option);
        client.startLocation();
    }

    /**
     * 停止定位
     */
    private void stopLocation() {
        // 停止定位
        if (client != null) {
            client.stopLocation();
        }
    }


    /**
     * Created lazily by the listener on the thread that delivers the result; new Handler() needs
     * that thread to have a Looper.
     */
    private Handler stopHandler;

    private final Runnable stopRunnable = new Runnable() {
        @Override
        public void run() {
            stopLocation();
        }
    };

    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            // 定位完成，解析数据并缓存，并更新
            if (null != amapLocation && amapLocation.getErrorCode() == 0) {
                AddressBean addressBean = new AddressBean();
                addressBean.lng = amapLocation.getLongitude();
                addressBean.lat = amapLocation.getLatitude();
                addressBean.province_name = amapLocation.getProvince();
                addressBean.city_name = amapLocation.getCity();
                addressBean.district_name = amapLocation.getDistrict();
                addressBean.adCode = amapLocation.getAdCode();
                addressBean.address = amapLocation.getAddress();
                addressBean.country = amapLocation.getCountry();
                AddressPreferences.saveAddress(addressBean);
                if (callback != null) {
                    callback.onLocationSuccess();
                }
                stopLocation();
                //更新
                PushManager.refreshPushSettings(context);
            } else {
                //定位失败的回调
                if (callback != null) {
                    callback.onLocationFailure();
                }
                com.debug.log.DebugLog.e("定位", null != amapLocation ? amapLocation.getErrorInfo() : "null");
            }
            // Runs after both branches. On success stopLocation already ran, so the call at +60 s
            // only repeats it. On failure it is what ends the 2000 ms retries after a minute.
            if (stopHandler == null) {
                stopHandler = new Handler();
            }
            stopHandler.postDelayed(stopRunnable, 60 * 1000);
        }
    };

    public void destroy() {
        // 取消定位连接
        if (client != null) {
            // 停止定位
            client.stopLocation();
            // 销毁定位客户端，同时销毁本地定位服务
            client.onDestroy();
            // Clearing both makes the next start call build a new client from the stored context
            // and a fresh option.
            client = null;
            option = null;
        }
    }

    public interface LocationCallback {
        public void onLocationSuccess();

        public void onLocationFailure();
    }
}
