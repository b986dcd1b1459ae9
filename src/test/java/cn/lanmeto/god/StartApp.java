/*
 * A runnable walk through app start-up, outside the test suite. It starts the mall server and
 * builds the splash activity through its full lifecycle. It prints the visible text of each screen
 * and dialog, presses OK on the privacy dialog if it shows, and waits for the activity the splash
 * starts next. It then builds that activity with the same intent and prints it. The server is
 * stopped in the finally block even when a step fails.
 */
package cn.lanmeto.god;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import cn.lanmeto.god.activity.SplashActivity;
import mallserver.MallServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start command: the mall-server stand-in up, the launcher opened as a user opens it, the privacy
 * dialog agreed to, and what each reached screen shows printed. Not part of the test suite (no Test suffix).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The port comes from the stub.server.port system property, with 18080 as the default, so
        // it matches what ServerLogin and the tests read.
        MallServer server = MallServer.start(Integer.getInteger("stub.server.port", 18080));
        try {
            Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
            print(screen);
            // Null when no dialog has been shown. A dialog that is already dismissed is skipped by
            // the isShowing check.
            Dialog privacy = ShadowDialog.getLatestDialog();
            if (privacy != null && privacy.isShowing()) {
                System.out.println("[dialog] " + texts(privacy.getWindow().getDecorView()));
                privacy.getWindow().findViewById(R.id.dialog_ok).performClick();
                System.out.println("(agreed)");
            }
            final Activity from = screen;
            // A one-slot array lets the lambda below store the intent it finds. Waiting fails
            // after 8 seconds if no activity is started.
            final Intent[] next = new Intent[1];
            Wait.until(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
            // Resolves the started activity class by name. asSubclass throws if the named class is
            // not an Activity.
            Class<? extends Activity> type = Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class);
            screen = Robolectric.buildActivity(type, next[0]).setup().get();
            // The sleep gives answers from other threads time to arrive. Waiting on a condition
            // that is always true then runs the main looper once to deliver them.
            Thread.sleep(500);
            Wait.until(() -> true);
            print(screen);
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The privacy dialog may still be the latest one, so it is excluded here to avoid
            // printing it twice.
            if (dialog != null && dialog != privacy && dialog.isShowing()) {
                System.out.println("[dialog] " + texts(dialog.getWindow().getDecorView()));
            }
        } finally {
            server.stop();
        }
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + ": " + texts(activity.getWindow().getDecorView()));
    }

    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString().trim();
    }

    private static void collect(View view, StringBuilder out) {
        // A hidden or gone view is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof WebView) {
            // A web view's content is not held in child views, so it is reported by the last URL
            // it loaded.
            out.append(" [web page ").append(shadowOf((WebView) view).getLastLoadedUrl()).append(']');
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
