/*
 * Selection screen contract, in which the presenter's only job is loading a banner ad.
 */
package validator.module.common.contract;

import com.google.android.gms.ads.AdView;

public interface SelectValidatorContract {
    interface ViewAction {

    }
    interface PresenterAction {
        void loadBannerAd(AdView adView);
    }
}
