/*
 * Media record whose equality and hash depend only on key: two items match when their keys are
 * equal or both are null, and hashCode follows the same rule.
 */
package app.media.model;

public class MediaItem {

    public String label;
    public String key = null;
    public long timestamp = 0l;
    public long size = 0l;

    @Override
    public boolean equals(Object obj) {
        // isAssignableFrom also accepts subclass instances, so a subclass object can equal a plain
        // MediaItem.
        if (obj != null && MediaItem.class.isAssignableFrom(obj.getClass())) {
            final MediaItem other = (MediaItem) obj;
            if (this.key != null) {
                return this.key.equals(other.key);
            } else {
                return other.key == null;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        return key != null ? key.hashCode() : 0;
    }
}
