/*
 * Lets the user pick up to five styles from a tag grid and saves the choice to the server.
 * onCreate builds the tag adapter from Style.getStringList(), wires the listeners, and then
 * preselects the styles already stored on the session user. Positions in that display list are
 * used as indexes into Style.getRawValueList(), so the two lists must line up entry by entry.
 * selectedPositions is the shared state: the select listener replaces it, and the next button
 * turns it into a JSON array of raw values. Once the server accepts that array, it is copied into
 * the session user and the screen closes.
 */
package kr.co.weltalio.amasia.main.myinfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.ahing.korean.R;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.HashSet;
import java.util.Set;

import kr.co.weltalio.amasia.model.Style;
import kr.co.weltalio.amasia.model.UserModel;
import kr.co.weltalio.amasia.network.AMCallback;
import kr.co.weltalio.amasia.network.AMResponse;
import kr.co.weltalio.amasia.network.ApiFactory;
import kr.co.weltalio.amasia.network.JsonBodyBuilder;
import kr.co.weltalio.amasia.util.AMActivity;
import kr.co.weltalio.amasia.util.Gender;

import session.AppSession;

import org.json.JSONArray;

import retrofit2.Response;

public class MyInfoChangeStyleActivity extends AMActivity {

    @BindView(R.id.id_flowlayout)
    TagFlowLayout mFlowLayout;
    @BindView(R.id.guide_text_view)
    TextView textInfo1;

    LayoutInflater inflater;
    TagAdapter<String> tagAdapter;
    /**
     * Starts with the restored styles, so an untouched screen saves them unchanged; each select
     * callback replaces it with the set that callback receives.
     */
    Set<Integer> selectedPositions = new HashSet<>();
    /**
     * Set by the select callback and cleared after each tag click, so the click handler knows
     * whether that same tap changed the selection.
     */
    boolean selectionChanged = false;
    HashSet<Integer> initialSelection = new HashSet<>();

    private void setupFlowLayout() {

        mFlowLayout.setAdapter(tagAdapter);
        mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {

                // Five styles selected and the click changed nothing: the limit was reached
                if(selectedPositions.size() == 5 && !selectionChanged) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.profile_style_max_choices), Toast.LENGTH_SHORT).show();
                }
                // Reset so that each tap is judged on its own; this relies on the select callback
                // for a tap arriving before the click callback for the same tap.
                selectionChanged = false;
                return true;
            }
        });

        mFlowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                selectionChanged = true;
                selectedPositions = selectPosSet;
            }
        });
    }

    private void restoreSelectedStyles() {

        for(String style : AppSession.getInstance().user.getStyles()) {
            // indexOf gives -1 for a stored style that is not in the raw value list, and that
            // style is skipped.
            int position = Style.getRawValueList().indexOf(style);
            if(position < 0) {
                continue;
            }
            initialSelection.add(position);
            selectedPositions.add(position);
        }

        // Example: stored styles at raw positions 1 and 4 start highlighted, and selectedPositions
        // already holds {1, 4}.
        tagAdapter.setSelectedList(initialSelection);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_info_change_style);
        setBackActionBarTitle(R.string.profile_style_title);
        inflater = getLayoutInflater();

        if(AppSession.getInstance().user.getGender().equals(Gender.fromCode(AppSession.getInstance().userLanguageCode))) {
             textInfo1.setText(getResources().getString(R.string.profile_style_man_desc1));
        } else {
             textInfo1.setText(getResources().getString(R.string.profile_style_man_desc2));
        }

        tagAdapter = new TagAdapter<String>(Style.getStringList()) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) inflater.inflate(R.layout.view_tag, mFlowLayout, false);
                tv.setText(s);
                return tv;
            }
        };
        // tagAdapter has to exist before these two calls, which both use it.
        setupFlowLayout();
        restoreSelectedStyles();
    }

    /**
     * Wired to the next button by the view binding; with nothing selected, the array stays empty
     * and "[]" is sent.
     */
    @OnClick
    void onNextBtnClicked() {

        JSONArray styleList = new JSONArray();

        if(selectedPositions != null && selectedPositions.size() > 0) {

            for(int position : selectedPositions) {
                styleList.put(Style.getRawValueList().get(position));
            }
        }

        String selectedStyleList = styleList.toString();
        JsonBodyBuilder builder = new JsonBodyBuilder();
        // The styles go as one string holding the serialized array, and the same string is stored
        // in the session on success.
        builder.put("styles", selectedStyleList);
        ApiFactory.INSTANCE.getApiForActivity(this).updateUserInfo(AppSession.getInstance().getSessionToken(), AppSession.getInstance().user.getUserId(), builder.build()).enqueue(new AMCallback<AMResponse<UserModel>>() {
            @Override
            public void onResponse(Response<AMResponse<UserModel>> response) {
                // The session is updated and the screen closed only on success; otherwise the user
                // stays on the screen with the selection kept.
                if(response.body().success) {
                    AppSession.getInstance().user.setStyles(selectedStyleList);
                    finish();
                }
            }

            @Override
            public void onFailure(Throwable t) {

            }
        });
    }
}
