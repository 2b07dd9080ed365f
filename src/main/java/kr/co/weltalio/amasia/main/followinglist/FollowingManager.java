/*
 * Keeps one in-memory list of the current user's followings, shared through a lazily created
 * singleton. fetchFollowings replaces the list with the server's copy and registers the same
 * models in GlobalUserPool. addFollowing, removeFollowing and clear only edit the local list and
 * send no request. Reads re-sort by nickname on demand: getFollowings also prunes withdrawn users
 * from the stored list, while getVisibleFollowings returns a separate copy without blocked users.
 * setFollowings can store null, so both getters replace a null list with an empty one.
 */
package kr.co.weltalio.amasia.main.followinglist;

import com.appsflyer.AppsFlyerLib;
import com.weltalio.GlobalApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.co.weltalio.amasia.main.myinfo.setting.block.BlockManager;
import kr.co.weltalio.amasia.model.FollowingModel;
import kr.co.weltalio.amasia.model.GlobalUserPool;
import kr.co.weltalio.amasia.model.UserModel;
import kr.co.weltalio.amasia.network.AMCallback;
import kr.co.weltalio.amasia.network.AMResponse;
import kr.co.weltalio.amasia.network.ApiFactory;

import retrofit2.Response;

import session.AppSession;

public class FollowingManager {
    public interface FollowingListCallback {
        void onSuccess();
        void onFailure();
    }

    private static FollowingManager instance;
    /**
     * Re-sorted by nickname after addFollowing and on each getter call; a fetch stores the
     * server's order without sorting.
     */
    private List<FollowingModel> followings = new ArrayList<>();

    private FollowingManager() {
    }

    /**
     * Creates the instance on the first call; every later call returns that same object, so all
     * screens share one list.
     */
    public static FollowingManager getInstance() {
        if (instance == null) {
            instance = new FollowingManager();
        }
        return instance;
    }

    private void sortByNickname () {
        // Compares nicknames ignoring case first, then breaks ties case-sensitively so names
        // differing only in case still get a fixed order: "anna" and "Anna" tie under
        // CASE_INSENSITIVE_ORDER, and compareTo then puts "Anna" first because 'A' (65) comes
        // before 'a' (97).
        Comparator<FollowingModel> comparator = new Comparator<FollowingModel>() {

            @Override
            public int compare(FollowingModel model1, FollowingModel model2) {
                String name1 = model1.getUser().getNickname();
                String name2 = model2.getUser().getNickname();
                int retVal = String.CASE_INSENSITIVE_ORDER.compare(name1, name2);

                if (retVal == 0) {
                    retVal = name1.compareTo(name2);
                }
                return retVal;
            }
        };
        Collections.sort(this.followings, comparator);
    }

    /**
     * Appends, re-sorts, then logs an "addLike" AppsFlyer event with the id, age and country of
     * both the current user and the followee, so AppSession's currentUser must be set.
     */
    public void addFollowing(FollowingModel following) {
        followings.add(following);
        sortByNickname();
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("userId", AppSession.getInstance().currentUser.getUserId());
        eventValue.put("age", AppSession.getInstance().currentUser.getAge());
        eventValue.put("country", AppSession.getInstance().currentUser.getCountry());
        eventValue.put("followeeId", following.getUser().getUserId());
        eventValue.put("followeeAge", following.getUser().getAge());
        eventValue.put("followeeCountry", following.getUser().getCountry());
        AppsFlyerLib.getInstance().logEvent(GlobalApplication.requireInstance(),"addLike",eventValue);
    }

    /** 회원탈퇴한 회원을 삭제함. **/
    public void removeWithdrawn() {
        // Indices are collected first and then removed from the end backwards so earlier indices
        // stay valid: for matches at 1 and 3, removing 3 first leaves index 1 still pointing at
        // the right element.
        ArrayList<Integer> deletedIndicies = new ArrayList<>();
        for (int i = 0 ; i < followings.size() ; i++) {
            if (followings.get(i).getUser().isWithdraw()) {
                deletedIndicies.add(i);
            }
        }

        for (int i = deletedIndicies.size() - 1 ; i >= 0 ; i--) {
            // The (int) cast selects List.remove(int index); passing the Integer would call
            // remove(Object) and search for an Integer among FollowingModel entries, removing
            // nothing.
            followings.remove((int) deletedIndicies.get(i));
        }
    }

    public void fetchFollowings(final FollowingListCallback listCallback) {
        ApiFactory.INSTANCE.getApi().followingList(AppSession.getInstance().getToken(),
                AppSession.getInstance().currentUser.getUserId())
                .enqueue(new AMCallback<AMResponse<List<FollowingModel>>>() {
                    @Override
                    public void onResponse(Response<AMResponse<List<FollowingModel>>> response) {
                        // Stores the server's list as given, unsorted, and shares those same
                        // models with GlobalUserPool before telling the caller it succeeded.
                        setFollowings(response.body().data);
                        GlobalUserPool.getInstance().putAll(response.body().data);
                        listCallback.onSuccess();
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        // A failed fetch leaves the list empty.
                        setFollowings(new ArrayList<FollowingModel>());
                        listCallback.onFailure();
                    }
                });
    }

    /**
     * Linear search by user id. It returns -1 when no entry matches, which unfollowUser treats as
     * "nothing to remove".
     */
    public long getFollowingId(String userId) {
        for (FollowingModel following : followings) {
            if (following.getUser().getUserId().equals(userId)) {
                return following.getId();
            }
        }

        return -1;
    }

    /**
     * Prunes withdrawn users and re-sorts the stored list in place, then returns that same list,
     * so callers see later edits made through this manager.
     */
    public List<FollowingModel> getFollowings() {
        if (followings != null) {
            removeWithdrawn();
            sortByNickname();
        } else {
            this.followings = new ArrayList<>();
        }
        return followings;
    }

    /**
     * Builds a fresh list, so dropping users that BlockManager reports as blocked leaves the
     * stored list intact; withdrawn users are not pruned here. The null branch returns the stored,
     * now empty, list itself rather than a copy.
     */
    public List<FollowingModel> getVisibleFollowings() {
        if (followings == null) {
            this.followings = new ArrayList<>();
            return followings;
        }

        sortByNickname();
        List<FollowingModel> models = new ArrayList<>();
        for (FollowingModel following : followings) {
            if (!BlockManager.getInstance().isBlocked(following.getUser().getUserId())) {
                models.add(following);
            }
        }
        return models;
    }

    public boolean isFollowing(String userId) {
        for (FollowingModel following : followings) {
            if (following.getUser().getUserId().equals(userId)) {
                return true;
            }
        }

        return false;
    }

    public void removeFollowing(UserModel user) {
        // Removes only the first entry with a matching user id; returning right after the removal
        // stops the loop before it steps over the changed list.
        for (FollowingModel following : followings) {
            if (following.getUser().getUserId().equals(user.getUserId())) {
                followings.remove(following);
                return;
            }
        }
    }

    public void clear() {
        if (this.followings != null) {
            this.followings.clear();
        }
    }

    /**
     * Keeps the given reference without copying it, so later changes the caller makes to that list
     * show up here.
     */
    public void setFollowings(List<FollowingModel> followings) {
        this.followings = followings;
    }
}
