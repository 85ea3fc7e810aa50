/*
 * Drives the issue detail screen. Each public method starts a one-item RxJava Flowable that does
 * database work on Schedulers.io() and hands the result to the view on the Android main thread.
 * initData loads the issue and starts separate pipelines for pictures, audio, the process log and
 * the bottom layout. getRiverIssueProcess reuses the picture and audio loaders for a single
 * processing record. A type tag sends each loaded list to the matching view setter. Errors are
 * only printed, except in flow, which also shows a dialog.
 */
package com.telrolia.module_signin.issuedetail;

import android.net.Uri;
import android.text.TextUtils;

import com.telrolia.module_signin.base.mvp.presenter.BasePresenterImpl;
import com.telrolia.module_signin.common.MsgEvent;
import com.telrolia.module_signin.db.helper.IssueFilesHelper;
import com.telrolia.module_signin.db.helper.RiverIssueProcessHelper;
import com.telrolia.module_signin.db.model.IssueFiles;
import com.telrolia.module_signin.db.model.RiverIssue;
import com.telrolia.module_signin.db.model.RiverIssueProcess;
import com.telrolia.module_signin.upload.AudioBean;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class IssueDetailPresenter extends BasePresenterImpl<IssueDetailView, IssueDetailModel> {

    /**
     * Tags for initFileList and initAudio that choose which view setter gets the result. They are
     * compared with equals, so any other value drops the result without a call.
     */
    private static String ISSUEDES = "issueDes";
    private static String DEALNOW = "dealNow";

    @Override
    protected IssueDetailModel getModel() {
        return new IssueDetailModel();
    }

    /**
     * Loads the issue by id off the main thread. A missing row becomes an empty RiverIssue, so the
     * chain still reaches the view instead of stopping.
     */
    public void initData(long riverIssueId) {

        Flowable.just(riverIssueId)
                .subscribeOn(Schedulers.io())
                .map(new Function<Long, RiverIssue>() {
                    @Override
                    public RiverIssue apply(Long riverIssueId) throws Exception {
                        // Runs on the io scheduler because subscribeOn sets where Flowable.just
                        // emits and where this map runs.
                        RiverIssue riverIssue = mModel.getRiverIssueById(riverIssueId);
                        if (riverIssue == null) {
                            riverIssue = new RiverIssue();
                        }
                        return riverIssue;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<RiverIssue, String>() {
                    @Override
                    public String apply(RiverIssue riverIssue) throws Exception {

                        // This map follows observeOn, so it runs on the main thread and may touch
                        // the view. It is used only for its side effects and returns an unused
                        // empty string.
                        mView.setRiverIssue(riverIssue);

                        // An empty or null uuid becomes "", so the loaders never receive null. An
                        // empty placeholder issue therefore yields empty lists.
                        String issueUuid = TextUtils.isEmpty(riverIssue.uuid) ? "" : riverIssue.uuid;
                        // Each loader subscribes its own pipeline, so the pictures, audio, log and
                        // bottom-layout results can reach the view in any order.
                        initFileList(issueUuid, ISSUEDES);
                        initAudio(issueUuid, ISSUEDES);
                        initProcessLog(issueUuid);
                        initBotLayout(riverIssue);

                        return "";
                    }
                })
                .subscribe(new Consumer<String>() {
                    // The empty onNext is still needed, because subscribing is what starts the
                    // chain.
                    @Override
                    public void accept(String s) throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Failures are only printed; the view gets no callback, so the screen
                        // keeps whatever it showed before.
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Computes the bottom-layout flag on io. It is true for any processType other than "个人", and
     * true for "个人" only when some log entry has mode "马上处理"; otherwise it is false.
     */
    private void initBotLayout(RiverIssue riverIssue) {

        Flowable.just(riverIssue)
                .subscribeOn(Schedulers.io())
                .map(new Function<RiverIssue, Boolean>() {

                    @Override
                    public Boolean apply(RiverIssue riverIssue) throws Exception {

                        //非“个人”处理类型，或处理日志中已有“马上处理”时返回true
                        if (!riverIssue.processType.equals("个人")) {
                            return true;
                        }

                        // Scans the issue's log by uuid and returns on the first "马上处理" match. An
                        // empty log gives false.
                        List<RiverIssueProcess> riverIssueProcessList = RiverIssueProcessHelper.getRiverIssueListByIssueUuid(riverIssue.uuid);

                        for (RiverIssueProcess riverIssueProcess : riverIssueProcessList) {
                            if (riverIssueProcess.mode.equals("马上处理")) {
                                return true;
                            }
                        }

                        return false;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        // Delivered on the main thread because of the preceding observeOn.
                        mView.initBotLayout(aBoolean);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });

    }

    private void initFileList(String issueUuid, String type) {

        Flowable.just(issueUuid)
                .subscribeOn(Schedulers.io())
                .map(new Function<String, List<String>>() {
                    @Override
                    public List<String> apply(String issueUuid) throws Exception {
                        // Only "picture" attachments are queried here, and each is reduced to its
                        // path string in helper order.
                        List<IssueFiles> issueFilesList = IssueFilesHelper.getIssuseFilesByUuidandType(issueUuid, "picture");
                        List<String> pathList = new ArrayList<>();
                        for (IssueFiles issueFiles : issueFilesList) {
                            pathList.add(issueFiles.path);
                        }
                        return pathList;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<String>>() {
                    @Override
                    public void accept(List<String> pathList) throws Exception {
                        // type is captured from the enclosing method; ISSUEDES goes to the issue
                        // setters and DEALNOW to the deal-now setters.
                        if (type.equals(ISSUEDES)) {
                            mView.setIssueFiles(pathList);
                        } else if (type.equals(DEALNOW)) {
                            mView.setDealNowFiles(pathList);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });

    }

    private void initAudio(String issueUuid, String type) {
        Flowable.just(issueUuid)
                .subscribeOn(Schedulers.io())
                .map(new Function<String, List<AudioBean>>() {
                    @Override
                    public List<AudioBean> apply(String issueUuid) throws Exception {
                        List<IssueFiles> issueFilesList = IssueFilesHelper.getIssuseFilesByUuidandType(issueUuid, "audio");
                        List<AudioBean> audioBeanList = new ArrayList<>();

                        for (IssueFiles issueFiles : issueFilesList) {
                            // Each audio file path becomes a file Uri, paired with the stored time
                            // in an AudioBean.
                            Uri uri = Uri.fromFile(new File(issueFiles.path));
                            AudioBean audioBean = new AudioBean(uri, issueFiles.time);
                            audioBeanList.add(audioBean);
                        }
                        return audioBeanList;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<AudioBean>>() {
                    @Override
                    public void accept(List<AudioBean> audioBeanList) throws Exception {
                        if (type.equals(ISSUEDES)) {
                            mView.setIssueAudio(audioBeanList);
                        } else if (type.equals(DEALNOW)) {
                            mView.setDealNowAudio(audioBeanList);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    private void initProcessLog(String issueUuid) {
        Flowable.just(issueUuid)
                .subscribeOn(Schedulers.io())
                .map(new Function<String, List<RiverIssueProcess>>() {
                    @Override
                    public List<RiverIssueProcess> apply(String issueUuid) throws Exception {
                        // The list is passed on unchanged and in helper order; the adapter draws
                        // index 0 as the top of the timeline.
                        List<RiverIssueProcess> riverIssueProcessList = RiverIssueProcessHelper.getRiverIssueListByIssueUuid(issueUuid);
                        return riverIssueProcessList;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<RiverIssueProcess>>() {
                    @Override
                    public void accept(List<RiverIssueProcess> riverIssueProcessList) throws Exception {
                        mView.setProcessLog(riverIssueProcessList);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Only loads the issue, or an empty placeholder when it is missing, and passes it to the view
     * for navigation; nothing is written.
     */
    public void dealNow(long riverIssueId) {

        Flowable.just(riverIssueId)
                .subscribeOn(Schedulers.io())
                .map(new Function<Long, RiverIssue>() {
                    @Override
                    public RiverIssue apply(Long riverIssueId) throws Exception {
                        RiverIssue riverIssue = mModel.getRiverIssueById(riverIssueId);
                        if (riverIssue == null) {
                            riverIssue = new RiverIssue();
                        }
                        return riverIssue;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<RiverIssue>() {
                    @Override
                    public void accept(RiverIssue riverIssue) throws Exception {
                        mView.gotoDealNowActivity(riverIssue);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });


    }

    /**
     * Changes the issue's processType through the model, which also logs a "上报" entry.
     */
    public void updateRiverIssueProcessTypeByRiverIssueId(long riverIssueId, String type) {
        Flowable.just(riverIssueId)
                .subscribeOn(Schedulers.io())
                .map(new Function<Long, Object>() {
                    @Override
                    public Object apply(Long riverIssueId) throws Exception {

                        RiverIssue riverIssue = mModel.getRiverIssueById(riverIssueId);

                        if (riverIssue == null) {
                            // A missing issue skips the write but still emits "", so the view is
                            // finished in either case.
                            return "";
                        }
                        mModel.updateRiverIssueProcessTypeByUuid(riverIssue, type);
                        return "";
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        mView.finishActivity();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });

    }

    /**
     * With isFinish true, the screen closes at once and nothing is deleted. Otherwise deletion
     * runs on io and the screen closes only after it succeeds.
     */
    public void delete(long riverIssueId, boolean isFinish) {
        if (isFinish) {
            mView.finishActivity();
            return;
        }
        Flowable.just(riverIssueId)
                .subscribeOn(Schedulers.io())
                .map(new Function<Long, RiverIssue>() {
                    @Override
                    public RiverIssue apply(Long riverIssueId) throws Exception {
                        RiverIssue riverIssue = mModel.getRiverIssueById(riverIssueId);
                        if (riverIssue == null) {
                            // A missing row is replaced by an empty RiverIssue before
                            // deleteRiverIssue is called, matching the placeholder pattern of the
                            // other loaders.
                            riverIssue = new RiverIssue();
                        }
                        mModel.deleteRiverIssue(riverIssue);
                        return riverIssue;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<RiverIssue>() {
                    @Override
                    public void accept(RiverIssue riverIssue) throws Exception {
                        // Posted on the main thread only after the io step completed, so listeners
                        // of these two event names react after the delete and counter updates have
                        // been written.
                        MsgEvent.post(new MsgEvent("MSG_UPDATE_CACHE"));
                        MsgEvent.post(new MsgEvent("MSG_UPDATE_RIVERINSPECT"));
                        mView.finishActivity();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });

    }

    /**
     * Shows one processing record. Its own uuid, not the issue's, keys its attachments, and the
     * DEALNOW tag sends them to setDealNowFiles and setDealNowAudio.
     */
    public void getRiverIssueProcess(long riverIssueProcessId) {
        Flowable.just(riverIssueProcessId)
                .subscribeOn(Schedulers.io())
                .map(new Function<Long, RiverIssueProcess>() {
                    @Override
                    public RiverIssueProcess apply(Long riverIssueProcessId) throws Exception {
                        // A missing record becomes an empty RiverIssueProcess, whose empty uuid
                        // then loads empty attachment lists.
                        RiverIssueProcess riverIssueProcess = mModel.getRiverIssueProcess(riverIssueProcessId);
                        if (riverIssueProcess == null) {
                            riverIssueProcess = new RiverIssueProcess();
                        }
                        return riverIssueProcess;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<RiverIssueProcess, String>() {
                    @Override
                    public String apply(RiverIssueProcess riverIssueProcess) throws Exception {

                        // The view gets the record before its attachments, which arrive later
                        // through their own pipelines.
                        mView.showDealNowData(riverIssueProcess);

                        String dealNowUuid = TextUtils.isEmpty(riverIssueProcess.uuid) ? "" : riverIssueProcess.uuid;
                        initFileList(dealNowUuid, DEALNOW);
                        initAudio(dealNowUuid, DEALNOW);

                        return "";
                    }
                })
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Passes the JSON submission to the model on io. On success the screen closes. Any exception,
     * such as malformed JSON, a missing or non-numeric id, or an issue that cannot be loaded,
     * reaches the error consumer instead.
     */
    public void flow(String submitDataStr) {

        Flowable.just(submitDataStr)
                .subscribeOn(Schedulers.io())
                .map(new Function<String, Object>() {
                    @Override
                    public Object apply(String submitDataStr) throws Exception {
                        mModel.updateRiverIssueByFlowResult(submitDataStr);
                        return "";
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        mView.finishActivity();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        // This is the only pipeline whose failure is reported to the user, and the
                        // screen stays open.
                        mView.showMsgDialog("流转指派失败！");
                    }
                });

    }

}
