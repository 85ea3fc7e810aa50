package com.telrolia.module_signin.widget.textview;

import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.style.AbsoluteSizeSpan;

import org.xml.sax.XMLReader;

/**
 * @Description: 大小字体处理
 */

public class SizeLabelHandler implements Html.TagHandler {

    private int size;

    public SizeLabelHandler(int size) {
        this.size = size;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output,
                          XMLReader xmlReader) {
        // The tag name is compared case-insensitively.
        if (tag.toLowerCase().equals("size")) {
            if (!opening) {
                // Applied at the closing tag, and it spans the whole output from 0, not just the
                // tagged text. Each later size tag covers everything before it.
                output.setSpan(new AbsoluteSizeSpan(size, true), 0, output.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

}
