/*
 * Drives the inspection screen: it reads and writes inspection state through InspectModel on the
 * io scheduler and hands results to InspectView on the main thread. initPath loads the stored
 * trajectory, splits it into segments at paused points in mFullLineList, and draws one polyline
 * per segment over the river map that getRiverMap caches in mRiverMap. initStartTime seeds and
 * starts the view timer, then applies any stored pause. As the upload listener, it maps
 * RiverInspectUploadUtil progress onto spinner and dialog calls, and finishes the activity on
 * success.
 */
package com.telrolia.module_signin.inspect;

import android.util.Log;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.VisibleRegion;
import com.telrolia.module_signin.R;
import com.telrolia.module_signin.base.mvp.presenter.BasePresenterImpl;
import com.telrolia.module_signin.common.Config;
import com.telrolia.module_signin.common.MsgEvent;
import com.telrolia.module_signin.db.helper.RiverInspectHelper;
import com.telrolia.module_signin.db.helper.RiverMapHelper;
import com.telrolia.module_signin.db.model.RiverInspect;
import com.telrolia.module_signin.db.model.RiverMap;
import com.telrolia.module_signin.service.LocationService;
import com.telrolia.module_signin.util.AndroidUtil;
import com.telrolia.module_signin.util.DateUtil;
import com.telrolia.module_signin.util.RiverInspectUploadUtil;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.reactivestreams.Publisher;

public class InspectPresenter extends BasePresenterImpl<InspectView, InspectModel> implements RiverInspectUploadUtil.OnRiverInspectUploadListener {

    /**
     * Zoom level passed to mapMove2Point whenever the map is recentred.
     */
    public static final int DEFAULT_MAP_SCALE = 18;

    /**
     * 所有线路
     */
    private List<List<AMapLocation>> mFullLineList = new ArrayList<>();
    /**
     * Whether the last point handled closed a segment; pathTransfor rewrites it point by point and
     * updateInspect2Pause sets it to true.
     */
    private boolean mPrePointIsPause;

    /**
     * The last river map delivered with a non-null idid by getRiverMap; drawLine redraws it after
     * clearing the map.
     */
    private RiverMap mRiverMap;

    @Override
    protected InspectModel getModel() {
        return new InspectModel();
    }


    /**
     * 根据上次坐标点显示位置
     */
    public void showLastPoint() {
        LatLng lastLatlng;
        // Any exception while reading the static last location, for instance when none has been
        // stored, drops to the configured map centre, whose keys have built-in defaults.
        try {
            lastLatlng = new LatLng(LocationService.sLastAMapLocation.getLatitude(), LocationService.sLastAMapLocation.getLongitude());
        } catch (Exception e) {
            e.printStackTrace();
            lastLatlng = new LatLng(Config.mSystemConfig.optDouble("common_map_lat", 26.0525017), Config.mSystemConfig.optDouble("common_map_lng", 119.305077));
        }
        mView.mapMove2Point(lastLatlng, DEFAULT_MAP_SCALE);
        // 绘制marker
        mView.drawMarker(lastLatlng);
    }


    /**
     * 需要上传的巡查条数
     *
     * @param localInspectId
     * @param isRecover
     */
    public void setRiverIssuesCount(final long localInspectId, boolean isRecover) {
        // The count query runs on the io scheduler and the view update on the main thread; errors
        // are only printed.
        mCompositeDisposable.add(Flowable.just(localInspectId).subscribeOn(Schedulers.io()).map(new Function<Long, Integer>() {
            @Override
            public Integer apply(Long localInspectId) throws Exception {
                return mModel.getWithoutProcessTypeRiverIssueCount(localInspectId);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer count) throws Exception {
                mView.showUploadCount(count);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
            }
        }));
    }

    /**
     * 是否显示上报平安
     *
     * @param localInspectId
     */
    public void setSafeUploadVisible(final long localInspectId) {
        mCompositeDisposable.add(Flowable.just(localInspectId).subscribeOn(Schedulers.io()).map(new Function<Long, Boolean>() {
            @Override
            public Boolean apply(Long localInspectId) throws Exception {
                return mModel.isUpload2OtherServer(localInspectId);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean isUpload) throws Exception {
                // The stored flag maps to View.VISIBLE when true and View.GONE otherwise.
                mView.setSafeUploadVisible(isUpload ? View.VISIBLE : View.GONE);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
            }
        }));
    }


    /**
     * 获取巡河的地图数据
     *
     * @param secretKey
     */
    public void getRiverMap(String secretKey, boolean isDrawRiverMap) {

        // Nothing is requested when the caller does not draw the river map, so mRiverMap keeps its
        // current value.
        if (!isDrawRiverMap) {
            // 如果之前不是绘制河道图
            return;
        }

        JSONObject extJsonObject = null;
        // secretKey is parsed as JSON; text that is not a JSON object ends the method without a
        // request.
        try {
            extJsonObject = new JSONObject(secretKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (extJsonObject == null) {
            return;
        }
        final String id = extJsonObject.optString("reachCode");
        // reachCode replaces the @id@ placeholder in the configured URL template; optString gives
        // an empty string for a missing key.
        final String url = Config.mSystemConfig.optString("signin_inspect_trace_url").replace("@id@", id);
        if (url == null || id == null) {
            return;
        }
        // The id only seeds the chain; flatMap ignores it and requests the prepared url.
        mCompositeDisposable.add(Flowable.just(id).flatMap(new Function<String, Publisher<ResponseBody>>() {
            @Override
            public Publisher<ResponseBody> apply(String s) throws Exception {
                return mModel.getRiverMap(url);
            }
        }).map(new Function<ResponseBody, RiverMap>() {
            @Override
            public RiverMap apply(ResponseBody responseBody) throws Exception {
                JSONObject resultJsonObject = new JSONObject(responseBody.string());
                JSONArray dataArray = resultJsonObject.optJSONArray("data");
                // 数据解析，存储到数据库
                RiverMap riverMap = null;
                // Only the first element of data is used; an absent or empty array leaves riverMap
                // null.
                if (dataArray != null && dataArray.length() > 0) {
                    riverMap = new RiverMap();
                    riverMap.idid = dataArray.optJSONObject(0).optString("id");
                    riverMap.type = dataArray.optJSONObject(0).optString("type");
                    riverMap.name = dataArray.optJSONObject(0).optString("name");
                    // A first element without its own data array throws here, which sends the
                    // chain to the database fallback below.
                    riverMap.map = dataArray.optJSONObject(0).optJSONArray("data").toString();
                }
                // 数据存储到数据库,每次进来就更新
                if (riverMap != null) {
                    // The row is looked up by the reachCode id, then inserted if absent or updated
                    // otherwise, so every successful fetch refreshes the cache.
                    if (RiverMapHelper.queryRiverMapById(id) == null) {
                        // 没有这条数据
                        RiverMapHelper.saveRiverMap(riverMap);
                    } else {
                        RiverMapHelper.updateRiverMap(riverMap);
                    }
                } else {
                    // With no usable data, an empty RiverMap is emitted, since RxJava 2 does not
                    // allow null values; its null idid marks it for the subscriber.
                    riverMap = new RiverMap();
                }
                return riverMap;
            }
        }).onErrorResumeNext(new Function<Throwable, Publisher<? extends RiverMap>>() {
            // Any network or parsing error falls back to the cached row for this id, or to an
            // empty RiverMap when none is stored.
            @Override
            public Publisher<? extends RiverMap> apply(Throwable throwable) throws Exception {
                // 发生异常就去数据库查询
                RiverMap riverMap = RiverMapHelper.queryRiverMapById(id);
                // 可能还是为null
                if (riverMap == null) {
                    riverMap = new RiverMap();
                }
                return Flowable.just(riverMap);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<RiverMap>() {
                    @Override
                    public void accept(RiverMap riverMap) throws Exception {
                        // A null idid comes from the empty-data or empty-cache paths; such a map
                        // is neither kept in mRiverMap nor drawn.
                        if (riverMap.idid == null) {
                            // 还是没有数据
                            Log.e("tctce", "accept:空数据 ");
                            return;
                        }
                        mRiverMap = riverMap;
                        // 绘制地图
                        mView.drawRiverMap(riverMap);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                }));
    }

    /**
     * 巡查结束
     *
     * @param localInspectId
     */
    public void updateInspect2Finish(final long localInspectId) {
        // The finish event is posted before the database write starts, while MSG_UPDATE_CACHE
        // waits until the write has completed.
        MsgEvent.post(new MsgEvent("MSG_FINISH_INSPECT"));
        // This chain is not added to mCompositeDisposable, unlike the reads above.
        Flowable.just(localInspectId).subscribeOn(Schedulers.io()).map(new Function<Long, String>() {
            @Override
            public String apply(Long localInspectId) throws Exception {
                mModel.updateInspect2Finish(localInspectId);
                return "";
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                MsgEvent.post(new MsgEvent("MSG_UPDATE_CACHE"));
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
            }
        });

    }

    public void updateInspect2Continue(final long localInspectId) {
        // A write on the io scheduler with no result passed back to the view.
        Flowable.just(localInspectId).subscribeOn(Schedulers.io()).map(new Function<Long, String>() {
            @Override
            public String apply(Long localInspectId) throws Exception {
                mModel.updateInspect2Continue(localInspectId);
                return "";
            }
        }).subscribe();
    }

    public void updateInspect2Pause(final long localInspectId) {
        // Set on the calling thread, before the asynchronous writes run.
        mPrePointIsPause = true;
        Flowable.just(localInspectId).subscribeOn(Schedulers.io()).map(new Function<Long, String>() {
            @Override
            public String apply(Long localInspectId) throws Exception {
                // The inspection row is marked paused before the trajectory row is.
                mModel.updateInspect2Pause(localInspectId);
                mModel.uploadLastTrajectory2Pause(localInspectId);
                return "";
            }
        }).subscribe();
    }


    /**
     * 初始化巡查计时Item
     *
     * @param localInspectId
     */
    public void initStartTime(final long localInspectId) {
        // getInspectDuration already adds the time elapsed since the last save when the inspection
        // is not paused.
        mCompositeDisposable.add(Flowable.just(localInspectId).subscribeOn(Schedulers.io())
                .map(new Function<Long, Integer>() {
                    @Override
                    public Integer apply(Long localInspectId) throws Exception {
                        return mModel.getInspectDuration(localInspectId);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer duration) throws Exception {
                        // The timer is set and started first; pauseOperate then calls mView.pause
                        // when the stored state is paused, so a paused inspection still shows its
                        // saved duration.
                        mView.setStartTime(duration);
                        mView.startTimer();
                        pauseOperate(localInspectId);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                }));
    }

    /**
     * 判断巡查是否是暂停状态
     *
     * @param localInspectId
     */
    private void pauseOperate(final long localInspectId) {
        // A second read of the row, made only after the timer has started.
        mCompositeDisposable.add(Flowable.just(localInspectId).map(new Function<Long, Boolean>() {
            @Override
            public Boolean apply(Long localInspectId) throws Exception {
                // 是否是暂停状态
                return mModel.isInspectPause(localInspectId);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean isPause) throws Exception {
                        if (isPause) {
                            mView.pause();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                }));
    }

    /**
     * 更新巡查计时
     */
    public void updateInspectDuration(int duration, final long localInspectId) {

        // zip pairs the two single values so both reach the write on the io scheduler; this chain
        // is not kept in mCompositeDisposable.
        Flowable.zip(Flowable.just(duration), Flowable.just(localInspectId), new BiFunction<Integer, Long, String>() {
            @Override
            public String apply(Integer duration, Long localInspectId) throws Exception {
                mModel.updateInspectDuration(duration, localInspectId);
                return "";
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }


    /**
     * 初始化轨迹
     *
     * @param localInspectId
     * @param visibleRegion
     */
    public void initPath(final long localInspectId, final VisibleRegion visibleRegion) {

        // The chain switches threads at each step: the row is read on io, the mileage is shown on
        // the main thread, the trajectory is read and segmented on io, and the drawing happens on
        // the main thread.
        mCompositeDisposable.add(Flowable.just(localInspectId)
                .subscribeOn(Schedulers.io())
                .map(new Function<Long, RiverInspect>() {
                    @Override
                    public RiverInspect apply(Long localInspectId) throws Exception {
                        // A missing row makes this map return null, which RxJava 2 turns into an
                        // error handled by the error consumer below.
                        return RiverInspectHelper.getRiverInspectById(localInspectId);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<RiverInspect, RiverInspect>() {
                    @Override
                    public RiverInspect apply(RiverInspect riverInspect) throws Exception {
                        DecimalFormat format = new DecimalFormat("0.00");
                        format.setRoundingMode(RoundingMode.HALF_UP);
                        // The distance divided by 1000 is shown with two decimals, rounded half
                        // up; e.g. 1234 gives 1.23 and 2500 gives 2.50.
                        mView.showMileage(format.format(((float) (riverInspect.distance)) / 1000));
                        return riverInspect;
                    }
                })
                .observeOn(Schedulers.io())
                .map(new Function<RiverInspect, JSONArray>() {
                    @Override
                    public JSONArray apply(RiverInspect riverInspect) throws Exception {
                        JSONArray array = mModel.getInspectPathByLocalInspectId(riverInspect.id);
                        // pathTransfor refills mFullLineList here, before drawLine reads it on the
                        // main thread.
                        pathTransfor(array);
                        return array;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JSONArray>() {
                    @Override
                    public void accept(JSONArray array) throws Exception {
                        // The array itself is not used; drawLine works from mFullLineList.
                        drawLine(visibleRegion);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                }));
    }

    /**
     * 路径转换
     *
     * @param array
     */
    private void pathTransfor(JSONArray array) {
        // The list is rebuilt from scratch on each call, so earlier segments do not remain.
        mFullLineList.clear();
        JSONObject item;
        AMapLocation location;
        int length = array.length();
        for (int i = 0; i < length; i++) {
            item = array.optJSONObject(i);
            // Each point becomes an AMapLocation with coordinates, type, time and accuracy copied
            // from the JSON item.
            location = new AMapLocation("");
            location.setLatitude(item.optDouble("lttd"));
            location.setLongitude(item.optDouble("lgtd"));
            location.setLocationType(item.optInt("type"));
            location.setTime(DateUtil.stringToDate(item.optString("time"), new Date()).getTime());
            location.setAccuracy((float) item.optDouble("accuracy"));

            // Splits points into segments: a point flagged ispause closes its segment and the next
            // point opens a new one. E.g. flags false, true, false, false give [[p0, p1], [p2,
            // p3]].
            if (i == 0) {
                // 第一个点
                if (item.optBoolean("ispause")) {
                    // 如果是轨迹暂停
                    mPrePointIsPause = true;
                } else {
                    mPrePointIsPause = false;
                }
                addNewPath(location);
            } else {
                // Here mPrePointIsPause still holds the previous point's flag, so it must be read
                // before it is overwritten below.
                if (mPrePointIsPause) {
                    // 前一个线段是暂停线段
                    addNewPath(location);
                } else {
                    // 前一个线段不是暂停线段
                    mFullLineList.get(mFullLineList.size() - 1).add(location);
                }
                if (item.optBoolean("ispause")) {
                    // 当前点为暂停
                    mPrePointIsPause = true;
                } else {
                    mPrePointIsPause = false;
                }
            }
        }
    }

    /**
     * Every new segment starts with one point, so no segment in mFullLineList is empty.
     */
    private void addNewPath(AMapLocation location) {
        List<AMapLocation> list = new ArrayList<>();
        list.add(location);
        mFullLineList.add(list);
    }

    /**
     * 绘制线条
     */
    private void drawLine(VisibleRegion visibleRegion) {

        // With no segments, the method returns before clearing the map and leaves what is already
        // drawn.
        if (mFullLineList.size() == 0) {
            return;
        }
        // Clearing removes the river map too, so it is drawn again from mRiverMap before the
        // polylines.
        mView.mapClear();
        // 绘制巡河地图
        mView.drawRiverMap(mRiverMap);

        List<LatLng> pointsList = new ArrayList<>();
        List<LatLng> temp;
        // One polyline per segment, 3 dp wide in the module's blue, so a pause leaves a gap
        // between lines; pointsList collects every point to find the last one.
        for (int i = 0; i < mFullLineList.size(); i++) {
            temp = new ArrayList<>();
            for (AMapLocation a : mFullLineList.get(i)) {
                LatLng point = new LatLng(a.getLatitude(), a.getLongitude());
                temp.add(point);
                pointsList.add(point);
            }
            mView.mapAddPolyLine(new PolylineOptions().addAll(temp).width(AndroidUtil.dip2px(mContext, 3)).color(mContext.getResources().getColor(R.color.signin_common_blue)));
        }
        LatLng lastLatlng;
        if (pointsList.size() == 0) {
            try {
                lastLatlng = new LatLng(LocationService.sLastAMapLocation.getLatitude(), LocationService.sLastAMapLocation.getLongitude());
            } catch (Exception e) {
                lastLatlng = new LatLng(Config.mSystemConfig.optDouble("common_map_lat", 26.0525017), Config.mSystemConfig.optDouble("common_map_lng", 119.305077));
            }
        } else {
            // The marker goes on the last point of the last segment.
            lastLatlng = pointsList.get(pointsList.size() - 1);
        }
        // 绘制marker
        mView.drawMarker(lastLatlng);
        // 判断当前点是否在屏幕内，如果不在屏幕内则改变屏幕位置
        if (!isInScreen(visibleRegion, lastLatlng)) {
            // The map moves only when the marker falls outside the region that was passed to
            // initPath.
            mView.mapMove2Point(lastLatlng, DEFAULT_MAP_SCALE);
        }
    }

    private boolean isInScreen(VisibleRegion visibleRegion, LatLng latLng) {
        // Strict bounds, with nearRight treated as the south-east corner and farLeft as the
        // north-west corner; a point exactly on an edge counts as outside.
        return (latLng.latitude > visibleRegion.nearRight.latitude && latLng.latitude < visibleRegion.farLeft.latitude && latLng.longitude > visibleRegion.farLeft.longitude && latLng.longitude < visibleRegion.nearRight.longitude);
    }

    /*
    巡查记录设施上传
     */
    @Override
    public void onUploadStart() {
        // The upload callbacks switch between a plain progress indicator for data steps and a
        // percentage dialog for file steps.
        mView.showProgress();
    }

    @Override
    public void onFileUploadStart() {
        mView.hideProgress();
        mView.showProgressDialog();
    }

    @Override
    public void onFileUploadProgress(int totalToUpload, int uploadSuccessCount) {
        // The count is cast to float before dividing; e.g. 3 of 4 files gives 0.75 and a progress
        // of 75. With totalToUpload 0 and no successes the result is NaN, which the int cast turns
        // into 0.
        float percent = (float) uploadSuccessCount / totalToUpload;
        int progress = (int) (100 * percent);
        mView.updateProgressDialog(progress);
    }

    @Override
    public void onFileUploadFinished() {
        mView.hideProgressDialog();
    }

    @Override
    public void onUploadDataStart() {
        mView.showProgress();
    }

    @Override
    public void onUploadDataFinished() {
        mView.hideProgress();
    }

    @Override
    public void onUploadError() {
        mView.hideProgress();
        mView.hideProgressDialog();
        // Both indicators are hidden, since the error may arrive during either step.
        mView.showUploadFailedDialog();
    }

    @Override
    public void onUploadSuccess() {
        mView.hideProgressDialog();
        mView.hideProgress();
        // The cache-update event is posted before the activity finishes.
        MsgEvent.post(new MsgEvent("MSG_UPDATE_CACHE"));
        mView.finishActivity();
    }

    /**
     * Created anew by each finishInspect call and released in onDestroy.
     */
    private RiverInspectUploadUtil mRiverInspectUploadUtil;

    /**
     * 巡查记录上传
     *
     * @param localInspectId
     */
    public void finishInspect(final long localInspectId) {
        // The inspection was marked finished (and the finish events posted) in onFinishEnd.
        // 上传
        mRiverInspectUploadUtil = new RiverInspectUploadUtil(mContext, this);
        // This presenter is the listener, so progress and results arrive through the callbacks
        // above.
        mRiverInspectUploadUtil.upload(localInspectId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when finishInspect was never called.
        if (mRiverInspectUploadUtil != null) {
            mRiverInspectUploadUtil.onDestroy();
        }
    }

}
