// Stand-in for the view holder of the same RecyclerView helper library: a holder that sets the
// text of a TextView in its row by id.
package d.c.a.a.c;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class c_2 extends RecyclerView.ViewHolder {
    public c_2(Context context, View itemView) {
        super(itemView);
    }

    public void O(int viewId, String text) {
        ((TextView) itemView.findViewById(viewId)).setText(text);
    }
}
