/*
 * Turns a list of MediaItem entries into playlist chapters, replaces the shared playlist with them
 * and opens PlayActivity at one index.
 */
package core.app;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import app.model.BookEntity;
import app.model.MediaItem;
import app.player.util.ChapterStore;
import talmedex.tingshu.PlayActivity;

/**
 * 把专辑条目作为章节交给播放列表，并打开播放页播放第 position 个。
 */
public class PlayerLauncher {
    public static void play(Context context, int position, ArrayList<MediaItem> items) {
        List<BookEntity> chapters = new ArrayList<>();
        for (MediaItem item : items) {
            BookEntity chapter = new BookEntity();
            // Only four fields are copied; the rest stay null.
            chapter.threefenlei = item.getArter();
            chapter.content = item.getTitle();
            chapter.path = item.getPath();
            chapter.tupian = item.getImage();
            chapters.add(chapter);
        }
        // Must come before the launch, because PlayActivity plays by index into this list.
        ChapterStore.setItems(chapters);
        context.startActivity(new Intent(context, PlayActivity.class).putExtra("position", position));
    }
}
