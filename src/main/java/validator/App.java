package validator;

import android.support.multidex.MultiDexApplication;

/**
 * Extends MultiDexApplication so multidex support is installed; onCreate adds nothing beyond the
 * superclass.
 */
public class App extends MultiDexApplication {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
