/*
 * Reads the favourite album name from erge_like.json in the app's files directory and shows it, or
 * the no-favourite message when there is none. readFavourite keeps the value of the last top-level
 * "name" key. It returns null for a missing file or for unreadable or malformed JSON, and onCreate
 * treats null the same as an empty name.
 */
package talmedex.tingshu;

import android.os.Bundle;
import android.util.JsonReader;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 我的喜欢：显示 sublistActivity 收藏在 erge_like.json 中的专辑。
 */
public class likeactivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        String name = readFavourite(new File(getFilesDir(), "erge_like.json"));
        TextView text = findViewById(R.id.text_content);
        // Covers a missing file, a file with no "name" key, and an empty name.
        if (name == null || name.isEmpty()) {
            text.setText(R.string.no_favourite);
        } else {
            text.setText(name);
        }
    }

    /** 收藏文件中的专辑名，没有收藏时为 null。 */
    public static String readFavourite(File file) {
        if (!file.exists()) {
            return null;
        }
        // Try-with-resources closes the reader and the stream even when parsing throws; the file
        // is read as UTF-8.
        try (JsonReader reader = new JsonReader(new InputStreamReader(new FileInputStream(file), "UTF-8"))) {
            String name = null;
            reader.beginObject();
            while (reader.hasNext()) {
                // Other keys are skipped, so the file may hold more fields. A non-string "name"
                // value, such as an object, makes nextString throw IllegalStateException, which is
                // caught below.
                if (reader.nextName().equals("name")) {
                    name = reader.nextString();
                } else {
                    reader.skipValue();
                }
            }
            return name;
        } catch (IOException | IllegalStateException e) {
            return null;
        }
    }
}
