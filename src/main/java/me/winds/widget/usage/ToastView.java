/*
 * Shows a toast in the middle of the screen, with no offset, for the given duration.
 */
package me.winds.widget.usage;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastView {

    public static void showToastInCenter(Context context, String message, int duration) {
        Toast toast = Toast.makeText(context, message, duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
