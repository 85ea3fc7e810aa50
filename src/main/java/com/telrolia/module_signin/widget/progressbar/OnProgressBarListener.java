/*
 * Callback receiving a progress value along with the maximum it is measured against.
 */
package com.telrolia.module_signin.widget.progressbar;

public interface OnProgressBarListener {

    public void onProgressChange(int current, int max);

}
