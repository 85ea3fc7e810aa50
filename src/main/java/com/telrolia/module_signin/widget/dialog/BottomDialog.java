/*
 * Full-width bottom sheet dialog that builds a header with a title, a cancel button and a confirm
 * button, then places a caller-supplied content view in a FrameLayout under the header. The
 * content, title, layout params and click listener are stored in fields until onCreateView builds
 * the layout and applies them. After that the title can still change through tvTitle, but changes
 * to the listener, content or layout params have no effect.
 */
package com.telrolia.module_signin.widget.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.telrolia.module_signin.R;

public class BottomDialog extends BottomBaseDialog<BottomDialog> {

    private FrameLayout contentContainer = null;
    private View content = null;
    private String title = null;
    private ViewGroup.LayoutParams lp = null;
    private View.OnClickListener onCancelClickListener = null;
    private TextView tvTitle = null;

    public BottomDialog(Context context) {
        super(context);
        init();
    }

    /**
     * The view is also passed to the base constructor, and onCreateView adds it to
     * contentContainer as well.
     */
    public BottomDialog(Context context, View view) {
        super(context, view);
        this.content = view;
        init();
    }

    public BottomDialog(Context context, View content, String title) {
        super(context);
        this.content = content;
        this.title = title;
        init();
    }

    public void setOnCancelClickListener(View.OnClickListener onCancelClickListener) {
        this.onCancelClickListener = onCancelClickListener;
    }

    /**
     * Hides the dialog with cancel if it is showing and shows it otherwise, so a single button can
     * open and close the sheet.
     */
    public void toggleDialog() {
        if (isShowing()) {
            cancel();
        } else {
            show();
        }
    }

    private void init() {
        // A scale of 1.0 makes the sheet span the full screen width.
        widthScale(1.0f);
    }

    @Override
    public void setUiBeforShow() {

    }

    public void setLayoutParam(ViewGroup.LayoutParams lp) {
        this.lp = lp;
    }

    /**
     * Before onCreateView the title is only stored and applied when the view is built; after that
     * the TextView is updated directly.
     */
    public void setTitle(String title) {
        if (tvTitle == null) {
            this.title = title;
        } else {
            tvTitle.setText(title);
        }
    }

    /**
     * Fallback used when no listener is set: both the cancel button and the confirm button just
     * close the dialog.
     */
    private View.OnClickListener onDefaultCancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.imgCancel) {
                BottomDialog.this.cancel();
            }
            if (id == R.id.imgSure) {
                BottomDialog.this.cancel();
            }
        }
    };

    @Override
    public View onCreateView() {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.signin_actionsheet_base_layout_sure, null, false);
        //取消按钮
        View cancelView = contentView.findViewById(R.id.imgCancel);
        View sureView = contentView.findViewById(R.id.imgSure);
        // One listener handles both buttons, so it must tell them apart by view id; it must be set
        // before onCreateView runs to take effect.
        if (onCancelClickListener != null) {
            cancelView.setOnClickListener(onCancelClickListener);
            sureView.setOnClickListener(onCancelClickListener);
        } else {
            cancelView.setOnClickListener(onDefaultCancelClickListener);
            sureView.setOnClickListener(onDefaultCancelClickListener);
        }
        tvTitle = (TextView) contentView.findViewById(R.id.actionsheetTitle);
        tvTitle.setText(title);
        contentContainer = (FrameLayout) contentView.findViewById(R.id.showContainer);
        if (content != null) {
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the content fills the container's width
            // and takes its own height.
            contentContainer.addView(content, new ViewGroup.LayoutParams(-1, -2));
        }
        if (lp != null) {
            // Replaces the container's layout params from the layout file, for example to give the
            // content area a fixed height.
            contentContainer.setLayoutParams(lp);
        }
        return contentView;
    }

    @Override
    public void onViewCreated(View contentView) {
        super.onViewCreated(contentView);
    }
}
