/*
 * Wraps a plain Dialog around the app's own layout and offers chained setters that fill it.
 */
package com.telrolia.jsyIM.util;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telrolia.jsyIM.R;

/**
 * The app's message dialog: a title (only when set), a message and up to two buttons; a button
 * closes the dialog and then runs its listener.
 */
public class AlertDialog {
    private final Context context;
    private Dialog dialog;
    private TextView txtTitle;
    private TextView txtMsg;
    private Button btnNeg;
    private Button btnPos;

    public AlertDialog(Context context) {
        this.context = context;
    }

    /**
     * Must run before any setter or show(), since it creates the views and the dialog those calls
     * use.
     */
    public AlertDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.host_alert_dialog, null);
        txtTitle = view.findViewById(R.id.txt_title);
        txtMsg = view.findViewById(R.id.txt_msg);
        btnNeg = view.findViewById(R.id.btn_neg);
        btnPos = view.findViewById(R.id.btn_pos);
        // Title and both buttons start hidden, so only the parts a caller sets appear.
        txtTitle.setVisibility(View.GONE);
        btnNeg.setVisibility(View.GONE);
        btnPos.setVisibility(View.GONE);
        dialog = new Dialog(context);
        dialog.setContentView(view);
        // The back key and touches outside don't close it; a button does.
        dialog.setCancelable(false);
        return this;
    }

    public AlertDialog setTitle(String title) {
        txtTitle.setText(title);
        txtTitle.setVisibility(View.VISIBLE);
        return this;
    }

    public AlertDialog setMsg(String msg) {
        txtMsg.setText(msg);
        return this;
    }

    public AlertDialog setPositiveButton(String text, final View.OnClickListener listener) {
        return setButton(btnPos, text, listener);
    }

    public AlertDialog setNegativeButton(String text, final View.OnClickListener listener) {
        return setButton(btnNeg, text, listener);
    }

    /**
     * Used for both buttons; a null listener gives a button that only closes the dialog, as the
     * error messages use.
     */
    private AlertDialog setButton(Button button, String text, final View.OnClickListener listener) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, so the listener may open
                // another dialog or screen with this one already gone.
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        return this;
    }

    public void show() {
        dialog.show();
    }
}
