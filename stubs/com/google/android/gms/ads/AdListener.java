// Stand-in for the ad service's AdListener: no ad is served here, so no event comes.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
