/*
 * Lets the user pick a new province and city and saves them as a user update. The province list
 * comes from a resource array, and each province position gets its own city list. Whenever the
 * province changes, the city spinner is rebuilt, and the user's stored city is picked again only
 * on the stored province. On success the session user is swapped for the server's copy, RESULT_OK
 * with an empty Intent goes back, and the screen closes.
 */
package kr.co.weltalio.amasia.main.myinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import com.ahing.korean.R;

import app.support.RegionSpinnerFactory;

import kr.co.weltalio.amasia.model.UserModel;
import kr.co.weltalio.amasia.network.AMCallback;
import kr.co.weltalio.amasia.network.AMResponse;
import kr.co.weltalio.amasia.network.ApiFactory;
import kr.co.weltalio.amasia.network.JsonBodyBuilder;
import kr.co.weltalio.amasia.util.AMActivity;

import session.AppSession;

import retrofit2.Response;

/**
 * Changes the user's region (province and city, from the same lists as signup). The session
 * user gets the new region and the caller RESULT_OK, so My Info shows it.
 */
public class MyInfoChangeLocationActivity extends AMActivity {
    private Spinner provinceSpinner;
    private Spinner citySpinner;

    /**
     * Each call replaces the whole city list, so whatever city was chosen before is not kept.
     */
    private void updateCityAdapter(int provincePosition) {
        ArrayAdapter<CharSequence> cityAdapter = RegionSpinnerFactory.INSTANCE.createAdapter(this, provincePosition);
        cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        citySpinner.setAdapter(cityAdapter);

        // Back on the user's own province, the user's city is selected again.
        UserModel me = AppSession.getInstance().user;
        // Compares the selected province's label with the stored one, so this needs the province
        // spinner to hold a selection. Example: if the stored city is missing from the stored
        // province's list, getPosition gives -1 and the spinner keeps its default city.
        if (provinceSpinner.getSelectedItem().toString().equals(me.getProvince())) {
            int cityPosition = cityAdapter.getPosition(me.getCity());
            if (cityPosition >= 0) {
                citySpinner.setSelection(cityPosition);
            }
        }
    }

    private void save() {
        final String province = provinceSpinner.getSelectedItem().toString();
        // A province whose city list is empty leaves no city selected, and an empty string is sent
        // in its place.
        final String city = citySpinner.getSelectedItem() != null ? citySpinner.getSelectedItem().toString() : "";

        JsonBodyBuilder body = new JsonBodyBuilder();
        body.put("province", province);
        body.put("city", city);

        ApiFactory.INSTANCE.getApiForActivity(this)
                .updateUserInfo(AppSession.getInstance().getToken(), AppSession.getInstance().user.getUserId(), body.build())
                .enqueue(new AMCallback<AMResponse<UserModel>>(this) {
                    @Override
                    public void onResponse(Response<AMResponse<UserModel>> response) {
                        // Without success, this method sets no result and does not close the
                        // screen.
                        if (response.body().success) {
                            // The server's copy of the user carries the new province and city.
                            if (response.body().data != null) {
                                AppSession.getInstance().user = response.body().data;
                            }

                            Toast.makeText(MyInfoChangeLocationActivity.this, getString(R.string.change_ok), Toast.LENGTH_SHORT).show();
                            // My Info only reacts to a result that carries data.
                            setResult(RESULT_OK, new Intent());
                            finish();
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
        setContentView(R.layout.activity_my_info_change_location);
        setBackActionBarTitle(R.string.mainscreens_location_title);

        provinceSpinner = findViewById(R.id.location_province_spinner);
        citySpinner = findViewById(R.id.location_city_spinner);

        ArrayAdapter<CharSequence> provinceAdapter = ArrayAdapter.createFromResource(this, R.array.province_array, R.layout.spinner_item);
        provinceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        provinceSpinner.setAdapter(provinceAdapter);

        // A province that is not in the array gives -1, and the spinner keeps its first item,
        // whose city list is then shown. Example: a stored province at position 4 selects 4 and
        // builds the cities for 4.
        int provincePosition = provinceAdapter.getPosition(AppSession.getInstance().user.getProvince());
        if (provincePosition >= 0) {
            provinceSpinner.setSelection(provincePosition);
        }
        // Built here, before the listener is attached, so the city list exists before any
        // selection event; a later call for the same position rebuilds the same list and city.
        updateCityAdapter(provinceSpinner.getSelectedItemPosition());

        provinceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // By the time this event arrives, getSelectedItem already reports the new
                // position, which updateCityAdapter relies on for its province comparison.
                updateCityAdapter(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        findViewById(R.id.location_ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }
}
