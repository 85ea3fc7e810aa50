/*
 * Builds a dialog fragment whose settings are collected through chained setters and read only when
 * getDialogView inflates the layout, so values set after the view exists don't change what is
 * shown. getDialogView fills the title, turns the content into clickable text through linkify, and
 * wires both buttons through bindButton. Link taps go to webLinkClickListener, which is looked up
 * at tap time rather than when the text is built.
 */
package com.telrolia.jsyIM.widget.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.telrolia.dialog.base.BaseDialogFragment;
import com.telrolia.jsyIM.R;

/**
 * A dialog with a title, HTML content whose links go to a listener, and two buttons. Each button
 * dismisses the dialog, then calls its listener.
 */
public class WebLinkDialog extends BaseDialogFragment {
    /**
     * Read on each link tap, so it may be set or replaced after the view is built; when it is
     * null, tapping a link does nothing.
     */
    private OnWebLinkClickListener webLinkClickListener;
    private String title, content;
    private String leftText, rightText;
    /**
     * Zero means no colour was given, and the button keeps the text colour from the layout.
     */
    private int leftColor, rightColor;
    private View.OnClickListener leftListener, rightListener;

    public interface OnWebLinkClickListener {
        void onWebLinkClick(URLSpan url);
    }

    public WebLinkDialog onWebLinkClick(OnWebLinkClickListener listener) {
        this.webLinkClickListener = listener;
        return this;
    }

    public WebLinkDialog title(String title) {
        this.title = title;
        return this;
    }

    public WebLinkDialog content(String content) {
        this.content = content;
        return this;
    }

    public WebLinkDialog btnText(String left, String right) {
        this.leftText = left;
        this.rightText = right;
        return this;
    }

    public WebLinkDialog btnColor(int left, int right) {
        this.leftColor = left;
        this.rightColor = right;
        return this;
    }

    public WebLinkDialog btnClickListener(View.OnClickListener left, View.OnClickListener right) {
        this.leftListener = left;
        this.rightListener = right;
        return this;
    }

    @Override
    public View getDialogView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_web_link, container, false);
        ((TextView) view.findViewById(R.id.tvTitle)).setText(title);
        TextView tvContent = view.findViewById(R.id.tvContent);
        tvContent.setText(linkify(content));
        // The movement method routes touches to the spans; without it the ClickableSpans from
        // linkify never receive clicks.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        bindButton((Button) view.findViewById(R.id.btnLeft), leftText, leftColor, leftListener);
        bindButton((Button) view.findViewById(R.id.btnRight), rightText, rightColor, rightListener);
        return view;
    }

    private void bindButton(Button button, String text, int color, final View.OnClickListener listener) {
        button.setText(text);
        if (color != 0) {
            button.setTextColor(color);
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal comes first, so the listener runs while the dialog is already closing;
                // with no listener the button only dismisses.
                dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    /** Replaces every link of the HTML with a span that hands the link to the listener. */
    private CharSequence linkify(String html) {
        // Null content is treated as empty, giving an empty text with no links.
        Spanned spanned = Html.fromHtml(html == null ? "" : html);
        // The text from fromHtml is copied into a builder because the spans are swapped in place
        // below.
        SpannableStringBuilder builder = new SpannableStringBuilder(spanned);
        for (final URLSpan span : builder.getSpans(0, builder.length(), URLSpan.class)) {
            // Bounds are read before removeSpan, since a detached span no longer reports its
            // position.
            int start = builder.getSpanStart(span);
            int end = builder.getSpanEnd(span);
            builder.removeSpan(span);
            // The replacement hands over the original URLSpan, so the listener still gets the link
            // target, while the URLSpan's own click handling is no longer attached.
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (webLinkClickListener != null) {
                        webLinkClickListener.onWebLinkClick(span);
                    }
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }
}
