package com.welvilia.hybrid.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.sensetime.liveness.motion.MotionLivenessActivity;
import com.sensetime.liveness.motion.PreferenceUtil;
import com.welvilia.hybrid.jsbridge.bridge.Callback;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import me.winds.widget.usage.ToastView;

/**
 * Trampoline screen with no UI of its own. It launches the motion liveness screen and turns its
 * result into one callback call.
 */
public class FaceActivity extends AppCompatActivity {

    /**
     * Static, so it lives beyond this activity and a later show() call replaces the earlier
     * caller's callback.
     */
    private static Callback callback;

    /**
     * -1 未返回结果 0 识别成功 2 识别失败
     */
    private int code = -1;

    public static void show(Context context, Callback callback) {
        FaceActivity.callback = callback;
        Intent intent = new Intent(context, FaceActivity.class);
        // Starting an activity from a non-Activity context needs a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(FaceActivity.this, MotionLivenessActivity.class);
        PreferenceUtil.init(getApplicationContext());
  /*
     * 设置动作活体的难易程度参数
     * 0：简单
     * 1：中等
     * 2：困难
     * */
        int nDifficulty = 2;
        intent.putExtra("extra_difficulty", nDifficulty);
        /*
     * 设置语音提示的开启或关闭，true为开启,false为关闭
     * */
        intent.putExtra("extra_voice", PreferenceUtil.isInteractiveLivenessVoiceOn());
        // 动作序列
        int[] sequences = PreferenceUtil.getSequence();
        intent.putExtra("extra_sequences", sequences);
        // Request code 20 must match the check in onActivityResult, or the result is ignored.
        // A recreated screen already has the liveness screen above it and waits for its result.
        if (savedInstanceState == null) {
            startActivityForResult(intent, 20);
        }
    }


    protected int[] getRandomSequences() {

        int nSequencesLength = 1;
        int[] sequences = new int[nSequencesLength];
        Random r = new Random();

        for (int i = 0; i < nSequencesLength; i++) {
            sequences[i] = r.nextInt(2);
        }

        return sequences;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 20) {
            if (resultCode == Activity.RESULT_OK) {
                // The map entry is first set to the raw bytes and then replaced by a Base64
                // string, so callers only ever receive the string.
                byte[] byteArrayExtra = data.getByteArrayExtra("data_result");
                Map<String, Object> map = new HashMap<>();

                map.put("liveness_file", byteArrayExtra);

                // Finishing with code left at -1 gives the caller "取消识别" when the screen is
                // destroyed.
                if (byteArrayExtra == null) {
                    ToastView.showToastInCenter(FaceActivity.this, "byteArrayExtra==null", Toast.LENGTH_LONG);
                    finish();
                    return;
                }
                String base64 = Base64.encodeToString(byteArrayExtra, Base64.DEFAULT);
                map.put("liveness_file", base64);
                if (callback != null) {
                    callback.applySuccess(map);
                }
                // Setting code keeps onDestroy from sending a second, cancel result.
                code = 0;
            }else{
                if (callback != null) {
                    callback.applyFail("识别失败");
                }
                code = 2;
            }
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a screen destroyed without any result reports a cancel, so each launch gives the
        // caller at most one outcome; one destroyed to be recreated reports nothing.
        if (code == -1 && !isChangingConfigurations()) {
            if (callback != null) {
                callback.applyFail("取消识别");
            }
        }
    }
}
