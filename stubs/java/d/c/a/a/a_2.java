// Stand-in for the list adapter base class of a RecyclerView helper library that no registry
// serves: an adapter over a list that inflates one row layout into a c_2 holder.
package d.c.a.a;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import d.c.a.a.c.c_2;

public abstract class a_2<T> extends RecyclerView.Adapter<c_2> {
    protected final Context context;
    protected final int layoutResId;
    protected final List<T> data;

    public a_2(Context context, int layoutResId, List<T> data) {
        this.context = context;
        this.layoutResId = layoutResId;
        this.data = data;
    }

    @Override
    public c_2 onCreateViewHolder(ViewGroup parent, int viewType) {
        return new c_2(context, LayoutInflater.from(context).inflate(layoutResId, parent, false));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
