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

    private int startIndex;

    public SizeLabelHandler(int size) {
        this.size = size;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output,
                          XMLReader xmlReader) {
        // The tag name is compared case-insensitively.
        if (tag.toLowerCase().equals("size")) {
            if (opening) {
                startIndex = output.length();
            } else {
                // Applied at the closing tag, and it spans only the text between the opening and
                // closing tags.
                output.setSpan(new AbsoluteSizeSpan(size, true), startIndex, output.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

}
