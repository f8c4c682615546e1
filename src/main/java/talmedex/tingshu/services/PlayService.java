/*
 * Bound service that owns one MediaPlayer and plays chapters of the shared ChapterStore.chapters
 * list by index. play moves to the main thread, then either resumes the chapter that is already
 * prepared or resets the player and prepares the new path asynchronously. onPrepared starts
 * playback and calls chapterStarted, which asks the attached activity to refresh. When a chapter
 * completes, next plays the one after it and stops after the last. The prepared flag guards the
 * playing, position, duration and seek calls, so none of them touches the player before
 * preparation finishes.
 */
package talmedex.tingshu.services;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.io.IOException;

import app.player.util.ChapterStore;
import talmedex.tingshu.BaseActivity;

/**
 * 播放服务：按下标播放 ChapterStore.chapters 中的章节，每章开始时通知绑定它的页面。
 */
public class PlayService extends Service implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {
    public MediaPlayer player;
    public int currentIndex;
    public String currentPath;
    /**
     * False from reset until onPrepared. If setDataSource throws, it stays false and pause, seekTo
     * and the position queries do nothing or return 0.
     */
    public boolean prepared;
    /**
     * Set by the bound page; while it is null, chapter starts notify no one.
     */
    public BaseActivity activity;
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public class PlayBinder extends Binder {
        public PlayService getService() {
            return PlayService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new binder, but every binder returns this same service.
        return new PlayBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        player = new MediaPlayer();
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        player.release();
    }

    /** 播放第 index 章；正暂停的当前章节从暂停处继续。可在任何线程调用。 */
    public void play(final int index) {
        // Off the main thread, the call is reposted to the main looper and rerun there, so all
        // MediaPlayer use stays on one thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    play(index);
                }
            });
            return;
        }
        // An index outside the list is ignored and leaves currentIndex unchanged.
        if (index < 0 || index >= ChapterStore.chapters.size()) {
            return;
        }
        String path = ChapterStore.chapters.get(index).getPath();
        // Set before preparing, so next and previous count from the new chapter even while it is
        // still loading.
        currentIndex = index;
        // The same prepared path resumes from where it paused. If it is already playing, nothing
        // happens, so tapping the current chapter again keeps its position.
        if (prepared && path.equals(currentPath)) {
            if (!player.isPlaying()) {
                player.start();
                chapterStarted();
            }
            return;
        }
        currentPath = path;
        prepared = false;
        // reset returns the player to its idle state, which setDataSource requires after any
        // earlier chapter.
        player.reset();
        try {
            player.setDataSource(path);
            player.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        mp.start();
        chapterStarted();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // At the last chapter next does nothing, so playback stops there.
        next();
    }

    public void chapterStarted() {
        if (activity != null) {
            activity.refreshOnResume();
        }
    }

    public void pause() {
        if (isPlaying()) {
            player.pause();
        }
    }

    public boolean isPlaying() {
        return prepared && player.isPlaying();
    }

    public void next() {
        // With 5 chapters, only indexes 0 to 3 advance; index 4 stays where it is.
        if (currentIndex + 1 < ChapterStore.chapters.size()) {
            play(currentIndex + 1);
        }
    }

    public void previous() {
        if (currentIndex > 0) {
            play(currentIndex - 1);
        }
    }

    public void seekTo(int ms) {
        if (prepared) {
            player.seekTo(ms);
        }
    }

    public int getCurrentPosition() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return prepared ? player.getDuration() : 0;
    }

    public int getPlayIndex() {
        return currentIndex;
    }
}
