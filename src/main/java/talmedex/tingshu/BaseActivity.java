/*
 * Base page that binds to PlayService for its whole lifetime and keeps the shared play bar in step
 * with it. Binding starts in onCreate and completes later, so playService stays null until
 * onServiceConnected. Once connected, the service is pointed at this page and onServiceBound syncs
 * the bar. Each onResume points the service back at this page and reapplies the eye-shield tint.
 * Subclasses override onServiceBound or refreshOnResume to add their own updates.
 */
package talmedex.tingshu;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.player.ui.PlayControlFragment;
import talmedex.tingshu.services.PlayService;

/**
 * 各页面的基类：绑定播放服务，管理加载圈，同步播放栏，并按设置加护眼色。
 */
public class BaseActivity extends AppCompatActivity {
    // 护眼模式下盖在页面上的暖色
    public static final int EYE_SHIELD_TINT = 0x33FFB300;

    public PlayService playService;
    public boolean loadFinished;
    public Selection selection = new Selection();

    /** 当前选中的章节；select 播放它。 */
    public class Selection {
        public int position;

        /**
         * The index is recorded even while unbound; playback starts only if the service is already
         * connected.
         */
        public void select(int index) {
            position = index;
            if (playService != null) {
                playService.play(index);
            }
        }
    }

    public ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            playService = ((PlayService.PlayBinder) service).getService();
            // Several pages may be bound at once; this field names the page that connected or
            // resumed last.
            playService.activity = BaseActivity.this;
            onServiceBound();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            playService = null;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindService(new Intent(this, PlayService.class), connection, BIND_AUTO_CREATE);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (playService != null) {
            playService.activity = this;
        }
        // Reapplied on every resume, so a toggle made on another page shows up when returning
        // here.
        getWindow().getDecorView().setForeground(ApplicationController.getInstance().eyeShieldEnabled
                ? new ColorDrawable(EYE_SHIELD_TINT) : null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbindService(connection);
    }

    /** 服务绑定后调用。 */
    public void onServiceBound() {
        refreshOnResume();
    }

    public void setLoadingVisible(boolean visible) {
        // Does nothing on layouts that lack this view.
        View loading = findViewById(R.id.loading);
        if (loading != null) {
            loading.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setLoadFinished(boolean finished) {
        loadFinished = finished;
    }

    public void onControllerActive() {
        refreshOnResume();
    }

    public void onControllerInactive() {
        PlayControlFragment controller = findController();
        if (controller != null) {
            controller.stopProgressUpdates();
        }
    }

    /** 让本页的播放栏与服务一致。 */
    public void refreshOnResume() {
        PlayControlFragment controller = findController();
        // Skipped until the fragment has created its view.
        if (controller != null && controller.getView() != null) {
            controller.syncPlayback();
        }
    }

    public PlayControlFragment findController() {
        // Only top-level fragments are searched, and the first match wins.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PlayControlFragment) {
                return (PlayControlFragment) fragment;
            }
        }
        return null;
    }
}
