// Stand-in for AndPermission 1.0.x (only 1.1.2 is served, without the 1.0.x API the code calls).
package com.yanzhenjie.permission;

import java.util.List;

public interface PermissionListener {
    void onSucceed(int requestCode, List<String> grantPermissions);

    void onFailed(int requestCode, List<String> deniedPermissions);
}
