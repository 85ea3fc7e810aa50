// Stand-in for the LeanCloud SDK (com.avos.avoscloud, not served): answer of saveInBackground,
// delivered on the main thread.
package com.avos.avoscloud;

public abstract class SaveCallback {
    public abstract void done(AVException e);
}
