/*
 * Stand-in for Google Mobile Ads' banner AdView (the ad service is not rebuilt here): an empty view
 * that layouts can inflate and that takes ad requests.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    /**
     * Ignores the adSize and adUnitId layout attributes that the real AdView reads.
     */
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows no banner: there is no ad service to ask.
     */
    public void loadAd(AdRequest request) {
    }
}
