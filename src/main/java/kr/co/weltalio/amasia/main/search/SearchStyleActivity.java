/*
 * Shows eleven fixed style labels as tappable tags and returns the last one tapped to the caller.
 * Tapping a tag records its label in selectedStyle. The action-bar button and okBtn share one
 * listener, which puts that label under the "result" extra, sets result code 1 and finishes. If no
 * tag was tapped, the extra is null, and SearchDetailActivity then keeps its previous style.
 */
package kr.co.weltalio.amasia.main.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.ahing.korean.R;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import kr.co.weltalio.amasia.util.AMActivity;

public class SearchStyleActivity extends AMActivity {
    @BindView(R.id.search_id_flowlayout) TagFlowLayout mFlowLayout;
    @BindView(R.id.search_style_next_btn) Button okBtn;
    LayoutInflater inflater;
    private String selectedStyle;

    private void loadStyleTags() {
        final List<String> styles = new ArrayList<>();

        styles.add(getResources().getString(R.string.profile_style_sexy));
        styles.add(getResources().getString(R.string.profile_style_cute));
        styles.add(getResources().getString(R.string.profile_style_young));
        styles.add(getResources().getString(R.string.profile_style_foreigner));
        styles.add(getResources().getString(R.string.profile_style_outward));
        styles.add(getResources().getString(R.string.profile_style_inward));
        styles.add(getResources().getString(R.string.profile_style_humorous));
        styles.add(getResources().getString(R.string.profile_style_serious));
        styles.add(getResources().getString(R.string.profile_style_charming));
        styles.add(getResources().getString(R.string.profile_style_kid));
        styles.add(getResources().getString(R.string.profile_style_sister));

        mFlowLayout.setAdapter(new TagAdapter<String>(styles) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                // The tag is inflated with attachToRoot false, so the flow layout adds the
                // returned view itself.
                TextView tv = (TextView) inflater.inflate(R.layout.view_tag, mFlowLayout, false);
                tv.setText(s);
                return tv;
            }
        });

        mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Only the latest tap is kept, whatever the flow layout's own selection state is;
                // tapping a second tag replaces the first label.
                selectedStyle = styles.get(position);

                return true;
            }
        });

        mFlowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
            }
        });
    }

    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.putExtra("result", selectedStyle);
            // Result code 1 is the value SearchDetailActivity requires, together with request code
            // 1.
            setResult(1, intent);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_style);
        setBackTwoButtonActionBar(R.string.search_activity_title_style, R.string.ok, R.drawable.btn_top_confirm, clickListener);
        okBtn.setOnClickListener(clickListener);

        // Must be assigned before loadStyleTags, because the tag adapter's getView inflates every
        // tag with this inflater.
        inflater = getLayoutInflater();
        loadStyleTags();
    }
}
