/*
 * Loads a banner ad into the AdView the selection screen passes in.
 */
package validator.module.common.present;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import validator.module.common.contract.SelectValidatorContract;

public class SelectValidatorPresenter implements SelectValidatorContract.PresenterAction {
    private SelectValidatorContract.ViewAction viewAction;

    public SelectValidatorPresenter(SelectValidatorContract.ViewAction view) {
        viewAction = view;
    }

    @Override
    public void loadBannerAd(AdView adView) {
        // An empty builder yields a request with no targeting or extras.
        AdRequest adRequest = (new AdRequest.Builder()).build();
        adView.loadAd(adRequest);
    }
}
