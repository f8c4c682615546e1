// The host's part of running the app under Robolectric, for the start and the tests: the stand-in
// book server from stubs/server, reached through Java's HTTP proxy settings so that the app keeps
// its own host names; PlayService bound as Android binds it; a duration for each audio address.
package talmedex.tingshu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

import stubserver.BookServer;
import talmedex.tingshu.services.PlayService;

public class AppHost {
    public static final int AUDIO_DURATION_MS = 180000;
    private static int serverPort;

    /** Starts the book server once per JVM and binds PlayService for this application. */
    public static void setUp() throws Exception {
        if (serverPort == 0) {
            serverPort = BookServer.start(0).getAddress().getPort();
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(serverPort));
        ShadowMediaPlayer.setMediaInfoProvider(path -> new ShadowMediaPlayer.MediaInfo(AUDIO_DURATION_MS, 0));
        Application app = RuntimeEnvironment.getApplication();
        PlayService service = Robolectric.setupService(PlayService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, PlayService.class), service.onBind(null));
    }

    /** Lets server answers, threads and the app's delayed posts run for about the given time. */
    public static void settle(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 100) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
