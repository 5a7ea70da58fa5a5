// Stand-in for SenseTime liveness's PreferenceUtil (not served here): the liveness settings kept in
// SharedPreferences, voice prompts on and the four motions (blink, mouth, nod, yaw) by default.
package com.sensetime.liveness.motion;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtil {
    private static SharedPreferences prefs;

    public static void init(Context context) {
        prefs = context.getSharedPreferences("liveness_settings", Context.MODE_PRIVATE);
    }

    public static boolean isInteractiveLivenessVoiceOn() {
        return prefs.getBoolean("voice", true);
    }

    public static int[] getSequence() {
        String[] motions = prefs.getString("sequence", "0,1,2,3").split(",");
        int[] sequence = new int[motions.length];
        for (int i = 0; i < motions.length; i++) {
            sequence[i] = Integer.parseInt(motions[i]);
        }
        return sequence;
    }
}
