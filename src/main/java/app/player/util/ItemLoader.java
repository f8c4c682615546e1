package app.player.util;

import android.net.Uri;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import app.player.ui.BookItem;

/**
 * 分类与专辑条目：同步读取服务器，在调用它的线程上完成。
 */
public class ItemLoader {

    /** 第 page 页的分类条目，读取失败时为空表。 */
    public List<BookItem> load(String categoryId, int page) {
        return parseList(fetch("cateid", categoryId, page));
    }

    /** 按 key=value 与 page 取回的原始 JSON，读取失败时为空串。 */
    public String fetch(String key, String value, int page) {
        String url = Uri.parse(BookRepository.SERVER).buildUpon()
                .appendQueryParameter(key, value)
                .appendQueryParameter("page", String.valueOf(page))
                .build().toString();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                return out.toString("UTF-8");
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static ArrayList<BookItem> parseList(String json) {
        ArrayList<BookItem> items = new ArrayList<>();
        try {
            JSONArray rows = new JSONArray(json);
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                items.add(new BookItem(row.optInt("indexid"), row.optInt("fenlei"), row.optInt("wcategory"),
                        row.optString("downurl"), row.optString("images"), row.optString("name"), row.optInt("cateid")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return items;
    }
}
