/*
 * Single-line TextView whose marquee repeats without limit and keeps scrolling, because isFocused
 * reports true even when the view does not have focus.
 */
package talmedex.tingshu.circle;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 总是处于焦点的跑马灯文字。
 */
public class FocusTextView extends TextView {
    public FocusTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
