/*
 * Shows another user's chosen preferences as a read-only grid. onCreate reads the user id from the
 * intent, looks that user up in GlobalUserPool, and builds a PreferenceAdapter. The adapter's rows
 * are the full preference catalogue for that user's gender, and the user's own preferences are
 * kept as the selected set. Position 0 is a header, so every catalogue lookup shifts the adapter
 * position down by one. Group rows and the header span the whole three-column grid while plain
 * items take one cell; holders read the adapter and the pooled user when bound, and no row takes
 * clicks.
 */
package kr.co.weltalio.amasia.ui;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ahing.korean.R;

import java.util.ArrayList;
import java.util.List;

import kr.co.weltalio.amasia.model.GlobalUserPool;
import kr.co.weltalio.amasia.model.UserModel;
import kr.co.weltalio.amasia.model.preference.IPreference;
import kr.co.weltalio.amasia.model.preference.Preference;
import kr.co.weltalio.amasia.model.preference.PreferenceGroup;
import kr.co.weltalio.amasia.util.AMActivity;
import kr.co.weltalio.amasia.util.Gender;

public class OtherPreferenceActivity extends AMActivity {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private Context context;
    private String userId;
    private PreferenceAdapter adapter;

    /**
     * Looked up again on every call rather than cached, so the title, header and gender reflect
     * whatever the pool holds for userId at that moment.
     */
    private UserModel getOtherUser() {
        return GlobalUserPool.getInstance().get(userId);
    }

    private Gender getGender() {
        return getOtherUser().getGender();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preference);
        context = this;
        // userId must be set before anything calls getOtherUser or getGender, which includes the
        // adapter constructor further down.
        userId = getIntent().getStringExtra("INTENT_USER_ID");
        logError(userId);
        // Three columns: with the lookup below, a full-width row takes 3 spans and a single
        // preference takes one cell, so items sit three to a row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // adapter is assigned further down in onCreate; the lookup only runs once the grid
                // lays out, after the adapter is set. Position 0 is checked first because getItem
                // would otherwise read index -1.
                if(adapter.getItemViewType(position) == 0) {
                    return 3;
                } else if(adapter.getItem(position).isGroup()) {
                    return 3;
                } else {
                    return 1;
                }
            }
        });
        recyclerView.setLayoutManager(layoutManager);

        setBackActionBarTitleText(String.format(getString(R.string.pref_other_title), getOtherUser().getNickname()));
        // The user's own preferences become the selected set; the rows themselves come from the
        // gender's full catalogue inside the constructor.
        adapter = new PreferenceAdapter(getOtherUser().getPreferences());
        recyclerView.setAdapter(adapter);
    }


    /**
     * Rows are the header followed by the catalogue entries; selection only decides how an item
     * row is coloured.
     */
    class PreferenceAdapter extends RecyclerView.Adapter<PreferenceHolder> {
        private List<IPreference> items;
        private List<IPreference> selected = new ArrayList<>();

        /**
         * The parameter is the set to highlight, not the rows: items is the full catalogue for the
         * other user's gender, and selected gets a copy of the passed list in a new ArrayList.
         */
        public PreferenceAdapter(List<Preference> items) {
            this.items = PreferenceGroup.getAll(getGender());
            selected = new ArrayList<>();
            selected.addAll(items);

        }

        /**
         * Maps an adapter position to a catalogue index, e.g. position 4 reads items.get(3);
         * position 0 must be handled before calling this.
         */
        public IPreference getItem(int position) {
            return items.get(position - 1); // 0 is header!
        }

        @Override
        public PreferenceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            PreferenceHolder holder;
            View view;
            if(viewType == 0) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pref_header_other, null);
                holder = new HeaderHolder(view);
            } else {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                if(viewType == 1) {
                    view = inflater.inflate(R.layout.item_pref_group, null);
                    holder = new GroupHolder(view);
                } else {
                    view = inflater.inflate(R.layout.item_pref_item, null);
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
            return items.size() + 1; // 0 is header!
        }

        /**
         * View types are 0 for the header, 1 for a group title and 2 for an item;
         * onCreateViewHolder picks a layout per type and the span lookup reuses type 0.
         */
        @Override
        public int getItemViewType(int position) {
            if(position == 0) {
                return 0;
            } else if(getItem(position).isGroup()) {
                return 1;
            } else {
                return 2;
            }
        }

        /**
         * Uses List.contains, so a match depends on the preference's equals.
         */
        public boolean isSelected(IPreference pref) {
            return selected.contains(pref);
        }
    }

    abstract class PreferenceHolder extends RecyclerView.ViewHolder {
        public PreferenceHolder(View itemView) {
            super(itemView);
        }

        public void bind(int position) {}
    }

    class HeaderHolder extends PreferenceHolder {
        public HeaderHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(int position) {
            TextView tvTitle = itemView.findViewById(R.id.pref_title_textview);
            // Fills the header's format string with the other user's nickname.
            tvTitle.setText(String.format(OtherPreferenceActivity.this.getString(R.string.preference_other_title), getOtherUser().getNickname()));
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

            // Group rows show an icon and a name but no selection state.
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

            // Both branches set text colour and background, because a recycled holder may still
            // carry the other state from a previous entry.
            if(adapter.isSelected(pref)) {
                name.setTextColor(ContextCompat.getColor(context, R.color.white));
                // setBackground exists from JELLY_BEAN on; older releases fall back to
                // setBackgroundDrawable with the same drawable.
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
}
