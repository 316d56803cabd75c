// Stands in for the device's MediaStore provider (authority "media"), which Robolectric does not
// have. One SQLite table holds rows that describe real files under external storage; the uris are
// the ones MediaStore builds (content://media/external/{video,images,audio}/media[/id] and
// content://media/external/file[/id], also with the "external_primary" volume).
package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class MediaStoreProvider extends ContentProvider {

    public static final String AUTHORITY = "media";
    /** Value of the kind column: one of video, audio, images, files. */
    public static final String KIND = "kind";

    private static final String TABLE = "files";
    private static final String DATA = MediaStore.MediaColumns.DATA;

    private SQLiteOpenHelper helper;
    /** Rows whose files were opened for writing; their size is read again from the file. */
    private final Set<Long> written = new HashSet<>();

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), "host_media.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " ("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "_data TEXT, _display_name TEXT, title TEXT, "
                        + "date_added INTEGER, duration INTEGER, resolution TEXT, _size INTEGER, "
                        + "mime_type TEXT, relative_path TEXT, kind TEXT NOT NULL)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    /** What a uri points at: a kind (null for the files table, which spans every kind) and an optional id. */
    private static final class Target {
        String kind;
        Long id;
    }

    private static Target parse(Uri uri) {
        List<String> s = uri.getPathSegments();
        if (!AUTHORITY.equals(uri.getAuthority()) || s.size() < 2
                || !(s.get(0).equals("external") || s.get(0).equals("external_primary"))) {
            throw new IllegalArgumentException("Unknown uri " + uri);
        }
        Target t = new Target();
        int next;
        String table = s.get(1);
        if (table.equals("file")) {
            next = 2;
        } else if ((table.equals("video") || table.equals("images") || table.equals("audio"))
                && s.size() >= 3 && s.get(2).equals("media")) {
            t.kind = table;
            next = 3;
        } else {
            throw new IllegalArgumentException("Unknown uri " + uri);
        }
        if (s.size() == next + 1) {
            t.id = Long.parseLong(s.get(next));
        } else if (s.size() != next) {
            throw new IllegalArgumentException("Unknown uri " + uri);
        }
        return t;
    }

    /** Builds the WHERE clause for a uri plus the caller's selection; every value goes in args. */
    private static String where(Target t, String selection, String[] selectionArgs, List<String> args) {
        List<String> parts = new ArrayList<>();
        if (t.kind != null) {
            parts.add(KIND + " = ?");
            args.add(t.kind);
        }
        if (t.id != null) {
            parts.add("_id = ?");
            args.add(String.valueOf(t.id));
        }
        if (!TextUtils.isEmpty(selection)) {
            parts.add("(" + selection + ")");
            if (selectionArgs != null) {
                for (String a : selectionArgs) {
                    args.add(a);
                }
            }
        }
        return parts.isEmpty() ? null : TextUtils.join(" AND ", parts);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        Target t = parse(uri);
        refreshWritten();
        List<String> args = new ArrayList<>();
        String where = where(t, selection, selectionArgs, args);
        Cursor c = helper.getReadableDatabase().query(TABLE, projection, where,
                args.toArray(new String[0]), null, null, sortOrder);
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Target t = parse(uri);
        if (t.id != null) {
            throw new IllegalArgumentException("Insert into an item uri " + uri);
        }
        ContentValues v = values == null ? new ContentValues() : new ContentValues(values);
        v.remove(KIND);
        String mime = v.getAsString(MediaStore.MediaColumns.MIME_TYPE);
        String data = v.getAsString(DATA);
        File root = Environment.getExternalStorageDirectory();
        File file;
        if (data == null) {
            // A new item (as on Android 10+): the file is made at <storage>/<relative_path>/<name>.
            String name = v.getAsString(MediaStore.MediaColumns.DISPLAY_NAME);
            if (TextUtils.isEmpty(name)) {
                throw new IllegalArgumentException("No _display_name for " + uri);
            }
            String kind = t.kind != null ? t.kind : kindOf(mime != null ? mime : mimeTypeOf(name));
            String rel = v.getAsString(MediaStore.MediaColumns.RELATIVE_PATH);
            if (TextUtils.isEmpty(rel)) {
                rel = kind.equals("video") ? Environment.DIRECTORY_MOVIES
                        : kind.equals("images") ? Environment.DIRECTORY_PICTURES
                        : kind.equals("audio") ? Environment.DIRECTORY_MUSIC
                        : Environment.DIRECTORY_DOWNLOADS;
            }
            rel = rel.replaceAll("^/+", "");
            if (!rel.endsWith("/")) {
                rel = rel + "/";
            }
            File dir = new File(root, rel);
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IllegalStateException("Cannot make " + dir);
            }
            file = freeName(dir, name);
            try {
                if (!file.createNewFile()) {
                    throw new IllegalStateException("Cannot create " + file);
                }
            } catch (IOException e) {
                throw new IllegalStateException("Cannot create " + file, e);
            }
            v.put(DATA, file.getAbsolutePath());
            v.put(MediaStore.MediaColumns.RELATIVE_PATH, rel);
            v.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        } else {
            file = new File(data);
            if (!v.containsKey(MediaStore.MediaColumns.RELATIVE_PATH)) {
                String rel = relativePath(root, file);
                if (rel != null) {
                    v.put(MediaStore.MediaColumns.RELATIVE_PATH, rel);
                }
            }
        }
        String name = v.getAsString(MediaStore.MediaColumns.DISPLAY_NAME);
        if (name == null) {
            name = file.getName();
            v.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        }
        if (!v.containsKey(MediaStore.MediaColumns.TITLE)) {
            int dot = name.lastIndexOf('.');
            v.put(MediaStore.MediaColumns.TITLE, dot > 0 ? name.substring(0, dot) : name);
        }
        if (mime == null) {
            mime = mimeTypeOf(name);
            v.put(MediaStore.MediaColumns.MIME_TYPE, mime);
        }
        if (!v.containsKey(MediaStore.MediaColumns.SIZE)) {
            v.put(MediaStore.MediaColumns.SIZE, file.length());
        }
        if (!v.containsKey(MediaStore.MediaColumns.DATE_ADDED)) {
            long modified = file.lastModified();
            v.put(MediaStore.MediaColumns.DATE_ADDED,
                    (modified > 0 ? modified : System.currentTimeMillis()) / 1000);
        }
        v.put(KIND, t.kind != null ? t.kind : kindOf(mime));
        long id = helper.getWritableDatabase().insertOrThrow(TABLE, null, v);
        Uri item = ContentUris.withAppendedId(uri, id);
        getContext().getContentResolver().notifyChange(item, null);
        return item;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        Target t = parse(uri);
        ContentValues v = new ContentValues(values);
        v.remove(KIND);
        v.remove("_id");
        List<String> args = new ArrayList<>();
        String where = where(t, selection, selectionArgs, args);
        int n = helper.getWritableDatabase().update(TABLE, v, where, args.toArray(new String[0]));
        if (n > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return n;
    }

    /** Removes the rows and, as the device's media store does, their files. */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Target t = parse(uri);
        List<String> args = new ArrayList<>();
        String where = where(t, selection, selectionArgs, args);
        try (Cursor c = helper.getReadableDatabase().query(TABLE, new String[] {DATA}, where,
                args.toArray(new String[0]), null, null, null)) {
            while (c.moveToNext()) {
                if (c.getString(0) != null) {
                    new File(c.getString(0)).delete();
                }
            }
        }
        int n = helper.getWritableDatabase().delete(TABLE, where == null ? "1" : where,
                args.toArray(new String[0]));
        if (n > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return n;
    }

    @Override
    public String getType(Uri uri) {
        Target t = parse(uri);
        if (t.id == null) {
            return "vnd.android.cursor.dir/" + (t.kind != null ? t.kind : "file");
        }
        try (Cursor c = query(uri, new String[] {MediaStore.MediaColumns.MIME_TYPE}, null, null, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        Target t = parse(uri);
        if (t.id == null) {
            throw new FileNotFoundException("Not an item uri: " + uri);
        }
        String path;
        try (Cursor c = query(uri, new String[] {DATA}, null, null, null)) {
            path = c.moveToFirst() ? c.getString(0) : null;
        }
        if (path == null) {
            throw new FileNotFoundException("No item for " + uri);
        }
        int flags = ParcelFileDescriptor.parseMode(mode);
        if ((flags & ParcelFileDescriptor.MODE_READ_ONLY) != flags) {
            synchronized (written) {
                written.add(t.id);
            }
        }
        return ParcelFileDescriptor.open(new File(path), flags);
    }

    /** Brings the size column of rows that were opened for writing up to date with their files. */
    private void refreshWritten() {
        Long[] ids;
        synchronized (written) {
            if (written.isEmpty()) {
                return;
            }
            ids = written.toArray(new Long[0]);
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        for (Long id : ids) {
            String[] idArg = {String.valueOf(id)};
            String path = null;
            try (Cursor c = db.query(TABLE, new String[] {DATA}, "_id = ?", idArg, null, null, null)) {
                if (c.moveToFirst()) {
                    path = c.getString(0);
                }
            }
            if (path != null) {
                ContentValues v = new ContentValues();
                v.put(MediaStore.MediaColumns.SIZE, new File(path).length());
                db.update(TABLE, v, "_id = ?", idArg);
            }
        }
    }

    /** dir/name, or dir/"name (n).ext" when that is taken, as MediaStore does. */
    private static File freeName(File dir, String name) {
        File f = new File(dir, name);
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        String ext = dot > 0 ? name.substring(dot) : "";
        for (int n = 1; f.exists(); n++) {
            f = new File(dir, base + " (" + n + ")" + ext);
        }
        return f;
    }

    /** "Movies/Trip/" for <root>/Movies/Trip/a.mp4, "" for a file directly in root, null outside root. */
    private static String relativePath(File root, File file) {
        String r = root.getAbsolutePath();
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent == null) {
            return null;
        }
        String p = parent.getPath();
        if (p.equals(r)) {
            return "";
        }
        return p.startsWith(r + "/") ? p.substring(r.length() + 1) + "/" : null;
    }

    static String kindOf(String mime) {
        if (mime == null) {
            return "files";
        }
        return mime.startsWith("video/") ? "video"
                : mime.startsWith("image/") ? "images"
                : mime.startsWith("audio/") ? "audio"
                : "files";
    }

    /** The MIME type for a file name's extension; application/octet-stream when unknown. */
    static String mimeTypeOf(String name) {
        int dot = name.lastIndexOf('.');
        String ext = dot >= 0 ? name.substring(dot + 1).toLowerCase(Locale.ROOT) : "";
        switch (ext) {
            case "mp4": case "m4v": return "video/mp4";
            case "mkv": return "video/x-matroska";
            case "webm": return "video/webm";
            case "3gp": return "video/3gpp";
            case "flv": return "video/x-flv";
            case "avi": return "video/avi";
            case "mov": return "video/quicktime";
            case "jpg": case "jpeg": return "image/jpeg";
            case "png": return "image/png";
            case "gif": return "image/gif";
            case "webp": return "image/webp";
            case "mp3": return "audio/mpeg";
            case "m4a": return "audio/mp4";
            case "aac": return "audio/aac";
            case "wav": return "audio/x-wav";
            case "ogg": return "audio/ogg";
            case "opus": return "audio/opus";
            case "txt": return "text/plain";
            default:
                String m = ext.isEmpty() ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
                return m != null ? m : "application/octet-stream";
        }
    }
}
