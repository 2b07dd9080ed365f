/*
 * Lets the user pick style tags from a flow layout, with a message when five are already chosen,
 * then fills in the shared session's signup user and opens the next signup screen. The selection
 * listener stores the chosen positions; the submit handler turns them into style codes and adds
 * device, app and access details from the session. The submit step also adjusts city and province
 * by country before choosing the female or male info screen based on the stored gender.
 */
package kr.co.weltalio.amasia.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ahing.korean.R;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.Set;

import app.constants.AppFlavor;
import app.constants.FlavorConfig;
import app.ui.binding.SignupStyleBinding;
import kr.co.weltalio.amasia.model.Style;
import kr.co.weltalio.amasia.util.AMActivity;
import session.AppSession;

import org.json.JSONArray;

public class SignupStyleActivity extends AMActivity {
    private SignupStyleBinding binding;

    /**
     * Holds the tag positions last reported by the flow layout; it stays null until the first
     * selection change.
     */
    Set<Integer> selectedStyles;

    /**
     * Set by each selection change and cleared by each tag click, so the limit message is skipped
     * once after a selection change.
     */
    boolean ignoreNextSelect = false;

    private void setupTagFlow() {
        binding.flowLayout.setAdapter(new TagAdapter<String>(Style.getStringList()) {
            @Override
            public View getView(FlowLayout parent, int position, String item) {
                TextView tv = (TextView) getLayoutInflater().inflate(R.layout.view_tag, binding.flowLayout, false);
                tv.setText(item);
                return tv;
            }
        });
        binding.flowLayout.setOnTagClickListener(this::onTagClick);
        binding.flowLayout.setOnSelectListener(this::onSelectChanged);
    }

    private boolean onTagClick(View view, int position, FlowLayout parent) {
        // The message is shown when five styles are already selected, unless a selection change
        // has just set the flag.
        if (selectedStyles.size() == 5 && !ignoreNextSelect) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.profile_style_max_choices), Toast.LENGTH_SHORT).show();
        }
        ignoreNextSelect = false;
        // Returning true marks the click as handled by this listener.
        return true;
    }

    private void onSelectChanged(Set selectedPostions) {
        ignoreNextSelect = true;
        selectedStyles = selectedPostions;
    }

    private void submitStyles(View view) {
        JSONArray styles = new JSONArray();
        if (selectedStyles != null && selectedStyles.size() > 0) {
            for (int index : selectedStyles) {
                // Positions are indexes into the same style order used to build the tags, so each
                // is mapped to its raw code, e.g. positions 0 and 2 give a JSON array of the first
                // and third raw values.
                String code = Style.getRawValueList().get(index);
                styles.put(code);
            }

            // With no selection the styles field is left as it already was on the signup user.
            AppSession.getSession().signupUser.styles = styles.toString();
        }

        AppSession.getSession().signupUser.deviceToken = AppSession.getSession().getDeviceToken();
        AppSession.getSession().signupUser.deviceId = AppSession.getSession().deviceId;
        AppSession.getSession().signupUser.deviceInfo = AppSession.getSession().deviceInfo;
        AppSession.getSession().signupUser.marketingAgreement = AppSession.getSession().marketingAgreement;
        AppSession.getSession().signupUser.app = AppSession.APP_KEY;
        AppSession.getSession().signupUser.platform = FlavorConfig.INSTANCE.getAndroidAppName();
        AppSession.getSession().signupUser.access = AppSession.getSession().accessType;

        // Picks which country is treated as the home country: "ph" for the matching flavor, "kr"
        // otherwise.
        boolean isDateGlobe = "ahing".equals(AppFlavor.DATEGLOBE.getKey()) ? true : false;

        if (isDateGlobe) {
            // For any other country the city is dropped and the country value is reused as the
            // province, e.g. country "US" gives a null city and province "US".
            if (!AppSession.getSession().signupUser.country.toLowerCase().equals("ph")) {
                AppSession.getSession().signupUser.city = null;
                AppSession.getSession().signupUser.province = AppSession.getSession().signupUser.country;
            }
        } else {
            if (!AppSession.getSession().signupUser.country.toLowerCase().equals("kr")) {
                AppSession.getSession().signupUser.city = null;
                AppSession.getSession().signupUser.province = AppSession.getSession().signupUser.country;
            }
        }

        Intent intent;
        // Any gender other than the female constant goes to the male info screen.
        if (AppSession.getSession().signupUser.gender.equals(AppSession.getSession().GENDER_FEMALE)) {
            intent = new Intent(this, SignupFemaleInfoActivity.class);
        } else {
            intent = new Intent(this, SignupMaleInfoActivity.class);
        }

        startActivity(intent);
    }

    @Override
    public void onPreResume() {
        super.onPreResume();

        binding.nextButton.setOnClickListener(this::submitStyles);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = SignupStyleBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setBackActionBarTitle(R.string.profile_style_title);

        // Male users get the first guide text and everyone else the second.
        if (AppSession.getSession().signupUser.gender.equals(AppSession.getSession().GENDER_MALE)) {
            binding.guideTextView.setText(getResources().getString(R.string.profile_style_man_desc1));
        } else {
            binding.guideTextView.setText(getResources().getString(R.string.profile_style_man_desc2));
        }

        setupTagFlow();
    }
}
