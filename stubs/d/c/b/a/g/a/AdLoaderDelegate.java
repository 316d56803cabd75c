// Stand-in for the remote ad loader interface behind Google Mobile Ads' AdLoader: the one call
// that sends a request. Both the built loader (ss.a()) and the empty fallback (bv) are of this type.
package d.c.b.a.g.a;

import android.os.RemoteException;

public interface AdLoaderDelegate {

    /** Sends a load request. */
    void k1(nu request) throws RemoteException;
}
