package com.telrolia.jsyIM.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.telrolia.jsyIM.R;

/**
 * A waiting dialog: a spinner and a message.
 */
public class LoadingDialog extends Dialog {
    private final TextView tvMessage;

    public LoadingDialog(Context context, String message) {
        super(context);
        setContentView(R.layout.host_loading_dialog);
        tvMessage = findViewById(R.id.tv_loading_msg);
        tvMessage.setText(message);
    }

    /** Shows the message in the app's theme colour. */
    public void setColor() {
        tvMessage.setTextColor(getContext().getResources().getColor(R.color.theme_color));
    }
}
