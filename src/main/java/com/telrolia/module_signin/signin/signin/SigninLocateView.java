/*
 * Screen operations that the sign-in presenter calls: moving the map, showing the address, reach
 * text and clickability, tab choice, the rv start/stop/reset states, and opening the inspection
 * page with an inspect id, area code and reach JSON.
 */
package com.telrolia.module_signin.signin.signin;

import com.telrolia.module_signin.base.mvp.view.BaseView;

import org.json.JSONObject;

public interface SigninLocateView extends BaseView {

    void mapMovePoint(double lttd, double lgtd, float scale);

    void setAddr(String addr);

    void onRelateDataChanged();

    void tabSelected(boolean isCheckLine);

    void rvStartRunning();

    void rvStopRunning();

    void resetRvEntra();

    void setRelateText(String text);

    void setRelateClickable();

    void setRelateUnClickable();

    void goToInspectActivity(long inspectId, String areaCode, JSONObject reachObj);
}
