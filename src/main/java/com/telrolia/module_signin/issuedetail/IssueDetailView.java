/*
 * Callbacks the presenter calls on the main thread to fill the issue detail screen: the issue, its
 * pictures, audio and process log, the bottom-layout flag, and the pictures and audio of a
 * selected "马上处理" record.
 */
package com.telrolia.module_signin.issuedetail;

import com.telrolia.module_signin.base.mvp.view.BaseView;
import com.telrolia.module_signin.db.model.RiverIssue;
import com.telrolia.module_signin.db.model.RiverIssueProcess;
import com.telrolia.module_signin.upload.AudioBean;

import java.util.List;

public interface IssueDetailView extends BaseView {

    void setRiverIssue(RiverIssue riverIssue);

    void setIssueFiles(List<String> pathList);

    void setIssueAudio(List<AudioBean> audioBeanList);

    void setProcessLog(List<RiverIssueProcess> riverIssueProcessList);

    void initBotLayout(boolean isShow);

    void showDealLayout(int visibility);

    void gotoDealNowActivity(RiverIssue riverIssue);

    void finishActivity();

    void showDealNowData(RiverIssueProcess riverIssueProcess);

    void setDealNowFiles(List<String> pathList);

    void setDealNowAudio(List<AudioBean> audioBeanList);
}
