/*
 * Draws the host's root view into a bitmap and writes it as a PNG to a folder named after the app
 * in external storage. The file name is made unique by a timestamp, and a toast reports whether
 * the write succeeded.
 */
package app.player.controls;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import fenvira.offilnefree.videos.onlinesax.maxvideoplayer.newfreehdvideoplayer.videoplayerallformat.R;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ScreenshotListener implements View.OnClickListener{
    public final PlayerHost host;

    public ScreenshotListener(PlayerHost host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        View root = host.getRootView();
        // The bitmap matches the root view's current size at 4 bytes per pixel, so a 1080 × 1920
        // view needs about 8.3 MB. A root with width or height 0 makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);

        String storagePath = Environment.getExternalStorageDirectory().getAbsolutePath();
        String appName = host.getResources().getString(R.string.app_name);
        File myDir = new File(storagePath + "/" + (appName + "/"));
        // The mkdirs result is ignored; if the folder cannot be made, opening the stream fails and
        // the catch reports it.
        myDir.mkdirs();
        // SS is milliseconds padded to at least two digits, so 7 ms gives 07 but 123 ms gives 123.
        // Names are unique only to the millisecond.
        @SuppressLint("SimpleDateFormat") String timestamp = new SimpleDateFormat("yyyyMMddHHmmssSS").format(new Date());
        String fname = "background" + timestamp + ".png";
        File file = new File(myDir, fname);
        // Write failures are printed and told to the user; the stream is not closed if compress
        // throws.
        try {
            FileOutputStream outto = new FileOutputStream(file);
            // The quality value 100 has no effect for lossless PNG.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outto);
            outto.flush();
            outto.close();
            Toast.makeText(host.context, "saved successfully", Toast.LENGTH_SHORT).show();

        } catch (Exception e) {

            e.printStackTrace();
            Toast.makeText(host.context, "screenshot not saved", Toast.LENGTH_SHORT).show();

        }

    }
}
