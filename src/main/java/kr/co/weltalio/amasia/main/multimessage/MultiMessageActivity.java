/*
 * Builds the recipient-kind radio buttons at runtime from parallel arrays, fills the count and age
 * spinners, and rewrites the cost line whenever the kind or the count changes and on each resume.
 * selectedType indexes TYPES and TYPE_LABELS together, and each radio button carries its index as
 * its tag. openEditor reads the current selections and hands them to the editor screen.
 */
package kr.co.weltalio.amasia.main.multimessage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.ahing.korean.R;

import java.util.ArrayList;
import java.util.List;

import kr.co.weltalio.amasia.main.chatlist.ChatListManager;
import kr.co.weltalio.amasia.main.followinglist.FollowingManager;
import kr.co.weltalio.amasia.util.AMActivity;

import session.AppSession;

/**
 * First step of a multi-message: who receives it (kind of member, how many, which age group).
 * The chosen values go to MultiMessageEditActivity as "type", "typeText", "limit", "minAge" and
 * "maxAge", where the text is written, sent and paid for.
 */
public class MultiMessageActivity extends AMActivity {
    /** Recipient kinds MultiMessageEditActivity knows, in the order they are listed. */
    private static final String[] TYPES = {
            "rich", "expense", "album", "location", "recentjoin", "recentaccess", "closest", "follower", "chatlist"
    };
    /**
     * Must match TYPES in length and order, since index i of both arrays labels and names the same
     * radio button.
     */
    private static final int[] TYPE_LABELS = {
            R.string.mainscreens_multimsg_type_rich,
            R.string.mainscreens_multimsg_type_expense,
            R.string.mainscreens_multimsg_type_album,
            R.string.mainscreens_multimsg_type_location,
            R.string.mainscreens_multimsg_type_recentjoin,
            R.string.mainscreens_multimsg_type_recentaccess,
            R.string.mainscreens_multimsg_type_closest,
            R.string.mainscreens_multimsg_type_follower,
            R.string.mainscreens_multimsg_type_chatlist
    };
    /**
     * Indexed by the count spinner's position, in the order the choices are listed.
     */
    private static final int[] COUNTS = {10, 20, 30, 50};
    private static final int[] AGE_LABELS = {R.string.K00, R.string.K01, R.string.K02, R.string.K03};
    /**
     * Parallel to AGE_LABELS; the chosen pair is sent as minAge and maxAge, so spinner position 1
     * sends 30 and 39.
     */
    private static final int[][] AGE_RANGES = {{20, 29}, {30, 39}, {40, 49}, {50, 99}};

    private RadioGroup typeGroup;
    private Spinner countSpinner;
    private Spinner ageSpinner;
    private View countLayout;
    private View ageLayout;
    private TextView costTextView;

    /**
     * Starts at 0, so the first kind is checked when the screen opens.
     */
    private int selectedType = 0;

    /**
     * Followings and chat partners are all messaged, so their number is the count; the other
     * kinds are picked by the server up to the chosen count.
     */
    private boolean sendsToOwnList(String type) {
        return "follower".equals(type) || "chatlist".equals(type);
    }

    private int getLimit() {
        String type = TYPES[selectedType];
        if ("follower".equals(type)) {
            // For own lists the limit is the current list size, and the count spinner is ignored;
            // example: 12 visible followings give a limit of 12.
            return FollowingManager.getInstance().getVisibleFollowings().size();
        }
        if ("chatlist".equals(type)) {
            return ChatListManager.getInstance().getAllChats().size();
        }
        // Any other kind uses the spinner choice; position 2 gives 30.
        return COUNTS[countSpinner.getSelectedItemPosition()];
    }

    private void updateViews() {
        boolean ownList = sendsToOwnList(TYPES[selectedType]);
        countLayout.setVisibility(ownList ? View.GONE : View.VISIBLE);
        ageLayout.setVisibility(ownList ? View.GONE : View.VISIBLE);

        int price = AppSession.getInstance().pricePerUser;
        int limit = getLimit();
        // The total cost is limit times the price per user; example: 20 recipients at 5 pins each
        // give 100, shown with the price and the user's pin balance.
        String text = getString(R.string.mainscreens_multimsg_cost, limit * price, price,
                AppSession.getInstance().user.getFormattedPin());
        // Own-list kinds hide the count spinner, so the recipient count is put in front of the
        // cost.
        if (ownList) {
            text = getString(R.string.mainscreens_multimsg_count_item, limit) + " · " + text;
        }
        costTextView.setText(text);
    }

    private void openEditor() {
        String type = TYPES[selectedType];
        // The age spinner is read for every kind, so the age extras are also sent for own-list
        // kinds, whose age row is hidden.
        int[] ages = AGE_RANGES[ageSpinner.getSelectedItemPosition()];

        Intent intent = new Intent(this, MultiMessageEditActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("typeText", getString(TYPE_LABELS[selectedType]));
        intent.putExtra("limit", getLimit());
        intent.putExtra("minAge", ages[0]);
        intent.putExtra("maxAge", ages[1]);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_message);
        setBackActionBarTitle(R.string.multimsg_title2);

        typeGroup = findViewById(R.id.multimsg_type_group);
        countSpinner = findViewById(R.id.multimsg_count_spinner);
        ageSpinner = findViewById(R.id.multimsg_age_spinner);
        countLayout = findViewById(R.id.multimsg_count_layout);
        ageLayout = findViewById(R.id.multimsg_age_layout);
        costTextView = findViewById(R.id.multimsg_cost_textview);

        for (int i = 0; i < TYPES.length; i++) {
            RadioButton button = new RadioButton(this);
            // The RadioGroup tracks the checked button by id, so each generated button gets a
            // unique id, while its tag keeps its array index.
            button.setId(View.generateViewId());
            button.setTag(i);
            button.setText(getString(R.string.mainscreens_multimsg_type_member, getString(TYPE_LABELS[i])));
            typeGroup.addView(button);
            // The button is checked before the listener is set, so no callback runs; updateViews
            // at the end of onCreate sets the first cost line.
            if (i == selectedType) {
                button.setChecked(true);
            }
        }
        typeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton checked = group.findViewById(checkedId);
                // A cleared group reports a negative id, for which findViewById returns null, so
                // the selection is kept.
                if (checked != null) {
                    selectedType = (Integer) checked.getTag();
                    updateViews();
                }
            }
        });

        List<String> counts = new ArrayList<>();
        for (int count : COUNTS) {
            counts.add(getString(R.string.mainscreens_multimsg_count_item, count));
        }
        ArrayAdapter<String> countAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, counts);
        countAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        countSpinner.setAdapter(countAdapter);

        List<String> ages = new ArrayList<>();
        for (int label : AGE_LABELS) {
            ages.add(getString(label));
        }
        ArrayAdapter<String> ageAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, ages);
        ageAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        ageSpinner.setAdapter(ageAdapter);

        // Only the count affects the cost, so the age spinner gets no listener.
        countSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                updateViews();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        findViewById(R.id.multimsg_next_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openEditor();
            }
        });

        updateViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The pins shown may have changed while the editor was open.
        updateViews();
    }
}
