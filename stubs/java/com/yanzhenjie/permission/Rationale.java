// Stand-in for AndPermission's Rationale (not served here): explains denied permissions before the
// request goes on or is cancelled through the executor.
package com.yanzhenjie.permission;

import android.content.Context;

import java.util.List;

public interface Rationale {
    void showRationale(Context context, List<String> permissions, RequestExecutor executor);
}
