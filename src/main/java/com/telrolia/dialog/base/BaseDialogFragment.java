/*
 * Base for dialog fragments. Subclasses supply their content through getDialogView, which
 * onCreateView returns, and the touch-outside setting is kept in a field so it applies whether it
 * is set before or after the dialog exists.
 */
package com.telrolia.dialog.base;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the app's dialog fragments: touch-outside setting, the content view from
 * getDialogView and a show by class name.
 */
public abstract class BaseDialogFragment extends DialogFragment {
    private boolean canceledOnTouchOutside = true;

    public void setCanceledOnTouchOutside(boolean cancel) {
        canceledOnTouchOutside = cancel;
        // Before the dialog is created, only the field changes, and onCreateDialog applies it
        // later.
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(cancel);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Reads the field when the dialog is built, so a value set earlier still takes effect.
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        return dialog;
    }

    /** The dialog's content. */
    public abstract View getDialogView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return getDialogView(inflater, container, savedInstanceState);
    }

    public void show(FragmentManager manager) {
        // Uses the subclass's simple class name as the fragment tag, so each dialog class gets its
        // own tag.
        show(manager, getClass().getSimpleName());
    }
}
