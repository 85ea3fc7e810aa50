/*
 * Standard dialog whose content text turns phone numbers into tappable links.
 */
package com.telrolia.module_signin.widget.dialog;

import android.content.Context;
import android.text.util.Linkify;
import android.view.View;

import com.flyco.dialog.widget.NormalDialog;

public class PhoneLinkMDDialog extends NormalDialog {

    public PhoneLinkMDDialog(Context context) {
        super(context);
    }


    @Override
    public View onCreateView() {
        return super.onCreateView();
    }


    @Override
    public void setUiBeforShow() {
        super.setUiBeforShow();
        // Runs after the base setup has filled the content TextView, so the final text is scanned
        // and each phone number becomes a link.
        Linkify.addLinks(mTvContent, Linkify.PHONE_NUMBERS);
    }

}
