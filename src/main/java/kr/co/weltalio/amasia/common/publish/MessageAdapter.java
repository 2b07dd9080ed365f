package kr.co.weltalio.amasia.common.publish;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ahing.korean.R;

import java.util.ArrayList;
import java.util.List;

import kr.co.weltalio.amasia.main.chatlist.chatroom.ChatMessageAdapter;
import kr.co.weltalio.amasia.model.MessageModel;
import kr.co.weltalio.amasia.model.PublishPostModel;

/**
 * The publisher's own posts in their broadcast room, oldest first, drawn like chat messages. The
 * item click listener goes on each row, which the caller maps back with getChildLayoutPosition.
 */
public class MessageAdapter extends RecyclerView.Adapter<ChatMessageAdapter.MessageViewHolder> {

    private List<PublishPostModel> posts = new ArrayList<>();
    private View.OnClickListener onItemClickListener;

    public void setOnItemClickListener(View.OnClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Adds a page of older posts (oldest first) above the posts already shown.
     */
    public void addItems(List<PublishPostModel> items) {
        posts.addAll(0, items);
        notifyItemRangeInserted(0, items.size());
    }

    public void clearItems() {
        posts.clear();
        notifyDataSetChanged();
    }

    public MessageModel getItem(int position) {
        return posts.get(position);
    }

    @Override
    public ChatMessageAdapter.MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_message, parent, false);
        view.setOnClickListener(onItemClickListener);
        return new ChatMessageAdapter.MessageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ChatMessageAdapter.MessageViewHolder holder, int position) {
        // Every post here is the user's own, so no sender is shown.
        holder.bind(posts.get(position), null, false, false);
    }

    @Override
    public int getItemCount() {
        return posts.size();
    }
}
