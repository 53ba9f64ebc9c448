/*
 * Lets a landing screen ask for a delayed, cancellable switch to validator selection.
 */
package validator.module.common.contract;

public interface LandingContract {
    interface ViewAction {
        void showSelectValidator();
    }
    interface PresenterAction {
        void startCountdown(long milliseconds);
        void cancelCountdown();
    }
}
