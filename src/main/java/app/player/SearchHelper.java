/*
 * Switches a title bar between its title and a search box, and turns a non-empty query into a
 * SearchActivity launch. One instance acts as both the icon's click listener and the box's
 * editor-action listener, so both paths share the same views.
 */
package app.player;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import talmedex.tingshu.R;
import talmedex.tingshu.SearchActivity;

/**
 * 标题栏的搜索：点图标打开输入框，再点一次或按输入法的搜索键即搜索；空内容不搜。
 */
public class SearchHelper implements View.OnClickListener, TextView.OnEditorActionListener {
    public Context context;
    public ImageView searchIcon;
    public EditText searchEdit;
    public TextView titleView;
    public String title;

    public SearchHelper(Context context, ImageView searchIcon, EditText searchEdit, TextView titleView, String title) {
        this.context = context;
        this.searchIcon = searchIcon;
        this.searchEdit = searchEdit;
        this.titleView = titleView;
        this.title = title;
    }

    @Override
    public void onClick(View v) {
        // The first tap only reveals and focuses the box; a tap while it is already open runs the
        // search.
        if (searchEdit.getVisibility() != View.VISIBLE) {
            searchEdit.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.GONE);
            searchEdit.requestFocus();
        } else {
            search();
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Any editor action searches, and returning true marks the event as handled.
        search();
        return true;
    }

    public void search() {
        // Example: "  tea " becomes "tea"; blank or all-space input stops here with a toast.
        String keyword = searchEdit.getText().toString().trim();
        if (keyword.isEmpty()) {
            Toast.makeText(context, R.string.search_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(context, SearchActivity.class);
        // Sent as a one-element array under "keywords", the form SearchActivity reads.
        intent.putExtra("keywords", new String[]{keyword});
        context.startActivity(intent);
    }

    /** 收起输入框，恢复标题。 */
    public void release() {
        // The box stays open after a search; only this returns the bar to the title given at
        // construction.
        searchEdit.setText("");
        searchEdit.setVisibility(View.GONE);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(title);
    }
}
