/*
 * Runs the main four-tab screen. It builds the tab fragments and tab header views according to
 * which flavor key matches and the user's gender, hands them to the inherited view pager setup,
 * and keeps the title bar, tab colours and badges in step with page changes. onCreate needs a
 * loaded session user and otherwise restarts at the splash screen; it then wires the action bar,
 * tabs, pager, a connectivity receiver that drives the chat socket, analytics and pending dialogs.
 * onResume refreshes the current tab and the chat tab, and runs the login report that can grant a
 * daily pin reward. Index 2 holds the chat list in every layout createTabFragments builds, and
 * several callbacks rely on that.
 */
package kr.co.weltalio.amasia.main;

import com.bumptech.glide.request.target.CustomTarget;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.ahing.korean.R;
import com.appsflyer.AppsFlyerLib;
import com.google.firebase.messaging.FirebaseMessaging;
import com.igaworks.IgawCommon;
import com.weltalio.GlobalApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kr.co.weltalio.amasia.account.SplashActivity;
import kr.co.weltalio.amasia.common.publish.MyFansActivity;
import kr.co.weltalio.amasia.common.publish.PublishInfoDialog;
import kr.co.weltalio.amasia.common.publish.PublishManager;
import kr.co.weltalio.amasia.main.chatlist.ChatListFragment;
import kr.co.weltalio.amasia.main.chatlist.ChatListManager;
import kr.co.weltalio.amasia.main.chatlist.chatroom.ChatRoomActivity;
import kr.co.weltalio.amasia.main.followinglist.FollowingListFragment;
import kr.co.weltalio.amasia.main.membergrid.MemberGridFragment;
import kr.co.weltalio.amasia.main.memberlist.MemberListFragment;
import kr.co.weltalio.amasia.main.memberlist.MemberViewFragment;
import kr.co.weltalio.amasia.main.memberlist.MyAlbumFragment;
import kr.co.weltalio.amasia.main.memberlist.PurchasedAlbumFragment;
import kr.co.weltalio.amasia.main.memberlist.memberlistsubs.ReportActivity;
import kr.co.weltalio.amasia.main.multimessage.MultiMessageActivity;
import kr.co.weltalio.amasia.main.myinfo.MyInfoFragment;
import kr.co.weltalio.amasia.main.myinfo.setting.CSsubs.NoticeActivity;
import kr.co.weltalio.amasia.main.search.SearchDetailActivity;
import kr.co.weltalio.amasia.model.ChatListModel;
import kr.co.weltalio.amasia.model.MessageModel;
import kr.co.weltalio.amasia.model.NotificationModel;
import kr.co.weltalio.amasia.model.PaymentModel;
import kr.co.weltalio.amasia.model.PopupNoticeModel;
import kr.co.weltalio.amasia.model.UserModel;
import kr.co.weltalio.amasia.model.intent.ReportActivityIntent;
import kr.co.weltalio.amasia.network.AMCallback;
import kr.co.weltalio.amasia.network.AMResponse;
import kr.co.weltalio.amasia.network.ApiFactory;
import kr.co.weltalio.amasia.network.ChatSocketManager;
import kr.co.weltalio.amasia.network.JsonBodyBuilder;
import kr.co.weltalio.amasia.network.NetworkStateReceiver;
import kr.co.weltalio.amasia.util.dialog.BasicDialogFactory;
import kr.co.weltalio.amasia.util.dialog.CommonDialog;
import kr.co.weltalio.amasia.util.dialog.NoticeDialog;
import kr.co.weltalio.amasia.util.dialog.RewardEventDialog;
import kr.co.weltalio.amasia.util.BaseFragment;
import kr.co.weltalio.amasia.util.PrefsManager;
import kr.co.weltalio.amasia.util.Gender;
import kr.co.weltalio.amasia.util.UserGrade;
import kr.co.weltalio.amasia.util.RewardHelper;
import kr.co.weltalio.amasia.util.CryptoUtils;

import app.constants.AppFlavor;

import retrofit2.Response;

import response.EmptyResponse;

import app.constants.FlavorConfig;

import session.AppSession;

public class MainActivity extends MainViewPagerActivity  {
    /**
     * Cached in onCreate only after the tabs and pager are set up, and cleared first thing in
     * onDestroy. showPopupNotices is the only reader, so it must be called after this assignment.
     */
    private AppSession userSession;
    /**
     * Index 0..3 of the highlighted tab. It is written only by highlightTab and read by the list
     * and more buttons and by onResume to choose which fragment to notify.
     */
    private int currentTab = 0;

    /**
     * Parallel to tabFragments: header view i belongs to fragment i. Both hold four entries and
     * are filled in onCreate before setupViewPager.
     */
    private View[] tabViews;
    private Fragment[] tabFragments;

    private ImageView titleImageView;
    private TextView titleTextView;

    /**
     * Created and registered in onCreate, and unregistered in onDestroy only when it was created.
     */
    private NetworkStateReceiver networkReceiver = null;

    /**
     * Set by onBackPressed. onPause, onResume, onStop and onDestroy check it and skip their work
     * once it is set.
     */
    private boolean exiting = false;
    /**
     * Starts true so the first onResume sends the login report. onResume clears it before the
     * request, and both callbacks set it back to true, so a resume during an in-flight request
     * does not send a second one, while every later resume sends again.
     */
    private boolean loginCheckPending = true;

    /**
     * Keeps the chat socket in step with connectivity. A connect event reconnects and sets the
     * factory recovery interval to 1000; a disconnect event drops the socket and sets it to 5000.
     */
    private NetworkStateReceiver.NetworkListener networkStateListener = new NetworkStateReceiver.NetworkListener() {
        @Override
        public void onConnected() {
            // The connecting check keeps a second connect from starting while one is already under
            // way.
            if (!ChatSocketManager.peekInstance().isConnected() && !ChatSocketManager.peekInstance().connecting) {
                ChatSocketManager.peekInstance().connect();
            }

            if (ChatSocketManager.peekInstance().factory != null) {
                ChatSocketManager.peekInstance().factory.setNetworkRecoveryInterval(1000);
            }
        }

        @Override
        public void onDisconnected() {
            ChatSocketManager.peekInstance().disconnect();

            if (ChatSocketManager.peekInstance().factory != null) {
                ChatSocketManager.peekInstance().factory.setNetworkRecoveryInterval(5000);
            }
        }
    };

    /**
     * Female users see the list and more buttons only on page 0; other users see them on pages 0
     * and 1. For example, pos 1 hides them for a female user and shows them for a male user.
     */
    private void updateActionBarButtons(Gender gender, int pos) {
        boolean visible;
        if (gender == Gender.FEMALE) {
            visible = pos < 1;
        }
        else {
            visible = pos < 2;
        }

        setListButtonVisible(visible);
    }

    /**
     * Shared by the custom action bar buttons through setCustomActionBar in onCreate. Buttons that
     * open a screen build an intent that is started at the end. The list and more buttons instead
     * forward to the current fragment.
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = null;

            //검색
            if (v.getId() == R.id.search_img_btn) {
                intent = new Intent(MainActivity.this, SearchDetailActivity.class);
            }
            //송신
            else if (v.getId() == R.id.send_img_btn) {
                // Publishers are sent to their fan list; all other users go to the multi-message
                // screen.
                if (AppSession.getInstance().user.isPublisher()) {
                    intent = new Intent(MainActivity.this, MyFansActivity.class);
                }
                else {
                    intent = new Intent(MainActivity.this, MultiMessageActivity.class);
                }
            }
            //public 멤버리스트 목록 설정
            else if (v.getId() == R.id.icon_list_btn) {
                // Fragments that do not implement MainTabListener ignore the tap, and no screen is
                // opened.
                if (tabFragments[currentTab] instanceof MainTabListener) {
                    ((MainTabListener) tabFragments[currentTab]).onListClicked();
                }
            }
            //public 멤버리 팔터 버튼 설정
            else if (v.getId() == R.id.icon_more_btn) {
                if (tabFragments[currentTab] instanceof MainTabListener) {
                    ((MainTabListener) tabFragments[currentTab]).onMoreClicked();
                }
            }
            else if (v.getId() == R.id.report_btn) {
                intent = new Intent(MainActivity.this, ReportActivity.class);
                // The report screen receives the fixed source tag "Header" under KEY_INTENT_VO.
                ReportActivityIntent intentVo = new ReportActivityIntent("Header");
                intent.putExtra("KEY_INTENT_VO", intentVo);
            }

            if (intent != null) {
                startActivity(intent);
            }
        }
    };

    /**
     * Only page selection is handled; the scroll callbacks are left empty.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // highlightTab runs first so currentTab already points at the new page. refreshTab
            // then calls onLeave on that page's fragment, and onFirstLoad follows on the same
            // fragment.
            highlightTab(position);
            refreshTab(position);

            ((BaseFragment) tabFragments[position]).onFirstLoad();

            // Only the branch where PICTOK's key equals the literal makes the list and more
            // buttons follow gender and page.
            if ("ahing".equals(AppFlavor.PICTOK.getKey())) {
                updateActionBarButtons(AppSession.getInstance().user.getGender(), position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Registered in onStart for the CHAT_SOCKET_BROADCASTER_KEY action and unregistered in onStop.
     * Each broadcast reloads the chat list, which relies on index 2 always holding a
     * ChatListFragment.
     */
    private BroadcastReceiver chatBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            logDebug("----BroadcastReceiver----");
            ((ChatListFragment) tabFragments[2]).refreshList();
        }
    };

    /**
     * Page 0 shows the logo image and each other page shows its text title. Positions outside 0..3
     * leave the bar as it was. It is called only from the non-PICTOK branch of highlightTab.
     */
    private void updateTabTitle(int position) {
        switch (position) {
            case 0 :
                titleImageView.setVisibility(View.VISIBLE);
                titleTextView.setText(null);
                titleTextView.setVisibility(View.INVISIBLE);
                break;

            case 1 :
                titleImageView.setVisibility(View.INVISIBLE);
                titleTextView.setText(getString(R.string.main_tab_interest_member_list));
                titleTextView.setVisibility(View.VISIBLE);
                break;

            case 2 :
                titleImageView.setVisibility(View.INVISIBLE);
                titleTextView.setText(getString(R.string.main_tab_chat_list));
                titleTextView.setVisibility(View.VISIBLE);
                break;

            case 3 :
                titleImageView.setVisibility(View.INVISIBLE);
                titleTextView.setText(getString(R.string.main_tab_my_info));
                titleTextView.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Returns true only when the user has a positive daily pin and an avatar other than the
     * flavor's default for their gender. A female user additionally needs background images, both
     * greeting messages and a status message; any other gender returns false. For example, a male
     * user with dailyPin 0 gives false whatever his avatar is. updateLastLoggedInTime uses this as
     * the gate for the daily reward.
     */
    private boolean needsProfileCompletion() {
        UserModel user = AppSession.getInstance().user;
        int dailyPin = AppSession.getInstance().getDailyPin(user.getGender(), user.getGrade());

        if (user.getGender() == Gender.MALE
                && dailyPin > 0
                && !user.getImageUrl().equals(FlavorConfig.INSTANCE.getDefaultMaleAvatarUrl())) {
            return true;
        }

        return user.getGender() == Gender.FEMALE
                && dailyPin > 0
                && !user.getImageUrl().equals(FlavorConfig.INSTANCE.getDefaultFemaleAvatarUrl())
                && user.getBgImages() != null
                && user.hasGreetingMsgBoth()
                && user.hasStatusMessage();
    }

    /**
     * Fetches popup notices for the user's gender and language code. Failures are ignored, so no
     * dialogs appear.
     */
    private void showPopupNotices() {
        ApiFactory.INSTANCE.getApi().getPopupNotices(userSession.getSessionToken(),
                AppSession.getInstance().user.getGender().toString(),
                AppSession.getInstance().user.getLocale().getLanguageCode())
                .enqueue(new AMCallback<AMResponse<List<PopupNoticeModel>>>() {
                    @Override
                    public void onResponse(Response<AMResponse<List<PopupNoticeModel>>> response) {
                        final List<PopupNoticeModel> popupNotices = response.body().data;

                        // Each notice without a stored flag gets its own dialog, so several can be
                        // shown at once.
                        for (PopupNoticeModel notice : popupNotices) {
                            // A notice with id 7 is looked up under "POPUP_ID7".
                            String key = "POPUP_ID" + notice.getId();

                            if (PrefsManager.getInstance().getBoolean2(key)) {
                                continue;
                            }

                            NoticeDialog dialog = new NoticeDialog(MainActivity.this, notice, new NoticeDialog.NoticeListener() {
                                @Override
                                public void openLink(String url) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                                }

                                @Override
                                public void onImageClicked() {
                                    startActivity(new Intent(MainActivity.this, NoticeActivity.class));
                                }
                            });

                            dialog.show();
                        }

                        // The reward event check runs after the notices only when AHING's key does
                        // not equal the literal, and only if RewardHelper reports that the profile
                        // is needed.
                        if (!"ahing".equals(AppFlavor.AHING.getKey())) {
                            RewardHelper rewardHelper = new RewardHelper();

                            if (rewardHelper.needsProfileForReward()) {
                                RewardEventDialog rewardEventDialog = new RewardEventDialog(MainActivity.this);
                                rewardEventDialog.show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {

                    }
                });
    }

    /**
     * Shows a dialog only while PublishManager holds pending publishes, passing mode 1 and the
     * user ids. onCreate calls it only for male users arriving from registration.
     */
    private void showPublishInfo() {
        if (PublishManager.getInstance().getPendingPublishes().size() > 0) {
            PublishInfoDialog dialog = new PublishInfoDialog(this, 1, PublishManager.getInstance().getUserIds());
            dialog.show();
        }
    }

    /**
     * Sets the four header labels in one of three layouts. The first applies when any of the
     * listed flavor keys matches, the second when PICTOK's key matches, where gender swaps the
     * first two titles, and the third otherwise.
     */
    private void setTabTitles() {
        if ("ahing".equals(AppFlavor.DATEGLOBE.getKey())
                || "ahing".equals(AppFlavor.DAYTALK.getKey())
                || "ahing".equals(AppFlavor.AHING.getKey())
                || "ahing".equals(AppFlavor.KMATE.getKey())
                || "ahing".equals(AppFlavor.ILRANG.getKey())
                || "ahing".equals(AppFlavor.YEOBO.getKey())
                || "ahing".equals(AppFlavor.HOBBY_TALK.getKey())) {
            ((TextView) tabViews[0].findViewById(R.id.tap_titleview)).setText(getString(R.string.main_tab_member_list));
            ((TextView) tabViews[1].findViewById(R.id.tap_titleview)).setText(getString(R.string.main_tab_interest_member_list));
            ((TextView) tabViews[2].findViewById(R.id.tap_titleview)).setText(getString(R.string.main_tab_chat_list));
            ((TextView) tabViews[3].findViewById(R.id.tap_titleview)).setText(getString(R.string.main_tab_my_info));
        } else if ("ahing".equals(AppFlavor.PICTOK.getKey())) {
            if (AppSession.getInstance().user.getGender() == Gender.MALE) {
                ((TextView) tabViews[0].findViewById(R.id.tap_titleview)).setText(getString(R.string.main_tab_member_list));
                ((TextView) tabViews[1].findViewById(R.id.tap_titleview)).setText(getString(R.string.main_tab_purchase_album));
            }
            else {
                ((TextView) tabViews[0].findViewById(R.id.tap_titleview)).setText(getString(R.string.main_tab_my_album));
                ((TextView) tabViews[1].findViewById(R.id.tap_titleview)).setText(getString(R.string.member_list_recommand_list));
            }
            ((TextView) tabViews[2].findViewById(R.id.tap_titleview)).setText(getString(R.string.main_tab_chat_list));
            ((TextView) tabViews[3].findViewById(R.id.tap_titleview)).setText(getString(R.string.main_tab_my_info));

            // Only an exact "ja_JP" locale string shrinks all four labels to 11sp. A bare "ja"
            // locale keeps the default size.
            if (getResources().getConfiguration().locale.toString().equals("ja_JP")) {
                ((TextView) tabViews[0].findViewById(R.id.tap_titleview)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                ((TextView) tabViews[1].findViewById(R.id.tap_titleview)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                ((TextView) tabViews[2].findViewById(R.id.tap_titleview)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                ((TextView) tabViews[3].findViewById(R.id.tap_titleview)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            }
        }
        else {
            ((TextView) tabViews[0].findViewById(R.id.tap_titleview)).setText(getString(R.string.main_tab_grid_member_list));
            ((TextView) tabViews[1].findViewById(R.id.tap_titleview)).setText(getString(R.string.main_tab_interest_member_list));
            ((TextView) tabViews[2].findViewById(R.id.tap_titleview)).setText(getString(R.string.main_tab_chat_list));
            ((TextView) tabViews[3].findViewById(R.id.tap_titleview)).setText(getString(R.string.main_tab_my_info));
        }
    }

    /**
     * Builds the four fragments for the pager. Index 2 is a ChatListFragment and index 3 a
     * MyInfoFragment in every branch; the first two depend on flavor and, under PICTOK, on gender.
     */
    private Fragment[] createTabFragments() {
        if ("ahing".equals(AppFlavor.DATEGLOBE.getKey())
                || "ahing".equals(AppFlavor.DAYTALK.getKey())
                || "ahing".equals(AppFlavor.AHING.getKey())
                || "ahing".equals(AppFlavor.HOBBY_TALK.getKey())
                || "ahing".equals(AppFlavor.KMATE.getKey())
                || "ahing".equals(AppFlavor.YEOBO.getKey())) {
            // Only the MemberListFragment in this branch receives fromRegister, copied from the
            // launching intent with false as the default.
            Bundle args = new Bundle(1);
            args.putBoolean("fromRegister", getIntent().getBooleanExtra("fromRegister", false));

            Fragment fragment;
            fragment = new MemberListFragment();

            fragment.setArguments(args);

            return new Fragment[]{
                    fragment,
                    new FollowingListFragment(),
                    new ChatListFragment(),
                    new MyInfoFragment()
            };
        } else if ("ahing".equals(AppFlavor.PICTOK.getKey())) {
            if (AppSession.getInstance().user.getGender() == Gender.MALE) {
                return new Fragment[]{
                        new MemberViewFragment(),
                        new PurchasedAlbumFragment(),
                        new ChatListFragment(),
                        new MyInfoFragment()
                };
            } else {
                return new Fragment[]{
                        new MyAlbumFragment(),
                        new MemberListFragment(),
                        new ChatListFragment(),
                        new MyInfoFragment()
                };
            }
        }
        else {
            return new Fragment[]{
                    new MemberGridFragment(),
                    new FollowingListFragment(),
                    new ChatListFragment(),
                    new MyInfoFragment()
            };
        }
    }

    private void onSessionReady() {
    }

    /**
     * Posts an admin channel and message built from the model helpers. Any response then refetches
     * the chat list and refreshes tab 2 once the list reports a refresh; failures are ignored.
     * onCreate calls it only for users arriving from registration.
     */
    private void sendAdminGuideMessage() {
        JsonBodyBuilder body = new JsonBodyBuilder();
        body.put("channel", ChatListModel.createAdminChannel());
        body.put("message", MessageModel.createAdminMessage(this));

        ApiFactory.INSTANCE.getApi().createGuideMessage(AppSession.getInstance().getSessionToken(), body.build())
                .enqueue(new AMCallback<AMResponse<EmptyResponse>>() {
                    @Override
                    public void onResponse(Response<AMResponse<EmptyResponse>> response) {
                        ChatListManager.getInstance().fetchChatList(new ChatListManager.ChatListCallback() {
                            @Override
                            public void onRefresh() {
                                refreshTab(2);
                            }
                        });
                    }

                    @Override
                    public void onFailure(Throwable t) {

                    }
                });
    }

    /**
     * When the session has no user, it clears the session, starts the splash screen from the
     * application context and returns false so the caller stops. onCreate, onResume and
     * onLocationResult all check it before touching the user.
     */
    private boolean ensureUserLoaded() {
        if (AppSession.getInstance().user == null) {
            AppSession.getInstance().clear();

            Intent intent = new Intent(GlobalApplication.requireInstance(), SplashActivity.class);
            // NEW_TASK is required when starting from the application context, and combined with
            // CLEAR_TASK it removes this activity's task so the user cannot go back to it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            GlobalApplication.requireInstance().startActivity(intent);

            return false;
        }

        return true;
    }

    /**
     * Reads the custom view installed by setCustomActionBar, so it must run after that call, as it
     * does in onCreate.
     */
    private void setupActionBar() {
        View view = getSupportActionBar().getCustomView();
        titleTextView = view.findViewById(R.id.title_textview);
        titleImageView = view.findViewById(R.id.title_imageview);

        // Glide loads the flavor logo asynchronously into the title image. The clear callback does
        // nothing, so the last drawable stays set.
        com.bumptech.glide.Glide.with(this)
                .load(FlavorConfig.INSTANCE.getLogoUrl())
                .into(new CustomTarget<Drawable>() {
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }

                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                        titleImageView.setImageDrawable(resource);
                    }
                });

        // PICTOK shows only the logo and never the search button. Other flavors show search only
        // when the user's locale allows it.
        if ("ahing".equals(AppFlavor.PICTOK.getKey())) {
            titleImageView.setVisibility(View.VISIBLE);
            titleTextView.setVisibility(View.GONE);

            findViewById(R.id.search_img_btn).setVisibility(View.GONE);
        }
        else {
            if (AppSession.getInstance().user.getLocale().isSearchAllowed()) {
                findViewById(R.id.search_img_btn).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.search_img_btn).setVisibility(View.GONE);
            }
        }

        // The send button is hidden in every flavor.
        findViewById(R.id.send_img_btn).setVisibility(View.GONE);
    }

    private void initFragments() {
        tabFragments = createTabFragments();
    }

    /**
     * Inflates four copies of the same header layout with no parent, then labels them and
     * highlights currentTab, which is still 0 on first creation.
     */
    private void initTabs() {
        LayoutInflater inflater = getLayoutInflater();
        tabViews = new View[]{
                inflater.inflate(R.layout.main_actionbar_tap, null),
                inflater.inflate(R.layout.main_actionbar_tap, null),
                inflater.inflate(R.layout.main_actionbar_tap, null),
                inflater.inflate(R.layout.main_actionbar_tap, null)
        };

        setTabTitles();
        highlightTab(currentTab);
    }

    /**
     * Resets all four labels to the default colour, then colours only the selected one. PICTOK
     * uses its own palette and leaves the title bar alone. A position outside 0..3 throws
     * ArrayIndexOutOfBoundsException before currentTab is stored.
     */
    private void highlightTab(int position) {
        if ("ahing".equals(AppFlavor.PICTOK.getKey())) {
            ((TextView) tabViews[0].findViewById(R.id.tap_titleview)).setTextColor(ContextCompat.getColor(this, R.color.tab_text_color));
            ((TextView) tabViews[1].findViewById(R.id.tap_titleview)).setTextColor(ContextCompat.getColor(this, R.color.tab_text_color));
            ((TextView) tabViews[2].findViewById(R.id.tap_titleview)).setTextColor(ContextCompat.getColor(this, R.color.tab_text_color));
            ((TextView) tabViews[3].findViewById(R.id.tap_titleview)).setTextColor(ContextCompat.getColor(this, R.color.tab_text_color));
            ((TextView) tabViews[position].findViewById(R.id.tap_titleview)).setTextColor(ContextCompat.getColor(this, R.color.bright_blue));
        } else {
            ((TextView) tabViews[0].findViewById(R.id.tap_titleview)).setTextColor(ContextCompat.getColor(this, R.color.greyish_brown));
            ((TextView) tabViews[1].findViewById(R.id.tap_titleview)).setTextColor(ContextCompat.getColor(this, R.color.greyish_brown));
            ((TextView) tabViews[2].findViewById(R.id.tap_titleview)).setTextColor(ContextCompat.getColor(this, R.color.greyish_brown));
            ((TextView) tabViews[3].findViewById(R.id.tap_titleview)).setTextColor(ContextCompat.getColor(this, R.color.greyish_brown));
            ((TextView) tabViews[position].findViewById(R.id.tap_titleview)).setTextColor(ContextCompat.getColor(this, R.color.maincolor));

            updateTabTitle(position);
        }

        currentTab = position;
    }

    /**
     * Sends the device language as the login language, then may grant the daily pin. The reward is
     * posted only when needsProfileCompletion holds and the server's day string differs from the
     * user's last logged-in day. This means at most one grant per server day, judged by server
     * time rather than device time.
     */
    private void updateLastLoggedInTime() {
        String language = Locale.getDefault().getLanguage();

        // Traditional-script Chinese is reported as "zh-TW" whatever the region, so zh-Hant-HK and
        // zh-Hant-TW both send "zh-TW". zh-Hans and any other locale send the bare language code.
        if ("zh".equals(language) && "Hant".equals(Locale.getDefault().getScript())) {
            language += "-TW";
        }

        AppSession.getInstance().user.setLang(language);

        ApiFactory.INSTANCE.getApi().updateLastLoggedInTime(
                AppSession.getInstance().getSessionToken(),
                AppSession.getInstance().user.getUserId(),
                language
        ).enqueue(new AMCallback<AMResponse<EmptyResponse>>() {
            @Override
            public void onResponse(Response<AMResponse<EmptyResponse>> response) {

                if (MainActivity.this.needsProfileCompletion()) {
                    logDebug("--------> server day: " + response.body().getServerTimeDayFix());
                    logDebug("--------> logged day: " + AppSession.getInstance().user.getLastLoggedInDay());

                    if (!response.body().getServerTimeDayFix().equals(AppSession.getInstance().user.getLastLoggedInDay())) {
                        final UserGrade grade = AppSession.getInstance().user.getGrade();
                        final int reward = AppSession.getInstance().getDailyPin(AppSession.getInstance().user.getGender(), grade);

                        // The payment record uses type "day_pin" and the same daily pin amount
                        // that needsProfileCompletion already required to be positive.
                        PaymentModel payment = new PaymentModel(AppSession.getInstance().user.getUserId(), "day_pin", reward, "");

                        ApiFactory.INSTANCE.getApiForActivity(MainActivity.this).addPaymentRecord(AppSession.getInstance().getSessionToken(), payment)
                                .enqueue(new AMCallback<AMResponse<EmptyResponse>>(MainActivity.this){
                                    @Override
                                    public void onResponse(Response<AMResponse<EmptyResponse>> response) {
                                        if (response.body().success) {
                                            // Adds the grant to the cached balance, so a pin of 30
                                            // with a reward of 5 becomes 35, and stores the server
                                            // time as the new last login.
                                            AppSession.getInstance().user.setPin(AppSession.getInstance().user.getPin() + reward);
                                            AppSession.getInstance().user.setLastLoggedInTime(response.body().getServerTime());

                                            String msg;

                                            if (AppSession.getInstance().user.getGender() == Gender.FEMALE) {
                                                msg = String.format(getString(R.string.day_reward_notice_f), reward);
                                            }
                                            else {
                                                // GRADE5 gets the message without next-grade
                                                // details, so grade.next() is only called for lower
                                                // grades. For those, the message shows the current
                                                // grade label and reward, then the next grade label
                                                // and the pin it would earn.
                                                if (grade == UserGrade.GRADE5) {
                                                    msg = String.format(getString(R.string.day_reward_notice_m2), reward);
                                                }
                                                else {
                                                    int nextTimeReward = AppSession.getInstance().getDailyPin(AppSession.getInstance().user.getGender(), grade.next());

                                                    msg = String.format(getString(R.string.day_reward_notice_m),
                                                            grade.getLabel(MainActivity.this), reward,
                                                            grade.next().getLabel(MainActivity.this), nextTimeReward);
                                                }
                                            }

                                            BasicDialogFactory.showMessage(MainActivity.this, msg).show();
                                        }
                                    }

                                    @Override
                                    public void onFailure(Throwable t) {
                                    }
                                });
                    }
                }

                // Both callbacks set the flag back to true, so the next onResume sends the report
                // again.
                loginCheckPending = true;
            }

            @Override
            public void onFailure(Throwable t) {
                loginCheckPending = true;
            }
        });
    }

    /**
     * Shows dialogs for the notifications stored on the session user, then resets them so the next
     * call shows nothing. Grade changes and the three deletion kinds each open their own dialog.
     * Expired and extended subscriptions are each collected into a single dialog, and types not
     * listed in the switch are ignored.
     */
    public void showNotifications() {
        if (AppSession.getInstance().user.getNotifications() != null) {
            List<String> expiredTexts = new ArrayList<>();
            List<String> renewedTexts = new ArrayList<>();

            for (NotificationModel notification : AppSession.getInstance().user.getNotifications()) {
                String text = notification.getMessage();
                logDebug(text);

                switch(notification.getType()) {
                    case GRADE_CHANGED:
                        // The message text carries the new grade level as an integer, so text that
                        // is not a number throws NumberFormatException here.
                        String s = UserGrade.fromLevel(Integer.parseInt(text)).getLabel(this);
                        logDebug(s);

                        String gradeChangedMsg = String.format(getString(R.string.commonDialog_two_btn_info1), s);

                        // The two-button dialog's OK listener does nothing beyond the dialog's own
                        // handling.
                        new CommonDialog(this).setTexts(gradeChangedMsg, getString(R.string.commonDialog_two_btn_info2))
                                .setOkListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                })
                                .setTwoButtonMode()
                                .show();
                        break;

                    case DELETED_PROFILE_IMAGE:
                        // The deletion dialogs use a fixed title string and show the server
                        // message as the body.
                        new CommonDialog(this).setTexts(getString(R.string.commonDialog_one_btn_info1), text)
                                .show();
                        break;

                    case DELETED_PROFILE_BG:
                        new CommonDialog(this).setTexts(getString(R.string.commonDialog_one_btn_info2), text)
                                .show();
                        break;

                    case DELETED_ALBUM:
                        new CommonDialog(this).setTexts(getString(R.string.commonDialog_one_btn_info3), text)
                                .show();
                        break;

                    case SUBSCRIPTION_EXPIRED:
                        expiredTexts.add(text);
                        break;

                    case SUBSCRIPTION_EXTENDED:
                        renewedTexts.add(text);
                        break;
                }
            }

            // All expired subscriptions share one dialog in mode 2, and all extended ones share
            // one in mode 3. For example, three expiry messages give one dialog listing three
            // texts.
            if (expiredTexts.size() > 0) {
                String[] texts = new String[expiredTexts.size()];
                for (int i=0; i<expiredTexts.size(); i++) {
                    texts[i] = expiredTexts.get(i);
                }

                PublishInfoDialog dialog = new PublishInfoDialog(this, 2, texts);
                dialog.show();
            }

            if (renewedTexts.size() > 0) {
                String[] texts = new String[renewedTexts.size()];
                for (int i=0; i<renewedTexts.size(); i++) {
                    texts[i] = renewedTexts.get(i);
                }

                PublishInfoDialog dialog = new PublishInfoDialog(this, 3, texts);
                dialog.show();
            }

            AppSession.getInstance().user.resetNotifications();
        }
    }

    /**
     * Notifies the fragment at the given index through onLeave. It is used on page selection, in
     * onResume and by the chat list callbacks for index 2.
     */
    public void refreshTab(int currentItem) {
        ((BaseFragment) tabFragments[currentItem]).onLeave();
    }

    /**
     * Sets the list and more buttons together. GONE removes their space from the bar.
     */
    public void setListButtonVisible(boolean visible) {

        View view = getSupportActionBar().getCustomView();

        view.findViewById(R.id.icon_list_btn).setVisibility(visible ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.icon_more_btn).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Counts above 99 show "99+", so 150 shows "99+" and 5 shows "5". A zero or negative count
     * hides the number and the star. The star shows only with a positive count and showStar true,
     * and it uses INVISIBLE, so its space is kept.
     */
    public void setTabBadge(int position, int numOfPush, boolean showStar) {
        TextView textView = tabViews[position].findViewById(R.id.red_dot_textview);

        if (numOfPush > 0) {
            String strCount = numOfPush > 99 ? "99+" : String.valueOf(numOfPush);
            textView.setText(strCount);
            textView.setVisibility(View.VISIBLE);

            if (showStar) {
                tabViews[position].findViewById(R.id.star_imageview).setVisibility(View.VISIBLE);
            }
            else {
                tabViews[position].findViewById(R.id.star_imageview).setVisibility(View.INVISIBLE);
            }
        } else {
            textView.setText(null);
            textView.setVisibility(View.GONE);

            tabViews[position].findViewById(R.id.star_imageview).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Kills the process; the lifecycle callbacks skip their work once exiting is set
        exiting = true;
        System.exit(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ensureUserLoaded comes first because every later step reads the session user.
        super.onCreate(savedInstanceState);

        if (!ensureUserLoaded()) {
            return;
        }

        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();

        // The order matters: setCustomActionBar before setupActionBar reads its view, and
        // initFragments and initTabs before setupViewPager and setTabBadge use the arrays.
        setCustomActionBar(R.layout.actionbar_main, tabClickListener);
        setupActionBar();
        requestLocation();
        initFragments();
        initTabs();

        // Obtains the socket manager with this context before the network receiver is registered,
        // since the listener reaches it only through peekInstance.
        ChatSocketManager.getInstance(this);
        AppSession.getInstance();

        userSession = AppSession.getInstance();

        // If pager setup fails, the stack trace is printed and startup carries on.
        try {
            setupViewPager(tabViews, tabFragments);
        } catch (Exception e) {
            e.printStackTrace();
        }

        getTabLayout().setBackgroundColor(Color.WHITE);
        getTabLayout().setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.maincolor));
        setTabHeight((int) getResources().getDimension(R.dimen.tab_height));

        addPageChangeListener(pageChangeListener);

        // All four badges start cleared.
        setTabBadge(0, 0, false);
        setTabBadge(1, 0, false);
        setTabBadge(2, 0, false);
        setTabBadge(3, 0, false);

        networkReceiver = new NetworkStateReceiver();
        networkReceiver.addListener(networkStateListener);
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        // The user id is Base64-encoded before it is passed to the analytics SDK.
        IgawCommon.setUserId(this, CryptoUtils.base64Encode(AppSession.getInstance().user.getUserId()));

        // Subscribes to a push topic named by the gender string, so a topic message reaches every
        // user of that gender.
        FirebaseMessaging.getInstance().subscribeToTopic(AppSession.getInstance().user.getGender().toString());

        if (AppSession.getInstance().sessionReady) {
            onSessionReady();
        }

        // The same values go to the login event and to the gender-specific sign-in event.
        Map<String, Object> eventValues = new HashMap<String, Object>();
        eventValues.put("userId", AppSession.getInstance().user.getUserId());
        eventValues.put("gender", AppSession.getInstance().user.getGender().toString());
        eventValues.put("age", AppSession.getInstance().user.getAge());
        eventValues.put("country", AppSession.getInstance().user.getCountry());

        AppsFlyerLib.getInstance().logEvent(this, "af_login", eventValues);

        if (AppSession.getInstance().user.getGender() == Gender.FEMALE) {
            AppsFlyerLib.getInstance().logEvent(this, "signin_f", eventValues);
        } else {
            AppsFlyerLib.getInstance().logEvent(this, "signin_m", eventValues);
        }

        showNotifications();

        // Only a launch from registration shows the unblock result with the stored phone and sends
        // the admin guide message. Male users also see the pending-publish dialog.
        if (getIntent().getBooleanExtra("fromRegister", false)) {
            BasicDialogFactory.showTitledMessage(this, getString(R.string.etc_unblock_ok_title),
                    AppSession.getInstance().unblockApproved
                            ? String.format(getString(R.string.etc_unblock_sms_ok), AppSession.getInstance().unblockPhone)
                            : String.format(getString(R.string.etc_unblock_sms_reject), AppSession.getInstance().unblockPhone))
                    .show();

            sendAdminGuideMessage();

            if (AppSession.getInstance().user.getGender() == Gender.MALE) {
                showPublishInfo();
            }
        }

        showPopupNotices();

        // Clears any listener set on the session.
        AppSession.getInstance().setListener(null);
        com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().setUserId(AppSession.getInstance().user.getUserId());
    }

    @Override
    protected void onDestroy() {
        // Cleared even when exiting, before the early return.
        userSession = null;

        if (exiting) {
            return;
        }

        super.onDestroy();

        // Closes, disconnects and releases the socket manager when one exists, and unregisters the
        // network receiver when it was created.
        if (ChatSocketManager.peekInstance() != null) {
            ChatSocketManager.peekInstance().closeAsync();
            ChatSocketManager.peekInstance().disconnect();
            ChatSocketManager.peekInstance().release();
        }

        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }

        GlobalApplication.Companion.openChatScreen(null);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Only a "chat" intent opens the sender's chat room, and only while the socket is
        // connected. Any other new intent is ignored.
        String type = intent.getStringExtra("type");
        if( type != null && type.equals("chat")) {
            if(ChatSocketManager.peekInstance().isConnected()) {
                String senderId = intent.getStringExtra("senderId");
                ChatRoomActivity.start(this, senderId);
                return;
            }
        }
    }

    @Override
    protected void onPause() {
        if (exiting) {
            return;
        }

        super.onPause();

        // Ends the analytics session and detaches the chat list callback, so chat refreshes do not
        // reach this activity while it is paused. onResume attaches the callback again.
        IgawCommon.endSession();
        ChatListManager.getInstance().setCallback(null);
    }

    @Override
    protected void onResume() {
        if (exiting) {
            return;
        }

        super.onResume();

        if (!ensureUserLoaded()) {
            return;
        }

        // A pending duplicate-login or suspension flag is cleared before its handler runs, so each
        // fires once. Only one of them is handled per resume, and the normal refresh path is
        // skipped whenever either one runs.
        IgawCommon.startSession(this);

        if (GlobalApplication.pendingDuplicateLogin) {
            GlobalApplication.pendingDuplicateLogin = false;
            GlobalApplication.onDuplicateLoginDetected();
        }
        else if (GlobalApplication.pendingSuspended) {
            GlobalApplication.pendingSuspended = false;
            GlobalApplication.onSuspendedDetected();
        }
        else {
            ChatListManager.getInstance().setCallback(new ChatListManager.ChatListCallback() {
                @Override
                public void onRefresh() {
                    refreshTab(2);
                }
            });

            refreshTab(currentTab);

            // Skips a second notification to tab 2 when it is already the current tab.
            if (currentTab != 2) {
                refreshTab(2);
            }

            if (loginCheckPending) {
                loginCheckPending = false;
                updateLastLoggedInTime();
            }
        }

        // The reward check runs on every resume that gets this far, including after the
        // duplicate-login or suspension handlers. The dialog is shown before the reward is
        // claimed.
        RewardHelper rewardHelper = new RewardHelper();

        if (rewardHelper.canClaimReward()) {
            rewardHelper.createRewardDialog(this).show();

            rewardHelper.claimReward();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Paired with the unregister call in onStop.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("CHAT_SOCKET_BROADCASTER_KEY");
        LocalBroadcastManager.getInstance(this).registerReceiver(chatBroadcastReceiver, intentFilter);
    }

    @Override
    protected void onStop() {
        if (exiting) {
            return;
        }

        super.onStop();

        LocalBroadcastManager.getInstance(this).unregisterReceiver(chatBroadcastReceiver);
    }

    /**
     * Receives the result of the location request made in onCreate. On success, it stores the
     * coordinates on the session user and sends them to the server. The response and any failure
     * are both ignored, and a failed lookup sends nothing.
     */
    @Override
    protected void onLocationResult(boolean success, double latitude, double longitude) {
        super.onLocationResult(success, latitude, longitude);

        if (success) {
            if (!ensureUserLoaded()) {
                return;
            }

            AppSession.getInstance().user.setLatitude(latitude);
            AppSession.getInstance().user.setLongitude(longitude);

            JsonBodyBuilder body = new JsonBodyBuilder();
            body.put("latitude", latitude);
            body.put("longitude", longitude);

            ApiFactory.INSTANCE.getApi().updateUserInfo(AppSession.getInstance().getSessionToken(),
                    AppSession.getInstance().user.getUserId(), body.build())
                    .enqueue(new AMCallback<AMResponse<UserModel>>() {
                        @Override
                        public void onResponse(Response<AMResponse<UserModel>> response) {
                            //do nothing
                        }

                        @Override
                        public void onFailure(Throwable t) {
                        }
                    });
        }
    }

    /**
     * Implemented by tab fragments that respond to the action bar's list and more buttons.
     * Fragments that don't implement it never receive those taps.
     */
    public interface MainTabListener {
        void onMoreClicked();
        void onListClicked();
    }
}
