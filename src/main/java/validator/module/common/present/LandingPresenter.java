/*
 * Delays one call to showSelectValidator; the delay can be restarted or cancelled.
 */
package validator.module.common.present;

import android.os.Handler;

import validator.module.common.contract.LandingContract;

public class LandingPresenter implements LandingContract.PresenterAction {
    private LandingContract.ViewAction viewAction;

    private Handler countdownHandler;
    private Runnable countdownRunnable;

    public LandingPresenter(LandingContract.ViewAction view) {
        viewAction = view;

        // Handler() binds to the constructing thread's Looper, so the presenter must be built on a
        // looper thread such as the UI thread.
        countdownHandler = new Handler();
        countdownRunnable = viewAction::showSelectValidator;
    }

    @Override
    public void startCountdown(long milliseconds) {
        // Clearing first means a repeat call restarts the delay rather than queuing a second
        // switch.
        countdownHandler.removeCallbacks(countdownRunnable);
        countdownHandler.postDelayed(countdownRunnable, milliseconds);
    }

    @Override
    public void cancelCountdown() {
        countdownHandler.removeCallbacks(countdownRunnable);
    }
}
