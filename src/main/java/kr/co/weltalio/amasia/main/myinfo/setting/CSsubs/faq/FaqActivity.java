/*
 * Shows the FAQ list fetched for the session user's gender and language, reusing the superclass
 * screen and filling its list view with the server's entries. onCreate finds the views, wires a
 * tap that toggles a row's answer, and starts the fetch. The callback refills the shared faqs list
 * and resets the open rows, and the adapter draws from both.
 */
package kr.co.weltalio.amasia.main.myinfo.setting.CSsubs.faq;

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

import kr.co.weltalio.amasia.model.FaqModel;
import kr.co.weltalio.amasia.model.UserModel;
import kr.co.weltalio.amasia.network.AMCallback;
import kr.co.weltalio.amasia.network.AMResponse;
import kr.co.weltalio.amasia.network.ApiFactory;
import kr.co.weltalio.amasia.main.myinfo.setting.FAQActivity;

import session.AppSession;

import retrofit2.Response;

/**
 * Frequently asked questions for the user's gender and language, each headed by its category. A
 * tap on a question opens or closes its answer. The screen is FAQActivity's (its layout and
 * title), filled with the server's list.
 */
public class FaqActivity extends FAQActivity {
    /**
     * Read by the adapter and replaced only by the load callback; notifyDataSetChanged must follow
     * each change.
     */
    private final List<FaqModel> faqs = new ArrayList<>();
    /**
     * Row positions whose answers are open; they refer to the current faqs list and are dropped on
     * each reload.
     */
    private final Set<Integer> openPositions = new HashSet<>();
    private FaqAdapter adapter;
    private TextView emptyTextView;

    private void loadFaqs() {
        UserModel me = AppSession.getInstance().user;
        // Same gender and language segments as the notices.
        ApiFactory.INSTANCE.getApiForActivity(this)
                .getFaqs(AppSession.getInstance().getToken(), me.getGender().toString(), me.getLocale().getLanguageCode())
                .enqueue(new AMCallback<AMResponse<List<FaqModel>>>(this) {
                    @Override
                    public void onResponse(Response<AMResponse<List<FaqModel>>> response) {
                        if (response.body().success) {
                            faqs.clear();
                            // Cleared along with the list, so an open position from the old list
                            // cannot open an answer in the new one; null data leaves both empty
                            // and shows the empty text.
                            openPositions.clear();
                            if (response.body().data != null) {
                                faqs.addAll(response.body().data);
                            }
                            adapter.notifyDataSetChanged();
                            emptyTextView.setVisibility(faqs.isEmpty() ? View.VISIBLE : View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // No layout or title is set here; the views found next come from the screen the superclass
        // sets up, so they must follow this call.
        super.onCreate(savedInstanceState);

        emptyTextView = findViewById(R.id.cs_empty_textview);
        emptyTextView.setText(R.string.mainscreens_faq_empty);

        adapter = new FaqAdapter();
        ListView listView = findViewById(R.id.cs_listview);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Set.remove takes the boxed position as a value: a true result means the row was
                // open and is now closed, and false adds it as open.
                if (!openPositions.remove(position)) {
                    openPositions.add(position);
                }
                adapter.notifyDataSetChanged();
            }
        });

        loadFaqs();
    }

    private class FaqAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return faqs.size();
        }

        @Override
        public FaqModel getItem(int position) {
            return faqs.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // Recycled rows keep their old contents, so the title, date, answer and answer
            // visibility are all set again.
            if (view == null) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cs_entry, parent, false);
            }

            FaqModel faq = getItem(position);
            // Example: category "Payment" with title "Refund" gives "[Payment] Refund"; a null
            // category shows the title alone.
            String title = faq.getCategory() != null ? "[" + faq.getCategory() + "] " + faq.getTitle() : faq.getTitle();
            ((TextView) view.findViewById(R.id.cs_entry_title_textview)).setText(title);
            ((TextView) view.findViewById(R.id.cs_entry_date_textview)).setText(faq.getCreatedAt());
            TextView contentTextView = view.findViewById(R.id.cs_entry_content_textview);
            contentTextView.setText(faq.getContent());
            contentTextView.setVisibility(openPositions.contains(position) ? View.VISIBLE : View.GONE);
            return view;
        }
    }
}
