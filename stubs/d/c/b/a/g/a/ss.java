// Stand-in for Google Mobile Ads' remote ad loader builder: accepts listeners and builds a loader
// that sends nothing.
package d.c.b.a.g.a;

import android.os.RemoteException;

public class ss {

    ss() {}

    /** Adds the native ad listener; it is never called. */
    public void z3(y90 listener) throws RemoteException {}

    /** Sets the ad listener; it is never called. */
    public void T3(qq listener) throws RemoteException {}

    /** Builds the loader delegate; it loads nothing. */
    public AdLoaderDelegate a() throws RemoteException {
        return new bv(new cv());
    }
}
