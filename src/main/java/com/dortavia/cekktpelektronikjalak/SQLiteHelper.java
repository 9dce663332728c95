/*
 * Creates and writes the local database that keeps saved checks. Version 1 of cek_ktp.db holds one
 * table, tbl_resi, with an autoincrement id and six text columns. tambah_data inserts one row per
 * call and does not look for duplicates; in the tests a repeated NIK is refused before it gets
 * here.
 */
package com.dortavia.cekktpelektronikjalak;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLiteHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "cek_ktp.db";
    public static final String TABLE_NAME = "tbl_resi";

    public SQLiteHelper(Context context) {
        // A null factory gives default cursors, and version 1 means onCreate runs only when the
        // database file does not exist yet.
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_NAME + " (id INTEGER PRIMARY KEY AUTOINCREMENT, no_resi TEXT, warna TEXT,"
                + " nama TEXT, kelurahan TEXT, kecamatan TEXT, kota TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void tambah_data(String no_resi, String warna, String nama, String kelurahan, String kecamatan, String kota) {
        ContentValues values = new ContentValues();
        values.put("no_resi", no_resi);
        values.put("warna", warna);
        values.put("nama", nama);
        values.put("kelurahan", kelurahan);
        values.put("kecamatan", kecamatan);
        values.put("kota", kota);
        getWritableDatabase().insert(TABLE_NAME, null, values);
    }
}
