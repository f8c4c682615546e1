/*
 * Scroller that replaces every requested scroll duration with its own duration field, so both
 * startScroll forms take the same time.
 */
package app.player.ui;

import android.content.Context;
import android.widget.Scroller;

public class DurationScroller extends Scroller {
    /**
     * Milliseconds, read on each startScroll, so setDuration affects only later scrolls.
     */
    public int duration = 1500;

    public void setDuration(int time) {
        duration = time;
    }

    public DurationScroller(Context context) {
        super(context);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, this.duration);
    }
}
