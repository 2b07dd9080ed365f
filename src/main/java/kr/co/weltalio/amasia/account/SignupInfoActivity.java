/*
 * Gathers gender, age and region for the signup request kept in the shared session, then opens
 * SignupProfileActivity. The country comes from the device at creation and decides whether the
 * overseas views are shown. Age is picked on SignupInfoAgeActivity and returned as two digit
 * strings. Gender comes from two image buttons. Submit is enabled once both are chosen. The region
 * comes either from a province spinner and a dependent city spinner, or from the overseas toggle,
 * which disables both spinners.
 */
package kr.co.weltalio.amasia.account;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;

import com.ahing.korean.R;

import app.support.RegionSpinnerFactory;

import java.util.Locale;

import kr.co.weltalio.amasia.util.AMActivity;
import kr.co.weltalio.amasia.util.CountryInfo;

import app.constants.AppFlavor;
import session.AppSession;

import app.ui.binding.InfoBinding;

/**
 * 회원가입의 일반정보 입력화면.
 * 나이, 성별 정보를 입력할 수 있다.
 *
 */
public class SignupInfoActivity extends AMActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView((binding = InfoBinding.inflate(getLayoutInflater())).getRoot());
        setBackActionBarTitle(R.string.signup_info_title);

        // setupOverseasViews reads signupRequest.country, so it must run after initCountry has set
        // it.
        initCountry();
        setupOverseasToggle();
        setupRegionSpinners();
        setupOverseasViews();
    }

    ArrayAdapter<CharSequence> provinceAdapter;
    ArrayAdapter<CharSequence> cityAdapter;

    private InfoBinding binding;
    /**
     * Rebuilds the city list for the chosen province position and resets the selection to the
     * first city.
     */
    private void updateCityAdapter(int position){
        cityAdapter= RegionSpinnerFactory.INSTANCE.createAdapter(this, position);
        cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        binding.citySpinner.setAdapter(cityAdapter);

        int selectedPosition = 0;
        binding.citySpinner.setSelection(selectedPosition);

    }

    /**
     * Once set, these flags never go back to false on this screen.
     */
    boolean genderSelected = false;
    boolean ageSelected = false;
    public void goToAgePage(View v){
        // Request code 1013 is the value onActivityResult checks before reading the age digits.
        startActivityForResult(new Intent(getBaseContext(), SignupInfoAgeActivity.class), 1013);
    }
    /**
     * Only enables the button; nothing here disables it again. Callers ignore the return value.
     */
    private boolean checkInputComplete(){
        if(ageSelected && genderSelected){
            binding.submitButton.setEnabled(true);
            return true;
        } else {
            return false;
        }
    }

    private void onMaleClicked(View v){
        // Each gender button stores the session's gender constant and swaps both images, so only
        // the chosen one looks selected.
        AppSession.getSession().signupRequest.gender=AppSession.getSession().MALE_GENDER;
        genderSelected=true;
        binding.maleButton.setImageResource(R.drawable.btn_memberinfo_male_on);
        binding.femaleButton.setImageResource(R.drawable.btn_memberinfo_female);
        binding.genderHint.setVisibility(View.INVISIBLE);
        checkInputComplete();
    }

    private void onFemaleClicked(View v){
        AppSession.getSession().signupRequest.gender=AppSession.getSession().FEMALE_GENDER;
        genderSelected=true;
        binding.maleButton.setImageResource(R.drawable.btn_memberinfo_male);
        binding.femaleButton.setImageResource(R.drawable.btn_memberinfo_female_on);
        binding.genderHint.setVisibility(View.INVISIBLE);
        checkInputComplete();
    }

    private void onSubmitClicked(View v) {
        // When the toggle is on, the province is the localized "oversea" string and the spinners
        // are ignored.
        if (binding.overseasToggle.isChecked()) {
            AppSession.getSession().signupRequest.province = getString(R.string.oversea);
            AppSession.getSession().signupRequest.city = "";

            Locale systemDefaultLocale = null;
            // Configuration.getLocales exists from API 24 (N); older versions use the deprecated
            // locale field.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                systemDefaultLocale = getResources().getConfiguration().getLocales().get(0);
            } else {
                systemDefaultLocale = getResources().getConfiguration().locale;
            }
            // Replaces the empty city set above with the country name of the first system locale,
            // in that locale's language.
            AppSession.getSession().signupRequest.city = systemDefaultLocale.getDisplayCountry();
        } else {
            // Spinner selections are used as their display text.
            AppSession.getSession().signupRequest.province = binding.provinceSpinner.getSelectedItem().toString();
            AppSession.getSession().signupRequest.city = binding.citySpinner.getSelectedItem().toString();
        }

        Log.i("gender:", AppSession.getSession().signupRequest.gender);
        Log.i("Age:", Integer.toString(AppSession.getSession().signupRequest.age));
        Log.i("Province:", AppSession.getSession().signupRequest.province);
        if (AppSession.getSession().signupRequest.city != null)
            Log.i("City:", AppSession.getSession().signupRequest.city);

        startActivity(new Intent(getBaseContext(), kr.co.weltalio.amasia.account.SignupProfileActivity.class));
    }

    private void onOverseasCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the spinners' enabled state changes; onSubmitClicked reads the toggle itself to
        // choose where the region comes from.
        binding.provinceSpinner.setEnabled(!isChecked);
        binding.citySpinner.setEnabled(!isChecked);
    }
    
    private void setupOverseasToggle() {
        binding.overseasToggle.setOnCheckedChangeListener(this::onOverseasCheckedChanged);
    }

    @Override
    public void onPreResume() {
        super.onPreResume();

        binding.maleButton.setOnClickListener(this::onMaleClicked);
        binding.femaleButton.setOnClickListener(this::onFemaleClicked);
        binding.submitButton.setOnClickListener(this::onSubmitClicked);
    }

    @Override
    protected void onActivityResult(int requestCode, int  resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode== RESULT_OK && data!=null && requestCode==1013) {
            binding.ageTensView.setText(data.getStringExtra("T"));
            binding.ageOnesView.setText(data.getStringExtra("S"));
            binding.ageTensView.setBackgroundResource(R.drawable.bg_form_on);
            binding.ageOnesView.setBackgroundResource(R.drawable.bg_form_on);
            binding.ageButton.setVisibility(View.INVISIBLE);
            ageSelected = true;
            // The tens and ones extras are combined into one number, e.g. "2" and "7" give 27. A
            // non-numeric extra makes parseInt throw.
            AppSession.getSession().signupRequest.age = Integer.parseInt(data.getStringExtra("T")) * 10 +
                    Integer.parseInt(data.getStringExtra("S"));

            checkInputComplete();
        }
    }

    /** 가입 국가에 따라 해외 선택 관련 뷰를 표시하거나 숨긴다. */
    private void setupOverseasViews() {
        CountryInfo info = CountryInfo.forCode(AppSession.getSession().signupRequest.country);
        // The flavor key chooses which verification check on the country decides whether the
        // overseas hint, label and notice are shown.
        if ("ahing".equals(AppFlavor.DATEGLOBE.getKey())) {
            if (info.isVerifiedForDateGlobe()) {
                binding.overseasHintView.setVisibility(View.VISIBLE);
                binding.overseasLabelView.setVisibility(View.VISIBLE);
                binding.overseasNoticeView.setVisibility(View.VISIBLE);

            } else {
                binding.overseasHintView.setVisibility(View.GONE);
                binding.overseasLabelView.setVisibility(View.GONE);
                binding.overseasNoticeView.setVisibility(View.GONE);
            }
        } else {
            if (info.isVerified()) {
                binding.overseasHintView.setVisibility(View.VISIBLE);
                binding.overseasLabelView.setVisibility(View.VISIBLE);
                binding.overseasNoticeView.setVisibility(View.VISIBLE);
            } else {
                binding.overseasHintView.setVisibility(View.GONE);
                binding.overseasLabelView.setVisibility(View.GONE);
                binding.overseasNoticeView.setVisibility(View.GONE);
            }
        }
    }

    /** 기기의 국가 코드로 가입 국가를 설정한다. */
    private void initCountry() {
        // The signup country is the code CountryInfo resolves from the device's country code.
        CountryInfo info = CountryInfo.forCode(getDeviceCountryCode());
        AppSession.getSession().signupRequest.country = info.getCode();
    }

    /** 지역 정보를 넣어주는 spinner 입력화면을 구성한다. */
    private void setupRegionSpinners() {
        // Province 0 is selected first, so the first city adapter below is built for position 0 to
        // match.
        provinceAdapter = ArrayAdapter.createFromResource(this, R.array.province_array, R.layout.spinner_item);
        provinceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        binding.provinceSpinner.setAdapter(provinceAdapter);

        int selectedPosition = 0;
        binding.provinceSpinner.setSelection(selectedPosition);

        int count = 0;
        cityAdapter= RegionSpinnerFactory.INSTANCE.createAdapter(this, count);
        cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        binding.citySpinner.setAdapter(cityAdapter);

        // Each province selection rebuilds the city spinner from that province's position.
        binding.provinceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, final int position, long id)
            {
                logDebug(Integer.toString(position));
                updateCityAdapter(position);
                logDebug(parent.getItemAtPosition(position).toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
                logDebug("Spinner Do Nothing");
            }
        });
    }

    /** 기기 정보를 바탕으로 가장 적합한 국가정보를 반환한다. */
    public String getDeviceCountryCode() {
        try {
            TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

            // Tries the SIM country first, accepting it only as a two-letter code, and lower-cases
            // it with Locale.US so the result doesn't depend on the device language.
            String networkCountry = manager.getSimCountryIso();
            if (networkCountry != null && networkCountry.length() == 2) { // SIM country code is available
                return networkCountry.toLowerCase(Locale.US);
            } else if (manager.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) { // not a CDMA device
                String networkOperator = manager.getNetworkCountryIso();
                if (networkOperator != null && networkOperator.length() == 2) { // network country code is available
                    return networkOperator.toLowerCase(Locale.US);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached when neither telephony source gives a two-letter code or an exception is thrown.
        // This value comes back in the form Locale stores it, not lower-cased like the codes
        // above.
        return Locale.getDefault().getCountry(); // just return the default system value
    }

}
