// Stand-in for Unity Ads' show options; it carries no options.
package com.unity3d.ads;

public class UnityAdsShowOptions {

    public UnityAdsShowOptions() {}
}
