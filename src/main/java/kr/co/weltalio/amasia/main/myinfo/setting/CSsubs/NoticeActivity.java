/*
 * Shows a list of notices fetched for the session user's gender and language, and each row can
 * fold open to show its body. onCreate sets up the list and its empty-state text, then starts the
 * fetch. The callback refills the shared notices list, and the adapter reads from it. Which rows
 * are open is kept as a set of row positions that a tap toggles and getView reads.
 */
package kr.co.weltalio.amasia.main.myinfo.setting.CSsubs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ahing.korean.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kr.co.weltalio.amasia.model.NoticeModel;
import kr.co.weltalio.amasia.model.UserModel;
import kr.co.weltalio.amasia.network.AMCallback;
import kr.co.weltalio.amasia.network.AMResponse;
import kr.co.weltalio.amasia.network.ApiFactory;
import kr.co.weltalio.amasia.util.AMActivity;

import session.AppSession;

import retrofit2.Response;

/**
 * The operators' notices for the user's gender and language. A tap on a notice opens or closes
 * its text.
 */
public class NoticeActivity extends AMActivity {
    /**
     * Filled only by the load callback; the adapter reads it directly, so any change must be
     * followed by notifyDataSetChanged.
     */
    private final List<NoticeModel> notices = new ArrayList<>();
    /**
     * Holds positions, not notices, so they are only valid for the current contents of notices.
     */
    private final Set<Integer> openPositions = new HashSet<>();
    private NoticeAdapter adapter;
    private TextView emptyTextView;

    private void loadNotices() {
        UserModel me = AppSession.getInstance().user;
        // Same gender and language segments as the popup notices.
        ApiFactory.INSTANCE.getApiForActivity(this)
                .getNotices(AppSession.getInstance().getToken(), me.getGender().toString(), me.getLocale().getLanguageCode())
                .enqueue(new AMCallback<AMResponse<List<NoticeModel>>>(this) {
                    @Override
                    public void onResponse(Response<AMResponse<List<NoticeModel>>> response) {
                        if (response.body().success) {
                            // The list and the open rows are reset together, because positions
                            // from the old list would otherwise open the wrong notices in the new
                            // one.
                            notices.clear();
                            openPositions.clear();
                            // Null data counts as an empty list, which shows the empty-state text.
                            if (response.body().data != null) {
                                notices.addAll(response.body().data);
                            }
                            adapter.notifyDataSetChanged();
                            emptyTextView.setVisibility(notices.isEmpty() ? View.VISIBLE : View.GONE);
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
        setBackActionBarTitle(R.string.mainscreens_notice_title);

        emptyTextView = findViewById(R.id.cs_empty_textview);
        emptyTextView.setText(R.string.mainscreens_notice_empty);

        adapter = new NoticeAdapter();
        ListView listView = findViewById(R.id.cs_listview);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // On a set, remove takes the boxed position as a value, not an index. It returns
                // true and closes an open row; otherwise it returns false and the row is added as
                // open. Example: tapping row 2 twice opens it and then closes it.
                if (!openPositions.remove(position)) {
                    openPositions.add(position);
                }
                adapter.notifyDataSetChanged();
            }
        });

        loadNotices();
    }

    private class NoticeAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return notices.size();
        }

        @Override
        public NoticeModel getItem(int position) {
            return notices.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so every field and the body's visibility are set on each call;
            // leaving one out would show another notice's state.
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cs_entry, parent, false);
            }

            NoticeModel notice = getItem(position);
            ((TextView) view.findViewById(R.id.cs_entry_title_textview)).setText(notice.getTitle());
            ((TextView) view.findViewById(R.id.cs_entry_date_textview)).setText(notice.getCreatedAt());
            TextView contentTextView = view.findViewById(R.id.cs_entry_content_textview);
            contentTextView.setText(notice.getContent());
            contentTextView.setVisibility(openPositions.contains(position) ? View.VISIBLE : View.GONE);
            return view;
        }
    }
}
