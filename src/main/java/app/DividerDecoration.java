/*
 * Draws a one-pixel light-gray line under each list row without reserving space for it.
 */
package app;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 每行下方一条一像素的灰线。
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {
    public Paint paint = new Paint();

    public DividerDecoration() {
        paint.setColor(Color.LTGRAY);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only attached children are looped, so the lines move with the rows on screen as the list
        // scrolls.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + 1, paint);
        }
    }
}
