package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class HistoryDatabase extends SQLiteOpenHelper {
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table, so all stored history is lost on upgrade.
        db.execSQL("drop table if exists historyTable");
        // Columns other than id have no declared type, so SQLite stores whatever values are
        // inserted.
        db.execSQL("create table historyTable (id INTEGER PRIMARY KEY AUTOINCREMENT, input, gstamt, output, gst, cgst, sgst )");
    }

    public HistoryDatabase(Context context) {
        super(context, "history_database.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table historyTable (id INTEGER PRIMARY KEY AUTOINCREMENT, input, gstamt, output, gst, cgst, sgst )");
    }
}
