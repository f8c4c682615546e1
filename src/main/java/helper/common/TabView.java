/*
 * A centered text label sized to share a horizontal LinearLayout row equally with its siblings,
 * with a stored index and two color states.
 */
package helper.common;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 网页顶部的一个标签：选中为绿色，未选中为深灰。
 */
public class TabView extends TextView {
    public int index;

    public TabView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setPadding(0, 20, 0, 20);
        // Width 0 with weight 1 splits the row evenly among the tabs.
        setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        setSelectedState(0);
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    /** 1 选中，0 未选中。 */
    public void setSelectedState(int state) {
        // Any value other than 1 counts as unselected.
        setSelected(state == 1);
        setTextColor(state == 1 ? Color.rgb(87, 153, 8) : Color.rgb(56, 56, 56));
    }
}
