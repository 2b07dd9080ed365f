/*
 * Builds the member-grid home screen: a pull-to-refresh page with a scrolling notice, one featured
 * user card, an auto-sliding event banner and a grid of recommendation categories. onCreateView
 * inflates the binding and collects the seventeen grid cells. onActivityCreated hooks a top pull
 * to fetchMainInfo and makes the first request. Each successful answer is stored in mainInfo and
 * then drives the notice, the featured card, the grid and, when events exist, the banner pager and
 * its slideshow task. The slideshow runs on a background thread that onResume starts and onPause
 * interrupts, and it posts page turns back through a Handler.
 */
package kr.co.weltalio.amasia.main.membergrid;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.OnClick;

import com.ahing.korean.R;
import com.bumptech.glide.Glide;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import app.ui.binding.MemberGridBinding;

import kr.co.weltalio.amasia.common.profile.ProfileActivity;
import kr.co.weltalio.amasia.main.membergrid.event.EventDetailActivity;
import kr.co.weltalio.amasia.main.membergrid.event.EventsActivity;
import kr.co.weltalio.amasia.main.membergrid.recommend.MemberRecommendActivity;
import kr.co.weltalio.amasia.main.membergrid.recommend.RecommendType;
import kr.co.weltalio.amasia.model.GlobalUserPool;
import kr.co.weltalio.amasia.model.MainEventModel;
import kr.co.weltalio.amasia.model.MainInfoModel;
import kr.co.weltalio.amasia.model.UserModel;
import kr.co.weltalio.amasia.model.preference.Preference;
import kr.co.weltalio.amasia.model.preference.PreferenceGroup;
import kr.co.weltalio.amasia.network.AMCallback;
import kr.co.weltalio.amasia.network.AMResponse;
import kr.co.weltalio.amasia.network.ApiFactory;
import kr.co.weltalio.amasia.util.BaseFragment;

import session.AppSession;

import retrofit2.Response;

/**
 * 추천회원 바둑판 화면
 */
public class MemberGridFragment extends BaseFragment {

    /**
     * Roots of the grid cell layouts item0 through item16, in that order. Index i shows entry i of
     * recommendMethods, so the two lists must keep the same order.
     */
    View[] gridItemViews;

    /**
     * Set in onCreateView; every later method and callback reaches the views through it.
     */
    private MemberGridBinding binding;

    /**
     * Fixed order of the grid's categories, rebuilt by setupRecommendMethods on each answer.
     * showRandomUsers calls indexOf on it to find a category's cell.
     */
    private List<RecommendType> recommendMethods;

    /**
     * Latest server answer, null until the first onResponse. The banner and featured-card click
     * listeners read it when clicked, so they follow the newest refresh.
     */
    private MainInfoModel mainInfo;

    /**
     * 메인 정보를 요청합니다.
     */
    private void fetchMainInfo() {
        // Sends the auth key, the session's location and the user's gender; the answer arrives
        // asynchronously through the callback below.
        String authKey = AppSession.getInstance().getAuthKey();
        String location = AppSession.location;
        String reqGender = AppSession.getInstance().user.getGender().toString();
        ApiFactory.INSTANCE.getApiForFragment(this).getMainInfos(authKey, location, reqGender).enqueue(new AMCallback<AMResponse<MainInfoModel>>(this) {
            @Override
            public void onFailure(Throwable t) {
                // A failed request only stops the refresh spinner; the screen keeps whatever the
                // previous answer drew.
                binding.swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onResponse(Response<AMResponse<MainInfoModel>> res) {
                // Stored before any setup call, because every setup method below reads mainInfo
                // instead of taking it as a parameter.
                mainInfo = res.body().data;

                // Cache users
                GlobalUserPool.getInstance().put(mainInfo.getRecommendUser().getUserId(), mainInfo.getRecommendUser());
                // The featured user is cached under its id, then the getUsers list; the grid
                // itself draws from getRandomUsers.
                GlobalUserPool.getInstance().putAll(mainInfo.getUsers());

                setupNotice();
                setupRecommendUser();
                showRandomUsers();

                // The banner pager and slideshow task are set up only when events exist. With
                // none, slideshowTask keeps its earlier value and the pager drops its adapter, so
                // the slideshow stops advancing it.
                if (!mainInfo.getEvents().isEmpty()) {
                    setupEventBanners();
                    // Each answer with events replaces both handler and slideshowTask with fresh
                    // instances.
                    createSlideshowTask();
                    // onResume ran before this answer came, when there was no task to start.
                    if (isResumed()) startSlideshow();
                } else {
                    binding.eventArea.setVisibility(View.GONE);
                    binding.viewPager.setAdapter(null);
                }

                // Reached on both branches, so the spinner stops whether or not events came back.
                binding.swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * 표시할 추천 그리드 메서드 목록을 설정
     */
    private void setupRecommendMethods() {
        // Built from scratch on every answer, so a refresh never appends duplicates; the 14
        // entries fill cells 0 to 13.
        recommendMethods = new ArrayList<>();
        recommendMethods.add(RecommendType.HOT);
        recommendMethods.add(RecommendType.ONLINE);
        recommendMethods.add(RecommendType.NEW);
        recommendMethods.add(RecommendType.OVERSEAS);
        recommendMethods.add(RecommendType.PURPOSE);
        recommendMethods.add(RecommendType.AREA);

        // Hides cells 16, 15 and 14. Seventeen cells minus these three leaves exactly the 14 that
        // the category list reaches.
        for (int i=0; i < 3; i++) {
            gridItemViews[gridItemViews.length-1-i].setVisibility(View.GONE);
        }

        recommendMethods.add(RecommendType.DISTANCE);
        recommendMethods.add(RecommendType.AGE);
        recommendMethods.add(RecommendType.INTEREST);
        recommendMethods.add(RecommendType.PERSONALITY);
        recommendMethods.add(RecommendType.STYLE);
        recommendMethods.add(RecommendType.LANGUAGE);
        recommendMethods.add(RecommendType.JOB);
        recommendMethods.add(RecommendType.RELIGION);

        // Must follow the filling of the list, because setupGridItems sizes its loop by it.
        setupGridItems();
    }

    private void handleRefresh(SwipyRefreshLayoutDirection direction) {
        // Only a pull from the top reloads; a pull from the bottom does nothing here.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            fetchMainInfo();
        }
    }

    /*
    // Event handlers
    */

    @Override
    @TargetApi(24)
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first fetch starts here, once the views exist; later fetches come only from a top
        // pull.
        binding.swipeRefreshLayout.setOnRefreshListener(this::handleRefresh);
        fetchMainInfo();
    }

    @OnClick
    void onClickAllEvents() {
        // Called through the generated binding class when allEventBtn is clicked; opens the full
        // event list.
        startActivity(new Intent(getActivity(), EventsActivity.class));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to container; the root is the SwipyRefreshLayout that later
        // gets the pull listener.
        binding = MemberGridBinding.inflate(inflater, container, false);
        SwipyRefreshLayout view = binding.getRoot();

        gridItemViews = new View[] {
                binding.item0.getRoot(),
                binding.item1.getRoot(),
                binding.item2.getRoot(),
                binding.item3.getRoot(),
                binding.item4.getRoot(),
                binding.item5.getRoot(),
                binding.item6.getRoot(),
                binding.item7.getRoot(),
                binding.item8.getRoot(),
                binding.item9.getRoot(),
                binding.item10.getRoot(),
                binding.item11.getRoot(),
                binding.item12.getRoot(),
                binding.item13.getRoot(),
                binding.item14.getRoot(),
                binding.item15.getRoot(),
                binding.item16.getRoot()
        };

        return view;
    }

    /*
    // Autoslide
    */

    // (Handler, Runnable and Thread)
    private boolean running = false;
    /**
     * A no-argument Handler binds to the looper of the thread that creates it. It is created in
     * createSlideshowTask from onResponse, so posts from the slideshow thread run on that thread.
     */
    Handler handler;
    /**
     * Null until an answer with events arrives; startSlideshow checks it, so an onResume before
     * that starts nothing.
     */
    Runnable slideshowTask;
    /**
     * Set only while a started thread has not been stopped. stopSlideshow clears it so the next
     * start makes a new thread.
     */
    Thread slideshowThread;

    @Override
    public void onPause() {
        // Stopped first so the loop ends while the fragment is paused.
        stopSlideshow();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        startSlideshow();
    }

    private void stopSlideshow() {
        // Clearing the flag ends the loop at its next check; the interrupt cuts short the current
        // sleep.
        running = false;
        if (slideshowThread != null) {
            slideshowThread.interrupt();
            slideshowThread = null;
        }
    }

    private void startSlideshow() {
        // Setting the flag first lets a thread that is still alive keep looping instead of a
        // second one starting. Until the first answer there is no task to run.
        running = true;
        if (slideshowThread == null && slideshowTask != null) {
            slideshowThread = new Thread(slideshowTask);
            slideshowThread.start();
        }
    }

    private void createSlideshowTask() {
        handler = new Handler();

        // Slideshow thread
        slideshowTask = new Runnable() {
            @Override
            public void run() {
                while (running) {
                    try {
                        // 10000 ms between turns. When stopSlideshow interrupts the sleep, the
                        // exception is swallowed and the advance below is still posted once before
                        // while re-reads running.
                        Thread.sleep(10000);
                    } catch (InterruptedException e) {
                    }

                    // Pager views must be changed on the thread that owns them, so the turn is
                    // posted to handler instead of done on this background thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The adapter is null once an answer without events clears it, and
                            // each tick then does nothing.
                            if (binding.viewPager.getAdapter() != null) {
                                // Wraps to the first page. With 3 banners and current item 2,
                                // (2+1)%3 = 0, so the second argument is false and the jump back
                                // is instant; other steps scroll smoothly.
                                int index = (binding.viewPager.getCurrentItem() + 1) % binding.viewPager.getAdapter().getCount();
                                binding.viewPager.setCurrentItem(index, index != 0);
                            }
                        }
                    });
                }
            }
        };
    }

    /**
     * Builds the banner pager from mainInfo's events; the adapter reads mainInfo afresh on each
     * call rather than keeping a copy of the list.
     */
    private void setupEventBanners() {
        // Setup viewpager for EVENT BANNER
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // (listener 공유)
        View.OnClickListener eventClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only views tagged with an Integer position open an event. instantiateItem sets
                // the tag, and it indexes mainInfo's current event list.
                if (v.getTag() instanceof Integer) {
                    int position = (int) v.getTag();
                    MainEventModel event = mainInfo.getEvents().get(position);
                    Intent intent = new Intent(getContext(), EventDetailActivity.class);
                    intent.putExtra("event", event);
                    startActivity(intent);
                }
            }
        };

        // 최대값
        binding.bannerTotalTextView.setText(String.format("/ %d", mainInfo.getEvents().size()));

        // 세팅
        binding.viewPager.setOffscreenPageLimit(mainInfo.getEvents().size());
        // The offscreen limit equals the event count, so every banner page stays instantiated and
        // each image loads once.
        binding.viewPager.setAdapter(new PagerAdapter() {
            @Override
            public void destroyItem(ViewGroup container, int position, Object view) {
                // Removes the page view returned by instantiateItem, which is also the page's key
                // object.
                container.removeView((View) view);
            }

            @Override
            public int getCount() {
                return mainInfo.getEvents().size();
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Inflated with no parent and added to container below, because instantiateItem
                // must add its own view.
                View itemView = inflater.inflate(R.layout.item_mainbanner, null);
                ImageView imageView = itemView.findViewById(R.id.imageview);

                MainEventModel event = mainInfo.getEvents().get(position);

                // fit() waits for the ImageView's measured size and centerCrop fills it, trimming
                // the overflow.
                Picasso.get()
                        .load(event.getImageUrl())
                        .fit()
                        .centerCrop()
                        .into(imageView);

                // The shared click listener reads this position tag back to pick the event.
                imageView.setTag(position);
                imageView.setOnClickListener(eventClickListener);

                container.addView(itemView);
                return itemView;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Pages are keyed by their own view, so an identity comparison is enough.
                return view == object;
            }
        });

        // 페이지가 변경되면 표시도 바뀜
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int pos) {
                // pos starts at 0, so the second banner shows "2" next to the "/ N" total.
                binding.bannerCurrentTextView.setText(String.valueOf(pos + 1));
            }
        });
    }

    private void setupGridItems() {
        // Fills cells 0 to 13 with each category's icon and name. These defaults stay for
        // categories that showRandomUsers does not pick, and for those where bindGridItem returns
        // early.
        for (int i = 0; i < recommendMethods.size(); i++) {
            RecommendType recommendType = recommendMethods.get(i);
            ((ImageView) gridItemViews[i].findViewById(R.id.itemImageView)).setImageDrawable(recommendType.getIconDrawable(getActivity()));
            ((TextView) gridItemViews[i].findViewById(R.id.itemNameTextView)).setText(recommendType.getDisplayName(getActivity()));

            gridItemViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), MemberRecommendActivity.class);
                    // Each listener captures its own recommendType, so a cell opens the
                    // recommendation list for its category under the INTENT_RECOMMEND_METHOD key.
                    intent.putExtra("INTENT_RECOMMEND_METHOD", recommendType);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Overlays one cell with a user's photo and, for some categories, a label taken from that
     * user's data. DISTANCE, HOT, ONLINE and NEW keep the name set by setupGridItems, and types
     * that reach default, such as OVERSEAS or STYLE, change only the photo.
     */
    private void bindGridItem(View gridView, RecommendType recommendType, UserModel recommendUser) {
        ImageView itemImageView = gridView.findViewById(R.id.itemImageView);
        TextView itemNameTextView = gridView.findViewById(R.id.itemNameTextView);

        Glide.with(getContext())
                .load(recommendUser.getImageUrl())
                .circleCrop()
                .into(itemImageView);

        switch (recommendType) {
            case DISTANCE:
                break;
            case AGE:
                // Sorts the age into four bands: under 30, 30 to 39, 40 to 49, and 50 and up. For
                // age 35 the first test fails and the second passes, giving K01.
                @StringRes int ageGroupStringRes = recommendUser.getAge() < 30 ? R.string.K00 : recommendUser.getAge() < 40 ? R.string.K01 : recommendUser.getAge() < 50 ? R.string.K02 : R.string.K03;
                itemNameTextView.setText(getString(ageGroupStringRes));
                break;
            case AREA:
                @StringRes int regionStringRes;
                // The province text must match exactly; any name not listed falls back to the same
                // resource as the first case.
                switch (recommendUser.getProvince()) {
                    case "서울특별시": regionStringRes = R.string.J00; break; //서울
                    case "인천광역시": regionStringRes = R.string.J02; break; //인천
                    case "대전광역시": regionStringRes = R.string.J03; break; //대전
                    case "대구광역시": regionStringRes = R.string.J04; break;//대구
                    case "광주광역시": regionStringRes = R.string.J05; break;//광주
                    case "울산광역시": regionStringRes = R.string.J06; break;//울산
                    case "경기도": regionStringRes = R.string.J07; break;//경기도
                    case "강원도": regionStringRes = R.string.J08; break;//강원도
                    case "경상남도": regionStringRes = R.string.J09; break;//경상남도
                    case "경상북도": regionStringRes = R.string.J10; break;//경상북도
                    case "부산광역시": regionStringRes = R.string.J01; break;//부산
                    case "전라남도": regionStringRes = R.string.J11; break;//전라남도
                    case "전라북도": regionStringRes = R.string.J12; break;//전라북도
                    case "충청남도": regionStringRes = R.string.J13; break;//충청남도
                    case "충청북도": regionStringRes = R.string.J14; break;//충청북도
                    case "세종특별시": regionStringRes = R.string.J15; break;//세종
                    case "제주도": regionStringRes = R.string.J16; break;//제주
                    default: regionStringRes = R.string.J00; break;
                }

                itemNameTextView.setText(getString(regionStringRes));
                break;
            case PURPOSE:
                Preference purpose = recommendUser.getPreferenceByGroup(PreferenceGroup.A);
                // With no group A preference the cell keeps its category name. Returning here
                // skips nothing else, since the switch is the last step of the method.
                if (purpose == null) return;

                itemNameTextView.setText(purpose.getUIName(getActivity()));
                break;
            case LANGUAGE:
                Preference language = recommendUser.getPreferenceByGroup(PreferenceGroup.B);
                if (language == null) return;

                itemNameTextView.setText(language.getUIName(getActivity()));
                break;
            case INTEREST:
                Preference interest = recommendUser.getPreferenceByGroup(PreferenceGroup.C);
                if (interest == null) return;

                itemNameTextView.setText(interest.getUIName(getActivity()));
                break;
            case PERSONALITY:
                Preference personality = recommendUser.getPreferenceByGroup(PreferenceGroup.F);
                if (personality == null) return;

                itemNameTextView.setText(personality.getUIName(getActivity()));
                break;
            case JOB:
                Preference job = recommendUser.getPreferenceByGroup(PreferenceGroup.G);
                if (job == null) return;

                itemNameTextView.setText(job.getUIName(getActivity()));
                break;
            case RELIGION:
                Preference religion = recommendUser.getPreferenceByGroup(PreferenceGroup.H);
                if (religion == null) return;

                itemNameTextView.setText(religion.getUIName(getActivity()));
                break;
            case HOT:
                break;
            case ONLINE:
                break;
            case NEW:
                break;
            default:
                return;
        }
    }

    private void showRandomUsers() {
        // Resets every cell's icon and name first, so labels from the previous answer do not
        // survive a refresh.
        setupRecommendMethods();
        List<Integer> addedUserIndices = new ArrayList<>();


        // 추천메서드 셔플
        List<RecommendType> shuffledRecommendMethods = new ArrayList<>();
        shuffledRecommendMethods.add(RecommendType.HOT);
        shuffledRecommendMethods.add(RecommendType.ONLINE);
        shuffledRecommendMethods.add(RecommendType.NEW);
        shuffledRecommendMethods.add(RecommendType.OVERSEAS);
        shuffledRecommendMethods.add(RecommendType.PURPOSE);
        shuffledRecommendMethods.add(RecommendType.DISTANCE);
        shuffledRecommendMethods.add(RecommendType.AREA);
        shuffledRecommendMethods.add(RecommendType.AGE);
        shuffledRecommendMethods.add(RecommendType.INTEREST);
        shuffledRecommendMethods.add(RecommendType.PERSONALITY);
        shuffledRecommendMethods.add(RecommendType.STYLE);
        shuffledRecommendMethods.add(RecommendType.LANGUAGE);
        shuffledRecommendMethods.add(RecommendType.JOB);
        shuffledRecommendMethods.add(RecommendType.RELIGION);
        Collections.shuffle(shuffledRecommendMethods);
        // After the shuffle, subList(0, 7) keeps seven distinct categories out of fourteen; only
        // these cells receive a user this time.
        shuffledRecommendMethods = shuffledRecommendMethods.subList(0, 7);

        // 랜덤 유저
        List<UserModel> shuffledUsers = mainInfo.getRandomUsers();

        // Each picked category takes the first user in list order who qualifies for it and is not
        // yet used, so no user fills two cells. If no user qualifies, the cell keeps its defaults.
        for (RecommendType recommendMethod : shuffledRecommendMethods) {
            // All 14 types here are also in recommendMethods, so this never returns -1; the result
            // is the cell index.
            int slotIndex = recommendMethods.indexOf(recommendMethod);

            // 풀에서 선별되지 않은 회원 찾기
            // => 선별되었으면 pass
            for (UserModel recommendUser : shuffledUsers) {
                // The list position marks a user as taken. indexOf returns the first match, so
                // equal entries share one index.
                int userIndex = shuffledUsers.indexOf(recommendUser);

                // Check user validity
                switch (recommendMethod) {
                    case PURPOSE:
                        // Preference-based categories skip users who lack that group; every other
                        // category accepts any user.
                        if (!recommendUser.hasPreference(PreferenceGroup.A)) recommendUser = null;
                        break;
                    case LANGUAGE:
                        if (!recommendUser.hasPreference(PreferenceGroup.B)) recommendUser = null;
                        break;
                    case INTEREST:
                        if (!recommendUser.hasPreference(PreferenceGroup.C)) recommendUser = null;
                        break;
                    case PERSONALITY:
                        if (!recommendUser.hasPreference(PreferenceGroup.F)) recommendUser = null;
                        break;
                    case JOB:
                        if (!recommendUser.hasPreference(PreferenceGroup.G)) recommendUser = null;
                        break;
                    case RELIGION:
                        if (!recommendUser.hasPreference(PreferenceGroup.H)) recommendUser = null;
                        break;
                    case AGE:
                        break;
                    case DISTANCE:
                        break;
                    case AREA:
                        break;
                    case HOT:
                        break;
                    case ONLINE:
                        break;
                    case NEW:
                        break;
                    case OVERSEAS:
                        break;
                    default:
                        break;
                }

                if (recommendUser == null) continue;
                if (addedUserIndices.contains(userIndex)) continue;

                // mark userIndex as selected
                addedUserIndices.add(userIndex);

                // Bind to grid item
                bindGridItem(gridItemViews[slotIndex], recommendMethod, recommendUser);

                // random count
                TextView itemCountTextView = gridItemViews[slotIndex].findViewById(R.id.itemCountTextView);
                itemCountTextView.setVisibility(View.VISIBLE);
                // Shows a random number in parentheses from 10000 to 99999: nextInt(90000) gives 0
                // to 89999, then 10000 is added.
                itemCountTextView.setText(String.format("(%d)", new Random().nextInt(90000)+10000));
                // Stops at the first bound user, so each category fills exactly one cell.
                break;
            }
        }
    }

    private void setupNotice() {
        String noticeString = mainInfo.getNoticeMergedText();
        binding.notiTextView.setText(noticeString);
        // A marquee TextView scrolls only while it is selected.
        binding.notiTextView.setSelected(true); // marquee
    }

    private void setupRecommendUser() {
        // Read once for drawing. The click listener below reads mainInfo again, so it opens
        // whoever is featured when the card is clicked.
        final UserModel recommendUser = mainInfo.getRecommendUser();
        Glide.with(getActivity())
                .load(recommendUser.getImageUrl())
                .centerCrop()
                .into(binding.recommendUserItem.recommendUserImageView);

        binding.recommendUserItem.recommendUserNameTextView.setText(recommendUser.getNickname());
        binding.recommendUserItem.recommendUserStatusImageView.setImageDrawable(recommendUser.getLastLoggedInTimeDrawable(getActivity()));
        binding.recommendUserItem.recommendUserStatusTextView.setText(recommendUser.getLastLoggedInTime(getActivity()));
        binding.recommendUserItem.recommendUserStatusTextView.setTextColor(recommendUser.getLastLoggedInTimeTextColor(getActivity()));
        // age_d is a format string that takes the age as an integer.
        binding.recommendUserItem.recommendUserAgeTextView.setText(String.format(getString(R.string.age_d), recommendUser.getAge()));
        binding.recommendUserItem.recommendUserAreaTextView.setText(recommendUser.getLocation());
        binding.recommendUserItem.recommendUserStatusMsgTextView.setText(recommendUser.getStatusMessage());

        binding.recommendUserItem.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), ProfileActivity.class);
                // Passes only the user id, under the INTENT_PROFILE_ACTIVITY key.
                intent.putExtra("INTENT_PROFILE_ACTIVITY", mainInfo.getRecommendUser().getUserId());
                startActivity(intent);
            }
        });
    }
}
