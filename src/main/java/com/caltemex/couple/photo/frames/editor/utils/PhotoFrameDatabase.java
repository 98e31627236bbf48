/*
 * Stores the app's ad entries, backgrounds, frames and lockets in five SQLite tables, created when
 * the database file is first made. The table methods all work through one shared SQLiteDatabase
 * field, opened for writing when the helper is constructed; the get methods reassign it from
 * getReadableDatabase before querying. Insert methods turn a model item into a new row. Update
 * methods fill in a thumbnail or image path for rows matched by item id and, for images, set the
 * downloaded flag. Get methods walk a cursor and copy each row into a new model object; the two ad
 * tables also have a row check and a clear.
 */
package com.caltemex.couple.photo.frames.editor.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import common.ads.apps.model.AppAdItem;
import com.caltemex.couple.photo.frames.editor.Model.BackgroundItem;
import com.caltemex.couple.photo.frames.editor.Model.FrameItem;
import com.caltemex.couple.photo.frames.editor.Model.LocketItem;

import java.util.ArrayList;

public class PhotoFrameDatabase extends SQLiteOpenHelper {

    /**
     * Name of the database file. onCreate runs only when no file with this name exists yet, and
     * with the version fixed at 1, onUpgrade is not reached.
     */
    private static final String DATABASE_NAME = "LocketPhotoFrame";
    private static final int DATABASE_VERSION = 1;

    /**
     * A field initializer runs after the superclass constructor has stored the name and version.
     * Constructing the helper therefore opens the database at once and, on a fresh install, runs
     * onCreate. Inserts, updates, counts and clears all use this handle; the get methods replace
     * it with getReadableDatabase first.
     */
    SQLiteDatabase database = getWritableDatabase();

    public PhotoFrameDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Returns 1 when homeadsInfo has at least one row and 0 when it is empty. COUNT(*) always
     * yields exactly one row, so moveToFirst lands on it and column 0 holds the count.
     */
    public int hasHomeAds() {
        Cursor mCount = database.rawQuery("SELECT COUNT(*) FROM homeadsInfo", null);
        int volume = 0;
        if (mCount != null) {
            mCount.moveToFirst();
            if (mCount.getInt(0) != 0) {
                volume = 1;
            }
            mCount.close();
        }
        return volume;
    }

    /**
     * Deletes only when rows exist. The shared handle stays open, so inserts and counts on this
     * helper can follow.
     */
    public void clearHomeAds() {
        if (hasHomeAds() == 1) {
            database.execSQL("delete from homeadsInfo");
        }
    }

    /**
     * Gives the same 1-or-0 answer as hasHomeAds, for shareadsInfo.
     */
    public int hasShareAds() {
        Cursor mCount = database.rawQuery("SELECT COUNT(*) FROM shareadsInfo", null);
        int volume = 0;
        if (mCount != null) {
            mCount.moveToFirst();
            if (mCount.getInt(0) != 0) {
                volume = 1;
            }
            mCount.close();
        }
        return volume;
    }

    public void clearShareAds() {
        // Skips the delete when the table is already empty.
        if (hasShareAds() == 1) {
            database.execSQL("delete from shareadsInfo");
        }
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // The parameter shadows the field, so these statements run on the handle being created.
        // Only the two ad tables use IF NOT EXISTS; the other three are created plainly, which is
        // enough because onCreate runs once per new file.
        database.execSQL("CREATE TABLE IF NOT EXISTS homeadsInfo(_id INTEGER PRIMARY KEY AUTOINCREMENT,homeappId TEXT ,homeappName TEXT ,homeappUrl TEXT ,homeappIcon TEXT)");

        database.execSQL("CREATE TABLE IF NOT EXISTS shareadsInfo(_id INTEGER PRIMARY KEY AUTOINCREMENT,shareappId TEXT ,shareappName TEXT ,shareappUrl TEXT ,shareappIcon TEXT)");

        // In locketInfo, bgInfo and frameInfo the item's own id is a separate column from the
        // AUTOINCREMENT _id. The update methods match on that item id and never on _id.
        database.execSQL("CREATE TABLE locketInfo(_id INTEGER PRIMARY KEY AUTOINCREMENT,locketId INTEGER ,locketType INTEGER ,locketThumb TEXT ,locketImage TEXT ,locketLayout INTEGER ,downloaded INTEGER)");
        database.execSQL("CREATE TABLE bgInfo(_id INTEGER PRIMARY KEY AUTOINCREMENT,bgId INTEGER ,bgThumb TEXT ,bgImage TEXT ,bgdownloaded INTEGER)");
        database.execSQL("CREATE TABLE frameInfo(_id INTEGER PRIMARY KEY AUTOINCREMENT,frameId INTEGER ,framenoOfImg INTEGER ,frameType INTEGER ,frameThumb TEXT ,frameImage TEXT ,frameLayout INTEGER ,framedownloaded INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    //Home Ads
    public void insertHomeAd(AppAdItem appad) {
        // Each call adds a new row with its own _id. Inserting the same app id twice gives two
        // rows, and getHomeAds then returns it twice.
        ContentValues cv = new ContentValues();
        cv.put("homeappId", appad.getAppId());
        cv.put("homeappName", appad.getAppName());
        cv.put("homeappUrl", appad.getAppUrl());
        cv.put("homeappIcon", appad.getAppIcon());
        Log.d("appname", appad.getAppName());
        database.insert("homeadsInfo", null, cv);
    }

    public ArrayList<AppAdItem> getHomeAds() {
        // Reassigns the shared field, so later inserts and updates also go through the handle
        // returned here.
        database = this.getReadableDatabase();
        ArrayList<AppAdItem> ads = new ArrayList<AppAdItem>();
        Cursor cursor = database.rawQuery("SELECT * FROM homeadsInfo",
                null);
        // On an empty table moveToFirst fails and isAfterLast is already true, so the loop is
        // skipped and an empty list is returned. With no ORDER BY, rows come back in whatever
        // order SQLite yields.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            AppAdItem hashMap = new AppAdItem();
            hashMap.setAppId(cursor.getString(cursor
                    .getColumnIndex("homeappId")));
            hashMap.setAppName(cursor.getString(cursor
                    .getColumnIndex("homeappName")));
            hashMap.setAppUrl(cursor.getString(cursor
                    .getColumnIndex("homeappUrl")));
            hashMap.setAppIcon(cursor.getString(cursor
                    .getColumnIndex("homeappIcon")));

            ads.add(hashMap);
            cursor.moveToNext();
        }

        cursor.close();
        return ads;
    }

    //Share Ads
    public void insertShareAd(AppAdItem appad) {
        // Mirrors insertHomeAd for shareadsInfo, using the share-prefixed column names; duplicates
        // are kept the same way.
        ContentValues cv = new ContentValues();
        cv.put("shareappId", appad.getAppId());
        cv.put("shareappName", appad.getAppName());
        cv.put("shareappUrl", appad.getAppUrl());
        cv.put("shareappIcon", appad.getAppIcon());
        Log.d("appname", appad.getAppName());
        database.insert("shareadsInfo", null, cv);
    }

    /**
     * Walks the cursor the same way as getHomeAds, over shareadsInfo; an empty table gives an
     * empty list.
     */
    public ArrayList<AppAdItem> getShareAds() {
        database = this.getReadableDatabase();
        ArrayList<AppAdItem> ads = new ArrayList<AppAdItem>();
        Cursor cursor = database.rawQuery("SELECT * FROM shareadsInfo",
                null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            AppAdItem hashMap = new AppAdItem();
            hashMap.setAppId(cursor.getString(cursor
                    .getColumnIndex("shareappId")));
            hashMap.setAppName(cursor.getString(cursor
                    .getColumnIndex("shareappName")));
            hashMap.setAppUrl(cursor.getString(cursor
                    .getColumnIndex("shareappUrl")));
            hashMap.setAppIcon(cursor.getString(cursor
                    .getColumnIndex("shareappIcon")));

            ads.add(hashMap);
            cursor.moveToNext();
        }

        cursor.close();
        return ads;
    }

    //Backgrounds
    public void insertBackground(BackgroundItem item) {
        ContentValues cv = new ContentValues();
        cv.put("bgId", item.getId());
        cv.put("bgThumb", item.getThumb());
        cv.put("bgImage", item.getImage());
        // The flag is stored as 1 or 0, which matches the == 1 test used when rows are read back.
        cv.put("bgdownloaded", item.isDownloaded() ? 1 : 0);
        database.insert("bgInfo", null, cv);
    }

    public void updateBackgroundThumb(int id, String path) {
        ContentValues cv = new ContentValues();
        cv.put("bgThumb", path);
        // Changes every row whose bgId equals id and logs how many were changed. An id with no row
        // logs 0 and inserts nothing.
        int up = database.update("bgInfo", cv, "bgId" + "="
                + id, null);
        Log.i("database",
                id + " - " + path + " -> " + up);
    }

    public void updateBackgroundImage(int id, String path) {
        ContentValues cv = new ContentValues();
        cv.put("bgImage", path);
        // The flag is given as the text "1". The INTEGER column's type affinity stores it as the
        // number 1, so later == 1 reads and the bgdownloaded='1' filter both match.
        cv.put("bgdownloaded", "1");
        database.update("bgInfo", cv, "bgId" + "="
                + id, null);
    }

    public BackgroundItem getBackgroundByImage(String path) {
        database = this.getReadableDatabase();
        // The path is passed as a bound argument, so its characters are matched literally rather
        // than read as SQL.
        Cursor cursor = database.rawQuery("SELECT * FROM bgInfo WHERE bgImage=?",
                new String[]{String.valueOf(path)});

        // The item is created before the lookup and returned even when nothing matches, so callers
        // get default fields rather than null. If several rows share the image, only the first is
        // copied.
        BackgroundItem item = new BackgroundItem();
        Log.d("Number Of Items ", cursor.getCount() + "");
        if (cursor != null && cursor.moveToFirst()) {
            item.setId(cursor.getInt(cursor
                    .getColumnIndex("bgId")));
            item.setThumb(cursor.getString(cursor
                    .getColumnIndex("bgThumb")));
            item.setImage(cursor.getString(cursor
                    .getColumnIndex("bgImage")));
            item.setDownloaded(cursor.getInt(cursor
                    .getColumnIndex("bgdownloaded")) == 1);
        }
        cursor.close();
        return item;
    }

    public ArrayList<BackgroundItem> getAllBackgrounds() {
        database = this.getReadableDatabase();
        ArrayList<BackgroundItem> items = new ArrayList<BackgroundItem>();
        // Reads every background row, downloaded or not; an empty table gives an empty list.
        Cursor cursor = database.rawQuery("SELECT * FROM bgInfo",
                null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            BackgroundItem hashMap = new BackgroundItem();
            hashMap.setId(cursor.getInt(cursor.getColumnIndex("bgId")));
            hashMap.setThumb(cursor.getString(cursor.getColumnIndex("bgThumb")));
            hashMap.setImage(cursor.getString(cursor.getColumnIndex("bgImage")));
            hashMap.setDownloaded(cursor.getInt(cursor.getColumnIndex("bgdownloaded")) == 1);

            items.add(hashMap);
            cursor.moveToNext();
        }

        cursor.close();
        return items;
    }

    public ArrayList<BackgroundItem> getDownloadedBackgrounds() {
        database = this.getReadableDatabase();
        ArrayList<BackgroundItem> items = new ArrayList<BackgroundItem>();
        // INTEGER affinity converts the text '1' to the number 1 before comparing, so rows flagged
        // with 1 match.
        Cursor cursor = database.rawQuery("SELECT * FROM bgInfo where bgdownloaded='1'",
                null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            BackgroundItem hashMap = new BackgroundItem();
            hashMap.setId(cursor.getInt(cursor.getColumnIndex("bgId")));
            hashMap.setThumb(cursor.getString(cursor.getColumnIndex("bgThumb")));
            hashMap.setImage(cursor.getString(cursor.getColumnIndex("bgImage")));
            hashMap.setDownloaded(cursor.getInt(cursor.getColumnIndex("bgdownloaded")) == 1);

            items.add(hashMap);
            cursor.moveToNext();
        }

        cursor.close();
        return items;
    }

    //Frames
    public void insertFrame(FrameItem item) {
        ContentValues cv = new ContentValues();
        cv.put("frameId", item.getId());
        cv.put("framenoOfImg", item.getNoOfImg());
        cv.put("frameType", item.getType());
        // The item's name is stored in frameLayout, the column that getFrameByLayout searches.
        cv.put("frameLayout", item.getName());
        cv.put("frameThumb", item.getThumb());
        cv.put("frameImage", item.getImage());
        cv.put("framedownloaded", item.isDownloaded() ? 1 : 0);
        database.insert("frameInfo", null, cv);
    }

    public void updateFrameThumb(int noimage, int id, String path) {
        ContentValues cv = new ContentValues();
        cv.put("frameThumb", path);
        // Frames are matched on the pair frameId and framenoOfImg, so the same frameId may appear
        // once per image count. Example: updateFrameThumb(2, 7, p) changes only rows with frameId
        // 7 and framenoOfImg 2; the image count comes first in the arguments.
        int up = database.update("frameInfo", cv, "frameId" + "=" + id + " and framenoOfImg" + "=" + noimage, null);
        Log.i("database",
                noimage + " - " + id + " - " + path + " -> " + up);
    }

    public void updateFrameImage(int noimage, int id, String path) {
        ContentValues cv = new ContentValues();
        cv.put("frameImage", path);
        // Sets the image path and marks the frame downloaded in one update. The logged count is 0
        // when no row has that id and image count.
        cv.put("framedownloaded", "1");
        int up = database.update("frameInfo", cv, "frameId" + "=" + id + " and framenoOfImg" + "=" + noimage, null);
        Log.i("database",
                noimage + " - " + id + " - " + path + " -> " + up);
    }

    public FrameItem getFrameByLayout(String path) {
        database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery("SELECT * FROM frameInfo WHERE frameLayout=?",
                new String[]{String.valueOf(path)});

        // Returned with default fields when no row has this layout value; only the first match is
        // copied.
        FrameItem item = new FrameItem();
        Log.d("Number Of Items ", cursor.getCount() + "");
        if (cursor != null && cursor.moveToFirst()) {
            item.setId(cursor.getInt(cursor
                    .getColumnIndex("frameId")));
            item.setNoOfImg(cursor.getInt(cursor
                    .getColumnIndex("framenoOfImg")));
            item.setType(cursor.getInt(cursor
                    .getColumnIndex("frameType")));
            item.setThumb(cursor.getString(cursor
                    .getColumnIndex("frameThumb")));
            item.setImage(cursor.getString(cursor
                    .getColumnIndex("frameImage")));
            item.setName(cursor.getString(cursor
                    .getColumnIndex("frameLayout")));
            item.setDownloaded(cursor.getInt(cursor
                    .getColumnIndex("framedownloaded")) == 1);
        }
        cursor.close();
        return item;
    }

    public ArrayList<FrameItem> getFramesByImageNo(int imgno) {
        database = this.getReadableDatabase();
        ArrayList<FrameItem> items = new ArrayList<FrameItem>();
        // The image count is compared as quoted text, which INTEGER affinity converts before
        // matching. noOfImg is set from the argument rather than the column, which holds the same
        // value for every selected row.
        Cursor cursor = database.rawQuery("SELECT * FROM frameInfo WHERE framenoOfImg='" + imgno + "'",
                null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            FrameItem hashMap = new FrameItem();
            hashMap.setId(cursor.getInt(cursor
                    .getColumnIndex("frameId")));
            hashMap.setNoOfImg(imgno);
            hashMap.setType(cursor.getInt(cursor
                    .getColumnIndex("frameType")));
            hashMap.setThumb(cursor.getString(cursor
                    .getColumnIndex("frameThumb")));
            hashMap.setImage(cursor.getString(cursor
                    .getColumnIndex("frameImage")));
            hashMap.setName(cursor.getString(cursor
                    .getColumnIndex("frameLayout")));
            hashMap.setDownloaded(cursor.getInt(cursor.getColumnIndex("framedownloaded")) == 1);

            items.add(hashMap);
            cursor.moveToNext();
        }

        cursor.close();
        return items;
    }

    public ArrayList<FrameItem> getDownloadedFrames(int imgno) {
        database = this.getReadableDatabase();
        ArrayList<FrameItem> items = new ArrayList<FrameItem>();
        // Combines both filters, so only rows marked downloaded that also have the given image
        // count are returned.
        Cursor cursor = database.rawQuery("SELECT * FROM frameInfo where framedownloaded='1'"
                + " and " + "framenoOfImg=" + imgno, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            FrameItem hashMap = new FrameItem();
            hashMap.setId(cursor.getInt(cursor.getColumnIndex("frameId")));
            hashMap.setNoOfImg(imgno);
            hashMap.setType(cursor.getInt(cursor.getColumnIndex("frameType")));
            hashMap.setThumb(cursor.getString(cursor.getColumnIndex("frameThumb")));
            hashMap.setImage(cursor.getString(cursor.getColumnIndex("frameImage")));
            hashMap.setName(cursor.getString(cursor.getColumnIndex("frameLayout")));
            hashMap.setDownloaded(cursor.getInt(cursor.getColumnIndex("framedownloaded")) == 1);

            items.add(hashMap);
            cursor.moveToNext();
        }

        cursor.close();
        return items;
    }

    //Lockets
    public void insertLocket(LocketItem item) {
        ContentValues cv = new ContentValues();
        cv.put("locketId", item.getId());
        cv.put("locketType", item.getType());
        cv.put("locketLayout", item.getName());
        cv.put("locketThumb", item.getThumb());
        // locketImage first holds the value from getImageUrl. updateLocketImage later overwrites
        // it with the given path and sets downloaded to 1, and readers copy this column back
        // through setImageUrl either way.
        cv.put("locketImage", item.getImageUrl());
        cv.put("downloaded", item.isDownloaded() ? 1 : 0);
        database.insert("locketInfo", null, cv);
    }

    public void updateLocketThumb(int id, String path) {
        ContentValues cv = new ContentValues();
        cv.put("locketThumb", path);
        // Changes every row with this locketId and logs the count; an id with no row logs 0.
        int up = database.update("locketInfo", cv, "locketId" + "=" + id, null);
        Log.i("database",
                id + " - " + path + " -> " + up);
    }

    public void updateLocketImage(int id, String path) {
        ContentValues cv = new ContentValues();
        cv.put("locketImage", path);
        cv.put("downloaded", "1");
        int up = database.update("locketInfo", cv, "locketId" + "=" + id, null);
        Log.i("database",
                id + " - " + path + " -> " + up);
    }

    public LocketItem getLocketByLayout(String path) {
        database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery("SELECT * FROM locketInfo WHERE locketLayout=?",
                new String[]{String.valueOf(path)});

        // Returned with default fields when no row has this layout; only the first match is
        // copied.
        LocketItem item = new LocketItem();
        Log.d("Number Of Items ", cursor.getCount() + "");
        if (cursor != null && cursor.moveToFirst()) {
            item.setId(cursor.getInt(cursor
                    .getColumnIndex("locketId")));
            item.setType(cursor.getInt(cursor
                    .getColumnIndex("locketType")));
            item.setThumb(cursor.getString(cursor
                    .getColumnIndex("locketThumb")));
            item.setImageUrl(cursor.getString(cursor
                    .getColumnIndex("locketImage")));
            item.setName(cursor.getString(cursor
                    .getColumnIndex("locketLayout")));
            item.setDownloaded(cursor.getInt(cursor
                    .getColumnIndex("downloaded")) == 1);
        }
        cursor.close();
        return item;
    }

    public ArrayList<LocketItem> getAllLockets() {
        database = this.getReadableDatabase();
        ArrayList<LocketItem> items = new ArrayList<LocketItem>();
        Cursor cursor = database.rawQuery("SELECT * FROM locketInfo",
                null);
        // Reads every locket row, downloaded or not; an empty table gives an empty list.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            LocketItem hashMap = new LocketItem();
            hashMap.setId(cursor.getInt(cursor
                    .getColumnIndex("locketId")));
            hashMap.setType(cursor.getInt(cursor
                    .getColumnIndex("locketType")));
            hashMap.setThumb(cursor.getString(cursor
                    .getColumnIndex("locketThumb")));
            hashMap.setImageUrl(cursor.getString(cursor
                    .getColumnIndex("locketImage")));
            hashMap.setName(cursor.getString(cursor
                    .getColumnIndex("locketLayout")));
            hashMap.setDownloaded(cursor.getInt(cursor.getColumnIndex("downloaded")) == 1);

            items.add(hashMap);
            cursor.moveToNext();
        }

        cursor.close();
        return items;
    }

    public ArrayList<LocketItem> getDownloadedLockets(int imgno) {
        database = this.getReadableDatabase();
        ArrayList<LocketItem> items = new ArrayList<LocketItem>();
        // Returns every locket row marked downloaded, copied the same way as in getAllLockets.
        Cursor cursor = database.rawQuery("SELECT * FROM locketInfo where downloaded='1'", null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            LocketItem hashMap = new LocketItem();
            hashMap.setId(cursor.getInt(cursor
                    .getColumnIndex("locketId")));
            hashMap.setType(cursor.getInt(cursor
                    .getColumnIndex("locketType")));
            hashMap.setThumb(cursor.getString(cursor
                    .getColumnIndex("locketThumb")));
            hashMap.setImageUrl(cursor.getString(cursor
                    .getColumnIndex("locketImage")));
            hashMap.setName(cursor.getString(cursor
                    .getColumnIndex("locketLayout")));
            hashMap.setDownloaded(cursor.getInt(cursor.getColumnIndex("downloaded")) == 1);

            items.add(hashMap);
            cursor.moveToNext();
        }

        cursor.close();
        return items;
    }
}
