// The start's walk through the app (not a test of it): starts LunchActivity under the manifest's
// application, runs the main looper, and prints and saves (target/screens/) each screen that opens.
// -Dstart.agree=true ticks and accepts the agreement as a user would.
package com.ixlavik.qukuailian.server;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixlavik.qukuailian.R;
import com.ixlavik.qukuailian.activity.LunchActivity;
import com.welvilia.hybrid.bean.QuickBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class StartRun {
    private int screens;
    private Activity current;

    @Test
    public void run() throws Exception {
        new File("target/screens").mkdirs();
        current = Robolectric.buildActivity(LunchActivity.class).setup().get();
        show(current, null);
        Dialog shownDialog = null;
        int quiet = 0;
        for (int step = 0; step < 240 && quiet < 40; step++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            quiet++;
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog != shownDialog && dialog.isShowing()) {
                shownDialog = dialog;
                quiet = 0;
                show(current, dialog);
                if (Boolean.getBoolean("start.agree") && dialog.findViewById(R.id.ll_agreements) != null) {
                    System.out.println("-> ticks the agreement and taps 同意");
                    dialog.findViewById(R.id.ll_agreements).performClick();
                    dialog.findViewById(R.id.tv_agree).performClick();
                }
            }
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                quiet = 0;
                if (next.getComponent() == null) {
                    System.out.println("-> system screen: " + next.getAction() + " " + next.getData());
                    continue;
                }
                @SuppressWarnings("unchecked")
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                current = Robolectric.buildActivity(type, next).setup().get();
                show(current, null);
            }
        }
        System.out.println("end: " + current.getClass().getName() + (current.isFinishing() ? " (closed)" : ""));
    }

    private void show(Activity activity, Dialog dialog) throws Exception {
        // a moment of real time for images that load on their own threads, without moving the clock
        for (int i = 0; i < 10; i++) {
            Thread.sleep(40);
            shadowOf(Looper.getMainLooper()).idle();
        }
        String name = activity.getClass().getSimpleName() + (dialog == null ? "" : "-dialog");
        System.out.println("== screen " + (++screens) + ": " + activity.getClass().getName() + (dialog == null ? "" : " + dialog"));
        List<String> texts = new ArrayList<>();
        if (activity.getIntent().getSerializableExtra("bean") instanceof QuickBean) {
            texts.add("[page] " + ((QuickBean) activity.getIntent().getSerializableExtra("bean")).pageUrl);
        }
        collect(activity.getWindow().getDecorView(), texts);
        if (dialog != null) {
            collect(dialog.getWindow().getDecorView(), texts);
        }
        for (String text : texts) {
            System.out.println("   " + text);
        }
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        draw(activity.getWindow().getDecorView(), canvas, width, height, View.MeasureSpec.EXACTLY);
        if (dialog != null) {
            canvas.drawColor(0x99000000);
            View decor = dialog.getWindow().getDecorView();
            int dialogWidth = dialog.getWindow().getAttributes().width;
            decor.measure(View.MeasureSpec.makeMeasureSpec(dialogWidth > 0 ? dialogWidth : width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
            decor.layout(0, 0, decor.getMeasuredWidth(), decor.getMeasuredHeight());
            canvas.translate((width - decor.getMeasuredWidth()) / 2f, (height - decor.getMeasuredHeight()) / 2f);
            decor.draw(canvas);
        }
        File file = new File("target/screens", String.format("%02d-%s.png", screens, name));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   saved " + file.getPath());
    }

    private static void draw(View root, Canvas canvas, int width, int height, int mode) {
        canvas.drawColor(Color.WHITE);
        root.measure(View.MeasureSpec.makeMeasureSpec(width, mode), View.MeasureSpec.makeMeasureSpec(height, mode));
        root.layout(0, 0, width, height);
        root.draw(canvas);
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof WebView) {
            String url = shadowOf((WebView) view).getLastLoadedUrl();
            if (url != null && !url.startsWith("javascript:")) {
                texts.add("[web] " + url);
            }
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
