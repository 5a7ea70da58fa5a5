/*
 * Decides, for each denied permission, whether to open a dialog or only show a toast, using flags
 * and timestamps kept in MMKV so the timing survives app restarts. showRationale walks the list in
 * order, and each recognized permission has its own pair of keys. showDialog is the one place that
 * opens the dialog and ties the executor's execute and cancel to its buttons. The shown field,
 * reset at the start of each showRationale call, links the two methods: it blocks a second dialog
 * and tells showRationale to cancel the executor itself when no dialog opened.
 */
package com.welvilia.hybrid.util.permission;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.tencent.mmkv.MMKV;
import com.welvilia.hybrid.AppApplication;
import com.welvilia.hybrid.HybridAppConfig;
import com.welvilia.hybrid.R;
import com.welvilia.hybrid.myview.ToastUtil;
import com.yanzhenjie.alertdialog.AlertDialog;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.util.List;

/**
 * Shows the rationale for each denied permission in the list. A dialog appears at most once per
 * PERMISSION_PROHIBITION_TIME for each permission; within that window only a toast is shown.
 * When no dialog is shown the request is cancelled.
 */
public final class DefaultRationale implements Rationale {
    /**
     * Set by showDialog when it opens a dialog during the current showRationale call, and read by
     * both methods.
     */
    private boolean shown;

    @Override
    public void showRationale(Context context, List<String> permissions, final RequestExecutor executor) {
        //用MMKV记录提示时间，控制多久提示一次
        MMKV mmkv = AppApplication.getMmkv();
        // One list holding several permissions opens only the first dialog, so its buttons
        // resolve the executor once.
        shown = false;
        // Entries are handled in list order. The first entry whose interval has expired picks the
        // dialog's message, and later expired entries only refresh their stored time.
        for (int i = 0; i < permissions.size(); i++) {
            if (permissions.get(i).equals(Manifest.permission.CALL_PHONE)) {
                //首次提示时记录时间，超过间隔后再次提示
                boolean CALL_PHONE_STR = mmkv.decodeBool("CALL_PHONE", false);
                // This is the first-time case: no stored time and no flag. A true flag with a zero
                // time falls to the else branch, where now minus 0 exceeds the interval unless the
                // interval is larger than the current epoch milliseconds.
                if (mmkv.decodeLong("CALL_PHONE_TIME", 0) == 0 && !CALL_PHONE_STR) {
                    mmkv.encode("CALL_PHONE", true);
                    // The time is stored even when showDialog returns early because another
                    // permission already opened the dialog.
                    mmkv.encode("CALL_PHONE_TIME", System.currentTimeMillis());
                    showDialog(context, "您已禁止电话权限,需要使用该功能，请手动设置开启权限", executor);
                } else {
                    // Once more than the interval has passed since the last dialog, the dialog is
                    // shown again and the time is reset.
                    if (System.currentTimeMillis() - mmkv.decodeLong("CALL_PHONE_TIME", 0) > HybridAppConfig.PERMISSION_PROHIBITION_TIME) {
                        Log.i("zhbzhb", "11");
                        mmkv.encode("CALL_PHONE", true);
                        mmkv.encode("CALL_PHONE_TIME", System.currentTimeMillis());
                        showDialog(context, "您已禁止电话权限,需要使用该功能，请手动设置开启权限", executor);
                    } else {
                        // The comparison is strict. With the last dialog at time T and interval D,
                        // a call at exactly T + D lands here and shows only a toast; from T + D +
                        // 1 ms the dialog is shown again.
                        Log.i("zhbzhb", "22");
                        ToastUtil.toastShort(context, "请开启电话权限");
                    }
                }
            } else if (permissions.get(i).equals(Manifest.permission.CAMERA)) {
                boolean CAMERA_STR = mmkv.decodeBool("CAMERA_STR", false);
                if (mmkv.decodeLong("CAMERA_TIME", 0) == 0 && !CAMERA_STR) {
                    mmkv.encode("CAMERA_STR", true);
                    mmkv.encode("CAMERA_TIME", System.currentTimeMillis());
                    showDialog(context, "您已禁止相机权限,需要使用该功能，请手动设置开启权限", executor);
                } else {
                    if (System.currentTimeMillis() - mmkv.decodeLong("CAMERA_TIME", 0) > HybridAppConfig.PERMISSION_PROHIBITION_TIME) {
                        Log.i("zhbzhb", "11");
                        mmkv.encode("CAMERA_STR", true);
                        mmkv.encode("CAMERA_TIME", System.currentTimeMillis());
                        showDialog(context, "您已禁止相机权限,需要使用该功能，请手动设置开启权限", executor);
                    } else {
                        Log.i("zhbzhb", "22");
                        ToastUtil.toastShort(context, "请开启相机权限");
                    }
                }
            } else if (permissions.get(i).equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // The stored time is read into a local only for the first-time test; the interval
                // test reads it again.
                boolean WRITE_EXTERNAL_STORAGE_STR = mmkv.decodeBool("WRITE_EXTERNAL_STORAGE_STR", false);
                long WRITE_EXTERNAL_STORAGE_STR_TIME = mmkv.decodeLong("WRITE_EXTERNAL_STORAGE_STR_TIME", 0);
                if (WRITE_EXTERNAL_STORAGE_STR_TIME == 0 && !WRITE_EXTERNAL_STORAGE_STR) {
                    mmkv.encode("WRITE_EXTERNAL_STORAGE_STR", true);
                    mmkv.encode("WRITE_EXTERNAL_STORAGE_STR_TIME", System.currentTimeMillis());
                    showDialog(context, "您已禁止储存权限,需要使用该功能，请手动设置开启权限", executor);
                } else {
                    if (System.currentTimeMillis() - mmkv.decodeLong("WRITE_EXTERNAL_STORAGE_STR_TIME", 0) > HybridAppConfig.PERMISSION_PROHIBITION_TIME) {
                        Log.i("zhbzhb", "11");
                        mmkv.encode("WRITE_EXTERNAL_STORAGE_STR", true);
                        mmkv.encode("WRITE_EXTERNAL_STORAGE_STR_TIME", System.currentTimeMillis());
                        showDialog(context, "您已禁止储存权限,需要使用该功能，请手动设置开启权限", executor);
                    } else {
                        Log.i("zhbzhb", "22");
                        ToastUtil.toastShort(context, "请开启储存权限");
                    }
                }
            } else if (permissions.get(i).equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                // Read storage keeps keys separate from write storage. Denying both can refresh
                // both timestamps in one call, while the matching message appears in a single
                // dialog.
                boolean READ_EXTERNAL_STORAGE_STR = mmkv.decodeBool("READ_EXTERNAL_STORAGE_STR", false);
                long READ_EXTERNAL_STORAGE_STR_TIME = mmkv.decodeLong("READ_EXTERNAL_STORAGE_STR_TIME", 0);
                if (READ_EXTERNAL_STORAGE_STR_TIME == 0 && !READ_EXTERNAL_STORAGE_STR) {
                    mmkv.encode("READ_EXTERNAL_STORAGE_STR", true);
                    mmkv.encode("READ_EXTERNAL_STORAGE_STR_TIME", System.currentTimeMillis());
                    showDialog(context, "您已禁止储存权限,需要使用该功能，请手动设置开启权限", executor);
                } else {
                    if (System.currentTimeMillis() - mmkv.decodeLong("READ_EXTERNAL_STORAGE_STR_TIME", 0) > HybridAppConfig.PERMISSION_PROHIBITION_TIME) {
                        Log.i("zhbzhb", "11");
                        mmkv.encode("READ_EXTERNAL_STORAGE_STR", true);
                        mmkv.encode("READ_EXTERNAL_STORAGE_STR_TIME", System.currentTimeMillis());
                        showDialog(context, "您已禁止储存权限,需要使用该功能，请手动设置开启权限", executor);
                    } else {
                        Log.i("zhbzhb", "22");
                        ToastUtil.toastShort(context, "请开启储存权限");
                    }
                }
            } else if (permissions.get(i).equals(Manifest.permission.READ_PHONE_STATE)) {

            } else {
                // An unrecognized permission gets only a toast, and phone state gets nothing. A
                // list made up only of such entries ends with the executor cancelled.
                ToastUtil.toastShort(context, "其他权限");
            }

        }
        // Without a dialog, no button will resolve the request, so it is cancelled here. When a
        // dialog is open, its buttons are the only path to execute or cancel.
        if (!shown) {
            executor.cancel();
        }

    }

    /**
     * The first call in each showRationale pass opens the dialog, and later calls return at once.
     * This way only one dialog's buttons resolve the executor.
     */
    private void showDialog(Context context, String message, final RequestExecutor executor) {
        if (shown) {
            return;
        }
        shown = true;
        // Making the dialog non-cancelable stops back-press or outside-tap dismissal, which would
        // leave the executor neither executed nor cancelled.
        AlertDialog.newBuilder(context)
                .setCancelable(false)
                .setTitle(R.string.title_dialog)
                .setMessage(message)
                .setPositiveButton(R.string.resume, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        executor.execute();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        executor.cancel();
                    }
                })
                .show();
    }
}
