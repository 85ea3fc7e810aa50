/*
 * Loads an inspection for InspectDetailView off the main thread and passes deletion and upload
 * progress back to it. initData is a single RxJava chain that switches between the io scheduler
 * for database reads and the main thread for each view call. As a result, the view receives the
 * record, then the issue list, then the track segments, strictly in that order. Deletion runs on
 * io, then posts MSG_UPDATE_CACHE and closes the screen. Uploading is handed to
 * RiverInspectUploadUtil, whose listener callbacks map onto the view's loading, progress and
 * failure dialogs.
 */
package com.telrolia.module_signin.inspectdetail;

import android.content.Intent;

import com.amap.api.maps.model.LatLng;
import com.telrolia.module_signin.base.mvp.presenter.BasePresenterImpl;
import com.telrolia.module_signin.common.MsgEvent;
import com.telrolia.module_signin.db.model.RiverInspect;
import com.telrolia.module_signin.db.model.RiverIssue;
import com.telrolia.module_signin.service.DeleteServerInspectService;
import com.telrolia.module_signin.util.RiverInspectUploadUtil;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.reactivestreams.Publisher;

public class InspectDetailPresenter extends BasePresenterImpl<InspectDetailView, InspectDetailModel> implements RiverInspectUploadUtil.OnRiverInspectUploadListener {

    private RiverInspectUploadUtil mRiverInspectUploadUtil;

    @Override
    protected InspectDetailModel getModel() {
        return new InspectDetailModel();
    }

    /**
     * 初始化数据
     *
     * @param localInspectId localInspectId
     */
    public void initData(final long localInspectId) {
        //请求
        getRiverInspectById(localInspectId)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<RiverInspect, Long>() {
                    @Override
                    public Long apply(RiverInspect riverInspect) throws Exception {
                        mView.setRiverInspect(riverInspect);
                        // The issue query uses the id from the loaded record, while the later path
                        // query uses the localInspectId argument.
                        return riverInspect.id;
                    }
                })
                .observeOn(Schedulers.io())
                .map(new Function<Long, List<RiverIssue>>() {
                    @Override
                    public List<RiverIssue> apply(Long localInspectId) throws Exception {
                        List<RiverIssue> riverIssueList = mModel.getRiverIssueListByLocalInspectId(localInspectId);
                        // A null result becomes an empty list, so the view and drawPath's issue
                        // fallback can iterate it.
                        if (riverIssueList == null) {
                            return new ArrayList<>();
                        } else {
                            return riverIssueList;
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<List<RiverIssue>, Long>() {
                    @Override
                    public Long apply(List<RiverIssue> riverIssueList) throws Exception {
                        mView.setRiverIssueList(riverIssueList);
                        // Passes on the outer argument, not a value from this step, to drive the
                        // path query.
                        return localInspectId;
                    }
                })
                .observeOn(Schedulers.io())
                .map(new Function<Long, List<List<LatLng>>>() {
                    @Override
                    public List<List<LatLng>> apply(Long localInspectId) throws Exception {
                        return mModel.getRiverInspectPath(localInspectId);
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<List<LatLng>>>() {
                    @Override
                    public void accept(List<List<LatLng>> inspectPath) throws Exception {
                        mView.setInspectPath(inspectPath);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // An error at any step skips the remaining steps and is only printed, so
                        // the screen keeps whatever was already set.
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * 删除巡河记录
     *
     * @param localInspectId localInspectId
     */
    public void deleteRiverInspect(long localInspectId) {
        Flowable.just(localInspectId)
                .subscribeOn(Schedulers.io())
                .map(new Function<Long, Object>() {
                    @Override
                    public Object apply(Long localInspectId) throws Exception {
                        mModel.deleteRiverInspectByLocalInspectId(localInspectId);
                        // Starting the server-side delete service is attempted after the local
                        // call. A failure to start it is caught, so the screen still closes.
                        try {
                            //启动服务处理服务端巡河记录的删除
                            Intent intent = new Intent(mContext, DeleteServerInspectService.class);
                            mContext.startService(intent);
                        } catch (Exception e) {

                        }
                        return new Object();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // MSG_UPDATE_CACHE lets other subscribers refresh before this screen
                        // finishes.
                        MsgEvent.post(new MsgEvent("MSG_UPDATE_CACHE"));
                        mView.finishActivity();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    private Flowable<RiverInspect> getRiverInspectById(final long localInspectId) {
        return Flowable.just(localInspectId)
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<Long, Publisher<RiverInspect>>() {
                    @Override
                    public Publisher<RiverInspect> apply(Long localInspectId) throws Exception {
                        RiverInspect riverInspect = mModel.getRiverInspectByLocalInspectId(localInspectId);
                        // A missing record becomes an empty RiverInspect, because an RxJava 2
                        // Flowable cannot emit null.
                        if (riverInspect == null) {
                            return Flowable.just(new RiverInspect());
                        } else {
                            return Flowable.just(riverInspect);
                        }
                    }
                });
    }

    public void uploadInspect(long localInspectId) {
        // Each call creates a new uploader; only the latest one is kept for onDestroy.
        mRiverInspectUploadUtil = new RiverInspectUploadUtil(mContext, this);
        mRiverInspectUploadUtil.upload(localInspectId);
    }

    @Override
    public void onUploadStart() {
        // The upload phases switch between dialogs: a spinner at the start, a progress bar during
        // the file upload, the spinner again for the data, and both hidden on success or error.
        mView.showProgress();
    }

    @Override
    public void onFileUploadStart() {
        mView.hideProgress();
        mView.showProgressDialog();
    }

    @Override
    public void onFileUploadProgress(int totalSize, int uploadSize) {
        // Fraction of bytes sent times 100. For example, uploadSize 512 of totalSize 2048 gives
        // 0.25, then 25; the float casts stop integer division from giving 0.
        int percent = (int) (((float) uploadSize / (float) totalSize) * 100);
        mView.updateProgressDialog(percent);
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
        // The failure dialog's button finishes the activity.
        mView.showUploadFailedDialog();
    }

    @Override
    public void onUploadSuccess() {
        mView.hideProgressDialog();
        mView.hideProgress();
        // Sends the same refresh event and finishes the screen, as deletion does.
        MsgEvent.post(new MsgEvent("MSG_UPDATE_CACHE"));
        mView.finishActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the current uploader after the base cleanup; if no upload was started, nothing
        // happens here.
        if (mRiverInspectUploadUtil != null) {
            mRiverInspectUploadUtil.onDestroy();
        }
    }
}
