/*
 * Turns a list of UserModel into RecyclerView rows, with an optional own-profile row first and an
 * optional reload row last, and maps adapter positions to list indexes by subtracting the header
 * count. getItemViewType, getItemCount, getUser and onBindViewHolder all depend on getHeaderCount
 * and getFooterCount, so those two must stay in agreement with each other. The click and
 * long-click listeners are attached only when a holder is created, so they must be set before the
 * RecyclerView first builds its rows. setUserList, setTitle and removeUser refresh every row,
 * while reset changes the list without notifying.
 */
package kr.co.weltalio.amasia.main.memberlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ahing.korean.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.ui.binding.ItemMemberBinding;

import kr.co.weltalio.amasia.common.publish.PublishManager;
import kr.co.weltalio.amasia.main.myinfo.setting.block.BlockManager;
import kr.co.weltalio.amasia.model.UserModel;
import kr.co.weltalio.amasia.ui.GradeImageView;
import kr.co.weltalio.amasia.util.Gender;
import kr.co.weltalio.amasia.util.UserGrade;

import session.AppSession;

/**
 * The member list of one category tab. Outside preview mode the first row is the signed-in
 * user's own profile (view id main_holder) and the last row reloads the list (view id
 * refresh_imageview); both go to the item click listener, which tells them apart by id. The first
 * member row carries the category title.
 */
public class MemberListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * getItemViewType returns these codes and onCreateViewHolder switches on them, but
     * onBindViewHolder tells rows apart by holder class instead.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_MEMBER = 1;
    private static final int TYPE_FOOTER = 2;

    /**
     * Fixed at construction; in preview mode there is no header or footer row, so an adapter
     * position equals the list index.
     */
    private boolean isPreviewMode;
    /**
     * The adapter's own copy, replaced by setUserList and edited in place by removeUser and reset.
     */
    private List<UserModel> users = new ArrayList<>();
    /**
     * Shown above the first member row only; null shows no title there.
     */
    private String title;
    private View.OnClickListener onItemClickListener;
    private View.OnLongClickListener onItemLongClickListener;

    public MemberListAdapter(boolean isPreviewMode) {
        this.isPreviewMode = isPreviewMode;
    }

    /**
     * Only stored here; holders created before this call keep the listener they were given in
     * onCreateViewHolder.
     */
    public void setOnItemClickListener(View.OnClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Applied to member rows only; the header and footer rows get no long-click listener.
     */
    public void setOnItemLongClickListener(View.OnLongClickListener listener) {
        this.onItemLongClickListener = listener;
    }

    /**
     * Replaces the members shown; the list is copied.
     */
    public void setUserList(List userList) {
        // The caller's list goes into a new ArrayList, so later edits to the caller's list are not
        // shown and removeUser and reset never touch it.
        users = new ArrayList<UserModel>(userList);
        notifyDataSetChanged();
    }

    public void setTitle(String title) {
        this.title = title;
        // A full refresh is needed because only the first member row shows the title.
        notifyDataSetChanged();
    }

    /**
     * The member of a list row; position counts the own-profile row outside preview mode.
     */
    public UserModel getUser(int position) {
        // Example: outside preview mode, adapter position 3 is list index 2, and the header
        // position 0 gives index -1, which ArrayList.get rejects with IndexOutOfBoundsException;
        // in preview mode position 3 is index 3.
        return users.get(position - getHeaderCount());
    }

    public void removeUser(String userId) {
        // Iterator.remove is used so that the list can shrink while it is walked without a
        // ConcurrentModificationException; every member with a matching id is removed, duplicates
        // included.
        Iterator<UserModel> iterator = users.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getUserId().equals(userId)) {
                iterator.remove();
            }
        }
        // The adapter is notified even when no member matched.
        notifyDataSetChanged();
    }

    /**
     * Drops the members blocked since the list was loaded, for instance from their profile.
     */
    public void reset() {
        // No notify call follows, so the rows on screen change only after the adapter is notified
        // by other code.
        Iterator<UserModel> iterator = users.iterator();
        while (iterator.hasNext()) {
            if (BlockManager.getInstance().isBlocked(iterator.next().getUserId())) {
                iterator.remove();
            }
        }
    }

    private int getHeaderCount() {
        // The own-profile row exists only outside preview mode.
        return isPreviewMode ? 0 : 1;
    }

    private int getFooterCount() {
        // Outside preview mode an empty list has no reload row, so the list shows the own-profile
        // row alone and the item count is 1.
        return isPreviewMode || users.size() == 0 ? 0 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: outside preview mode with 3 members, position 0 is the header, positions 1 to 3
        // are members and position 4 is the footer.
        if (position < getHeaderCount()) {
            return TYPE_HEADER;
        }
        if (position >= getHeaderCount() + users.size()) {
            return TYPE_FOOTER;
        }
        return TYPE_MEMBER;
    }

    @Override
    public int getItemCount() {
        // Example: 1 + 3 + 1 = 5 rows outside preview mode with 3 members; in preview mode the
        // same 3 members give 3 rows.
        return getHeaderCount() + users.size() + getFooterCount();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_HEADER) {
            View view = inflater.inflate(R.layout.item_member_list_header, parent, false);
            // The header shares the item click listener with the footer and the member rows; the
            // listener is read at creation time.
            view.setOnClickListener(onItemClickListener);
            return new MyProfileViewHolder(view);
        }
        if (viewType == TYPE_FOOTER) {
            View view = inflater.inflate(R.layout.item_member_list_footer, parent, false);
            view.setOnClickListener(onItemClickListener);
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the
            // footer, which needs no binding.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        ItemMemberBinding binding = ItemMemberBinding.inflate(inflater, parent, false);
        binding.getRoot().setOnClickListener(onItemClickListener);
        // Both listeners go on the binding root, the view that the listeners receive.
        binding.getRoot().setOnLongClickListener(onItemLongClickListener);
        return new MemberViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header reads the session user at bind time, so its pins and status change only when
        // the row is bound again; the footer holder matches neither branch and is not bound.
        if (holder instanceof MyProfileViewHolder) {
            ((MyProfileViewHolder) holder).bind(AppSession.getInstance().user);
        } else if (holder instanceof MemberViewHolder) {
            // Index 0 is the first member row, the only row that gets the title.
            int index = position - getHeaderCount();
            ((MemberViewHolder) holder).bind(users.get(index), index == 0 ? title : null);
        }
    }

    /**
     * The own-profile row: photo in its grade frame, nickname, status message, and the pin
     * balance for men or the chat price for women.
     */
    static class MyProfileViewHolder extends RecyclerView.ViewHolder {
        GradeImageView profileImageView;
        TextView nameTextView;
        TextView descTextView;
        TextView pinTextView;

        MyProfileViewHolder(View itemView) {
            super(itemView);
            profileImageView = itemView.findViewById(R.id.profile_imageview);
            nameTextView = itemView.findViewById(R.id.name_textview);
            descTextView = itemView.findViewById(R.id.desc_textview);
            pinTextView = itemView.findViewById(R.id.pin_textview);
        }

        void bind(UserModel me) {
            // A publisher is framed with the publisher grade whatever their own grade is.
            UserGrade grade = me.isPublisher() ? UserGrade.GRADE_PUBLISHER : me.getGrade();
            profileImageView.setGradeImageWithGender(me.getImageUrl(), grade, me.getGender());
            nameTextView.setText(me.getNickname());
            descTextView.setText(me.getStatusMessage());
            // Example: 1,200 pins show as "1,200P"; a chat price of 30 as "30P".
            if (me.getGender() == Gender.MALE) {
                pinTextView.setText(me.getFormattedPin() + "P");
            } else {
                pinTextView.setText(me.getChatPin() + "P");
            }
        }
    }

    /**
     * One member row of R.layout.item_member_list (ItemMemberBinding). Also used by the
     * recommendation, following and publisher lists.
     */
    public static class MemberViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holds the row's views; the holder keeps it for every later bind.
         */
        private final ItemMemberBinding binding;

        public MemberViewHolder(ItemMemberBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            // The extend button belongs to the recommendation list's own last row.
            binding.getRoot().findViewById(R.id.extendButton).setVisibility(View.GONE);
        }

        /**
         * title, when not null, is shown above the row. Every optional view is set on each call,
         * since holders are recycled.
         */
        public void bind(UserModel user, String title) {
            // The context serves the string, colour and drawable lookups below.
            Context context = binding.getRoot().getContext();

            if (title != null) {
                binding.itemTitleView.setVisibility(View.VISIBLE);
                binding.itemTitleTextView.setVisibility(View.VISIBLE);
                binding.itemTitleTextView.setText(title);
            } else {
                binding.itemTitleView.setVisibility(View.GONE);
                binding.itemTitleTextView.setVisibility(View.GONE);
                binding.itemTitleTextView.setText(null);
            }

            // A publisher is framed with the publisher grade here as well, while the grade details
            // below use getGrade.
            UserGrade grade = user.isPublisher() ? UserGrade.GRADE_PUBLISHER : user.getGrade();
            binding.profileImageView.setGradeImageWithGender(user.getImageUrl(), grade, user.getGender());
            binding.nameTextView.setText(user.getNickname());
            binding.descTextView.setText(user.getStatusMessage());
            binding.ageTextView.setText(user.getAgeString(context));
            binding.distanceTextView.setText(user.getDistance(context));

            // Any gender other than MALE gets the female icon.
            binding.genderImageView.setImageResource(user.getGender() == Gender.MALE
                    ? R.drawable.icon_main_male : R.drawable.icon_main_female);

            // One to three cupids for the number of styles picked (0 or 1 shows one).
            int styleCount = user.getStyleCount();
            if (styleCount == 2) {
                binding.cupidImageView.setImageResource(R.drawable.icon_main_cupid2);
            } else if (styleCount >= 3) {
                binding.cupidImageView.setImageResource(R.drawable.icon_main_cupid3);
            } else {
                binding.cupidImageView.setImageResource(R.drawable.icon_main_cupid1);
            }

            // The icon, text and text colour for the last login all come from the model for the
            // given context.
            binding.statusImageView.setImageDrawable(user.getLastLoggedInTimeDrawable(context));
            binding.statusTextView.setText(user.getLastLoggedInTime(context));
            binding.statusTextView.setTextColor(user.getLastLoggedInTimeTextColor(context));

            // Men show their grade and the new-member mark; women their voice greeting, video
            // and album marks.
            if (user.getGender() == Gender.MALE) {
                binding.detailGradeTextView.setVisibility(View.VISIBLE);
                binding.detailGradeImageView.setVisibility(View.VISIBLE);
                // The label, colour and VIP icon come from the member's own grade, not the
                // publisher grade used for the frame.
                binding.detailGradeTextView.setText(user.getGrade().getLabel(context));
                binding.detailGradeTextView.setTextColor(user.getGrade().getColor());
                binding.detailGradeImageView.setImageDrawable(user.getGrade().getVipIcon(context));
                binding.newUserImageView.setVisibility(user.isNewUser() ? View.VISIBLE : View.GONE);
                binding.femaleVoiceImageView.setVisibility(View.GONE);
                binding.femaleVideoImageView.setVisibility(View.GONE);
                binding.femaleAlbumImageView.setVisibility(View.GONE);
            } else {
                binding.detailGradeTextView.setVisibility(View.GONE);
                binding.detailGradeImageView.setVisibility(View.GONE);
                binding.newUserImageView.setVisibility(View.GONE);
                // The voice mark shows only when the greeting message is not null.
                binding.femaleVoiceImageView.setVisibility(user.getVoiceGreetingMessage() == null ? View.GONE : View.VISIBLE);
                binding.femaleVideoImageView.setVisibility(user.hasBgVideo() ? View.VISIBLE : View.GONE);
                binding.femaleAlbumImageView.setVisibility(user.hasAlbum() ? View.VISIBLE : View.GONE);
            }

            if (user.hasRanking()) {
                binding.trophyImageView.setVisibility(View.VISIBLE);
                binding.rankTextView.setVisibility(View.VISIBLE);
                // The rank number is put into the R.string.ranking format.
                binding.rankTextView.setText(String.format(context.getString(R.string.ranking), user.getRanking()));
            } else {
                binding.trophyImageView.setVisibility(View.GONE);
                binding.rankTextView.setVisibility(View.GONE);
            }

            // Members of the home country, seen by a home-country user, show their region;
            // anyone else their country name and flag.
            if (AppSession.getInstance().user.getLocale().isDomestic() && user.getLocale().isDomestic()) {
                binding.locationTextView.setText(user.getLocation());
                // Clearing Glide first stops a flag load still running for a recycled holder from
                // replacing the location icon.
                Glide.with(binding.countryImageView).clear(binding.countryImageView);
                binding.countryImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_main_location));
            } else {
                binding.locationTextView.setText(user.getLocale().getDisplayName());
                // The flag is loaded as a bitmap and cropped to a circle.
                Glide.with(binding.countryImageView).asBitmap().load(user.getLocale().getFlagImageUrl())
                        .circleCrop().into(binding.countryImageView);
            }

            // Publishers show their fan count, and the subscription time left when the user
            // subscribes to them, in place of distance and login status.
            TextView publishTextView = binding.getRoot().findViewById(R.id.publish_textview);
            if (user.isPublisher()) {
                binding.publishInfoView.setVisibility(View.VISIBLE);
                publishTextView.setVisibility(View.VISIBLE);
                binding.distanceInfoView.setVisibility(View.GONE);
                binding.distanceTextView.setVisibility(View.GONE);
                binding.statusImageView.setVisibility(View.GONE);
                binding.statusTextView.setVisibility(View.GONE);
                publishTextView.setText(String.format(context.getString(R.string.publish_fancount),
                        String.valueOf(user.getFanCount())));
                // getSubscribe is called only after isSubscribed returns true for the same user
                // id.
                if (PublishManager.getInstance().isSubscribed(user.getUserId())) {
                    binding.remainTextView.setVisibility(View.VISIBLE);
                    binding.remainTextView.setText(PublishManager.getInstance().getSubscribe(user.getUserId())
                            .getRemainDays2(context));
                } else {
                    binding.remainTextView.setVisibility(View.GONE);
                }
            } else {
                // These views are reset for every non-publisher row, because a recycled holder may
                // still show the views of a publisher row.
                binding.publishInfoView.setVisibility(View.GONE);
                publishTextView.setVisibility(View.GONE);
                binding.remainTextView.setVisibility(View.GONE);
                binding.distanceInfoView.setVisibility(View.VISIBLE);
                binding.distanceTextView.setVisibility(View.VISIBLE);
                binding.statusImageView.setVisibility(View.VISIBLE);
                binding.statusTextView.setVisibility(View.VISIBLE);
            }
        }
    }
}
