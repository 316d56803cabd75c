/*
 * Orders MediaItem objects by their key field through compareTo. The constructor ignores its
 * LoadVideosTask argument.
 */
package app.listeners;

import app.media.model.MediaItem;

import fenvira.offilnefree.videos.onlinesax.maxvideoplayer.newfreehdvideoplayer.videoplayerallformat.activities.MainActivity;

import java.util.Comparator;

public class NameComparator implements Comparator {

    public NameComparator(MainActivity.LoadVideosTask owner) {}

    @Override
    public int compare(Object o1, Object o2) {
        // The Comparator is raw, so any other element type throws ClassCastException here, and a
        // null key throws NullPointerException.
        MediaItem m1 = (MediaItem) o1;
        MediaItem m2 = (MediaItem) o2;
        return m1.key.compareTo(m2.key);
    }
}
