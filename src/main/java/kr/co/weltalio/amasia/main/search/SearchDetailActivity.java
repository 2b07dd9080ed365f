/*
 * Collects search criteria (province, city, an age band and an optional style), sends them to the
 * user-search API, then opens the result screen. Picking a province rebuilds the city spinner
 * through loadCityAdapter. The age radio group rewrites minAge and maxAge, and the style comes
 * back from SearchStyleActivity through onActivityResult under request code 1. The ok button's
 * listener calls searchUsers, which reads all of this state at that moment. Matching users that
 * BlockManager does not report as blocked are appended to AppSession's shared searchResults list,
 * which SearchResultActivity then reads.
 */
package kr.co.weltalio.amasia.main.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.IdRes;

import butterknife.BindView;

import com.ahing.korean.R;

import app.support.RegionSpinnerFactory;

import java.util.List;

import kr.co.weltalio.amasia.main.myinfo.setting.block.BlockManager;
import kr.co.weltalio.amasia.model.SearchModel;
import kr.co.weltalio.amasia.model.UserModel;
import kr.co.weltalio.amasia.network.AMCallback;
import kr.co.weltalio.amasia.network.AMResponse;
import kr.co.weltalio.amasia.network.ApiFactory;
import kr.co.weltalio.amasia.util.AMActivity;

import session.AppSession;

import state.KYSGState;

import retrofit2.Response;

public class SearchDetailActivity extends AMActivity {
    @BindView(R.id.search_detail_style_text) TextView styleText;
    @BindView(R.id.search_detail_spinner_province) Spinner provinceSpinner;
    @BindView(R.id.search_detail_spinner_city) Spinner citySpinner;
    @BindView(R.id.age_radio_group) RadioGroup ageBtnGroup;

    ArrayAdapter<CharSequence> provinceAdapter;
    ArrayAdapter<CharSequence> cityAdapter;

    /**
     * The default band matches the first radio choice, so a search made without touching the group
     * still uses the STRANGER minimum up to 29.
     */
    int minAge = KYSGState.STRANGER.getMinAge();
    int maxAge = 29;
    /**
     * Stays empty until a style is returned, and is sent in the SearchModel as it is.
     */
    private String selectedStyle = "";

    private SearchModel searchModel;

    /**
     * Handles both action-bar buttons: back only finishes, and ok starts the search; other view
     * IDs do nothing.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.back_button:
                    finish();
                    break;
                case R.id.ok:
                    searchUsers();
                    break;
            }
        }
    };

    /**
     * Swaps in a new city adapter built by RegionSpinnerFactory for the given province position,
     * so the city list always follows the province spinner's index.
     */
    private void loadCityAdapter(int provinceIndex) {
        cityAdapter = RegionSpinnerFactory.INSTANCE.createAdapter(this, provinceIndex);
        cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        citySpinner.setAdapter(cityAdapter);
    }

    /**
     * Each choice maps to a fixed band; for example, search_choice_age3 gives 40 to 49. An ID
     * outside the four cases leaves the current band as it was.
     */
    RadioGroup.OnCheckedChangeListener ageChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
            switch (checkedId) {
                case R.id.search_choice_age1:
                    minAge = KYSGState.STRANGER.getMinAge();
                    maxAge = 29;
                    break;
                case R.id.search_choice_age2:
                    minAge = 30;
                    maxAge = 39;
                    break;
                case R.id.search_choice_age3:
                    minAge = 40;
                    maxAge = 49;
                    break;
                case R.id.search_choice_age4:
                    minAge = 50;
                    maxAge = 59;
                    break;
            }
        }
    };

    private void searchUsers() {
        // Reads the spinners' current selections and the age band, and asks for users of the
        // opposite gender to the current user.
        searchModel = new SearchModel(
                provinceSpinner.getSelectedItem().toString(),
                citySpinner.getSelectedItem().toString(),
                minAge, maxAge,
                selectedStyle, AppSession.getInstance().currentUser.getGender().opposite().toString());

        ApiFactory.INSTANCE.getApiForActivity(this).searchUsers(AppSession.getInstance().getAccessToken(), searchModel)
                .enqueue(new AMCallback<AMResponse<List<UserModel>>>() {
                    @Override
                    public void onResponse(Response<AMResponse<List<UserModel>>> response) {
                        // Results are appended to the session list rather than replacing it.
                        // SearchResultActivity clears that list when it finishes, so each search
                        // starts empty.
                        if (response.body().success) {
                            for (UserModel userModel : response.body().data) {
                                // users the current user has blocked are left out of the results
                                if (BlockManager.getInstance().isBlocked(userModel.getUserId()) ) continue;

                                AppSession.getInstance().searchResults.add(userModel);
                            }

                            // The results screen opens even when every returned user was blocked;
                            // it then shows its empty-state view because the list is empty.
                            Intent intent = new Intent(SearchDetailActivity.this, SearchResultActivity.class);
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {

                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_detail);
        setBackTwoButtonActionBar(R.string.search_activity_title_member, R.string.search, R.drawable.btn_top_confirm, clickListener);
        ageBtnGroup.setOnCheckedChangeListener(ageChangeListener);
        // Request code 1 is the value onActivityResult checks before taking the returned style.
        styleText.setOnClickListener(v -> startActivityForResult(new Intent(this, SearchStyleActivity.class), 1));


        provinceAdapter = ArrayAdapter.createFromResource(this, R.array.province_array, R.layout.spinner_item);
        provinceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        provinceSpinner.setAdapter(provinceAdapter);

        // The seoul list is only the starting content; the province listener replaces it through
        // loadCityAdapter once the spinner reports a selection.
        cityAdapter = ArrayAdapter.createFromResource(this, R.array.seoul_array, R.layout.spinner_item);
        cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        citySpinner.setAdapter(cityAdapter);

        provinceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                logDebug(Integer.toString(position));
                loadCityAdapter(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                logDebug("Spinner Do Nothing");
            }
        });
    }

    /** SearchStyleActivity answers with result code 1 and the chosen style ("result", null if none). */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must be 1, the result code SearchStyleActivity sets. Any other code, or a
        // missing or null "result" extra, keeps the earlier style and label.
        if (requestCode == 1 && resultCode == 1 && data != null && data.getStringExtra("result") != null) {
            selectedStyle = data.getStringExtra("result");
            styleText.setText(selectedStyle);
        }
    }
}
