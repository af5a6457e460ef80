package database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import model.Record;

/**
 * The app's local database. It holds the home slider images (table home_slider: imageId,
 * imagen as a Base64 image, version), which the splash seeds and syncs with the server and the
 * home screen shows.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "bim.db";
    public static final int DATABASE_VERSION = 1;
    public static final String TABLE_HOME_SLIDER = "home_slider";

    private static DatabaseHelper instance;

    /** One row of home_slider. */
    public static class Slide {
        public String imageId = "";
        public String imagen = "";
        public float version;
    }

    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static synchronized DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_HOME_SLIDER + " (imageId TEXT, imagen TEXT, version REAL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_HOME_SLIDER);
        onCreate(db);
    }

    /** Every slider row, in insertion order. */
    public ArrayList<Slide> getSliders() {
        ArrayList<Slide> slides = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query(TABLE_HOME_SLIDER, new String[]{"imageId", "imagen", "version"}, null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                slides.add(readSlide(cursor));
            }
        }
        return slides;
    }

    /** The slider row with this imageId; a missing row reads as an empty image of version 0. */
    public Slide find(String imageId) {
        try (Cursor cursor = getReadableDatabase().query(TABLE_HOME_SLIDER, new String[]{"imageId", "imagen", "version"}, "imageId = ?", new String[]{imageId}, null, null, null)) {
            if (cursor.moveToFirst()) {
                return readSlide(cursor);
            }
        }
        Slide empty = new Slide();
        empty.imageId = imageId;
        return empty;
    }

    public Slide getSlide(String imageId) {
        return find(imageId);
    }

    /** The slider rows as records: label = imageId, value = imagen, scale = version. */
    public List<Record> getAllRecords() {
        List<Record> records = new ArrayList<>();
        for (Slide slide : getSliders()) {
            Record record = new Record();
            record.label = slide.imageId;
            record.value = slide.imagen;
            record.scale = slide.version;
            records.add(record);
        }
        return records;
    }

    private static Slide readSlide(Cursor cursor) {
        Slide slide = new Slide();
        slide.imageId = cursor.isNull(0) ? "" : cursor.getString(0);
        slide.imagen = cursor.isNull(1) ? "" : cursor.getString(1);
        slide.version = cursor.getFloat(2);
        return slide;
    }
}
