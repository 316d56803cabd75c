/*
 * Builds and starts one native ad request for an activity. loadNativeAd prepares loaderBuilder for
 * a fixed ad unit id, adds an empty native listener and a listener that logs load failures, builds
 * adLoader, then sends one request that carries a test device id. A RemoteException at any step is
 * logged and the method carries on to the next step.
 */
package app.nativead;

import android.app.Activity;
import android.os.RemoteException;
import android.util.Log;
import android.widget.LinearLayout;

import d.c.b.a.a.c_2;
import d.c.b.a.a.e_2;
import d.c.b.a.a.z.b.h1;
import d.c.b.a.d.n.m;
import d.c.b.a.g.a.bs;
import d.c.b.a.g.a.bv;
import d.c.b.a.g.a.cv;
import d.c.b.a.g.a.mu;
import d.c.b.a.g.a.nu;
import d.c.b.a.g.a.qq;
import d.c.b.a.g.a.ss;
import d.c.b.a.g.a.tr;
import d.c.b.a.g.a.v60;
import d.c.b.a.g.a.y90;
import d.c.b.a.g.a.zq;
import d.c.b.a.g.a.zr;

import java.util.Objects;

public class NativeAdActivity extends Activity {

    public static void loadNativeAd(Activity activity, LinearLayout nativeLayout ) {
        m.f(activity, "context cannot be null");
        zr clientFactory = bs.a.c;
        v60 adapterFactory = new v60();
        Objects.requireNonNull(clientFactory);
        ss loaderBuilder = (ss) new tr(clientFactory, activity, "YOUR_NATIVE_AD_UNIT_ID", adapterFactory)
                .d(activity, false);
        d.c.b.a.a.c0.b_2.c_2 nativeListener = new d.c.b.a.a.c0.b_2.c_2() {};
        // A failure here is only logged, so the loader is still built without this listener.
        try {
            loaderBuilder.z3(new y90(nativeListener));
        } catch (RemoteException e) {
            h1.k("Failed to add google native ad listener", e);
        }
        c_2 adListener = new c_2() {
            @Override
            public void c(d.c.b.a.a.m adError) {
                // Only the failure callback is overridden; it logs the error's a field under the
                // tag shown.
                Log.e("Nativeee", "--AdFailedToLoad--" + adError.a);
            }
        };
        try {
            loaderBuilder.T3(new qq(adListener));
        } catch (RemoteException e) {
            h1.k("Failed to set AdListener.", e);
        }
        e_2 adLoader;
        // If building fails, adLoader is still assigned in the catch block, so the request below
        // still runs.
        try {
            adLoader = new e_2(activity, loaderBuilder.a(), zq.a);
        } catch (RemoteException e) {
            h1.h("Failed to build AdLoader.", e);
            // Fall back to a loader backed by an empty stub.
            cv stub = new cv();
            adLoader = new e_2(activity, new bv(stub), zq.a);
        }
        mu requestBuilder = new mu();
        // The literal device id goes into requestBuilder before the request is built from it.
        requestBuilder.d.add("YOUR_TEST_DEVICE_ID");
        nu request = new nu(requestBuilder);
        try {
            // Sends the request through adLoader's own fields; a failure is logged and the method
            // returns normally.
            adLoader.c.k1(adLoader.a.a(adLoader.b, request));
        } catch (RemoteException e) {
            h1.h("Failed to load ad.", e);
        }
    }

}
