// Stand-in for Android's MediaStore provider (authority "media"), which Robolectric lacks: indexes
// the image files under external storage at query time, and on a delete by _data deletes that file.
// The app does not register it; the start command and the tests do, e.g.
// Robolectric.setupContentProvider(MediaStoreStandIn.class, "media").
package mediastore;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediaStoreStandIn extends ContentProvider {

    static final String[] COLUMNS = {"_id", "_data", "_display_name", "bucket_id", "bucket_display_name", "date_added"};

    @Override
    public boolean onCreate() {
        return true;
    }

    /** One row per image file, walked in path order, so _id stays the same between queries. */
    private List<Map<String, Object>> index(String selection, String[] selectionArgs) {
        List<Map<String, Object>> rows = new ArrayList<>();
        walk(Environment.getExternalStorageDirectory(), rows);
        if (selection == null) return rows;
        // Selections take the form "column =?" (or "column=?"), as the callers write them.
        String column = selection.substring(0, selection.indexOf('=')).trim();
        List<Map<String, Object>> matched = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            // Only selectionArgs[0] is matched, as a string; MediaStore runs the selection as SQL.
            if (String.valueOf(row.get(column)).equals(selectionArgs[0])) matched.add(row);
        }
        return matched;
    }

    private void walk(File dir, List<Map<String, Object>> rows) {
        File[] files = dir.listFiles();
        if (files == null) return;
        Arrays.sort(files);
        for (File file : files) {
            if (file.isDirectory()) {
                walk(file, rows);
            } else if (file.getName().toLowerCase().matches(".*\\.(jpg|jpeg|png)")) {
                Map<String, Object> row = new HashMap<>();
                row.put("_id", (long) rows.size() + 1);
                row.put("_data", file.getAbsolutePath());
                row.put("_display_name", file.getName());
                row.put("bucket_id", (long) dir.getAbsolutePath().toLowerCase().hashCode());
                row.put("bucket_display_name", dir.getName());
                // Uses the file's modification time; in MediaStore date_added is when the file was
                // indexed.
                row.put("date_added", file.lastModified() / 1000);
                rows.add(row);
            }
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The uri is not looked at, so every collection URI answers the same image rows.
        List<Map<String, Object>> rows = index(selection, selectionArgs);
        if (sortOrder != null) {
            // "column", "column ASC" or "column DESC", comma-separated.
            String[] keys = sortOrder.split(",");
            for (int k = keys.length - 1; k >= 0; k--) {
                final String[] key = keys[k].trim().split("\\s+");
                final int sign = key.length > 1 && key[1].equalsIgnoreCase("DESC") ? -1 : 1;
                Collections.sort(rows, new Comparator<Map<String, Object>>() {
                    @Override
                    @SuppressWarnings("unchecked")
                    public int compare(Map<String, Object> a, Map<String, Object> b) {
                        return sign * ((Comparable<Object>) a.get(key[0])).compareTo(b.get(key[0]));
                    }
                });
            }
        }
        String[] columns = projection != null ? projection : COLUMNS;
        MatrixCursor cursor = new MatrixCursor(columns, rows.size());
        for (Map<String, Object> row : rows) {
            Object[] values = new Object[columns.length];
            // A projected column outside COLUMNS comes back null here, where MediaStore rejects
            // unknown columns.
            for (int i = 0; i < columns.length; i++) values[i] = row.get(columns[i]);
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = 0;
        for (Map<String, Object> row : index(selection, selectionArgs)) {
            if (new File((String) row.get("_data")).delete()) count++;
        }
        return count;
    }

    @Override
    public String getType(Uri uri) {
        // Null here; MediaStore answers each collection with its MIME type.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
