package kr.co.weltalio.amasia.common.publish;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ahing.korean.R;

import java.util.ArrayList;
import java.util.List;

import kr.co.weltalio.amasia.main.chatlist.chatroom.ChatMessageAdapter;
import kr.co.weltalio.amasia.model.GlobalUserPool;
import kr.co.weltalio.amasia.model.MessageModel;
import kr.co.weltalio.amasia.model.PublishPostModel;
import kr.co.weltalio.amasia.model.UserModel;

/**
 * A publisher's posts as a subscriber sees them, oldest first, drawn like received chat
 * messages. The item click listener goes on each row, which the
 * caller maps back with getChildLayoutPosition.
 */
public class PublishPostAdapter extends RecyclerView.Adapter<ChatMessageAdapter.MessageViewHolder> {

    private List<PublishPostModel> posts = new ArrayList<>();
    private View.OnClickListener onItemClickListener;

    public void setOnItemClickListener(View.OnClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Adds a page of older posts (oldest first) above the posts already shown; the first page
     * fills the empty list.
     */
    public void setPosts(List<PublishPostModel> items) {
        posts.addAll(0, items);
        notifyItemRangeInserted(0, items.size());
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
        PublishPostModel post = posts.get(position);
        // A post that names its sender shows the publisher's photo and name beside it.
        UserModel sender = post.getSenderId() == null ? null : GlobalUserPool.getInstance().get(post.getSenderId());
        holder.bind(post, sender, false, false);
    }

    @Override
    public int getItemCount() {
        return posts.size();
    }
}
