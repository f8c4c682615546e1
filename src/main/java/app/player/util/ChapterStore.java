/*
 * Holds the one shared playlist as a static list addressed by index.
 */
package app.player.util;

import java.util.ArrayList;
import java.util.List;

import app.model.BookEntity;

/**
 * 当前播放列表，PlayService 按下标播放其中的章节。
 */
public class ChapterStore {
    public static List<BookEntity> chapters = new ArrayList<>();

    public static void setItems(List<BookEntity> items) {
        // Copies items, so later edits to the caller's list do not change the playlist.
        chapters = new ArrayList<>(items);
    }
}
