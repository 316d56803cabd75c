// Stand-in for Play Core's app update info: only whether an update is available.
package d.c.b.c.a.a;

public class a_2 {

    private final boolean updateAvailable;

    a_2(boolean updateAvailable) {
        this.updateAvailable = updateAvailable;
    }

    public boolean isUpdateAvailable() {
        return updateAvailable;
    }
}
