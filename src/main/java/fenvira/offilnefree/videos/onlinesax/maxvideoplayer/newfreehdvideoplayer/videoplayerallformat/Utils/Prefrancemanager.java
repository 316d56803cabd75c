/*
 * An Application subclass that opens the private myringtone preferences in onCreate and exposes
 * them and an editor through static fields. getFolderUri reads the uriFolder key and returns an
 * empty string when it is absent. The statics stay null until onCreate has run.
 */
package fenvira.offilnefree.videos.onlinesax.maxvideoplayer.newfreehdvideoplayer.videoplayerallformat.Utils;

import android.app.Application;
import android.content.SharedPreferences;

public class Prefrancemanager extends Application {
    public static SharedPreferences.Editor editor;
    public static SharedPreferences preferences;

    public static String getFolderUri() {
        return preferences.getString("uriFolder", "");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        preferences = getSharedPreferences("myringtone", MODE_PRIVATE);
        editor = preferences.edit();
        // Nothing is pending at this point, so the commit writes no values.
        editor.commit();
    }
}
