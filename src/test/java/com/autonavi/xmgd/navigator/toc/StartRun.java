package com.autonavi.xmgd.navigator.toc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The program's start under its host: launches the manifest's MAIN/LAUNCHER activity, lets the
 * main looper run, follows every activity that the current one starts (handing results back to
 * the caller when it finishes), and for each screen writes target/screens/N-Class.png and prints
 * the class and its visible texts. Run with: mvn -q test -Dtest=StartRun
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp")
public class StartRun {

    private static final int MAX_SCREENS = 20;
    private static final long STEP_MS = 100;
    private static final long WAIT_MS = 20000;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
        Deque<Integer> requests = new ArrayDeque<>();
        int request = -1;
        File dir = new File("target/screens");
        dir.mkdirs();
        for (int screen = 1; screen <= MAX_SCREENS && (next != null || !stack.isEmpty()); screen++) {
            if (next != null) {
                Class<? extends Activity> type =
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                stack.push(Robolectric.buildActivity(type, next).setup());
                requests.push(request);
            }
            Activity current = stack.peek().get();
            next = null;
            for (long t = 0; t < WAIT_MS && next == null && !current.isFinishing(); t += STEP_MS) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS));
                Thread.sleep(5);
                ShadowActivity.IntentForResult started =
                        shadowOf(current).getNextStartedActivityForResult();
                if (started == null) {
                    Intent plain = shadowOf(app).getNextStartedActivity();
                    started = plain == null ? null : new ShadowActivity.IntentForResult(plain, -1);
                }
                if (started != null) {
                    next = started.intent;
                    request = started.requestCode;
                }
            }
            show(current, new File(dir, screen + "-" + current.getClass().getSimpleName() + ".png"));
            if (next == null && current.isFinishing()) {
                ActivityController<? extends Activity> done = stack.pop();
                int code = requests.pop();
                done.pause().stop().destroy();
                if (code >= 0 && !stack.isEmpty()) {
                    ShadowActivity callee = shadowOf(current);
                    shadowOf(stack.peek().get()).receiveResult(current.getIntent(),
                            callee.getResultCode(), callee.getResultIntent());
                }
            } else if (next == null) {
                break;
            }
        }
    }

    private static void show(Activity activity, File png) throws Exception {
        System.out.println("== " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        texts(root);
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
            System.out.println("  [dialog]");
            texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        }
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    private static void texts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i));
            }
        }
    }
}
