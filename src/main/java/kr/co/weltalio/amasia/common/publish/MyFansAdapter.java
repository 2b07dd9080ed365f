/*
 * Shows the user's fans as a RecyclerView list, where each row displays one FanModel's user.
 * Callers append pages with addFans or empty the list with clearFans, and each call redraws the
 * whole list. onCreateViewHolder inflates one row layout and attaches the click listeners set at
 * that moment. onBindViewHolder passes the fan at that position to ViewHolder.bind. bind sets
 * every view's content and visibility in both branches, because rows are recycled and would
 * otherwise keep values left over from another fan.
 */
package kr.co.weltalio.amasia.common.publish;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindDrawable;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.ahing.korean.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import app.constants.CountryCode;

import kr.co.weltalio.amasia.model.FanModel;
import kr.co.weltalio.amasia.model.UserModel;
import kr.co.weltalio.amasia.ui.GradeImageView;
import kr.co.weltalio.amasia.util.Gender;
import kr.co.weltalio.amasia.util.UserGrade;

import session.AppSession;

/**
 * Has a single view type, and its only data is the fans list built from addFans calls.
 */
public class MyFansAdapter extends RecyclerView.Adapter<MyFansAdapter.ViewHolder> {
    /**
     * Listeners are copied onto each row as it is inflated. Call the setters before the list
     * creates its rows, or rows created earlier keep the old value, which may be null.
     */
    private View.OnClickListener clickListener;
    private View.OnLongClickListener longClickListener;
    /**
     * Item order is insertion order, so position n is the nth fan added since the last clearFans.
     */
    private List<FanModel> fans = new ArrayList<>();

    /**
     * Click handlers can use this to map a row position back to its fan. An index outside
     * 0..size-1 throws from the list.
     */
    public FanModel getFan(int position) {
        return fans.get(position);
    }

    /**
     * The row layout is inflated without being attached to the parent, which leaves the
     * RecyclerView to add it. The current listeners are then bound to the whole row view.
     */
    @Override
    public MyFansAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_member_list, parent, false);

        itemView.setOnClickListener(clickListener);
        itemView.setOnLongClickListener(longClickListener);

        return new MyFansAdapter.ViewHolder(itemView);
    }

    /**
     * Looks up the fan at this position and hands it to the holder, which rewrites the row
     * completely.
     */
    @Override
    public void onBindViewHolder(final MyFansAdapter.ViewHolder holder, int position) {
        final FanModel fan = getFan(position);
        holder.bind(fan, position);
    }

    /**
     * notifyDataSetChanged makes the list rebind every visible row. There is no per-item
     * animation.
     */
    public void clearFans() {
        fans.clear();
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(View.OnClickListener l) {
        clickListener = l;
    }

    public void setOnItemLongClickListener(View.OnLongClickListener l) {
        longClickListener = l;
    }

    /**
     * Returns the default type, so all rows share one layout and one holder class.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * Appends rather than replaces, so adding the same page twice shows those fans twice. The
     * whole list is then redrawn.
     */
    public void addFans(List<FanModel> list) {
        fans.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * An empty list gives 0 rows.
     */
    @Override
    public int getItemCount() {
        return fans == null ? 0 : fans.size();
    }

    /**
     * Holds one row's views and the resources it uses. The generated binder fills these fields.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_title_view)
        RelativeLayout titleView;
        @BindView(R.id.profile_imageview)
        GradeImageView profileImgView;
        @BindView(R.id.name_textview)
        TextView nameTextView;
        @BindView(R.id.desc_textview)
        TextView descTextView;
        @BindView(R.id.distance_textview)
        TextView distanceTextView;
        @BindView(R.id.age_textview)
        TextView ageTextView;
        @BindView(R.id.location_textview)
        TextView locationTextView;
        @BindView(R.id.country_imageview)
        ImageView countryImageView;
        @BindView(R.id.gender_imageview)
        ImageView genderImageView;
        @BindView(R.id.cupid_imageview)
        ImageView cupidImageView;
        @BindView(R.id.detail_grade_textview)
        TextView detailGradeTextView;
        @BindView(R.id.detail_grade_imageview)
        ImageView detailGradeImageView;
        @BindView(R.id.new_user_imageview)
        ImageView newUserImageView;
        @BindView(R.id.item_title_textview)
        TextView titleTextView;

        @BindView(R.id.distance_info_view)
        View distanceInfoView;
        @BindView(R.id.status_imageview)
        ImageView statusImageView;
        @BindView(R.id.status_textview)
        TextView statusTextView;

        @BindView(R.id.female_voice_imageview)
        ImageView femaleVoiceImageView;
        @BindView(R.id.female_album_imageview)
        ImageView femaleAlbumImageView;

        @BindView(R.id.trophy_imageview)
        ImageView rankImageView;
        @BindView(R.id.rank_textview)
        TextView rankTextView;

        @BindView(R.id.publish_info_view)
        View publishInfoView;
        @BindView(R.id.remain_textview)
        TextView remainTextView;

        /**
         * The gender icon is chosen from these two drawables. The three cupid drawables stand for
         * style counts of 1 or less, exactly 2, and 3 or more.
         */
        @BindDrawable(R.drawable.icon_main_female)
        Drawable femaleDrawable;
        @BindDrawable(R.drawable.icon_main_male)
        Drawable maleDrawable;
        @BindDrawable(R.drawable.icon_main_cupid1)
        Drawable cupid1;
        @BindDrawable(R.drawable.icon_main_cupid2)
        Drawable cupid2;
        @BindDrawable(R.drawable.icon_main_cupid3)
        Drawable cupid3;

        /**
         * Loaded with the holder but never set on a view by bind, which always hides the title
         * header.
         */
        @BindString(R.string.publish_title1)
        String titleMy;
        @BindString(R.string.publish_title2)
        String titleRecommended;

        /**
         * Format pattern that receives the user's ranking when the rank row is shown.
         */
        @BindString(R.string.ranking)
        String rankText;

        /**
         * ButterKnife.bind runs the generated binder, so every annotated field is non-null once
         * the constructor returns.
         */
        public ViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }

        /**
         * Supplies the context used to load resources and to scope Glide requests for this row.
         */
        public Context getViewContext() {
            return profileImgView.getContext();
        }

        /**
         * Fills the row from fan.getUser(). Every visibility is set on both sides of each branch,
         * so a recycled row can't keep state from its previous fan.
         */
        public void bind(FanModel fan, int position) {

            UserModel user = fan.getUser();

            nameTextView.setText(user.getNickname());
            descTextView.setText(user.getStatusMessage());
            distanceTextView.setText(user.getDistance(distanceTextView.getContext()));
            ageTextView.setText(user.getAgeString(ageTextView.getContext()));

            profileImgView.setGradeImageWithGender(user.getImageUrl(), user.getGrade(), user.getGender());

            // The section title is always hidden and cleared for fan rows.
            titleView.setVisibility(View.GONE);
            titleTextView.setText(null);

            // Any gender other than MALE gets the female icon.
            if (user.getGender() == Gender.MALE) {
                genderImageView.setImageDrawable(maleDrawable);
            } else {
                genderImageView.setImageDrawable(femaleDrawable);
            }
            genderImageView.setVisibility(View.VISIBLE);

            // Example: a count of 2 shows cupid2, 5 shows cupid3, and 0 or 1 falls through to
            // cupid1.
            int styleCount = fan.getUser().getStyleCount();
            if (styleCount == 2) {
                cupidImageView.setImageDrawable(cupid2);
            } else if (styleCount >= 3) {
                cupidImageView.setImageDrawable(cupid3);
            } else {
                cupidImageView.setImageDrawable(cupid1);
            }

            // The icon, text and text colour for the last-login status all come from the user
            // model for this context.
            statusImageView.setImageDrawable(fan.getUser().getLastLoggedInTimeDrawable(statusImageView.getContext()));
            statusTextView.setText(fan.getUser().getLastLoggedInTime(statusTextView.getContext()));
            statusTextView.setTextColor(fan.getUser().getLastLoggedInTimeTextColor(statusTextView.getContext()));

            // Male rows show the grade label, its colour and VIP icon, plus the new-user badge
            // when it applies, and hide the female voice and album badges. Female rows do the
            // reverse.
            if (fan.getUser().getGender() == Gender.MALE) {
                detailGradeTextView.setText(fan.getUser().getGrade().getLabel(getViewContext()));
                detailGradeTextView.setTextColor(fan.getUser().getGrade().getColor());

                UserGrade grade = fan.getUser().getGrade();
                Drawable icon = grade.getVipIcon(getViewContext());

                detailGradeImageView.setImageDrawable(icon);
                detailGradeTextView.setVisibility(View.VISIBLE);
                detailGradeImageView.setVisibility(View.VISIBLE);
                if (fan.getUser().isNewUser()) {
                    newUserImageView.setVisibility(View.VISIBLE);
                } else {
                    newUserImageView.setVisibility(View.GONE);
                }
                femaleVoiceImageView.setVisibility(View.GONE);
                femaleAlbumImageView.setVisibility(View.GONE);
            } else {
                detailGradeTextView.setVisibility(View.GONE);
                detailGradeImageView.setVisibility(View.GONE);
                newUserImageView.setVisibility(View.GONE);
                if (fan.getUser().getVoiceGreetingMessage() == null) {
                    femaleVoiceImageView.setVisibility(View.GONE);
                } else {
                    femaleVoiceImageView.setVisibility(View.VISIBLE);
                }

                if (fan.getUser().hasAlbum()) {
                    femaleAlbumImageView.setVisibility(View.VISIBLE);
                } else {
                    femaleAlbumImageView.setVisibility(View.GONE);
                }
            }

            // The trophy and rank text are shown or hidden together, based on hasRanking.
            if (fan.getUser().hasRanking()) {
                rankImageView.setVisibility(View.VISIBLE);
                rankTextView.setVisibility(View.VISIBLE);
                rankTextView.setText(String.format(rankText, fan.getUser().getRanking()));
            } else {
                rankImageView.setVisibility(View.GONE);
                rankTextView.setVisibility(View.GONE);
            }

            // The local location text and pin icon are shown only when both the session user's
            // country and the fan's country match the home country. Any other pair shows the fan's
            // locale name and flag.
            CountryCode cc = CountryCode.INSTANCE;
            boolean matchMyCountry = cc.matchesHomeCountry(AppSession.getInstance().session.getCountry());
            boolean matchFriendCountry = cc.matchesHomeCountry(fan.getUser().getCountry());
            if (matchMyCountry && matchFriendCountry) {
                locationTextView.setText(fan.getUser().getLocation());
                // Clearing first cancels any flag load still running from a recycled row, so it
                // can't overwrite the pin icon later.
                Glide.with(getViewContext()).clear(countryImageView);
                countryImageView.setImageDrawable(ContextCompat.getDrawable(getViewContext(), R.drawable.icon_main_location));
            } else {
                locationTextView.setText(fan.getUser().getLocale().getDisplayName());
                // The flag is loaded asynchronously as a circle-cropped bitmap. A load started
                // later for the same view replaces this one.
                Glide.with(getViewContext()).asBitmap().load(fan.getUser().getLocale().getFlagImageUrl()).circleCrop().into(countryImageView);
            }

            // For publishers, the publish info block takes the place of the distance and status
            // views. The remaining-days text appears only while the session user is subscribed to
            // that publisher.
            if (fan.getUser().isPublisher()) {
                publishInfoView.setVisibility(View.VISIBLE);
                distanceInfoView.setVisibility(View.GONE);
                statusImageView.setVisibility(View.GONE);
                statusTextView.setVisibility(View.GONE);

                if (PublishManager.getInstance().isSubscribed(fan.getUser().getUserId())) {
                    remainTextView.setVisibility(View.VISIBLE);
                    // The subscription is looked up a second time by the same user id that
                    // isSubscribed just confirmed.
                    String remainDay = PublishManager.getInstance().getSubscribe(fan.getUser().getUserId()).getRemainDays2(remainTextView.getContext());
                    remainTextView.setText(remainDay);
                } else {
                    remainTextView.setVisibility(View.GONE);
                }
            } else {
                publishInfoView.setVisibility(View.GONE);
                distanceInfoView.setVisibility(View.VISIBLE);
                statusImageView.setVisibility(View.VISIBLE);
                statusTextView.setVisibility(View.VISIBLE);
            }
        }
    }
}
