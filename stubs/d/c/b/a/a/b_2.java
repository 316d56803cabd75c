// Stand-in for Google Mobile Ads' ad format enum.
package d.c.b.a.a;

public enum b_2 {
    INTERSTITIAL,
    REWARDED
}
