/*
 * Now-playing page showing the current chapter's cover above the play bar. Once the service binds,
 * it starts the chapter given in the intent, then refreshes the bar and the cover; each resume
 * refreshes them again.
 */
package talmedex.tingshu;

import android.os.Bundle;

import com.android.volley.toolbox.NetworkImageView;

import app.player.ui.PlayControlFragment;
import app.player.util.ChapterStore;

/**
 * 正在播放：章节封面与播放控制。由 PlayerLauncher 打开时播放 extra "position"。
 */
public class PlayActivity extends BaseActivity {
    public NetworkImageView cover;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);
        cover = findViewById(R.id.play_cover);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.controller_container, PlayControlFragment.newInstance()).commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        // BaseActivity.onResume does not refresh, so this page does it on each return.
        refreshOnResume();
    }

    @Override
    public void onServiceBound() {
        // Without the extra, the page only shows what is already playing.
        if (getIntent().hasExtra("position")) {
            playService.play(getIntent().getIntExtra("position", 0));
        }
        super.onServiceBound();
    }

    @Override
    public void refreshOnResume() {
        super.refreshOnResume();
        // The bounds check covers a playlist shorter than the service's index, such as an empty
        // one.
        if (playService != null && playService.currentIndex < ChapterStore.chapters.size()) {
            cover.setImageUrl(ChapterStore.chapters.get(playService.currentIndex).getTupian(),
                    ApplicationController.getInstance().getImageLoader());
        }
    }
}
