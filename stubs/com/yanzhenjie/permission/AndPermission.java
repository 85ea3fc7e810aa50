// Stand-in for AndPermission 1.0.x (only 1.1.2 is served, without the static
// onRequestPermissionsResult(int, String[], int[], PermissionListener) the code calls). Asks
// Android for the permissions for real; the answer comes back through the activity's or
// fragment's onRequestPermissionsResult, which hands it to onRequestPermissionsResult below.
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AndPermission {

    public static Request with(Activity activity) {
        return new Request(activity, null);
    }

    public static Request with(Fragment fragment) {
        return new Request(fragment.getActivity(), fragment);
    }

    public static boolean hasAlwaysDeniedPermission(Activity activity, List<String> deniedPermissions) {
        for (String permission : deniedPermissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED
                    && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasAlwaysDeniedPermission(Fragment fragment, List<String> deniedPermissions) {
        return hasAlwaysDeniedPermission(fragment.getActivity(), deniedPermissions);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
                                                  PermissionListener listener) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        if (denied.isEmpty()) {
            listener.onSucceed(requestCode, granted);
        } else {
            listener.onFailed(requestCode, denied);
        }
    }

    public static class Request implements Rationale {
        private final Activity mActivity;
        private final Fragment mFragment;
        private int mRequestCode;
        private String[] mPermissions = new String[0];
        private RationaleListener mRationaleListener;
        private String[] mDenied;

        Request(Activity activity, Fragment fragment) {
            mActivity = activity;
            mFragment = fragment;
        }

        public Request requestCode(int requestCode) {
            mRequestCode = requestCode;
            return this;
        }

        public Request permission(String... permissions) {
            mPermissions = permissions;
            return this;
        }

        public Request rationale(RationaleListener rationaleListener) {
            mRationaleListener = rationaleListener;
            return this;
        }

        public void send() {
            List<String> denied = new ArrayList<>();
            boolean showRationale = false;
            for (String permission : mPermissions) {
                if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permission);
                    showRationale |= ActivityCompat.shouldShowRequestPermissionRationale(mActivity, permission);
                }
            }
            mDenied = denied.toArray(new String[0]);
            if (mDenied.length == 0) {
                // All held already: answer at once, as Android would.
                int[] results = new int[mPermissions.length];
                Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
                deliver(mPermissions, results);
            } else if (showRationale && mRationaleListener != null) {
                mRationaleListener.showRequestPermissionRationale(mRequestCode, this);
            } else {
                resume();
            }
        }

        private void deliver(String[] permissions, int[] results) {
            if (mFragment != null) {
                mFragment.onRequestPermissionsResult(mRequestCode, permissions, results);
            } else {
                mActivity.onRequestPermissionsResult(mRequestCode, permissions, results);
            }
        }

        @Override
        public void cancel() {
            int[] results = new int[mDenied.length];
            Arrays.fill(results, PackageManager.PERMISSION_DENIED);
            deliver(mDenied, results);
        }

        @Override
        public void resume() {
            if (mFragment != null) {
                mFragment.requestPermissions(mDenied, mRequestCode);
            } else {
                ActivityCompat.requestPermissions(mActivity, mDenied, mRequestCode);
            }
        }
    }
}
