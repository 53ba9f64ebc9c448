/*
 * Menu screen: the history image opens HistoryActivity, two images open ValidationActivity for
 * ValidatorType.heaven or ValidatorType.honeycomb, and the exit image goes through the normal back
 * handling. The presenter fills the banner ad view once the listeners are wired.
 */
package validator.module.common.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.AdView;

import validator.R;
import validator.constant.ExtraKey;
import validator.module.common.contract.SelectValidatorContract;
import validator.module.common.model.ValidatorType;
import validator.module.common.present.SelectValidatorPresenter;

public class SelectValidatorActivity extends AppCompatActivity implements SelectValidatorContract.ViewAction {

    private SelectValidatorPresenter presenter;
    private AdView adView;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        presenter = new SelectValidatorPresenter(this);
        setContentView(R.layout.select_validator);

        ImageView history = findViewById(R.id.imgHistory);
        ImageView type1 = findViewById(R.id.imgType1);
        ImageView type2 = findViewById(R.id.imgType2);
        ImageView exit = findViewById(R.id.imgExit);
        adView = findViewById(R.id.adView);

        history.setOnClickListener((View v) -> startActivity(new Intent(this, HistoryActivity.class)));
        type1.setOnClickListener((View v) -> intentToValidation(ValidatorType.heaven));
        type2.setOnClickListener((View v) -> intentToValidation(ValidatorType.honeycomb));
        // Goes through normal back handling, so any onBackPressed override applies here too.
        exit.setOnClickListener((View v) -> onBackPressed());


        /**
         * Load Banner Ad
         */
        presenter.loadBannerAd(adView);

    }

    /**
     * The type travels as an intent extra under ExtraKey.TYPE, and ValidationActivity reads and
     * casts it back from that key.
     */
    private void intentToValidation(ValidatorType validatorType) {

        Intent intent = new Intent(this, ValidationActivity.class);
        intent.putExtra(ExtraKey.TYPE, validatorType);
        startActivity(intent);

    }

}
