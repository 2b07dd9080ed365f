package kr.co.weltalio.amasia.main.search;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.ahing.korean.R;

import kr.co.weltalio.amasia.main.memberlist.MemberListFragment;
import kr.co.weltalio.amasia.util.AMActivity;

import session.AppSession;

/**
 * Shows the list that SearchDetailActivity put in AppSession.searchResults before starting this
 * screen.
 */
public class SearchResultActivity extends AMActivity {
    @BindView(R.id.search_result_back_view) LinearLayout backLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        setBackActionBarTitle(R.string.search_result_title);

        // An empty result shows backLayout instead of the member list.
        if (AppSession.getInstance().searchResults.size() > 0) {
            backLayout.setVisibility(View.GONE);

            MemberListFragment memberListFragment = new MemberListFragment();
            // This flag is static, so it changes every MemberListFragment until onDestroy resets
            // it.
            MemberListFragment.isPreviewMode = true;
            replaceFragment(memberListFragment, R.id.search_result_container, false);
        } else {
            backLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MemberListFragment.isPreviewMode = false;
        // Clearing when the screen is left makes the next search start from an empty list instead
        // of appending to these results; a screen that is recreated keeps them.
        if (isFinishing()) AppSession.getInstance().searchResults.clear();
    }
}
