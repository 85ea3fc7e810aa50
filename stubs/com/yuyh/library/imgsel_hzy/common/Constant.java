// Stand-in for the image selector com.yuyh.library.imgsel_hzy (not served): the selection that the
// picker starts from when it remembers it, and holds after a confirm.
package com.yuyh.library.imgsel_hzy.common;

import java.util.ArrayList;

public class Constant {
    public static ArrayList<String> imageList = new ArrayList<>();
}
