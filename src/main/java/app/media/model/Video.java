package app.media.model;

import java.io.Serializable;

/**
 * One video row of the media store, with its date, duration and size already formatted for
 * display.
 */
public class Video implements Serializable {

    public long id;
    public String displayName;
    public String title;
    /**
     * Display text in dd MMM yyyy, not a raw timestamp.
     */
    public String dateAdded;
    /**
     * m:ss or h:mm:ss text, or null when the store gave no number.
     */
    public String duration;
    public String resolution;
    public long size;
    public String formattedSize;
    public String path;
    public String mimeType;
}
