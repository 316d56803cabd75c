/*
 * Turns a content, document or file Uri into a local filesystem path, and also holds shared status
 * lists. getPath picks a route by the kind of Uri: document Uris by provider authority, other
 * content Uris through their _data column, file Uris by their own path. getDataColumn and
 * getFilePath each run a one-column ContentResolver query and return the first row's value or
 * null, closing the cursor afterwards. The static index, type and the two status lists carry no
 * logic in this class.
 */
package app.util.view;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import app.model.StatusItem;
import app.model.VideoStatusItem;

import fenvira.offilnefree.videos.onlinesax.maxvideoplayer.newfreehdvideoplayer.videoplayerallformat.R;

import java.io.File;
import java.util.ArrayList;

public class FileUtils {

    public static int statusIndex;
    public static int statusType;
    public static ArrayList<StatusItem> imageStatuses = new ArrayList<>();
    public static ArrayList<VideoStatusItem> videoStatuses = new ArrayList<>();

    /**
     * Returns the first row's _data value, or null when the query yields no row. A thrown query
     * error is printed and null is returned.
     */
    public static String getDataColumn( Context context,  Uri uri,  String selection,  String[] selectionArgs) {
        Cursor cursor = null;
        final String column = "_data";
        final String[] projection = {
                column
        };
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs,
                    null);
            if (cursor != null && cursor.moveToFirst()) {
                final int column_index = cursor.getColumnIndexOrThrow(column);
                String data = cursor.getString(column_index);
                return data;
            }
            return null;
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return null;
    }

    public static boolean isGoogleDriveUri(Uri uri) {
        // Matches the two storage authorities that getPath excludes; a null authority gives false
        // because equals is called on the literal.
        return "com.google.android.apps.docs.storage".equals(uri.getAuthority()) || "com.google.android.apps.docs.storage.legacy".equals(uri.getAuthority());
    }

    /**
     * Returns null when no branch gives a value, for example a document Uri from an unlisted
     * provider with a non-content scheme, or an http Uri.
     */
    public static String getPath(final Context context, final Uri uri) {

        String filePath = null;

        if (DocumentsContract.isDocumentUri(context, uri)) {

            // ExternalStorageProvider
            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                final String docId = DocumentsContract.getDocumentId(uri);
                // The id is split on the two_dot resource string. The first part is compared with
                // the primary resource, ignoring case.
                String[] split = docId.split(context.getString(R.string.two_dot));

                String fullPath = "";
                if (!context.getString(R.string.primary).equalsIgnoreCase(split[0])) {
                    // For any other volume the path is the storage resource, then pathSeparator,
                    // then the whole id with every two_dot replaced by pathSeparator.
                    fullPath = context.getString(R.string.storage) + context.getString(R.string.pathSeparator) + docId.replace(context.getString(R.string.two_dot),
                            context.getString(R.string.pathSeparator));
                } else {
                    if (split.length > 1) {
                        // Only split[1] is appended, so when the id splits into three parts the
                        // third is dropped.
                        fullPath = Environment.getExternalStorageDirectory() + context.getString(R.string.pathSeparator) + split[1];
                    } else {
                        // An id with nothing after the primary part maps to the storage root
                        // followed by a separator.
                        fullPath = Environment.getExternalStorageDirectory() + context.getString(R.string.pathSeparator);
                    }
                }
                filePath = fullPath;
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {

                // First tries the display name, joined onto the external storage directory plus
                // the download resource; the file is not checked for existence on this route.
                String fileName = getFilePath(context, uri);
                if (fileName != null) {
                    filePath = Environment.getExternalStorageDirectory().toString() +context.getString(R.string.download) + fileName;
                }

                if (filePath == null) {


                    String id = DocumentsContract.getDocumentId(uri);
                    // A raw: id carries an absolute path, which is returned only if that file
                    // exists. Otherwise the id goes on to the numeric parse below.
                    if (id.startsWith("raw:")) {
                        id = id.replaceFirst("raw:", "");
                        File file = new File(id);
                        if (file.exists())
                            return id;

                    }

                    // An id that is not numeric, such as a raw path whose file is missing, has no
                    // path.
                    final Uri contentUri;
                    try {
                        contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
                    } catch (NumberFormatException e) {
                        return null;
                    }

                    filePath = getDataColumn(context, contentUri, null, null);
                }

            } else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                final String docId = DocumentsContract.getDocumentId(uri);
                // Media ids look like type:number. For example, image:17 picks the images table
                // and queries _id=17; any type other than image, video or audio uses the external
                // files table.
                String[] split = docId.split(":");
                String type = split[0];

                Uri contentUri = null;
                if ("image".equals(type)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                } else {
                    contentUri = MediaStore.Files.getContentUri("external");
                }

                String selection = "_id=?";
                String[] selectionArgs = new String[]{
                        split[1]
                };

                filePath = getDataColumn(context, contentUri, selection, selectionArgs);

            } else if ("content".equalsIgnoreCase(uri.getScheme())
                    && !"com.google.android.apps.photos.content".equals(uri.getAuthority()) && !isGoogleDriveUri(uri)
                    && !uri.getAuthority().contains("com.google.android.apps.")) {
                // Other document Uris with a content scheme are read through their own _data
                // column, unless the authority is one of the excluded ones.
                filePath = getDataColumn(context, uri, null, null);
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {


            // Google Photos, Drive and other Google app content has no local path
            if ("com.google.android.apps.photos.content".equals(uri.getAuthority()) || isGoogleDriveUri(uri) || uri.getAuthority().contains("com.google.android.apps."))
                return filePath;

            // Any other content Uri is read directly through its _data column.
            filePath = getDataColumn(context, uri, null, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            // A file Uri already holds the path, so no query is needed.
            filePath = uri.getPath();
        }

        return filePath;
    }

    /**
     * Same query pattern as getDataColumn, but reads _display_name; getPath uses it only for
     * downloads documents.
     */
    private static String getFilePath( Context context,  Uri uri) {

        Cursor cursor = null;
        String column = "_display_name";
        String[] projection = {
                column
        };

        try {
            cursor = context.getContentResolver().query(uri, projection, null, null,
                    null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndexOrThrow(column);
                String str = cursor.getString(index);
                return str;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return null;

    }

}
