/*
 * Holds one status video's file path, display name and content Uri.
 */
package app.model;

import android.net.Uri;

public class VideoStatusItem {

    public String path, name;
    public Uri uri;

}
