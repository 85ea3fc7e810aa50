package com.telrolia.jsyIM.permission;

import com.avos.avoscloud.AVException;

import java.util.List;

/**
 * Answer of a load from LeanCloud: the rows found, or the error.
 */
public interface LoadDataCallback<T> {
    void onSuccess(List<T> list);

    void onError(AVException e);
}
