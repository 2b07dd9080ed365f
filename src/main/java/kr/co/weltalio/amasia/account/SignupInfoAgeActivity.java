/*
 * Builds an age from two digit pickers and shows it live as the pickers turn. Confirming checks
 * the age against the minimum and returns the two digits to the caller. The tens picker runs from
 * 1 to 9 and the ones picker from 0 to 9, so any age from 10 to 99 can be picked, and the screen
 * starts at 20.
 */
package kr.co.weltalio.amasia.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.ahing.korean.R;

import kr.co.weltalio.amasia.util.AMActivity;
import kr.co.weltalio.amasia.util.dialog.BasicDialogFactory;

/**
 * Age picker of the signup, started by SignupInfoActivity for request 1013. It answers RESULT_OK
 * with the tens digit as extra "T" and the ones digit as extra "S" (both strings). Under-19s cannot
 * sign up, so a younger age is refused here.
 */
public class SignupInfoAgeActivity extends AMActivity {
    private static final int MIN_AGE = 19;

    private NumberPicker tensPicker;
    private NumberPicker onesPicker;
    private TextView ageValueText;

    private int getAge() {
        // For example, tens 2 and ones 5 give 25.
        return tensPicker.getValue() * 10 + onesPicker.getValue();
    }

    private void updateAgeText() {
        ageValueText.setText(getString(R.string.account_age_value, getAge()));
    }

    private void onConfirmClicked(View v) {
        // For example, tens 1 and ones 8 give 18, which is below 19, so the dialog shows and the
        // screen stays open with no result set.
        if (getAge() < MIN_AGE) {
            BasicDialogFactory.showMessage(this, getString(R.string.account_age_under_19)).show();
            return;
        }

        Intent data = new Intent();
        // The digits go back as two separate strings, not as the age, so the caller has to combine
        // them itself.
        data.putExtra("T", String.valueOf(tensPicker.getValue()));
        data.putExtra("S", String.valueOf(onesPicker.getValue()));
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onPreResume() {
        super.onPreResume();

        // Either picker's change re-renders the age text from both pickers' current values.
        tensPicker.setOnValueChangedListener((picker, oldVal, newVal) -> updateAgeText());
        onesPicker.setOnValueChangedListener((picker, oldVal, newVal) -> updateAgeText());
        ((Button) findViewById(R.id.age_confirm_button)).setOnClickListener(this::onConfirmClicked);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup_info_age);
        setBackActionBarTitle(R.string.account_age_title);

        tensPicker = findViewById(R.id.age_tens_picker);
        onesPicker = findViewById(R.id.age_ones_picker);
        ageValueText = findViewById(R.id.age_value_text);

        // A tens minimum of 1 keeps ages below 10 unpickable, and the default 2 with ones 0 starts
        // above the 19 limit.
        tensPicker.setMinValue(1);
        tensPicker.setMaxValue(9);
        tensPicker.setValue(2);
        onesPicker.setMinValue(0);
        onesPicker.setMaxValue(9);
        onesPicker.setValue(0);
        updateAgeText();
    }
}
