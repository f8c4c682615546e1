/*
 * Gives every list item the same spacing by setting its offsets.
 */
package app.player.util;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表行间距：左右各 horizontal，行下 vertical（像素）。
 */
public class PageRequest extends RecyclerView.ItemDecoration {
    public int horizontal;
    public int vertical;

    public PageRequest(int horizontal, int vertical) {
        this.horizontal = horizontal;
        this.vertical = vertical;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Example: (16, 8) gives 16 px on both sides and 8 px below, with none above.
        outRect.set(horizontal, 0, horizontal, vertical);
    }
}
