/*
 * Builds a query URL from one key/value pair and a page number, reads it with a blocking
 * HttpFetcher call, and parses the JSON array reply into BookItem rows. Read and parse errors
 * yield an empty result instead of an exception.
 */
package app.player.util;

import android.net.Uri;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.player.ui.BookItem;
import helper.common.HttpFetcher;

/**
 * 分类与专辑条目：同步读取服务器，在调用它的线程上完成。
 */
public class ItemLoader {

    /** 第 page 页的分类条目，读取失败时为空表。 */
    public List<BookItem> load(String categoryId, int page) {
        // Blocks on the network, so it must run off the main thread, where Android rejects network
        // calls.
        return parseList(fetch("cateid", categoryId, page));
    }

    /** 按 key=value 与 page 取回的原始 JSON，读取失败时为空串。 */
    public String fetch(String key, String value, int page) {
        String url = Uri.parse(BookRepository.SERVER).buildUpon()
                .appendQueryParameter(key, value)
                .appendQueryParameter("page", String.valueOf(page))
                .build().toString();
        try {
            return HttpFetcher.fetch(url);
        } catch (IOException e) {
            e.printStackTrace();
            // The empty string makes parseList fail to parse and return an empty list.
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
            // Rows parsed before a bad row are kept; the rows after it are dropped.
            e.printStackTrace();
        }
        return items;
    }
}
