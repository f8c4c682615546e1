package talmedex.tingshu;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import app.player.util.ChapterStore;

/** Small shared helpers of the tests: the server, the network, and what a view or a list shows. */
final class AppUi {
    private AppUi() {
    }

    /** AppHost's set-up, with no chapter chosen yet (the chapter list is static). */
    static void setUp() throws Exception {
        AppHost.setUp();
        ChapterStore.chapters = new ArrayList<>();
    }

    static void settle() throws InterruptedException {
        AppHost.settle(1500);
    }

    /** Points the app at a closed port, so that no server answers; AppHost.setUp() points it back. */
    static void serverDown() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(socket.getLocalPort()));
        }
    }

    static void offline() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** Whether the image view shows a picture (the server's images are solid PNGs). */
    static boolean hasPicture(View image) {
        Drawable picture = ((ImageView) image).getDrawable();
        return picture instanceof BitmapDrawable && ((BitmapDrawable) picture).getBitmap().getWidth() > 0;
    }

    /** The texts of the shown TextViews under view, in layout order. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The texts of row i of the list, scrolled into view. */
    static List<String> row(RecyclerView list, int i) throws InterruptedException {
        list.scrollToPosition(i);
        AppHost.settle(200);
        return texts(list.findViewHolderForAdapterPosition(i).itemView);
    }

    /** From the top, scrolls to the end of the list as a user's fling does, then lets the next page come. */
    static void scrollToEnd(RecyclerView list) throws InterruptedException {
        list.scrollToPosition(0);
        AppHost.settle(200);
        list.scrollBy(0, 100000);
        settle();
    }
}
