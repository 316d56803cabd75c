/*
 * Runs FileUtils.getPath on Robolectric against document uris from the external-storage, downloads
 * and media-documents authorities, and against plain content and file uris. Before each test,
 * setUp installs one stub provider class under the downloads and media-documents authorities. The
 * external-storage authority gets no provider, so its paths come from the document id alone. Media
 * lookups go through the content resolver, so the media test finally replaces the media authority
 * with the stub to make a lookup fail.
 */
package app.util.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.content.pm.ProviderInfo;
import android.database.*;
import android.net.Uri;
import android.os.Environment;
import android.provider.*;

import java.io.File;

import host.HostStandIns;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

    private static final String EXTERNAL = "com.android.externalstorage.documents";
    private static final String DOWNLOADS = "com.android.providers.downloads.documents";
    private static final String MEDIA_DOCS = "com.android.providers.media.documents";

    private final Context context = RuntimeEnvironment.getApplication();
    private final String storage = Environment.getExternalStorageDirectory().toString();

    /**
     * Each query returns a cursor with one _display_name column. It holds report.pdf unless the
     * document id starts with raw:, in which case the cursor is empty. getDocumentId throws on a
     * uri that is not a document uri, and the media test relies on that.
     */
    public static class Downloads extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_display_name"});
            if (!DocumentsContract.getDocumentId(uri).startsWith("raw:")) {
                cursor.addRow(new Object[]{"report.pdf"});
            }
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Before
    public void setUp() {
        HostStandIns.register();
        // Each authority is created as a provider and registered with the package manager, with an
        // intent filter for the documents-provider interface. The class name is suffixed with the
        // authority, so the two registrations are distinct components.
        for (String authority : new String[]{DOWNLOADS, MEDIA_DOCS}) {
            ProviderInfo info = new ProviderInfo();
            info.authority = authority;
            info.name = Downloads.class.getName() + "." + authority;
            info.packageName = context.getPackageName();
            info.applicationInfo = context.getApplicationInfo();
            info.exported = true;
            Robolectric.buildContentProvider(Downloads.class).create(info);
            shadowOf(context.getPackageManager()).addOrUpdateProvider(info);
            shadowOf(context.getPackageManager()).addIntentFilterForProvider(
                    new ComponentName(info.packageName, info.name), new IntentFilter(DocumentsContract.PROVIDER_INTERFACE));
        }
    }

    /**
     * Builds a document uri from the authority and id, then returns whatever getPath gives for it,
     * null included.
     */
    private String path(String authority, String documentId) {
        return FileUtils.getPath(context, DocumentsContract.buildDocumentUri(authority, documentId));
    }

    @Test
    public void externalStorageDocumentsMapToTheirVolume() {
        // The part before the colon picks the volume. primary maps to the external storage
        // directory and any other id to /storage/<id>. An empty remainder still yields a trailing
        // slash.
        assertEquals(storage + "/Movies/a.mp4", path(EXTERNAL, "primary:Movies/a.mp4"));
        assertEquals(storage + "/", path(EXTERNAL, "primary:"));
        assertEquals("/storage/1A2B-3C4D/Movies/a.mp4", path(EXTERNAL, "1A2B-3C4D:Movies/a.mp4"));
    }

    @Test
    public void downloadsDocumentsUseTheDisplayNameOrTheRawPath() throws Exception {
        // Id 42 has no raw: prefix, so the stub returns report.pdf and the path is that name under
        // Download. A raw: id yields its own path only while the file exists.
        assertEquals(storage + "/Download/report.pdf", path(DOWNLOADS, "42"));
        File file = new File(context.getCacheDir(), "raw.pdf");
        file.createNewFile();
        assertEquals(file.getPath(), path(DOWNLOADS, "raw:" + file.getPath()));
        assertNull(path(DOWNLOADS, "raw:" + new File(context.getCacheDir(), "gone.pdf").getPath()));
    }

    @Test
    public void mediaDocumentsAreLookedUpByIdInTheirTable() {
        ContentValues image = new ContentValues();
        image.put(MediaStore.MediaColumns.DATA, storage + "/DCIM/p.jpg");
        Uri imageUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
        Uri videoUri = HostStandIns.addVideo(new File(storage, "Movies/v.mp4"), 1000, "640x360");
        String imageId = imageUri.getLastPathSegment();

        assertEquals(storage + "/DCIM/p.jpg", path(MEDIA_DOCS, "image:" + imageId));
        assertEquals(storage + "/Movies/v.mp4", path(MEDIA_DOCS, "video:" + videoUri.getLastPathSegment()));
        // An image id looked up under video: finds no row in the video table, so the result is
        // null.
        assertNull(path(MEDIA_DOCS, "video:" + imageId));
        // A media store that fails the lookup (Downloads rejects uris that name no document).
        Robolectric.buildContentProvider(Downloads.class).create("media");
        // With the stub now answering for the media authority, the lookup query throws, and
        // getPath reports that as null.
        assertNull(path(MEDIA_DOCS, "image:" + imageId));
    }

    @Test
    public void plainContentAndFileUrisGiveTheirPath() {
        Uri video = HostStandIns.addVideo(new File(storage, "Movies/v.mp4"), 1000, "640x360");
        assertEquals(storage + "/Movies/v.mp4", FileUtils.getPath(context, video));
        // A file uri gives back its path unchanged, even one outside the storage directory.
        assertEquals("/sdcard/Movies/v.mp4", FileUtils.getPath(context, Uri.parse("file:///sdcard/Movies/v.mp4")));
    }
}
