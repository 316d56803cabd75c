package app.model;

import android.net.Uri;

import java.io.Serializable;

/**
 * One status file as shown in a grid cell; only one of uri or path is needed, depending on the
 * Android version.
 */
public class StatusItem implements Serializable {
    public Uri uri; //Uri of the file
    public String path; //Absolute path of the file
    public String name; //Name of the file, e.g. xxx.jpg or xxx.mp4
}
