package kr.co.weltalio.amasia.main.chatlist;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ahing.korean.R;

import app.ui.binding.ChatListItemBinding;

import kr.co.weltalio.amasia.common.publish.PublishManager;
import kr.co.weltalio.amasia.main.myinfo.setting.block.BlockManager;
import kr.co.weltalio.amasia.model.ChatListModel;
import kr.co.weltalio.amasia.model.PublishModel;
import kr.co.weltalio.amasia.model.SubscribeModel;
import kr.co.weltalio.amasia.model.UserModel;
import kr.co.weltalio.amasia.ui.GradeImageView;
import kr.co.weltalio.amasia.util.UserGrade;
import session.AppSession;

public class ChatListAdapter extends RecyclerView.Adapter<ChatListAdapter.ViewHolder> {
    private Context context;
    private View.OnClickListener onItemClickListener;
    private View.OnLongClickListener onItemLongClickListener;

    public ChatListAdapter(Context context, View.OnClickListener onItemClickListener, View.OnLongClickListener onItemLongClickListener) {
        this.onItemClickListener = onItemClickListener;
        this.onItemLongClickListener = onItemLongClickListener;
        this.context = context;
    }

    public boolean isPublisherMode() {
        UserModel user = AppSession.getInstance().currentUser;
        return user.isPublisher();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (isPublisherMode()) {
            if (position == 0) {
                UserModel user = AppSession.getInstance().currentUser;
                PublishModel pub = AppSession.getInstance().publishModel;

                holder.profileImgView.setGradeImageWithGender(user.getImageUrl(), UserGrade.GRADE_PUBLISHER, user.getGender());
                holder.nameTextView.setText(String.format(holder.nameTextView.getContext().getString(R.string.publish_chatlist), pub.getFanCount()));
                holder.lastMsgTextView.setText(pub.getLastMessageText(holder.lastMsgTextView.getContext()));
                holder.timeTextView.setText(pub.getformattedCreatedAt());
                holder.unreadTextview.setVisibility(View.INVISIBLE);
                holder.starImageView.setVisibility(View.INVISIBLE);
                holder.parentLayout.setBackgroundColor(Color.WHITE);
                return;
            }
        }

        ChatListModel list = (ChatListModel) getItem(position);

        holder.nameTextView.setText(list.getRoomNameForUI());

        holder.lastMsgTextView.setText(list.getLastMessage(holder.lastMsgTextView.getContext()));

        String time = list.getLastMessageTime();
        holder.timeTextView.setText(time);

        if (list.getUnReadMessageCount() != 0) {
            if (list.getUnReadMessageCount() > 99) {
                holder.unreadTextview.setText("99+");
                holder.unreadTextview.setVisibility(View.VISIBLE);

                if (!list.hasStar()) {
                    holder.starImageView.setVisibility(View.INVISIBLE);
                }
                else {
                    holder.starImageView.setVisibility(View.VISIBLE);
                }
            }
            else {
                holder.unreadTextview.setText(String.valueOf(list.getUnReadMessageCount()));
                holder.unreadTextview.setVisibility(View.VISIBLE);

                if (!list.hasStar()) {
                    holder.starImageView.setVisibility(View.INVISIBLE);
                }
                else {
                    holder.starImageView.setVisibility(View.VISIBLE);
                }
            }
        }
        else {
            holder.unreadTextview.setText(null);
            holder.unreadTextview.setVisibility(View.INVISIBLE);
            holder.starImageView.setVisibility(View.INVISIBLE);
        }

        if(list.getReceiverInfo().isPublisher()) {
            holder.profileImgView.setGradeImageWithGender(list.getReceiverInfo().getImageUrl(), UserGrade.GRADE_PUBLISHER, list.getReceiverInfo().getGender());
        } else {
            holder.profileImgView.setGradeImageWithGender(list.getReceiverInfo().getImageUrl(), list.getReceiverInfo().getGrade(), list.getReceiverInfo().getGender());
        }

        if(BlockManager.getInstance().isBlocked(list.getReceiverInfo().getUserId())) {
            holder.parentLayout.setBackgroundColor(context.getResources().getColor(R.color.text_distance));
        } else if(list.getListColor() == null) {
            holder.parentLayout.setBackgroundColor(Color.WHITE);
        } else {
            holder.parentLayout.setBackgroundColor(Color.parseColor(list.getListColor()));
        }

        if(list.isForPublisherPost()) {
            SubscribeModel subscribe = PublishManager.getInstance().getSubscription(list.getReceiverInfo().getUserId());

            String remainday = subscribe.getRemainDays(holder.publishRemainDaysTextview.getContext());
            holder.publishRemainDaysTextview.setText(remainday);
            holder.publishImageview.setVisibility(View.VISIBLE);
            holder.publishRemainDaysTextview.setVisibility(View.VISIBLE);

            // 읽지 않은 포스트가 있으면 N 표시
            if (!subscribe.getPublisher().getLastPost().isRead()) {
                holder.unreadTextview.setVisibility(View.VISIBLE);
                holder.unreadTextview.setText("N");
                return;
            }
            holder.unreadTextview.setVisibility(View.GONE);
        } else {
            holder.publishImageview.setVisibility(View.GONE);
            holder.publishRemainDaysTextview.setVisibility(View.GONE);
        }
    }

    @Override
    public ChatListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        ChatListItemBinding view = ChatListItemBinding.inflate(inflater, parent, false);
        view.getRoot().setOnClickListener(onItemClickListener);
        view.getRoot().setOnLongClickListener(onItemLongClickListener);

        return new ViewHolder(view);
    }

    public Object getItem(int position) {
        if(isPublisherMode()) {
            position--;
            if(position == -1) {
                return null;
            }
        }
        return ChatListManager.getInstance().getChatList().get(position);
    }

    /**
     * 채팅리스트 아이템개수
     */
    @Override
    public int getItemCount() {
        int size = ChatListManager.getInstance().getChatList().size();
        if(isPublisherMode()) {
            size++;
        }
        return size;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.parent_layout) RelativeLayout parentLayout;
        @BindView(R.id.profile_imageview) GradeImageView profileImgView;
        @BindView(R.id.name_textview) TextView nameTextView;
        @BindView(R.id.lastmsg_textview) TextView lastMsgTextView;
        @BindView(R.id.time_textview) TextView timeTextView;
        @BindView(R.id.unread_textview) TextView unreadTextview;
        @BindView(R.id.star_imageview) ImageView starImageView;
        @BindView(R.id.publish_remain_days_textview) TextView publishRemainDaysTextview;
        @BindView(R.id.publish_imageview) ImageView publishImageview;

        public ViewHolder(ChatListItemBinding view) {
            super(view.getRoot());

            parentLayout = view.chatItemLayout;
            profileImgView = view.profileImageview;
            nameTextView = view.nameTextview;
            lastMsgTextView = view.lastmsgTextview;
            timeTextView = view.timeTextview;
            unreadTextview = view.unreadTextview;
            starImageView = view.starImageview;
            publishRemainDaysTextview = view.publishRemainDaysTextview;
            publishImageview = view.publishImageview;
        }
    }
}
