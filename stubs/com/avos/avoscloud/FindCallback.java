// Stand-in for the LeanCloud SDK (com.avos.avoscloud, not served): answer of findInBackground,
// delivered on the main thread.
package com.avos.avoscloud;

import java.util.List;

public abstract class FindCallback<T extends AVObject> {
    public abstract void done(List<T> list, AVException e);
}
