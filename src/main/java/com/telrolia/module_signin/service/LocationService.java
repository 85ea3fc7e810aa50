/*
 * Foreground service that records the walking track of today's unfinished inspection. It first
 * makes one high-accuracy AMap fix, then switches to continuous device-sensor fixes at a
 * configured interval. If a sensor fix fails, both clients are torn down and a GPS-first
 * high-accuracy fix restarts the cycle. Every successful fix goes to dealLocationResult. That
 * method stores accurate points and the updated distance on an io thread, then posts
 * MSG_ONLOCCHANGED on the main thread. EventBus messages MSG_STOP_LOCATION and MSG_FINISH_INSPECT
 * stop the service, and onStartCommand also starts PlayMusicService and MyJobService.
 */
package com.telrolia.module_signin.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.telrolia.module_signin.R;
import com.telrolia.module_signin.common.Config;
import com.telrolia.module_signin.common.MsgEvent;
import com.telrolia.module_signin.db.helper.InspectTrajectoryHelper;
import com.telrolia.module_signin.db.helper.RiverInspectHelper;
import com.telrolia.module_signin.db.model.RiverInspect;
import com.telrolia.module_signin.util.AndroidUtil;
import com.telrolia.module_signin.util.DateUtil;
import com.telrolia.module_signin.util.SPUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class LocationService extends Service {

    /**
     * Each client is null whenever it is not running. init checks both for null before starting,
     * and the destroy methods reset them to null.
     */
    private AMapLocationClient mHightAccuracyLocationClient;
    private AMapLocationClientOption mHighAccuraryLocationClientOption;
    private AMapLocationClient mDeviceModeLocationClient;

    private final static String NOTIFICATION_CHANNEL_NAME = "StrongBackgroundLocation";
    private NotificationManager mNotificationManager = null;
    boolean isCreateChannel = false;
    private Handler mHandler = new Handler();

    /**
     * The latest successful fix, kept static so other classes can read it. It is set on the
     * calling thread before any database work starts.
     */
    public static AMapLocation sLastAMapLocation;
    //第一次定位采用高精度定位
    private boolean mIsFirst = true;
    /**
     * Runs once per high-accuracy start, because that client is set to a single fix. The client is
     * destroyed only while mIsFirst is true. After that, it is torn down only through the
     * sensor-failure path or onDestroy.
     */
    private AMapLocationListener mHightAccuracyLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            if (location != null && location.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                if (mIsFirst) {
                    mIsFirst = false;
                    destoryHightAccuracyLocationClient();
                }
                dealLocationResult(location);
            } else {
                Log.e("TAG", location == null ? "location is null" : location.getErrorCode() + "====" + location.getErrorInfo());
            }
            // Called on success and on failure alike, so a failed first fix still moves on to
            // sensor mode. startDeviceModeLocation reuses the device client if it already exists.
            startDeviceModeLocation();
        }
    };

    private AMapLocationListener mDeviceModeLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            // A latitude of exactly 0 counts as a failed fix, along with a null location or a
            // non-success error code.
            if (location != null && location.getErrorCode() == AMapLocation.LOCATION_SUCCESS && location.getLatitude() != 0) {
                dealLocationResult(location);
                // After the first sensor success, later high-accuracy fallbacks no longer destroy
                // the high-accuracy client on success.
                mIsFirst = false;
            } else {
                Log.e("TAG", location == null ? "location is null" : location.getErrorCode() + "====" + location.getErrorInfo());
                Toast.makeText(LocationService.this, "GPS信号弱，请走到空旷位置。", Toast.LENGTH_SHORT).show();
                // Both clients are destroyed, so the next high-accuracy callback builds a fresh
                // device client with the current config interval.
                destoryHightAccuracyLocationClient();
                destroyDeviceModeLocationClient();
                //设备传感器定位失败，启动高精度定位。
                startHightAccuracyLocation(true);
            }
        }
    };

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The application context is set here too, because this service can be started by
        // MyJobService without SchemeActivity having run.
        Config.mAppContext = this.getApplicationContext();
        // The guard prevents registering for events twice.
        if (!MsgEvent.isRegistered(this)) {
            MsgEvent.register(this);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each startService call runs init and showNotify. init starts nothing if either client
        // already exists, so repeated starts do not create extra clients.
        init();
        showNotify();
        try {
            //开启音频服务
            Intent music_intent = new Intent(this, PlayMusicService.class);
            startService(music_intent);
            //开启任务调度，定位服务被杀后由它重启
            startService(new Intent(this, MyJobService.class));
        } catch (Exception e) {
        }
        // START_REDELIVER_INTENT asks the system to recreate the service after it is killed and to
        // redeliver the last intent.
        return START_REDELIVER_INTENT;
    }

    private void init() {
        //启动定位
        if (mHightAccuracyLocationClient == null && mDeviceModeLocationClient == null) {
            mIsFirst = true;
            //先采用高精度定位，定位结果返回后切换为设备传感器定位
            startHightAccuracyLocation(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MsgEvent event) {
        String op = event.getOp();
        if (op.equals("MSG_STOP_LOCATION")) {
            stopSelf();
        } else if (op.equals("MSG_FINISH_INSPECT")) {
            //巡查结束，更新巡查的结束时间,然后关闭service
            Flowable.just("")
                    .subscribeOn(Schedulers.io())
                    .map(new Function<String, Object>() {
                        @Override
                        public Object apply(String s) throws Exception {
                            String userId = "" + SPUtils.get(LocationService.this, "userid", "");
                            // Finds the id of today's unfinished inspection for the stored org and
                            // user. The same id is then used for both the end-time update and the
                            // trajectory update.
                            long inspectId = RiverInspectHelper.getTodayNoFinishedRiverInspectId("cp2017009", "" + SPUtils.get(LocationService.this, "orgid", ""), userId);
                            RiverInspectHelper.updateInspectEndTime(inspectId, DateUtil.getCurDate().getTime());
                            //将该巡查的轨迹点更新为结束状态
                            InspectTrajectoryHelper.updateTrajectory2Finish(inspectId);
                            return s;
                        }
                    })
                    .subscribe();
            stopSelf();
        }

    }

    public void showNotify() {
        // Notification id 123 is fixed, so repeated starts update the same foreground
        // notification.
        startForeground(123, buildNotification());
    }

    private Notification buildNotification() {
        String channelID = null;
        Notification.Builder notificationBuilder = null;
        // Notification channels exist only from Android O on. isCreateChannel makes sure the
        // channel is created once per service instance. Its id is the package name, and its sound
        // is set to null so the notification stays silent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (mNotificationManager == null) {
                mNotificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
            }
            channelID = getPackageName();
            if (!isCreateChannel) {
                NotificationChannel notificationChannel = new NotificationChannel(channelID,
                        NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.setSound(null, null);
                mNotificationManager.createNotificationChannel(notificationChannel);
                isCreateChannel = true;
            }
            notificationBuilder = new Notification.Builder(this.getApplicationContext(), channelID);
        } else {
            notificationBuilder = new Notification.Builder(this.getApplicationContext());
        }
        notificationBuilder.setSmallIcon(R.mipmap.icon_app)
                .setContentTitle(AndroidUtil.getAppName(this))
                .setContentText("后台使用中")
                .setSound(null)
                .setWhen(System.currentTimeMillis());
        Notification notification = notificationBuilder.build();
        return notification;
    }

    /**
     * 启动高精度定位
     *
     * @param gpsFirst 是否用gps定位。
     */
    private void startHightAccuracyLocation(boolean gpsFirst) {
        // The options are applied only when the client is created, so gpsFirst takes effect only
        // on a fresh client. init passes false on a cold start, and the sensor-failure path passes
        // true after destroying the old client.
        if (mHightAccuracyLocationClient == null) {
            mHightAccuracyLocationClient = new AMapLocationClient(getApplicationContext());
            mHighAccuraryLocationClientOption = new AMapLocationClientOption();
            //设置定位监听
            mHightAccuracyLocationClient.setLocationListener(mHightAccuracyLocationListener);
            //设置为高精度定位模式
            mHighAccuraryLocationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //不需要缓存，保证定位最新的数据
            mHighAccuraryLocationClientOption.setLocationCacheEnable(false);
            //取得地址信息
            mHighAccuraryLocationClientOption.setNeedAddress(true);
            //设置是否返回传感器信息
            mHighAccuraryLocationClientOption.setSensorEnable(true);
            //设置http访问超时时间为8000毫秒
            mHighAccuraryLocationClientOption.setHttpTimeOut(8000);
            //设置是否优先使用gps定位
            mHighAccuraryLocationClientOption.setGpsFirst(gpsFirst);
            //设置是否返回最近3s内最鞥你的定位结果
            mHighAccuraryLocationClientOption.setOnceLocationLatest(true);
            //:设置是否生仅定位一次
            mHighAccuraryLocationClientOption.setOnceLocation(true);
            //设置是否强制刷新WIFI，默认为强制刷新
            mHighAccuraryLocationClientOption.setWifiScan(true);
            //给定位客户端对象设置定位参数
            mHightAccuracyLocationClient.setLocationOption(mHighAccuraryLocationClientOption);
        }
        //启动定位
        mHightAccuracyLocationClient.startLocation();
    }

    private void startDeviceModeLocation() {
        if (mDeviceModeLocationClient == null) {
            mDeviceModeLocationClient = new AMapLocationClient(getApplicationContext());
            AMapLocationClientOption deviceModeLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mDeviceModeLocationClient.setLocationListener(mDeviceModeLocationListener);
            //继续定位
            //设置为设备传感器定位模式
            deviceModeLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Device_Sensors);
            //不需要缓存，保证定位最新的数据
            deviceModeLocationOption.setLocationCacheEnable(false);
            //取得地址信息
            deviceModeLocationOption.setNeedAddress(true);
            //设置是否返回传感器信息
            deviceModeLocationOption.setSensorEnable(true);
            //设置http访问超时时间为8000毫秒
            deviceModeLocationOption.setHttpTimeOut(8000);
            // Unlike the high-accuracy client, this one keeps locating until it is stopped.
            deviceModeLocationOption.setOnceLocation(false);
            // The interval in milliseconds comes from the organisation config key as written, with
            // a default of 3000 ms when the key is absent.
            deviceModeLocationOption.setInterval(Config.mSystemConfig.optInt("singin_inspect_loc_duration", 3000));
            //设置是否强制刷新WIFI，默认为强制刷新
            deviceModeLocationOption.setWifiScan(true);
            //给定位客户端对象设置定位参数
            mDeviceModeLocationClient.setLocationOption(deviceModeLocationOption);
        }
        //启动定位
        mDeviceModeLocationClient.startLocation();
    }

    private void dealLocationResult(AMapLocation location) {
        // Set before the async work, so readers see the new fix even if storing it fails.
        sLastAMapLocation = location;
        Flowable.just(location)
                .subscribeOn(Schedulers.io())
                .map(new Function<AMapLocation, AMapLocation>() {
                    @Override
                    public AMapLocation apply(AMapLocation amapLocation) throws Exception {
                        //精度满足配置要求时才记录轨迹点
                        if (amapLocation.getAccuracy() < Config.mSystemConfig.optInt("signin_inspect_loc_accurary", 30)) {
                            try {
                                String userId = "" + SPUtils.get(LocationService.this, "userid", "");
                                RiverInspect riverInspect = RiverInspectHelper.getTodayNoFinishedRiverInspect("cp2017009", "" + SPUtils.get(LocationService.this, "orgid", ""), userId);
                                //判断巡查状态，将轨迹点入库，用以同步otherServer或者leancloud
                                if (riverInspect != null && riverInspect.id != 0 && riverInspect.isLocale) {
                                    InspectTrajectoryHelper.saveInspectTrajectory("cp2017009", riverInspect.orgId + "", riverInspect.id, riverInspect.code, amapLocation);
                                    //更新距离
                                    RiverInspectHelper.updateInspectDistance(riverInspect.id, getDistance(riverInspect.id));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        return amapLocation;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AMapLocation>() {
                    @Override
                    public void accept(AMapLocation amapLocation) throws Exception {
                        // The event is posted on the main thread for every successful fix, whether
                        // or not it was stored.
                        MsgEvent event = new MsgEvent("MSG_ONLOCCHANGED");
                        event.put("AMAPLOCATION", amapLocation);
                        MsgEvent.post(event);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Rebuilds the path from stored points, reading "lttd" as latitude and "lgtd" as longitude. A
     * missing coordinate becomes 0.0.
     */
    private int getDistance(long riverInspectId) {
        List<LatLng> latLngs = new ArrayList<>();
        JSONArray inspectPathByLocalInspectId = InspectTrajectoryHelper.getInspectPathByLocalInspectId(riverInspectId);
        int length = inspectPathByLocalInspectId.length();
        JSONObject jsonObject;
        for (int i = 0; i < length; i++) {
            jsonObject = inspectPathByLocalInspectId.optJSONObject(i);
            latLngs.add(new LatLng(jsonObject.optDouble("lttd", 0.0), jsonObject.optDouble("lgtd", 0.0)));
        }
        // The float total is truncated to whole units. For example, legs of 10.6 and 20.7 sum to
        // 31.3, which becomes 31.
        return ((int) caluteMileage(latLngs));
    }

    /**
     * 累计轨迹距离
     *
     * @param latLngs
     */
    private float caluteMileage(List<LatLng> latLngs) {
        float mileage = 0;
        int size = latLngs.size();
        // The i > 0 guard sums each consecutive pair, so a path with zero or one point gives 0.
        for (int i = 0; i < size; i++) {
            if (i > 0) {
                mileage += (AMapUtils.calculateLineDistance(latLngs.get(i - 1), latLngs.get(i)));
            }
        }
        return mileage;
    }

    @Override
    public void onDestroy() {
        // Teardown runs in this order: leave the foreground, stop receiving events, clear pending
        // handler work, then stop and release both AMap clients.
        stopForeground(true);
        MsgEvent.unregister(this);
        mHandler.removeCallbacksAndMessages(null);

        destoryHightAccuracyLocationClient();

        destroyDeviceModeLocationClient();
        super.onDestroy();
    }

    private void destoryHightAccuracyLocationClient() {
        //关闭高精度定位
        if (mHightAccuracyLocationClient != null) {
            mHightAccuracyLocationClient.stopLocation();
            mHightAccuracyLocationClient.onDestroy();
        }
        // The field is reset even when it was already null, so init can start location again on
        // the next onStartCommand.
        mHightAccuracyLocationClient = null;
    }

    private void destroyDeviceModeLocationClient() {
        //关闭设备传感器定位
        if (mDeviceModeLocationClient != null) {
            mDeviceModeLocationClient.stopLocation();
            mDeviceModeLocationClient.onDestroy();
        }
        mDeviceModeLocationClient = null;
    }
}
