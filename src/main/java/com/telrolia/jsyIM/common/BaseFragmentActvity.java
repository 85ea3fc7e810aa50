/*
 * Holds at most one waiting dialog per screen, which subclasses open and close around their
 * loading work.
 */
package com.telrolia.jsyIM.common;

import android.support.v7.app.AppCompatActivity;

import com.telrolia.jsyIM.widget.LoadingDialog;

/**
 * Base of the host's screens that show a waiting dialog while they load.
 */
public class BaseFragmentActvity extends AppCompatActivity {
    private LoadingDialog waitingDialog;

    public void showWaitingDialog(String message) {
        // Closes any earlier dialog first, so a second call replaces the one on screen and never
        // leaves one showing with no reference.
        dismissWaitingDialog();
        waitingDialog = new LoadingDialog(this, message);
        waitingDialog.setCanceledOnTouchOutside(false);
        waitingDialog.show();
    }

    public void dismissWaitingDialog() {
        if (waitingDialog != null && waitingDialog.isShowing()) {
            waitingDialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so a later dismiss does nothing.
        waitingDialog = null;
    }
}
