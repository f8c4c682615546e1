/*
 * Fetches book rows from the server with Volley and turns the JSON array reply into BookEntity
 * objects. Every request goes through request, which builds a GET URL from five parameters and
 * queues it on the app-wide queue. On reply it calls onLoaded or onMoreLoaded according to its
 * more flag, or onFailed on a network or parse error. All requests report to the single callback
 * field, so whichever callback is set when a reply arrives receives it. fetchBooks uses parameters
 * stored earlier by setRequestParams, while load and loadMore take theirs directly.
 */
package app.player.util;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.model.BookEntity;
import talmedex.tingshu.ApplicationController;

/**
 * 书籍接口：按 first/second/third/type/offset 查询服务器，结果在主线程交给回调。
 */
public class BookRepository {
    public static final String SERVER = "http://audiobooks.example/index.php";

    public Context context;
    public BookLoadCallback callback;
    /**
     * Must be set by setRequestParams before fetchBooks, which passes it to request to read
     * params[0] onward.
     */
    public String[] requestParams;

    public interface BookLoadCallback {
        void onLoaded(List<BookEntity> books);

        void onMoreLoaded(List<BookEntity> books);

        void onFailed();
    }

    public BookRepository(Context context) {
        this.context = context;
    }

    public void setCallback(BookLoadCallback callback) {
        this.callback = callback;
    }

    /** 记下 fetchBooks 要用的查询参数。 */
    public void setRequestParams(String first, String second, String third, String type, String offset) {
        requestParams = new String[]{first, second, third, type, offset};
    }

    /** 用 setRequestParams 记下的参数加载，结果交给 onLoaded。 */
    public void fetchBooks(BookLoadCallback callback) {
        // Replaces the shared callback, which also redirects replies still pending from earlier
        // requests.
        this.callback = callback;
        request(false, requestParams);
    }

    public void load(String first, String second, String third, String type, String offset) {
        request(false, new String[]{first, second, third, type, offset});
    }

    public void loadMore(String first, String second, String third, String type, String offset) {
        // Same query as load, but the reply goes to onMoreLoaded so a further page can be
        // appended.
        request(true, new String[]{first, second, third, type, offset});
    }

    public final void request(final boolean more, String[] params) {
        // params needs five entries in the order first, second, third, type, offset. Example: a,
        // b, c, d, 0 gives ?first=a&second=b&third=c&type=d&offset=0, with each value URL-encoded.
        String url = Uri.parse(SERVER).buildUpon()
                .appendQueryParameter("first", params[0])
                .appendQueryParameter("second", params[1])
                .appendQueryParameter("third", params[2])
                .appendQueryParameter("type", params[3])
                .appendQueryParameter("offset", params[4])
                .build().toString();
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                List<BookEntity> books;
                try {
                    books = parseBooks(response);
                } catch (JSONException e) {
                    // A reply that is not a JSON array, or a row that is not an object, reports
                    // failure instead of a partial list.
                    callback.onFailed();
                    return;
                }
                if (more) {
                    callback.onMoreLoaded(books);
                } else {
                    callback.onLoaded(books);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onFailed();
            }
        });
        ApplicationController.getInstance().getRequestQueue().add(request);
    }

    /**
     * A missing key gives an empty string rather than null, so every field comes back non-null; an
     * empty array gives an empty list.
     */
    public static List<BookEntity> parseBooks(String json) throws JSONException {
        JSONArray rows = new JSONArray(json);
        List<BookEntity> books = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            BookEntity book = new BookEntity();
            book.firstfenlei = row.optString("firstfenlei");
            book.secondfenlei = row.optString("secondfenlei");
            book.threefenlei = row.optString("threefenlei");
            book.tupian = row.optString("tupian");
            book.content = row.optString("content");
            book.miaoshu = row.optString("miaoshu");
            book.renshu = row.optString("renshu");
            book.shijian = row.optString("shijian");
            book.threeshijian = row.optString("threeshijian");
            book.xiangqing = row.optString("xiangqing");
            book.guanjianzi = row.optString("guanjianzi");
            book.position = row.optString("position");
            book.path = row.optString("path");
            books.add(book);
        }
        return books;
    }
}
