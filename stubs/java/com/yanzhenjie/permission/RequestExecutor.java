// Stand-in for AndPermission's RequestExecutor (not served here): goes on with a permission request
// or cancels it.
package com.yanzhenjie.permission;

public interface RequestExecutor {
    void execute();

    void cancel();
}
