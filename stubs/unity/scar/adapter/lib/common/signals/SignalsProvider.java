// Stand-in for Unity's SCAR adapter signals provider interface.
package unity.scar.adapter.lib.common.signals;

import android.content.Context;

import com.unity3d.services.ads.gmascar.handlers.SignalsHandler;

public interface SignalsProvider {

    void collectSignals(Context context, String[] interstitials, String[] rewardeds, SignalsHandler handler);
}
