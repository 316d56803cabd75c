/*
 * Base activity for screens that save and share status media. saveImage and saveVideo build a
 * per-app folder, create it if missing, and hand off to saveMediaFile. On Android 11 and up that
 * method writes through MediaStore; on older versions it copies the file. After a completed write
 * it bumps the static savedCount. Reaching 2 while a network is present runs loadAndShowAd;
 * otherwise a short success toast appears. The static helpers copyFile, loadScaledBitmap and
 * getPathFromUri do the byte copy, the bounded image decode and the MediaStore path lookup.
 */
package app.model;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import app.status.ui.toast.CustomToast;
import fenvira.offilnefree.videos.onlinesax.maxvideoplayer.newfreehdvideoplayer.videoplayerallformat.R;
import fenvira.offilnefree.videos.onlinesax.maxvideoplayer.newfreehdvideoplayer.videoplayerallformat.Utils.Prefrancemanager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;

public abstract class StatusActivity extends androidx.appcompat.app.AppCompatActivity {

    /**
     * Holds the object delivered to the load callback's b method; the failure callback a sets it
     * back to null.
     */
    public d.c.b.a.a.a0.a_2 interstitialAd;
    /**
     * Created anew on each loadAndShowAd call; every callback in loadAndShowAd and adListener
     * dismisses it.
     */
    public ProgressDialog progressDialog;
    /**
     * Static, so one count is shared by every StatusActivity instance for the life of the process.
     * saveMediaFile increments it and resets it to 0 only when it equals 2 while online.
     */
    public static int savedCount = 0;


    /**
     * Creates any missing parent directories and the target file, then overwrites the target from
     * offset 0. Copy failures are printed and reach the caller as an IOException.
     */
    public static void copyFile(java.io.File src, java.io.File dst) throws IOException {
        // dst must have a parent path, or getParentFile() returns null and this line throws
        // NullPointerException.
        if (!dst.getParentFile().exists()) dst.getParentFile().mkdirs();
        if (!dst.exists()) {
            dst.createNewFile();
        }
        // try-with-resources closes both channels even when the transfer fails, and catching
        // Throwable means unchecked errors also reach the caller wrapped as IOException.
        try (java.nio.channels.FileChannel inChannel = new java.io.FileInputStream(src).getChannel(); java.nio.channels.FileChannel outChannel = new java.io.FileOutputStream(dst).getChannel()) {
            outChannel.transferFrom(inChannel, 0, inChannel.size());
        } catch (Throwable e) {
            e.printStackTrace();
            throw new IOException(e);
        }
    }

    /**
     * Decodes an image from a content URI, subsampling large ones. A bounds-only pass reads the
     * dimensions, then the stream is reopened for the real decode, because the first pass has
     * consumed it. Returns null when the bounds pass cannot read dimensions, and may also return
     * null if the final decode fails.
     */
    public static Bitmap loadScaledBitmap(Activity activity, Uri uri) throws IOException {
        Bitmap bmp = null;
        InputStream input = activity.getContentResolver().openInputStream(uri);
        // decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        options.inDither = true;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // With inJustDecodeBounds set, no pixels are returned; only outWidth and outHeight are
        // filled in.
        BitmapFactory.decodeStream(input, null, options);
        input.close();

        int scale = 1;
        int width_tmp = options.outWidth, height_tmp = options.outHeight;
        // BitmapFactory leaves -1 in the size fields when the data cannot be decoded, so nothing
        // more is attempted.
        if (width_tmp == -1 || height_tmp == -1) {
            return null;
        }


        // Landscape wider than 480 is sampled by width divided by 480, truncated. Example:
        // 1920x1080 gives scale 4, about 480x270 pixels.
        if (width_tmp > height_tmp && width_tmp > 480                  //Scaling for Landscape Mode
        ) {
            float dim = width_tmp;
            scale = (int) (dim / 480);
            if (scale <= 0) scale = 1;
            final BitmapFactory.Options options2 = new BitmapFactory.Options();
            options2.inSampleSize = scale;
            options2.inDither = true;
            options2.inPreferredConfig = Bitmap.Config.ARGB_8888;
            input = activity.getContentResolver().openInputStream(uri);
            bmp = BitmapFactory.decodeStream(input, null, options2);
            input.close();
            return bmp;
        } else if (width_tmp < height_tmp && height_tmp > 800) {
            float dim = height_tmp;
            scale = (int) (dim / 800);
            final BitmapFactory.Options options2 = new BitmapFactory.Options();
            options2.inSampleSize = scale;
            options2.inDither = true;
            options2.inPreferredConfig = Bitmap.Config.ARGB_8888;
            input = activity.getContentResolver().openInputStream(uri);
            bmp = BitmapFactory.decodeStream(input, null, options2);
            input.close();
            return bmp;
        }


        // Decode with inSampleSize
        final BitmapFactory.Options options2 = new BitmapFactory.Options();
        // Square images and those within the limits arrive here with scale still 1, a full-size
        // decode. A 2000x2000 image is not subsampled, because neither strict comparison above
        // holds.
        options2.inSampleSize = scale;
        options2.inDither = true;
        options2.inPreferredConfig = Bitmap.Config.ARGB_8888;
        input = activity.getContentResolver().openInputStream(uri);
        bmp = BitmapFactory.decodeStream(input, null, options2);
        input.close();
        return bmp;
    }

    /**
     * Reads the DATA column of the first row for the given URI. It returns null only when the
     * resolver returns no cursor.
     */
    public static String getPathFromUri(Uri uri, Context context) {
        final String[] proj = {MediaStore.Video.Media.DATA};
        String result = null;
        Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
        if (cursor == null) {
            return null;
        } else {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
            // On an empty cursor moveToFirst returns false and the following getString throws;
            // inside saveMediaFile that lands in the Throwable catch.
            cursor.moveToFirst();
            result = cursor.getString(column_index);
            cursor.close();
        }


        return result;
    }

    /**
     * path is the source file path and path_store the folder built by saveImage or saveVideo. uri
     * is the source content URI, and savePath is appended to the stored "location" preference.
     * Counting, ad or toast follow only a completed write.
     */
    public final void saveMediaFile(String path, String path_store, Uri uri, String savePath) {
        // Drops the first 45 characters of path and appends the rest directly to path_store. A
        // path shorter than 45 characters makes substring throw StringIndexOutOfBoundsException
        // before anything is written.
        String imagePath = path_store + path.substring(45, path.length());
        File file = new File(imagePath);
        // An existing entry at that computed path ends the save with a custom toast; nothing is
        // written or counted.
        if (file.isFile() || file.exists()) {
            showCustomToast("File Already Exists, Status Saved");
            Log.i("File Status", "File already exists");

        } else {
            File pic = new File(path);
            File st = new File(Prefrancemanager.preferences.getString("location", "") + "/" + savePath);
            // Android 11 and later write through MediaStore, older versions copy the file directly
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                String fileName = pic.getName();
                // Only the name of st's parent directory is kept. Example: location
                // ".../DCIM/Saved" with savePath "a.jpg" gives DIR_NAME "Saved".
                String DIR_NAME = st.getParentFile().getName();
                ContentResolver resolver = getContentResolver();

                String dirdest = "";
                String format = "";
                String name = new File(path).getName();
                int dotIndex;
                // format is the text after the last dot, lowercased, so "clip.MP4" gives "mp4" and
                // the MIME type "video/mp4".
                if (name != null && (dotIndex = name.lastIndexOf(".")) != -1) {
                    format = name.substring(dotIndex + 1);
                    format = format.toLowerCase();
                }
                // RELATIVE_PATH depends on which standard folder name st's parent path contains.
                // Pictures wins when both appear and is also the fallback, so ".../DCIM/Saved"
                // maps to "DCIM/Saved".
                if (st.getParentFile().getPath().contains(Environment.DIRECTORY_PICTURES))
                    dirdest = Environment.DIRECTORY_PICTURES + File.separator + DIR_NAME;
                else if (st.getParentFile().getPath().contains(Environment.DIRECTORY_DCIM))
                    dirdest = Environment.DIRECTORY_DCIM + File.separator + DIR_NAME;
                else dirdest = Environment.DIRECTORY_PICTURES + File.separator + DIR_NAME;

                Uri picUri = null;
                FileOutputStream out = null;
                try {
                    // endsWith is case-sensitive. Only lowercase .jpg and .png names are
                    // re-encoded as bitmaps. Every other name, including .jpeg or .JPG, goes
                    // through the byte-copy branch into the video collection.
                    if (path.endsWith(".jpg") || path.endsWith(".png")) {

                        // The source is decoded subsampled, so the saved image can have fewer
                        // pixels than the original. A null bitmap makes compress throw, and the
                        // catch-all turns that into a null imagePath.
                        Bitmap bmp = loadScaledBitmap(this, uri);

                        ContentValues contentValues = new ContentValues();
                        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
                        contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/" + format);
                        contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, dirdest);
                        // insert returns the new row's URI; it becomes the write target and is
                        // later resolved back to a filesystem path.
                        picUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                        out = (FileOutputStream) resolver.openOutputStream(picUri);
                        // Images are re-encoded at full quality in the format their name gives.
                        boolean b = bmp.compress(format.equals("png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
                        if (!b) out.flush();
                    } else {

                        ContentValues contentValues = new ContentValues();
                        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
                        contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "video/" + format);
                        contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, dirdest);
                        picUri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);
                        out = (FileOutputStream) resolver.openOutputStream(picUri);
                        // The source is opened as a read-only descriptor and its bytes are copied
                        // with one transferTo call into the MediaStore stream's channel.
                        FileInputStream fis = new ParcelFileDescriptor.AutoCloseInputStream(getContentResolver().openFileDescriptor(uri, "r"));
                        FileChannel src = fis.getChannel();
                        src.transferTo(0, src.size(), out.getChannel());
                        fis.close();
                        out.close();

                    }
                    // Replaces imagePath with the DATA path of the new entry. The counting block
                    // below runs only when this result is non-null and non-empty.
                    imagePath = getPathFromUri(picUri, this);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    imagePath = null;
                } catch (IOException e) {
                    e.printStackTrace();
                    imagePath = null;
                } catch (Throwable e) {
                    e.printStackTrace();
                    imagePath = null;
                } finally {
                    // The video branch has already closed out; this close covers the image branch
                    // and failures partway through.
                    try {
                        if (out != null) {
                            try {
                                out.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                    } catch (Throwable e) {
                        e.printStackTrace();
                    }

                }
            } else {
                try {
                    // Pre-Android-11 path. The saved count only rises when copyFile does not
                    // throw.
                    copyFile(pic, st);
                    ++savedCount;
                    if (isNetworkAvailable()) {
                        if (savedCount == 2) {
                            savedCount = 0;
                            loadAndShowAd();
                        } else {
                            Toast.makeText(this, "Saves successfully", Toast.LENGTH_SHORT).show();
                        }


                    } else {
                        Toast.makeText(this, "Saves successfully", Toast.LENGTH_SHORT).show();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Returning here keeps the shared counting block below, which depends on
                // imagePath, for the MediaStore branch alone.
                return;
            }
            if (imagePath != null && !imagePath.equals("")) {

                savedCount++;

                // every second save shows an interstitial ad when online
                if (isNetworkAvailable()) {
                    // Only a count of exactly 2 while online resets it and starts loadAndShowAd,
                    // whose callbacks then show the toast. Offline saves keep incrementing without
                    // a reset.
                    if (savedCount == 2) {

                        savedCount = 0;
                        loadAndShowAd();
                    } else {
                        Toast.makeText(this, "Saves successfully", Toast.LENGTH_SHORT).show();

                    }

                } else {
                    Toast.makeText(this, "Saves successfully", Toast.LENGTH_SHORT).show();
                }

            }

        }

    }

    /**
     * Sends the URI with share text and a store link straight to the com.whatsapp package. If no
     * matching activity exists, startActivity throws ActivityNotFoundException, which becomes a
     * custom toast.
     */
    @SuppressLint("WrongConstant")
    public void shareToWhatsApp(Uri uri) {
        Intent shareText = new Intent();
        shareText.setAction(Intent.ACTION_SEND);
        // The wildcard type lets the same intent carry either images or videos.
        shareText.setType("*/*");
        shareText.setPackage("com.whatsapp"); //package name of the app
        shareText.putExtra(Intent.EXTRA_TEXT, getString(R.string.whatsapp_share) + "\nhttps://play.google.com/store/apps/details?id=" + getPackageName() + "\n");
        shareText.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareText.putExtra(Intent.EXTRA_STREAM, uri);
        try {
            startActivity(shareText);
        } catch (ActivityNotFoundException e) {
            showCustomToast("No App Found, Please install it.");
        }
    }

    /**
     * Any active network info counts, whether connected or not; getActiveNetworkInfo returns null
     * only when there is no default network.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }

    /**
     * The folder is <app_name>/Images/ under public Documents on Android 10 and up, and under the
     * storage root before that. The trailing slash matters because saveMediaFile concatenates
     * path_store with a suffix of path without adding a separator.
     */
    public void saveImage(String path, Uri uri, String save_name) {
        String save_dir;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            save_dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath() + "/" + getResources().getString(R.string.app_name) + "/Images/";
        else save_dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.app_name) + "/Images/";
        File dir = new File(save_dir);
        // A missing folder is created first; if mkdirs fails, nothing is saved and no message
        // appears. A plain file at that path already exists, so it takes the else branch.
        if (!dir.isDirectory() && !dir.exists()) {
            if (dir.mkdirs()) {
                saveMediaFile(path, save_dir, uri, save_name);
            }
        } else {
            saveMediaFile(path, save_dir, uri, save_name);

        }
    }

    /**
     * Same flow as saveImage but with a Videos/ folder. saveMediaFile chooses between bitmap
     * re-encoding and byte copy from the file name, not from which of the two methods was called.
     */
    public void saveVideo(String path, Uri uri, String save_name) {
        String save_dir;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            save_dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath() + "/" + getResources().getString(R.string.app_name) + "/Videos/";
        else
            save_dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.app_name) + "/Videos/";
        File dir = new File(save_dir);
        if (!dir.isDirectory() && !dir.exists()) {
            if (dir.mkdirs()) {
                saveMediaFile(path, save_dir, uri, save_name);
            }
        } else {
            saveMediaFile(path, save_dir, uri, save_name);
        }
    }

    /**
     * Shows a progress dialog, then issues a request through the letter-named classes with a
     * callback that has methods a and b, and both dismiss the dialog. On a, the field is cleared
     * and the success toast appears. On b, the received object is stored, d is called with this
     * activity, and adListener is handed over through b.
     */
    public final void loadAndShowAd() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Ads Loading..please wait..");
        progressDialog.show();

        d.c.b.a.a.f_2 adRequest = new d.c.b.a.a.f_2(new d.c.b.a.a.f_2.a_2());
        String adUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID";
        // Start loading the ad.
        d.c.b.a.a.a0.a_2.a(this, adUnitId, adRequest,
                new d.c.b.a.a.a0.b_2() {
                    @Override
                    public void a(d.c.b.a.a.m loadAdError) {
                        interstitialAd = null;
                        progressDialog.dismiss();
                        Toast.makeText(StatusActivity.this, "Saves successfully", Toast.LENGTH_SHORT).show();


                    }

                    @Override
                    public void b(Object object) {

                        interstitialAd = (d.c.b.a.a.a0.a_2) object;
                        progressDialog.dismiss();

                        if (interstitialAd != null) {
                            interstitialAd.d(StatusActivity.this);
                        }
                        interstitialAd.b(adListener);
                    }
                });
    }

    /**
     * Callback object handed to the loaded object in loadAndShowAd. Both overridden methods
     * dismiss progressDialog, and a also shows the success toast that the save at count 2 did not
     * show itself.
     */
    public d.c.b.a.a.l adListener = new d.c.b.a.a.l() {
        @Override
        public void a() {
            // Called when fullscreen content is dismissed.
            progressDialog.dismiss();
            Log.d("TAG1", "The ad was dismissed.");
            Toast.makeText(StatusActivity.this, "Saves successfully", Toast.LENGTH_SHORT).show();

        }

        @Override
        public void d() {
            progressDialog.dismiss();
            Log.d("TAG12", "The ad was dismissed.");
        }
    };

    public void showCustomToast(String message) {
        CustomToast toast = new CustomToast(this);
        toast.showMessage(message);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * view must be attached to a window, since its window token identifies the input session to
     * close.
     */
    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * The empty StrictMode VmPolicy replaces the process policy with one that enables no
     * detections. The window mode keeps the soft keyboard hidden when each screen opens.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppTheme);
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * The home button finishes the activity, but the event still goes to super, so the return
     * value always comes from the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);

    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
