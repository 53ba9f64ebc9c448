/*
 * Clicks SelectValidatorActivity's four buttons in turn and checks the intent each one queues: the
 * history screen, the validation screen with the heaven or the honeycomb type as a Serializable
 * extra, and finishing on exit. Robolectric only records started activities, so no server is
 * needed.
 */
package validator.module.common.view.activity;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import validator.R;
import validator.constant.ExtraKey;
import validator.module.common.model.ValidatorType;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SelectValidatorActivityTest {

    @Test
    public void eachButtonOpensItsScreen() {
        SelectValidatorActivity activity = Robolectric.setupActivity(SelectValidatorActivity.class);
        ShadowActivity shadow = shadowOf(activity);

        activity.findViewById(R.id.imgHistory).performClick();
        // getNextStartedActivity removes the intent it returns, so each later check sees only the
        // intent from the next click.
        assertEquals(HistoryActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.imgType1).performClick();
        Intent type1 = shadow.getNextStartedActivity();
        assertEquals(ValidationActivity.class.getName(), type1.getComponent().getClassName());
        // The enum constant is read back from the extra and compared with equals.
        assertEquals(ValidatorType.heaven, type1.getSerializableExtra(ExtraKey.TYPE));

        activity.findViewById(R.id.imgType2).performClick();
        // Only the type is checked here; the target class was already checked with the type-1
        // button.
        assertEquals(ValidatorType.honeycomb, shadow.getNextStartedActivity().getSerializableExtra(ExtraKey.TYPE));

        activity.findViewById(R.id.imgExit).performClick();
        // Exit starts nothing; it only finishes the screen.
        assertTrue(activity.isFinishing());
    }
}
