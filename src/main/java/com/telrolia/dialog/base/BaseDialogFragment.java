package com.telrolia.dialog.base;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

/**
 * Base of the app's dialog fragments: touch-outside setting and a show by class name.
 */
public abstract class BaseDialogFragment extends DialogFragment {
    private boolean canceledOnTouchOutside = true;

    public void setCanceledOnTouchOutside(boolean cancel) {
        canceledOnTouchOutside = cancel;
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(cancel);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        return dialog;
    }

    public void show(FragmentManager manager) {
        show(manager, getClass().getSimpleName());
    }
}
