/*
 * Runs the customer-service inquiry screen: it loads the user's messages, shows them as a chat
 * under a fixed greeting, and sends new questions. loadMessages hands the server's list to
 * onMessagesLoaded. That method rebuilds messages, works out from the last entry which thread a
 * new question joins, and sets the status badge. sendQuestion posts a question with that thread id
 * and the type chosen in the picker, then reloads the whole list once the server accepts it. The
 * adapter draws each row from messages and compares it with the row above to decide on day
 * headers.
 */
package kr.co.weltalio.amasia.main.myinfo.setting.CSsubs.feedback;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.ahing.korean.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import kr.co.weltalio.amasia.model.FeedbackModel;
import kr.co.weltalio.amasia.model.response.AddFeedBackResponse;
import kr.co.weltalio.amasia.network.AMCallback;
import kr.co.weltalio.amasia.network.AMResponse;
import kr.co.weltalio.amasia.network.ApiFactory;
import kr.co.weltalio.amasia.network.JsonBodyBuilder;
import kr.co.weltalio.amasia.util.AMActivity;

import session.AppSession;

import retrofit2.Response;

/**
 * One-to-one inquiry with customer service, shown like a chat: the user's questions ("Q") and
 * the operators' answers ("A"), grouped in threads. A question goes into the open thread, or
 * starts a new one when the last thread has been answered and ended.
 */
public class FeedbackActivity extends AMActivity {
    /** Listed types, in the order of the type picker. */
    private static final FeedbackModel.FeedbackType[] TYPES = FeedbackModel.FeedbackType.values();

    /**
     * Position 0 is always the greeting, so adapter positions run one ahead of the server's list.
     */
    private final List<FeedbackModel> messages = new ArrayList<>();
    private FeedbackAdapter adapter;

    private TextView statusTextView;
    private Spinner typeSpinner;
    private EditText messageEdit;

    /** The thread a new question joins; null starts a new thread. */
    private String openThreadId;

    /** The number the server stores for a type: TYPE0..TYPE9 are 0..9, TYPE99 is 99. */
    private static int typeNumber(FeedbackModel.FeedbackType type) {
        // Example: TYPE3 has ordinal 3 and sends 3, while TYPE99 sends 99 instead of its ordinal.
        return type == FeedbackModel.FeedbackType.TYPE99 ? 99 : type.ordinal();
    }

    private void onMessagesLoaded(List<FeedbackModel> loaded) {
        // Called with a non-null list, since loadMessages turns null data into an empty list
        // first.
        messages.clear();
        // The greeting always opens the conversation.
        messages.add(FeedbackModel.createFirstMsg(this, loaded.isEmpty() ? null : loaded.get(0).getCreatedAt()));
        messages.addAll(loaded);
        adapter.notifyDataSetChanged();

        // No messages means no thread yet, so the next question starts one and no badge is shown.
        if (loaded.isEmpty()) {
            openThreadId = null;
            statusTextView.setVisibility(View.GONE);
            return;
        }

        FeedbackModel last = loaded.get(loaded.size() - 1);
        // Only the last entry decides. Example: if it is in thread t1 and not ended, the next
        // question is sent with threadId t1; once it is ended, null is sent and a new thread
        // begins.
        openThreadId = last.isEnd() ? null : last.getThreadId();

        // The badge tells whether the latest thread still waits for an answer.
        FeedbackModel.Status status = last.getStatus();
        statusTextView.setText(status.getText(this));
        statusTextView.setTextColor(status.getTextColor());
        statusTextView.setBackgroundResource(status.getBackgroundDrawableId());
        statusTextView.setVisibility(View.VISIBLE);
    }

    private void loadMessages() {
        ApiFactory.INSTANCE.getApiForActivity(this)
                .feedbackList(AppSession.getInstance().getToken(), AppSession.getInstance().user.getUserId())
                .enqueue(new AMCallback<AMResponse<List<FeedbackModel>>>(this) {
                    @Override
                    public void onResponse(Response<AMResponse<List<FeedbackModel>>> response) {
                        if (response.body().success) {
                            List<FeedbackModel> loaded = response.body().data;
                            // Null data is passed on as an empty list, which leaves only the
                            // greeting and a hidden badge.
                            onMessagesLoaded(loaded != null ? loaded : new ArrayList<FeedbackModel>());
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                    }
                });
    }

    private void sendQuestion() {
        String message = messageEdit.getText().toString().trim();
        // An entry that is blank after trimming gets a toast, and no request is made.
        if (message.length() == 0) {
            Toast.makeText(this, getString(R.string.feedback_chat_too_short), Toast.LENGTH_SHORT).show();
            return;
        }

        // The picker lists TYPES in order, so its selected position indexes this array directly.
        FeedbackModel.FeedbackType type = TYPES[typeSpinner.getSelectedItemPosition()];

        JsonBodyBuilder body = new JsonBodyBuilder();
        body.put("threadId", openThreadId);
        body.put("userId", AppSession.getInstance().user.getUserId());
        body.put("type", typeNumber(type));
        body.put("message", message);
        body.put("messageType", "text");
        // Every message sent from here is a text question; answers reach this screen only through
        // the loaded list.
        body.put("qna", "Q");

        ApiFactory.INSTANCE.getApiForActivity(this)
                .addFeedback(AppSession.getInstance().getToken(), body.build())
                .enqueue(new AMCallback<AMResponse<AddFeedBackResponse>>(this) {
                    @Override
                    public void onResponse(Response<AMResponse<AddFeedBackResponse>> response) {
                        if (response.body().success) {
                            // The box is cleared only after the server accepts the question, so a
                            // send that does not succeed keeps the text.
                            messageEdit.setText("");
                            // The server assigns the thread and time, so the list is read again.
                            loadMessages();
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
        setContentView(R.layout.activity_feedback);
        setBackActionBarTitle(R.string.mainscreens_feedback_title);

        statusTextView = findViewById(R.id.feedback_status_textview);
        typeSpinner = findViewById(R.id.feedback_type_spinner);
        messageEdit = findViewById(R.id.feedback_edittext);

        List<String> typeLabels = new ArrayList<>();
        for (FeedbackModel.FeedbackType type : TYPES) {
            // Labels come from the type's context-taking toString, in the same order as TYPES.
            typeLabels.add(type.toString(this));
        }
        ArrayAdapter<String> typeAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, typeLabels);
        typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        typeSpinner.setAdapter(typeAdapter);

        adapter = new FeedbackAdapter();
        ListView listView = findViewById(R.id.feedback_listview);
        listView.setAdapter(adapter);

        findViewById(R.id.feedback_send_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendQuestion();
            }
        });

        // Until the list arrives only the greeting is shown.
        messages.add(FeedbackModel.createFirstMsg(this, null));
        adapter.notifyDataSetChanged();

        // Replaces the greeting-only list when the server answers.
        loadMessages();
    }

    private class FeedbackAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public FeedbackModel getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feedback, parent, false);
            }

            FeedbackModel item = getItem(position);
            // Questions and answers share one row layout; this flag picks the alignment, the
            // colours and whether the type label shows.
            boolean question = item.isQuestion();

            // The day is shown above the first message of each day.
            TextView dayTextView = view.findViewById(R.id.feedback_day_textview);
            // An entry without a time gets an empty day and no header. Example: entries on days A,
            // A and B show a header on the first A and on B only.
            String day = item.hasCreatedAt() ? item.getCreatedDay() : "";
            String previousDay = position > 0 && getItem(position - 1).hasCreatedAt() ? getItem(position - 1).getCreatedDay() : "";
            dayTextView.setText(day);
            dayTextView.setVisibility(day.length() > 0 && !day.equals(previousDay) ? View.VISIBLE : View.GONE);

            // Questions on the right in the main colour, answers on the left.
            LinearLayout bubbleLayout = view.findViewById(R.id.feedback_bubble_layout);
            bubbleLayout.setGravity(question ? Gravity.END : Gravity.START);

            TextView typeTextView = view.findViewById(R.id.feedback_type_textview);
            typeTextView.setText(item.getType(FeedbackActivity.this));
            typeTextView.setVisibility(question ? View.VISIBLE : View.GONE);

            TextView messageTextView = view.findViewById(R.id.feedback_message_textview);
            ImageView imageView = view.findViewById(R.id.feedback_imageview);
            // Each branch sets the visibility of both the text view and the image view, since a
            // recycled row may have shown the other kind.
            if (item.isText()) {
                messageTextView.setText(item.getMessage());
                messageTextView.setTextColor(question ? Color.WHITE : ContextCompat.getColor(FeedbackActivity.this, R.color.greyish_brown));
                messageTextView.setBackgroundColor(ContextCompat.getColor(FeedbackActivity.this, question ? R.color.maincolor : R.color.bright_gray));
                messageTextView.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
            } else {
                // Other message types carry the address of an image.
                messageTextView.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
                Glide.with(FeedbackActivity.this).load(item.getMessage()).into(imageView);
            }

            TextView timeTextView = view.findViewById(R.id.feedback_time_textview);
            // Cleared for entries without a time, so a recycled row shows no stale time.
            timeTextView.setText(item.hasCreatedAt() ? item.getCreatedMins() : "");
            return view;
        }
    }
}
