/*
 * Drives the handle-now screen: it loads a saved process record with its pictures for display, and
 * it submits a new on-the-spot result. Each database step runs on the RxJava io scheduler, and
 * every view call is switched back to the Android main thread. Loading is chained: showing the
 * record starts a second stream that fetches its picture paths. Submitting marks the issue
 * completed, updates the inspection count and history, then posts an update event and closes the
 * screen.
 */
package com.telrolia.module_signin.dealnow;

import android.text.TextUtils;

import com.telrolia.module_signin.base.mvp.presenter.BasePresenterImpl;
import com.telrolia.module_signin.common.MsgEvent;
import com.telrolia.module_signin.db.helper.IssueFilesHelper;
import com.telrolia.module_signin.db.model.IssueFiles;
import com.telrolia.module_signin.db.model.RiverIssue;
import com.telrolia.module_signin.db.model.RiverIssueProcess;
import com.telrolia.module_signin.upload.AudioBean;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * 马上处理
 */
public class DealNowPresenter extends BasePresenterImpl<DealNowView, DealNowModel> {

    @Override
    protected DealNowModel getModel() {
        return new DealNowModel();
    }

    public void getRiverIssueProcess(long processId) {
        Flowable.just(processId)
                .subscribeOn(Schedulers.io())
                .map(new Function<Long, RiverIssueProcess>() {
                    @Override
                    public RiverIssueProcess apply(Long aLong) throws Exception {
                        // A missing record is swapped for an empty one so showData never receives
                        // null and the uuid check below still works.
                        RiverIssueProcess riverIssueProcess = mModel.getRiverIssueProcess(aLong);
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
                        // This map runs on the main thread only for its side effects; its returned
                        // string is ignored because the subscriber is empty.
                        mView.showData(riverIssueProcess);
                        // A blank uuid is normalised to the empty string, so the file query runs
                        // with "" rather than null.
                        String fileUuid = TextUtils.isEmpty(riverIssueProcess.uuid) ? "" : riverIssueProcess.uuid;
                        initFileList(fileUuid);
                        return "";
                    }
                }).subscribe();
    }

    private void initFileList(String fileUuid) {
        Flowable.just(fileUuid)
                .subscribeOn(Schedulers.io())
                .map(new Function<String, List<String>>() {
                    @Override
                    public List<String> apply(String uuid) throws Exception {
                        // The photo grid gets the process's pictures only.
                        List<IssueFiles> issueFilesList = IssueFilesHelper.getIssuseFilesByUuidandType(uuid, "picture");
                        // Only the path of each picture row is passed on, in the order the helper
                        // returns them.
                        List<String> fileList = new ArrayList<>();
                        for (IssueFiles files : issueFilesList) {
                            fileList.add(files.path);
                        }
                        return fileList;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<String>>() {
                    @Override
                    public void accept(List<String> strings) throws Exception {
                        mView.setDealNowFiles(strings);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed query only logs; the view keeps whatever file list it already
                        // had.
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * 提交 马上处理 结果
     *
     * @param issueUuid         后台issue的uuid
     * @param localInspectId    本地RiverInspect的id或localid
     * @param date              处理日期
     * @param processFiles      处理结果：图片path
     * @param processAudioFiles 处理结果：音频
     * @param processReslt      处理结果：文字
     */
    public void submit(final String issueUuid, final long localInspectId, final Date date, final List<String> processFiles, final List<AudioBean> processAudioFiles, final String processReslt) {
        Flowable.just(issueUuid)
                .subscribeOn(Schedulers.io())
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String s) throws Exception {
                        // Reads the captured issueUuid, which is the same value the stream
                        // emitted. The issue is stamped with a new process uuid, the caller's
                        // date, the result text and completed state before anything is written.
                        RiverIssue riverIssue = mModel.getRiverIssueByUuid(issueUuid);
                        riverIssue.processUuid = UUID.randomUUID().toString().toLowerCase();
                        riverIssue.processTime = date.getTime();
                        riverIssue.processDesc = processReslt;
                        riverIssue.processMode = "马上处理";
                        riverIssue.processStatus = "完成";
                        riverIssue.isCompleted = true;
                        riverIssue.status = "已完成";
                        // Order matters: the issue is saved first, then the inspection's processed
                        // count is raised by one, then createIssueProcess builds the history from
                        // the already-updated issue, including its processDesc. Submitting twice
                        // would raise the count twice.
                        mModel.updateRiverIssue(riverIssue);
                        mModel.updateRiverInspectIssueProcessedIncrement(localInspectId);
                        mModel.createIssueProcess(riverIssue, processFiles, processAudioFiles);
                        return "";
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        // Posts the inspection-update event so subscribers can reload, then closes
                        // the page; neither happens if any write above threw.
                        MsgEvent.post(new MsgEvent("MSG_UPDATE_RIVERINSPECT"));

                        mView.finishActivity();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure the error is only printed and the screen stays open; writes
                        // completed before the failing step are not undone here.
                        throwable.printStackTrace();
                    }
                });
    }
}
