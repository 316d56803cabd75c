// Test-side registration of the host stand-ins (stubs/host) for the device's MediaStore and
// external-storage documents provider, which Robolectric does not have. Call register() inside a
// Robolectric environment (e.g. from @Before) before the app touches content://media or
// content://com.android.externalstorage.documents.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.IntentFilter;
import android.content.pm.ProviderInfo;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.DocumentsProvider;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowPackageManager;

public final class HostStandIns {

    private HostStandIns() {
    }

    /**
     * Registers MediaStoreProvider for "media" and ExternalStorageProvider for
     * "com.android.externalstorage.documents" with Robolectric's content resolver, and announces the
     * latter to the package manager as a documents provider so DocumentsContract.isDocumentUri
     * accepts its uris.
     */
    public static void register() {
        Application app = RuntimeEnvironment.getApplication();

        ProviderInfo media = providerInfo(app, MediaStoreProvider.AUTHORITY, MediaStoreProvider.class);
        // create() attaches this info and registers the provider under its authority.
        Robolectric.buildContentProvider(MediaStoreProvider.class).create(media);

        // DocumentsProvider.attachInfo refuses a provider that is not exported, does not grant uri
        // permissions, or is not guarded by MANAGE_DOCUMENTS.
        ProviderInfo docs = providerInfo(app, ExternalStorageProvider.AUTHORITY, ExternalStorageProvider.class);
        docs.grantUriPermissions = true;
        docs.readPermission = Manifest.permission.MANAGE_DOCUMENTS;
        docs.writePermission = Manifest.permission.MANAGE_DOCUMENTS;
        ExternalStorageProvider provider =
                Robolectric.buildContentProvider(ExternalStorageProvider.class).create(docs).get();
        // Robolectric's ContentResolver.query(uri, projection, selection, args, sortOrder) calls the
        // provider's query of the same shape, which DocumentsProvider makes final and throwing (a
        // device goes through the Bundle form). The resolver therefore gets a bridge that turns
        // the call into the Bundle form and hands everything else to the documents provider.
        DocumentsBridge bridge = new DocumentsBridge(provider);
        // The bridge gets the same info, which gives it the app context and authority. It is not a
        // DocumentsProvider, so the checks above do not apply to it.
        bridge.attachInfo(app, docs);
        // Registered after create(docs), so for this authority the resolver finds the bridge
        // rather than the documents provider.
        ShadowContentResolver.registerProviderInternal(ExternalStorageProvider.AUTHORITY, bridge);

        // isDocumentUri asks PackageManager.queryIntentContentProviders(PROVIDER_INTERFACE) for the
        // authority; Robolectric answers that from the providers it knows plus their intent filters.
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.addOrUpdateProvider(docs);
        // The component must name the same package and class as the info added just above, or the
        // filter matches no provider.
        pm.addIntentFilterForProvider(new ComponentName(docs.packageName, docs.name),
                new IntentFilter(DocumentsContract.PROVIDER_INTERFACE));
    }

    /** Adds a media-store video row for a real file; the provider fills name, size, date and type. */
    public static Uri addVideo(File file, long durationMs, String resolution) {
        ContentValues v = new ContentValues();
        // DATA holds the absolute path. A null resolution is stored as given; StartApp passes
        // null.
        v.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        v.put(MediaStore.Video.VideoColumns.DURATION, durationMs);
        v.put(MediaStore.Video.VideoColumns.RESOLUTION, resolution);
        // Gives the uri of the new row.
        return RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, v);
    }

    /** Forwards a resolver's calls to a DocumentsProvider, turning old-style queries into Bundle queries. */
    private static final class DocumentsBridge extends ContentProvider {
        private final DocumentsProvider docs;

        DocumentsBridge(DocumentsProvider docs) {
            this.docs = docs;
        }

        @Override
        public boolean onCreate() {
            // There is nothing to set up: the wrapped provider was already created and attached.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                String sortOrder) {
            // Packs selection, arguments and sort order into a query Bundle. The old form has no
            // cancellation signal, so null is passed.
            return docs.query(uri, projection,
                    ContentResolver.createSqlQueryBundle(selection, selectionArgs, sortOrder), null);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, Bundle queryArgs, CancellationSignal signal) {
            return docs.query(uri, projection, queryArgs, signal);
        }

        @Override
        public String getType(Uri uri) {
            return docs.getType(uri);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return docs.insert(uri, values);
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return docs.delete(uri, selection, selectionArgs);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return docs.update(uri, values, selection, selectionArgs);
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            return docs.call(method, arg, extras);
        }

        @Override
        public String[] getStreamTypes(Uri uri, String mimeTypeFilter) {
            return docs.getStreamTypes(uri, mimeTypeFilter);
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return docs.openFile(uri, mode);
        }

        @Override
        public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
            return docs.openAssetFile(uri, mode);
        }

        @Override
        public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts)
                throws FileNotFoundException {
            return docs.openTypedAssetFile(uri, mimeTypeFilter, opts);
        }
    }

    private static ProviderInfo providerInfo(Application app, String authority, Class<?> type) {
        ProviderInfo info = new ProviderInfo();
        info.authority = authority;
        info.name = type.getName();
        info.packageName = app.getPackageName();
        info.applicationInfo = app.getApplicationInfo();
        // Exported is required by DocumentsProvider.attachInfo for the documents provider. Enabled
        // lets the package manager list the provider.
        info.exported = true;
        info.enabled = true;
        return info;
    }
}
