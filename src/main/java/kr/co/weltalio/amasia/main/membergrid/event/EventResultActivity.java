/*
 * Renders the HTML content of the option that EventDetailActivity.openResult passes under the
 * "result" key, under a fixed result title. A button leads back to the full event list.
 */
package kr.co.weltalio.amasia.main.membergrid.event;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ahing.korean.R;

import kr.co.weltalio.amasia.model.MainEventOptionModel;
import kr.co.weltalio.amasia.util.AMActivity;

public class EventResultActivity extends AMActivity {
    @BindView(R.id.webView)
    WebView webView;
    
    @OnClick
    void onClickShowAll() {
        startActivity(new Intent(this, EventsActivity.class));
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_result);
        MainEventOptionModel result = (MainEventOptionModel) getIntent().getSerializableExtra("result");
        // Applies the same rule as the detail screen: each '+' is shown as a space.
        String html = result.getContent().replaceAll("\\+", " ");
        webView.loadDataWithBaseURL("", html, "text/html", "UTF-8", "");
        setBackActionBarTitleText(getString(R.string.main_event_detail_result));
    }
}
