/*
 * Stand-in for the ad service's client, which no registry reachable here serves. Ad services are
 * not rebuilt: this one shows no ad and only logs where an ad would show.
 */
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.util.Log;

public class StartAppAd {

    public StartAppAd(Context context) {
    }

    public void showAd() {
        Log.i("StartAppAd", "an ad would show here");
    }
}
