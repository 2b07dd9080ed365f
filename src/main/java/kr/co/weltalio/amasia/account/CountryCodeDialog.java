/*
 * Shows a searchable country list in a dialog and reports the tapped country through
 * CountrySelectListener. The full list is read once in the constructor from the string array. Each
 * search refills both the visible list and the adapter's labels in the same order, so a tapped row
 * position maps straight to a Country. getCountries and getDefaultCountry are static and work
 * without showing the dialog.
 */
package kr.co.weltalio.amasia.account;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.ahing.korean.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.constants.CountryCode;
import app.ui.binding.CountryDialogBinding;
import kr.co.weltalio.amasia.util.CountryInfo;

/**
 * 국가코드 다이얼로그: picks the country of a phone number from R.array.account_country_calling_codes
 * ("KR:+82" items). Typing in the search field keeps the rows whose name or calling code contains
 * the text.
 */
public class CountryCodeDialog extends Dialog {

    public interface CountrySelectListener {
        void onCountrySelected(String country, String callingCode);
    }

    /** One offered country: upper-case ISO code and calling code ("+82"). */
    public static class Country {
        public final String code;
        public final String callingCode;

        Country(String code, String callingCode) {
            this.code = code;
            this.callingCode = callingCode;
        }

        public String getLabel(Context context) {
            return context.getString(R.string.account_country_item, CountryInfo.forCode(code).getDisplayName(), callingCode);
        }
    }

    private CountryDialogBinding binding;
    private final CountrySelectListener listener;
    private final List<Country> countries;
    /**
     * Kept in step with the adapter rows: entry i is the Country whose label is at row i, which
     * onItemClick relies on.
     */
    private final List<Country> visible = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    public CountryCodeDialog(Context context, CountrySelectListener listener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.listener = listener;
        // Read before onCreate, so the full list is fixed for the dialog's life; only visible and
        // the adapter change.
        this.countries = getCountries(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = CountryDialogBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        binding.countryList.setAdapter(adapter);
        binding.countryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Country country = visible.get(position);
                // The dialog is dismissed before the listener gets the chosen code and calling
                // code.
                dismiss();
                listener.onCountrySelected(country.code, country.callingCode);
            }
        });
        binding.searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                showCountries(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });
        binding.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // An empty query keeps every country, so the list opens full.
        showCountries("");
    }

    private void showCountries(String query) {
        // The query is trimmed and lower-cased once, and each candidate text is lower-cased with
        // the same locale, so matching ignores case; "  KOR " becomes "kor".
        String q = query.trim().toLowerCase(Locale.getDefault());
        visible.clear();
        List<String> labels = new ArrayList<>();
        for (Country country : countries) {
            String label = country.getLabel(getContext());
            // A row is kept if either its shown label or CountryInfo's getName for its code
            // contains the query.
            if (q.length() == 0 || label.toLowerCase(Locale.getDefault()).contains(q)
                    || CountryInfo.forCode(country.code).getName().toLowerCase(Locale.getDefault()).contains(q)) {
                visible.add(country);
                labels.add(label);
            }
        }
        // Rows are replaced in the same pass that rebuilt visible, keeping positions aligned
        // before the list is redrawn.
        adapter.clear();
        adapter.addAll(labels);
        adapter.notifyDataSetChanged();
    }

    public static List<Country> getCountries(Context context) {
        List<Country> list = new ArrayList<>();
        for (String item : context.getResources().getStringArray(R.array.account_country_calling_codes)) {
            // "KR:+82" splits into code "KR" and calling code "+82". An item with no colon throws
            // ArrayIndexOutOfBoundsException at parts[1].
            String[] parts = item.split(":");
            list.add(new Country(parts[0], parts[1]));
        }
        return list;
    }

    /**
     * The country of the SIM, else of the device locale, else the flavor's home country; the first
     * offered country when none of them is offered.
     */
    public static Country getDefaultCountry(Context context) {
        List<String> candidates = new ArrayList<>();
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The SIM country is added first, so it is preferred over the locale and the home country
        // when the array offers it.
        if (manager != null && manager.getSimCountryIso() != null) {
            candidates.add(manager.getSimCountryIso());
        }
        candidates.add(Locale.getDefault().getCountry());
        candidates.add(CountryCode.INSTANCE.getHomeCountry());

        List<Country> countries = getCountries(context);
        for (String candidate : candidates) {
            // SIM ISO codes are lower-case, such as "kr". Upper-casing with Locale.US gives "KR"
            // to match the array, whatever the device locale is.
            String code = candidate.toUpperCase(Locale.US);
            for (Country country : countries) {
                if (country.code.equals(code)) {
                    return country;
                }
            }
        }
        // With an empty array, this get throws IndexOutOfBoundsException.
        return countries.get(0);
    }
}
