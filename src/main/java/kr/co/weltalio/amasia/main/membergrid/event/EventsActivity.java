/*
 * Fetches the events for the session's region and the user's gender, and shows them as a vertical
 * list of banner images. When the response arrives, loadEvents stores the list in events and
 * setupList builds the adapter around that same list. itemClickListener maps a tapped row back
 * into events by its layout position and opens EventDetailActivity with that event serialized
 * under "event". The list and the adapter must stay the same object for that mapping to hold.
 */
package kr.co.weltalio.amasia.main.membergrid.event;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ahing.korean.R;

import java.util.List;

import kr.co.weltalio.amasia.model.MainEventModel;
import kr.co.weltalio.amasia.network.AMCallback;
import kr.co.weltalio.amasia.network.AMResponse;
import kr.co.weltalio.amasia.network.ApiFactory;
import kr.co.weltalio.amasia.util.AMActivity;

import retrofit2.Response;

import session.AppSession;

public class EventsActivity extends AMActivity {
    @BindView(R.id.bannerRecyclerView)
    RecyclerView bannerRecyclerView;
    
    private List<MainEventModel> events;
    private EventsAdapter adapter;
    
    /**
     * Gender is sent as its enum's toString value. When the call fails, no adapter is ever set and
     * the list stays empty.
     */
    private void loadEvents() {
        final String token = AppSession.getInstance().getToken();
        final String gender = AppSession.getInstance().user.getGender().toString();
        final String region = AppSession.region;
        
        ApiFactory.INSTANCE
                .getApiForActivity(this)
                .getMainEvents(token, region, gender)
                .enqueue(new AMCallback<AMResponse<List<MainEventModel>>>(this) {
                    @Override
                    public void onResponse(Response <AMResponse<List<MainEventModel>>> response) {
                        events = response.body().data;
                        setupList();
                    }
                    
                    @Override
                    public void onFailure(Throwable t) {}
                });
    }
    
    /**
     * Each call builds a fresh adapter and layout manager around the current events list.
     */
    private void setupList() {
        adapter = new EventsAdapter(this, events, itemClickListener);
        bannerRecyclerView.setAdapter(adapter);
        RecyclerView.LayoutManager layoutManager =
                new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        bannerRecyclerView.setLayoutManager(layoutManager);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banner);
        setBackActionBarTitleText(getString(R.string.banner_back_button_title));
        loadEvents();
    }
    
    /**
     * The adapter attaches this one listener to every row. For example, tapping the third banner
     * gives position 2, so events.get(2) is opened. Rows exist only after setupList, so events is
     * set by the time a click arrives.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int itemPosition = bannerRecyclerView.getChildLayoutPosition(view);
            MainEventModel event = events.get(itemPosition);
            Intent intent = new Intent(EventsActivity.this, EventDetailActivity.class);
            intent.putExtra("event", event);
            startActivity(intent);
        }
    };
}
