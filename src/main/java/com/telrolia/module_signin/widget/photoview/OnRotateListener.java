/*
 * Callback for a rotation gesture, carrying the rotation amount and the focus point coordinates.
 */
package com.telrolia.module_signin.widget.photoview;

interface OnRotateListener {

    void onRotate(float rotate, float focusX, float focusY);

}
