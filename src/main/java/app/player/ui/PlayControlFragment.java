/*
 * Runs a small player bar that drives the host activity's playService: previous, play/pause and
 * next buttons, a seek bar, a time label and a scrolling title. Taps are ignored, with a toast,
 * while there is no network or ChapterStore.chapters is empty. Tapping the bar itself opens
 * PlayActivity. While playback runs, a Handler refresh loop reposts message 1 every 300 ms to
 * update the time and progress. The host is cast to BaseActivity in onAttach, and every other
 * method depends on that field.
 */
package app.player.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import app.player.util.ChapterStore;
import app.player.util.NetworkChecker;
import app.player.util.TimeFormatter;
import talmedex.tingshu.BaseActivity;
import talmedex.tingshu.PlayActivity;
import talmedex.tingshu.R;
import talmedex.tingshu.circle.FocusTextView;

public class PlayControlFragment extends androidx.fragment.app.Fragment implements View.OnClickListener {
    /**
     * Message what 1 is the only one handled, and it triggers a single updateProgress pass.
     */
    public Handler progressHandler;
    /**
     * Set in onAttach; syncPlayback, onClick and onStop dereference it without a null check, so
     * they need the fragment to be attached.
     */
    public BaseActivity activity;
    public SeekBar progressBar;
    //更新时间
    public TextView playTimeText;
    public ImageView preButton;
    public ImageView playButton;
    public ImageView nextButton;
    public RelativeLayout controllerLayout;
    public FocusTextView titleView;

    /**
     * Seeks only when the finger is lifted, so dragging does not jump playback. The bar's units
     * are those of getCurrentPosition and getDuration, because max and progress come from those
     * calls.
     */
    public SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            int progress = seekBar.getProgress();
            // With no playService the seek is dropped, and the bar keeps the dragged position
            // until a later updateProgress overwrites it.
            if (getHostActivity(PlayControlFragment.this).playService != null) {
                getHostActivity(PlayControlFragment.this).playService.seekTo(progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {

        }


    };
    /**
     * True between onResume and onPause.
     */
    public boolean resumed;

    public PlayControlFragment() {
        // The no-argument Handler binds to the Looper of the thread that constructs the fragment,
        // so updateProgress runs on that thread.
        progressHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // message 1 refreshes the play time and progress
                if (msg.what == 1) {
                    updateProgress();
                }
                super.handleMessage(msg);
            }

        };
    }

    public static PlayControlFragment newInstance() {
        return new PlayControlFragment();
    }

    /**
     * Static accessor used by the anonymous seek listener to reach the host activity.
     */
    public static BaseActivity getHostActivity(PlayControlFragment playControlFragment) {
        return playControlFragment.activity;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Casts getActivity() rather than the parameter; a host that is not a BaseActivity throws
        // ClassCastException here.
        this.activity = (BaseActivity) getActivity();
    }

    @Override
    public void onStart() {
        super.onStart();

        String classname = getActivity().getClass().getName();
        // Only hosts whose class name contains "FirstImplementionsActivity" get
        // onControllerActive, while onStop calls onControllerInactive on every host.
        if (classname.contains("FirstImplementionsActivity")) {
            activity.onControllerActive();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fmsubcontroller, container, false);
        playTimeText = (TextView) rootView.findViewById(R.id.subtv_play_time);
        preButton = (ImageView) rootView.findViewById(R.id.iv_pre);
        playButton = (ImageView) rootView.findViewById(R.id.iv_play);
        nextButton = (ImageView) rootView.findViewById(R.id.iv_next);
        titleView = (FocusTextView) rootView.findViewById(R.id.tv_play_title);
        controllerLayout = (RelativeLayout) rootView.findViewById(R.id.rl_controller);
        progressBar = (SeekBar) rootView.findViewById(R.id.play_progress);
        progressBar.setOnSeekBarChangeListener(seekListener);
        preButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        controllerLayout.setOnClickListener(this);
        // Shows the current title and progress right away, without waiting for a click or
        // callback.
        syncPlayback();
        return rootView;
    }

    @Override
    public void onStop() {
        super.onStop();
        activity.onControllerInactive();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes any queued message 1 so that the handler stops calling updateProgress once the
        // fragment is destroyed.
        stopProgressUpdates();
    }

    @Override
    public void onClick(View v) {
        // Checked before the switch, so offline even the tap that opens PlayActivity only shows
        // the toast.
        if (!NetworkChecker.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), "网络不给力，检查下网络吧", Toast.LENGTH_SHORT).show();
            return;
        }
        if (ChapterStore.chapters.isEmpty()) {
            Toast.makeText(activity, "请选择节目哦", Toast.LENGTH_SHORT).show();
            return;
        }
        switch (v.getId()) {

            case R.id.iv_pre:
                if (activity.playService != null) {
                    activity.playService.previous();
                }
                break;

            case R.id.iv_play:
                if (activity.playService != null) {
                    // A playing service is paused and the icon switches to play. Otherwise playAt
                    // restarts the service's current index through play(index). Pausing leaves the
                    // refresh loop running, because updateProgress reposts whenever playService
                    // exists.
                    if (activity.playService.isPlaying()) {
                        activity.playService.pause();

                        playButton.setImageResource(android.R.drawable.ic_media_play);
                    } else {
                        playAt(activity.playService.getPlayIndex());
                    }
                }
                break;

            case R.id.iv_next:
                if (activity.playService != null) {
                    activity.playService.next();
                }
                break;

            case R.id.rl_controller:

                startActivity(new Intent(activity, PlayActivity.class));

                break;

            default:
                break;
        }
    }

    @Override
    public void onResume() {
        resumed = true;
        super.onResume();
    }

    public void updateProgress() {
        // Clears the pending message first, so repeated calls leave exactly one refresh queued 300
        // ms ahead instead of stacking loops.
        stopProgressUpdates();
        // show the current timestamp, and the total known time for this
        // performance
        if (activity.playService != null) {
            playTimeText.setText(TimeFormatter.format(activity.playService.getCurrentPosition()) + "/"
                    + TimeFormatter.format(activity.playService.getDuration()));
            // Measured against the max that syncPlayback or playAt set from getDuration.
            progressBar.setProgress(activity.playService.getCurrentPosition());
            // schedule the next update
            progressHandler.sendEmptyMessageDelayed(1, 300);
        }
    }

    public void stopProgressUpdates() {
        progressHandler.removeMessages(1);
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    public void updateTitle() {
        if (ChapterStore.chapters.size() > 0 && activity.playService != null) {
            // currentIndex must be below chapters.size(); for example, with 3 chapters an index of
            // 3 throws IndexOutOfBoundsException.
            int index = activity.playService.currentIndex;
            titleView.setText(ChapterStore.chapters.get(index).getContent());

        }

    }

    /**
     * If the service is playing, sets the bar maximum to the duration and starts the refresh loop;
     * otherwise stops the loop. The title is refreshed in both cases, and nothing but the title
     * changes when no service is bound.
     */
    public void syncPlayback() {
        if (activity.playService != null) {
            if (activity.playService.isPlaying()) {
                progressBar.setMax(activity.playService.getDuration());
                updateProgress();
            } else {
                stopProgressUpdates();
            }
        }
        updateTitle();

    }

    /**
     * Returns early for an empty chapter list or a negative index. Otherwise it starts playback,
     * sets the button icon from the service's state after play returns, and resyncs the bar.
     */
    public void playAt(int index) {

        if (ChapterStore.chapters.isEmpty()) {
            return;
        }

        if (index < 0)
            return;

        if (activity.playService != null) {
            // Reads the duration before play(index) runs. syncPlayback below resets the maximum
            // once the new item is playing.
            progressBar.setMax(activity.playService.getDuration());
        }


        // Plays the index, then the icon follows the service's isPlaying state.
        onIndexChanged(index);
        if (activity.playService != null) {
            if (activity.playService.isPlaying()) {
                playButton.setImageResource(android.R.drawable.ic_media_pause);
            } else {
                playButton.setImageResource(android.R.drawable.ic_media_play);
            }
        }
        syncPlayback();

    }

    /**
     * Starts the given index on the service and does nothing when no service is bound.
     */
    public final void onIndexChanged(int index) {
        if (activity.playService != null) {
            activity.playService.play(index);
        }
    }


}
