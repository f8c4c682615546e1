/*
 * Keeps a local SQLite listening history in one table whose eight text columns mirror the matching
 * BookEntity fields. A row is found by the pair of book name and chapter name: contains checks for
 * that pair, insert appends a row and save rewrites rows that match it. queryPage reads rows back
 * in pages, newest first by descending _id. Every call gets the database through the helper, which
 * creates the table on first use.
 */
package app;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import app.model.BookEntity;

/**
 * 收听历史：每个播放过的章节一行，按书名 threefenlei 与章节名 content 区分，新的在前。
 */
public class ActionHelper extends SQLiteOpenHelper {
    /**
     * Database file history.db at schema version 1, with the default cursor factory.
     */
    public ActionHelper(Context context) {
        super(context, "history.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // _id autoincrements, so a larger _id always means a later insert; queryPage relies on
        // that for its newest-first order.
        db.execSQL("CREATE TABLE history (_id INTEGER PRIMARY KEY AUTOINCREMENT, threefenlei TEXT,"
                + " content TEXT, tupian TEXT, path TEXT, position TEXT, threeshijian TEXT,"
                + " xiangqing TEXT, guanjianzi TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** 打开（必要时建立）历史库。 */
    public void open() {
        getWritableDatabase();
    }

    public boolean contains(String threefenlei, String content) {
        Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT _id FROM history WHERE threefenlei = ? AND content = ?",
                new String[]{threefenlei, content});
        try {
            // True when at least one row matches; several matching rows still give a single true.
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    public void insert(BookEntity book) {
        // Adds a row without looking for the pair first, so calling it twice for one chapter
        // leaves two matching rows.
        getWritableDatabase().insert("history", null, values(book));
    }

    /** 更新同一书名与章节名的行。 */
    public void save(BookEntity book) {
        // Rewrites every row with this pair, position included; with no match nothing is written
        // and no row is added.
        getWritableDatabase().update("history", values(book), "threefenlei = ? AND content = ?",
                new String[]{book.threefenlei, book.content});
    }

    public List<BookEntity> queryPage(int offset, int count) {
        List<BookEntity> books = new ArrayList<>();
        // Example: offset 20, count 10 skips the 20 newest rows and returns the next 10; past the
        // end the list is empty.
        Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT * FROM history ORDER BY _id DESC LIMIT ? OFFSET ?",
                new String[]{String.valueOf(count), String.valueOf(offset)});
        try {
            while (cursor.moveToNext()) {
                BookEntity book = new BookEntity();
                book.threefenlei = cursor.getString(cursor.getColumnIndexOrThrow("threefenlei"));
                book.content = cursor.getString(cursor.getColumnIndexOrThrow("content"));
                book.tupian = cursor.getString(cursor.getColumnIndexOrThrow("tupian"));
                book.path = cursor.getString(cursor.getColumnIndexOrThrow("path"));
                book.position = cursor.getString(cursor.getColumnIndexOrThrow("position"));
                book.threeshijian = cursor.getString(cursor.getColumnIndexOrThrow("threeshijian"));
                book.xiangqing = cursor.getString(cursor.getColumnIndexOrThrow("xiangqing"));
                book.guanjianzi = cursor.getString(cursor.getColumnIndexOrThrow("guanjianzi"));
                books.add(book);
            }
        } finally {
            cursor.close();
        }
        return books;
    }

    /**
     * Maps the same eight fields that queryPage reads back; a null field is stored as SQL NULL.
     */
    private static ContentValues values(BookEntity book) {
        ContentValues values = new ContentValues();
        values.put("threefenlei", book.threefenlei);
        values.put("content", book.content);
        values.put("tupian", book.tupian);
        values.put("path", book.path);
        values.put("position", book.position);
        values.put("threeshijian", book.threeshijian);
        values.put("xiangqing", book.xiangqing);
        values.put("guanjianzi", book.guanjianzi);
        return values;
    }
}
