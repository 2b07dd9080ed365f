/*
 * Lets the user pick preferences from a gender-specific catalogue, either during signup or when
 * editing their own profile, as chosen by the isFromMyInfo intent extra. A three-column grid shows
 * a header, group titles, selectable items and a footer button. Item and footer clicks go to one
 * shared listener, which either toggles an item through the adapter or submits. Each group caps
 * how many of its items can be selected, and submitting needs at least two selections with at
 * least one from group A and one from group B. Signup stores the choices on the session's
 * signupUser and opens the gender-specific info screen, while profile editing sends them to the
 * server and records a reward first when the user had none saved.
 */
package kr.co.weltalio.amasia.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ahing.korean.R;

import java.util.ArrayList;
import java.util.List;

import kr.co.weltalio.amasia.account.SignupFemaleInfoActivity;
import kr.co.weltalio.amasia.account.SignupMaleInfoActivity;
import kr.co.weltalio.amasia.model.PaymentModel;
import kr.co.weltalio.amasia.model.UserModel;
import kr.co.weltalio.amasia.model.preference.IPreference;
import kr.co.weltalio.amasia.model.preference.Preference;
import kr.co.weltalio.amasia.model.preference.PreferenceGroup;
import kr.co.weltalio.amasia.network.AMCallback;
import kr.co.weltalio.amasia.network.AMResponse;
import kr.co.weltalio.amasia.network.ApiFactory;
import kr.co.weltalio.amasia.network.JsonBodyBuilder;
import kr.co.weltalio.amasia.util.AMActivity;
import kr.co.weltalio.amasia.util.Gender;

import app.constants.CountryCode;
import app.constants.FlavorConfig;

import session.AppSession;

import retrofit2.Response;

import response.EmptyResponse;

public class PreferenceActivity extends AMActivity {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private Context context;
    private PreferenceAdapter adapter;
    /**
     * Read once in onCreate; getGender, the adapter's initial selection, the footer label and
     * submitPreferences all branch on it.
     */
    private boolean fromMyInfo;

    /**
     * From the profile the gender comes from the logged-in user; during signup it is parsed from
     * signupUser's gender string, where anything other than Gender.MALE's text counts as FEMALE.
     */
    private Gender getGender() {
        if (fromMyInfo) {
            return AppSession.getInstance().currentUser.getGender();
        } else {
            if (AppSession.getInstance().signupUser.gender.equals(Gender.MALE.toString())) {
                return Gender.MALE;
            } else {
                return Gender.FEMALE;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preference);
        context = this;
        fromMyInfo = getIntent().getBooleanExtra("isFromMyInfo", false);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        // The header (type 0), the footer (type 3) and group titles span all three columns; single
        // items fill one cell. The type checks come before getItem because position 0 and the last
        // position have no catalogue entry.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if(adapter.getItemViewType(position) == 0) {
                    return 3;
                } else if(adapter.getItemViewType(position) == 3) {
                    return 3;
                } else if(adapter.getItem(position).isGroup()) {
                    return 3;
                } else {
                    return 1;
                }
            }
        });
        recyclerView.setLayoutManager(layoutManager);

        setBackActionBarTitle(R.string.pref_title);
        // Editing a profile starts with the user's saved preferences selected; signup starts with
        // none.
        adapter = fromMyInfo ? new PreferenceAdapter(AppSession.getInstance().currentUser.getPreferences()) : new PreferenceAdapter();
        recyclerView.setAdapter(adapter);
    }

    class PreferenceAdapter extends RecyclerView.Adapter<PreferenceHolder> {
        private List<IPreference> items;
        /**
         * Holds the chosen entries in click order; toggle changes it, and submitPreferences reads
         * it both directly and through getSelected.
         */
        private List<IPreference> selected = new ArrayList<>();

        public PreferenceAdapter() {
            // No preselection: selected stays the empty list from the field initialiser.
            this.items = PreferenceGroup.getAll(getGender());
        }

        /**
         * Copies the passed list into a new ArrayList, so toggling leaves the caller's list
         * untouched.
         */
        public PreferenceAdapter(List<Preference> selected) {
            this.items = PreferenceGroup.getAll(getGender());
            this.selected = new ArrayList<>();
            this.selected.addAll(selected);
        }

        /**
         * Position 1 maps to items.get(0); the footer position items.size()+1 would run past the
         * end, so callers must filter it out first.
         */
        public IPreference getItem(int position) {
            return items.get(position - 1); // 0 is header!
        }

        @Override
        public PreferenceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            PreferenceHolder holder;
            View view;
            if (viewType == 0) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pref_header, null);
                holder = new HeaderHolder(view);
            } else if(viewType == 3) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pref_footer, null);
                view.setOnClickListener(itemClickListener);
                holder = new FooterHolder(view);
            } else {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                if (viewType == 1) {
                    view = inflater.inflate(R.layout.item_pref_group, null);
                    holder = new GroupHolder(view);
                } else {
                    view = inflater.inflate(R.layout.item_pref_item, null);
                    view.setOnClickListener(itemClickListener);
                    holder = new ItemHolder(view);
                }
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(PreferenceHolder holder, int position) {
            holder.bind(position);
        }

        @Override
        public int getItemCount() {
            return items.size() + 2; // 0 is header, last is footer
        }

        /**
         * Example with 10 catalogue entries: the count is 12, position 0 is the header (0),
         * position 11 is the footer (3), and positions 1 to 10 are groups (1) or items (2)
         * depending on the entry.
         */
        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return 0;
            } else if(position == items.size()+1) {
                return 3;
            } else if (getItem(position).isGroup()) {
                return 1;
            } else {
                return 2;
            }
        }

        /**
         * The adapter position is the catalogue index plus one for the header. A selected entry is
         * removed without any check; an unselected one is added only if its group still has room,
         * otherwise a toast shows that group's maximum. The row is redrawn either way.
         */
        public void toggle(IPreference item) {
            int position = items.indexOf(item) + 1; // 0 is header
            if(selected.contains(item)) {
                selected.remove(item);
            } else {
                // Item entries are cast to Preference here so their group can be read.
                Preference pref = (Preference) item;
                if(canSelect(pref)) {
                    selected.add(item);
                } else {
                    PreferenceGroup group = pref.getGroup(getGender());
                    Toast.makeText(context, String.format(getString(R.string.preference_err), group.getMaxCount()), Toast.LENGTH_SHORT).show();
                }
            }

            adapter.notifyItemChanged(position);
        }

        public List<IPreference> getSelected() {
            return selected;
        }

        public boolean isSelected(IPreference pref) {
            return selected.contains(pref);
        }

        /**
         * Counts the selected entries in the same group, compared by identity, and allows one more
         * while the count is below the group's maximum. With a maximum of 3, two picks give 2 < 3
         * and allow a third; three picks give 3 < 3, which is false.
         */
        public boolean canSelect(Preference pref) {
            PreferenceGroup group = pref.getGroup(getGender());
            int count = 0;
            for(IPreference iPref : selected) {
                Preference prefe = (Preference) iPref;
                if(group == prefe.getGroup(getGender())) {
                    count++;
                }
            }

            return count < group.getMaxCount();
        }
    }

    abstract class PreferenceHolder extends RecyclerView.ViewHolder {
        public PreferenceHolder(View itemView) {
            super(itemView);
        }

        /**
         * Does nothing by default, so HeaderHolder, which does not override it, shows its layout
         * as inflated.
         */
        public void bind(int position) {

        }
    }

    class HeaderHolder extends PreferenceHolder {
        public HeaderHolder(View itemView) {
            super(itemView);
        }
    }

    class GroupHolder extends PreferenceHolder {

        public GroupHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(int position) {
            IPreference pref = adapter.getItem(position);
            ImageView icon = itemView.findViewById(R.id.image_view);
            TextView name = itemView.findViewById(R.id.text_view);

            icon.setImageDrawable(pref.getDrawable(context));
            name.setText(pref.getUIName(context));
        }
    }

    class ItemHolder extends PreferenceHolder {

        public ItemHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(int position) {
            IPreference pref = adapter.getItem(position);
            TextView name = itemView.findViewById(R.id.text_view);
            name.setText(pref.getUIName(context));

            // Both branches set text colour and background because holders are recycled across
            // selected and unselected entries.
            if(adapter.isSelected(pref)) {
                name.setTextColor(ContextCompat.getColor(context, R.color.white));
                // setBackground is available from JELLY_BEAN; earlier releases use
                // setBackgroundDrawable.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    name.setBackground(ContextCompat.getDrawable(context, R.drawable.pref_bg_on));
                } else {
                    //noinspection deprecation
                    name.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.pref_bg_on));
                }
            } else {
                name.setTextColor(ContextCompat.getColor(context, R.color.greyish_brown));
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    name.setBackground(ContextCompat.getDrawable(context, R.drawable.pref_bg));
                } else {
                    //noinspection deprecation
                    name.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.pref_bg));
                }
            }
        }
    }

    class FooterHolder extends PreferenceHolder {
        public FooterHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(int position) {
            super.bind(position);
            // Only in profile mode is the footer button relabelled with the OK string; during
            // signup the layout's own text stays.
            if(fromMyInfo) {
                TextView nextBtn = itemView.findViewById(R.id.next_btn);
                nextBtn.setText(getString(R.string.ok));
            }
        }
    }

    /**
     * Attached only to footer and item views in onCreateViewHolder, so the type here is 3 or 2;
     * header and group rows never get it.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The layout position maps the clicked view back to an adapter position, e.g. the
            // footer at items.size()+1.
            int position = recyclerView.getChildLayoutPosition(v);
            int type = adapter.getItemViewType(position);
            if(type == 3) {
                // footer
                logError("next");
                // The joined names and raw values are only logged; submitPreferences reads the
                // adapter's selection itself.
                String prefText = "";
                String prefRaw = "";
                for(IPreference pref : adapter.getSelected()) {
                    prefText += pref.getUIName(context) + ",";
                    prefRaw += pref.rawValue() + ",";
                }
                logError(prefText);
                logError(prefRaw);
                submitPreferences();
            } else {
                IPreference item = adapter.getItem(position);
                logError(item.getUIName(context));
                adapter.toggle(item);
            }
        }
    };

    private void submitPreferences() {
        // Fewer than two picks, no pick in group A, or no pick in group B all show the same
        // warning and stop. For example, two picks both from A give aCount 2 and bCount 0, so they
        // are refused.
        if(adapter.selected.size() < 2) {
            Toast.makeText(this, getString(R.string.pref_min_warn), Toast.LENGTH_SHORT).show();
        } else {
            int aCount = 0;
            int bCount = 0;
            for(IPreference pref : adapter.getSelected()) {
                Preference p = (Preference) pref;
                if(p.getGroup(getGender()) == PreferenceGroup.A) aCount++;
                else if(p.getGroup(getGender()) == PreferenceGroup.B) bCount++;
            }

            if(aCount == 0 || bCount == 0) {
                Toast.makeText(this, getString(R.string.pref_min_warn), Toast.LENGTH_SHORT).show();
            } else {
                // Signup: the choices plus the device, marketing, app, platform and access details
                // are copied onto the session's signupUser; nothing is sent to the server from
                // this branch.
                if (!fromMyInfo) {
                    AppSession.getInstance().signupUser.preferences = Preference.toStringArray(adapter.getSelected());
                    AppSession.getInstance().signupUser.deviceToken = AppSession.getInstance().getDeviceToken();
                    AppSession.getInstance().signupUser.deviceId = AppSession.getInstance().deviceId;
                    AppSession.getInstance().signupUser.deviceInfo = AppSession.getInstance().deviceInfo;
                    AppSession.getInstance().signupUser.marketingAgreement = AppSession.getInstance().marketingAgreement;
                    AppSession.getInstance().signupUser.app = AppSession.APP;
                    AppSession.getInstance().signupUser.platform = FlavorConfig.INSTANCE.getAndroidAppName();
                    AppSession.getInstance().signupUser.access = AppSession.getInstance().access;
                    // Outside the home country the city is cleared and the country is stored as
                    // the province.
                    if (!CountryCode.INSTANCE.matchesHomeCountry(AppSession.getInstance().signupUser.country)) {
                        AppSession.getInstance().signupUser.city = null;
                        AppSession.getInstance().signupUser.province = AppSession.getInstance().signupUser.country;
                    }
                    // Picks the next screen by comparing signupUser's gender string with the
                    // session's female value; this activity is not finished, so back returns here.
                    startActivity(AppSession.getInstance().signupUser.gender.equals(AppSession.getInstance().genderFemale)?
                            new Intent(this, SignupFemaleInfoActivity.class) :new Intent(this, SignupMaleInfoActivity.class)
                    );
                } else {
                    JsonBodyBuilder jsonBuilder = new JsonBodyBuilder();
                    // Profile mode sends only the preferences field in the update body.
                    jsonBuilder.put("preferences", Preference.toStringArray(adapter.getSelected()));
                    ApiFactory.INSTANCE.getApiForActivity(this).updateUserInfo(AppSession.getInstance().getAuthToken(), AppSession.getInstance().currentUser.getUserId(), jsonBuilder.build()).enqueue(new AMCallback<AMResponse<UserModel>>(this) {
                        @Override public void onResponse(Response<AMResponse<UserModel>> response) {
                            Toast.makeText(PreferenceActivity.this, getString(R.string.change_ok), Toast.LENGTH_SHORT).show();
                            // currentUser still holds the preferences from before this update, so
                            // an empty list marks the user's first save. That case records a 300
                            // reward payment first, and only when that call responds does it store
                            // the new selection, add 300 pins and finish with RESULT_OK.
                            if(AppSession.getInstance().currentUser.getPreferences().size() == 0) {
                                PaymentModel paymentModel = new PaymentModel(AppSession.getInstance().currentUser.getUserId(), "reward", 300, "prefReward");
                                ApiFactory.INSTANCE.getApiForActivity(PreferenceActivity.this).addPaymentRecord(AppSession.getInstance().getAuthToken(), paymentModel)
                                        .enqueue(new AMCallback<AMResponse<EmptyResponse>>(PreferenceActivity.this) {
                                            @Override
                                            public void onResponse(Response<AMResponse<EmptyResponse>> response) {
                                                AppSession.getInstance().currentUser.addPin(300);
                                                AppSession.getInstance().currentUser.setPreferences(adapter.getSelected());
                                                setResult(RESULT_OK);
                                                finish();
                                            }

                                            @Override
                                            public void onFailure(Throwable t) {
                                            }
                                        });
                            } else {
                                // Later saves only store the selection on currentUser and finish,
                                // without setting a result.
                                AppSession.getInstance().currentUser.setPreferences(adapter.getSelected());
                                finish();
                            }
                        }

                        @Override public void onFailure(Throwable t) { }
                    });
                }
            }
        }
    }
}
