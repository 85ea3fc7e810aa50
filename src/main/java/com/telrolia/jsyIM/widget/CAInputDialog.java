/*
 * Inflates a dialog with one text field and an OK button. Tapping OK reads the field: when it is
 * empty, a toast asks for an authorization code and the dialog stays open. Otherwise the text goes
 * to the registered OnInputListener. The dialog never dismisses itself, so closing it is left to
 * the listener.
 */
package com.telrolia.jsyIM.widget;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.telrolia.dialog.base.BaseDialogFragment;
import com.telrolia.jsyIM.R;
import com.telrolia.jsyIM.application.BaseApplication;

public class CAInputDialog extends BaseDialogFragment implements View.OnClickListener {

    private OnInputListener mOnInputListener;

    public void setOnInputListener(OnInputListener onInputListener) {
        mOnInputListener = onInputListener;
    }

    @Override
    public View getDialogView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated with no parent, and the view returned here becomes the dialog's
        // content.
        View inflate = inflater.inflate(R.layout.dialog_view_ca_input, null, false);
        initViews(inflate);
        return inflate;
    }

    private void initViews(View rootView) {
        rootView.findViewById(R.id.btnOK).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnOK) {
            View rootView = getView();
            // The field is looked up again from getView() on each click instead of being kept in a
            // field.
            EditText etInput = (EditText) rootView.findViewById(R.id.etInput);
            if (TextUtils.isEmpty(etInput.getText())) {
                showToast("请输入授权码！");
                return;
            }
            // With no listener set, non-empty input is silently dropped and the dialog stays as it
            // is.
            if (mOnInputListener != null) {
                mOnInputListener.onInputFinish(etInput.getText().toString());
            }
        }
    }

    private void showToast(String toast) {
        Toast.makeText(BaseApplication.getContext(), toast, Toast.LENGTH_SHORT).show();
    }

    public interface OnInputListener {
        void onInputFinish(String result);
    }
}
