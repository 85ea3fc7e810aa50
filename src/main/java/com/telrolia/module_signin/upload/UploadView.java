/*
 * Screen operations the upload presenter calls to show the issue form: labels and hints for the
 * time, place, relation, status, work note, photo and audio sections, plus navigation such as
 * closing the screen, the next-step dialog and the deal-now screen.
 */
package com.telrolia.module_signin.upload;

import com.telrolia.module_signin.base.mvp.view.BaseView;
import com.telrolia.module_signin.db.model.RiverInspect;
import com.telrolia.module_signin.db.model.RiverIssue;

import org.json.JSONArray;

public interface UploadView extends BaseView {
    void setOriStatusGroups(JSONArray tagGroups);

    void setAddr(CharSequence guideText, CharSequence content);

    void setTime(CharSequence guideText, CharSequence content);

    void setOriAudio();

    void setOriPhoto();

    void setStatusGuideText(String guideText);

    void setRelateText(CharSequence reachName);

    void setOriRelate(boolean isEnable, CharSequence orgGuideText, CharSequence hint);

    void setWorkTipHint(CharSequence hint);

    void setBtnSave(CharSequence text);

    void goIssueDeitalActivity(boolean needCheckNext, long riverIssueId);

    void finishActivity();

    void initBotLayout(JSONArray jsonArray);

    void goFlowActivity();

    /**
     * In the presenter's call, title and msg carry the two option labels and doneBtnText carries
     * the cancel label.
     */
    void showNextOpDialog(CharSequence title, CharSequence msg, CharSequence doneBtnText, RiverInspect riverInspect, RiverIssue riverIssue);

    void gotoDealNowActivity(RiverIssue riverIssue);
}
