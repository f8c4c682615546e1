package talmedex.tingshu;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Starting screens, tapping and reading what they show. */
final class ScreenUi {
    /** Starts the launcher, then taps the tab with the given id. */
    static ActivityController<FirstImplementionsActivity> launch(int tabId) throws Exception {
        ActivityController<FirstImplementionsActivity> c = Robolectric.buildActivity(FirstImplementionsActivity.class).setup();
        AppHost.settle(300);
        c.get().findViewById(tabId).performClick();
        AppHost.settle(700);
        return c;
    }

    static FirstImplementionsActivity tab(int tabId) throws Exception {
        return launch(tabId).get();
    }

    /** Taps the view with this id and returns the screen it started. */
    static Intent tap(Activity a, int id) {
        a.findViewById(id).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    /** Builds the started screen and lets it settle until it shows the given texts (server answers). */
    static <T extends Activity> T open(Class<T> screen, Intent intent, String... shows) throws Exception {
        assertNotNull("no screen started", intent);
        T a = Robolectric.buildActivity(screen, intent).setup().get();
        AppHost.settle(1000);
        await(() -> texts(a).containsAll(Arrays.asList(shows)));
        return a;
    }

    /** Settles in steps until done holds, for at most 10 s of the app's time. */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            AppHost.settle(100);
        }
    }

    /** Lets the screen draw frames for about this time, so that animated scrolls (a pager's) run. */
    static void frames(Activity a, long millis) throws InterruptedException {
        View screen = a.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        for (long t = 0; t < millis; t += 100) {
            AppHost.settle(100);
            screen.draw(canvas);
        }
    }

    /** The texts of the text views that are on the screen. */
    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) {
            return out;
        }
        if (v instanceof TextView && ((TextView) v).length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    static List<String> texts(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    /** Taps the list row that shows this text; returns the screen it started. */
    static Intent tapRow(Activity a, String text) {
        View v = find(a.getWindow().getDecorView(), text);
        assertNotNull("no row " + text + " in " + texts(a), v);
        while (!(v.getParent() instanceof RecyclerView || v.getParent() instanceof AdapterView)) {
            v = (View) v.getParent();
        }
        if (v.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            int pos = list.getPositionForView(v);
            list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
        } else {
            v.performClick();
        }
        return shadowOf(a).getNextStartedActivity();
    }

    static View find(View v, String text) {
        if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) {
            return null;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
