// Stand-in for AndPermission 1.0.x: a paused request that the rationale dialog resumes or cancels.
package com.yanzhenjie.permission;

public interface Rationale {
    void cancel();

    void resume();
}
