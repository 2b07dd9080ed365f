/*
 * Lists the operator push messages for the session user in a ListView, using the customer-service
 * list layouts. onCreate attaches the adapter to the pushes list and starts a single load. The
 * callback replaces the list's contents in place and notifies the adapter, so the adapter and the
 * activity always share one List object. The empty text is shown only after a successful load that
 * brings no messages.
 */
package kr.co.weltalio.amasia.main.myinfo.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ahing.korean.R;

import java.util.ArrayList;
import java.util.List;

import kr.co.weltalio.amasia.model.PushModel;
import kr.co.weltalio.amasia.network.AMCallback;
import kr.co.weltalio.amasia.network.AMResponse;
import kr.co.weltalio.amasia.network.ApiFactory;
import kr.co.weltalio.amasia.util.AMActivity;

import session.AppSession;

import retrofit2.Response;

/**
 * The push messages the operators sent to this user, newest as the server orders them.
 */
public class PushMessageViewActivity extends AMActivity {
    /**
     * Final and only ever cleared and refilled in place, because PushAdapter reads this same
     * object.
     */
    private final List<PushModel> pushes = new ArrayList<>();
    private PushAdapter adapter;
    private TextView emptyTextView;

    private void loadPushes() {
        ApiFactory.INSTANCE.getApiForActivity(this)
                .getAdminPushes(AppSession.getInstance().getToken(), AppSession.getInstance().user.getUserId())
                .enqueue(new AMCallback<AMResponse<List<PushModel>>>(this) {
                    @Override
                    public void onResponse(Response<AMResponse<List<PushModel>>> response) {
                        // An answer with success false leaves both the list and the empty text as
                        // they were.
                        if (response.body().success) {
                            // Cleared before adding, so a reload does not duplicate entries. Null
                            // data counts as an empty list.
                            pushes.clear();
                            if (response.body().data != null) {
                                pushes.addAll(response.body().data);
                            }
                            adapter.notifyDataSetChanged();
                            emptyTextView.setVisibility(pushes.isEmpty() ? View.VISIBLE : View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cs_list);
        setBackActionBarTitle(R.string.mainscreens_push_title);

        emptyTextView = findViewById(R.id.cs_empty_textview);
        // Replaces the shared layout's empty text with the push-specific message.
        emptyTextView.setText(R.string.mainscreens_push_empty);

        adapter = new PushAdapter();
        ListView listView = findViewById(R.id.cs_listview);
        listView.setAdapter(adapter);

        // Loaded only here, not on resume, so the list shows the messages as they were when the
        // screen opened.
        loadPushes();
    }

    private class PushAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return pushes.size();
        }

        @Override
        public PushModel getItem(int position) {
            return pushes.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id; the rows have no stable ids.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused as they come. The title, the date and the content
            // visibility are set again for each row below.
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cs_entry, parent, false);
            }

            PushModel push = getItem(position);
            ((TextView) view.findViewById(R.id.cs_entry_title_textview)).setText(push.getMessage());
            ((TextView) view.findViewById(R.id.cs_entry_date_textview)).setText(push.getCreatedAt());
            // Hides the content line of the entry layout, leaving only the message and the date.
            view.findViewById(R.id.cs_entry_content_textview).setVisibility(View.GONE);
            return view;
        }
    }
}
