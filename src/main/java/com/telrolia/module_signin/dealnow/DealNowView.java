/*
 * Callbacks the presenter makes on the main thread: show a process record, fill its picture paths,
 * and close after submitting.
 */
package com.telrolia.module_signin.dealnow;

import com.telrolia.module_signin.base.mvp.view.BaseView;
import com.telrolia.module_signin.db.model.RiverIssueProcess;

import java.util.List;

/**
 * 马上处理View
 */
public interface DealNowView extends BaseView {
    void setDealNowFiles(List<String> dealNowFiles);

    /**
     * 完成处理工作后，关闭当前页面
     */
    void finishActivity();

    void showData(RiverIssueProcess riverIssueProcess);
}
