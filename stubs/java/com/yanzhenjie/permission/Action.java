// Stand-in for AndPermission's Action (not served here): told the permissions of a request result.
package com.yanzhenjie.permission;

import java.util.List;

public interface Action {
    void onAction(List<String> permissions);
}
