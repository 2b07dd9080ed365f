/*
 * Fetches the member list for one tab category and builds the tab order for each app flavor.
 * Creating RecommendUserListUtil sends the request at once: the constructor turns the category
 * into an optional filter parameter, picks the endpoint by flavor and enqueues the call. On
 * success it stores both returned lists in GlobalUserPool, then sort orders them and hands the
 * result to the RecommendListListener. The static tab builders read the session user's gender,
 * location and preferences and mix fixed leading tabs with shuffled ones, so the order can differ
 * between calls.
 */
package kr.co.weltalio.amasia.model;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

import app.constants.AppFlavor;
import kr.co.weltalio.amasia.main.memberlist.MemberListCategory;
import kr.co.weltalio.amasia.model.preference.Preference;
import kr.co.weltalio.amasia.model.preference.PreferenceGroup;
import kr.co.weltalio.amasia.network.AMCallback;
import kr.co.weltalio.amasia.network.AMResponse;
import kr.co.weltalio.amasia.network.ApiFactory;
import kr.co.weltalio.amasia.network.JsonBodyBuilder;
import kr.co.weltalio.amasia.util.Gender;

import session.AppSession;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 추천 회원 리스트 Util
 *
 */

public class RecommendUserListUtil {
    /**
     * Receives the outcome of one request; onGetList echoes back the category so a caller sharing
     * one listener can tell responses apart.
     */
    public interface RecommendListListener {
        void onFailure();
        void onGetList(List<UserModel> result, MemberListCategory method);
    }

    /**
     * Orders users by lastAlbumCreatedAt in descending case-insensitive order and breaks ties with
     * a case-sensitive ascending compare. If the strings are in a lexically sortable timestamp
     * format, the most recent comes first.
     */
    class AlbumComparator implements Comparator<UserModel> {
        @Override
        public int compare(UserModel lhs, UserModel rhs) {
            String lAlbumDate = lhs.lastAlbumCreatedAt();
            String rAlbumDate = rhs.lastAlbumCreatedAt();
            int result = String.CASE_INSENSITIVE_ORDER.compare(rAlbumDate, lAlbumDate);
            if (result == 0) {
                return lAlbumDate.compareTo(rAlbumDate);
            }
            return result;
        }
    }

    /**
     * Uses the same descending order as AlbumComparator but on last login time; the NEAREST and
     * AGE categories rely on it so that recent logins come first.
     */
    class LoginTimeComparator implements Comparator<UserModel> {
        @Override
        public int compare(UserModel lhs, UserModel rhs) {
            String l = lhs.getLastLoggedInTime();
            String r = rhs.getLastLoggedInTime();
            // The arguments are swapped (r before l) to make the order descending.
            int result = String.CASE_INSENSITIVE_ORDER.compare(r, l);
            if (result == 0) {
                return l.compareTo(r);
            }
            return result;
        }
    }

    /**
     * Builds and sends the list request in the constructor, so the listener may fire after the
     * caller has moved on. The request carries the session token, the gender opposite to the
     * session user's, the category key, and at most one filter pair.
     */
    public RecommendUserListUtil(final MemberListCategory method, final RecommendListListener listener) {
        final String token = AppSession.getInstance().getToken();
        final String gender = AppSession.getInstance().user.getGender().opposite().toString();
        final String type = method.getKey();
        final JsonBodyBuilder builder = new JsonBodyBuilder();

        String key = null;
        Object value = null;

        // Checks the branches in order, and the first match sets the filter. Categories with no
        // branch, such as HOT or NEW, send no extra parameter.
        if (method == MemberListCategory.PROVINCE) {
            key = "province";
            value = AppSession.getInstance().user.getProvince();
        } else if (method == MemberListCategory.FOREGIN) {
            key = "country";
            value = AppSession.getInstance().user.getCountry();
        } else if (method.name().startsWith("C")) {
            key = "hobby";
            value = method.name();
        } else if (method == MemberListCategory.LOC1) {
            key = "loc";
            value = 1;
        } else if (method == MemberListCategory.LOC2) {
            key = "loc";
            value = 2;
        } else if (method == MemberListCategory.LOC3) {
            key = "loc";
            value = 3;
        } else if (method == MemberListCategory.LOC4) {
            key = "loc";
            value = 4;
        } else if (method == MemberListCategory.LOC5) {
            key = "loc";
            value = 5;
        } else if (method == MemberListCategory.LOC6) {
            key = "loc";
            value = 6;
        } else if (method == MemberListCategory.LOC7) {
            key = "loc";
            value = 7;
        } else if (method == MemberListCategory.LOC8) {
            key = "loc";
            value = 8;
        } else if (method == MemberListCategory.LOC9) {
            key = "loc";
            value = 9;
        } else if (method == MemberListCategory.LANG_B00) {
            key = "lang";
            value = "B00";
        } else if (method == MemberListCategory.LANG_B01) {
            key = "lang";
            value = "B01";
        } else if (method == MemberListCategory.LANG_B02) {
            key = "lang";
            value = "B02";
        } else if (method == MemberListCategory.LANG_B03) {
            key = "lang";
            value = "B03";
        } else if (method == MemberListCategory.LANG_B04) {
            key = "lang";
            value = "B04";
        } else if (method == MemberListCategory.LANG_B05) {
            key = "lang";
            value = "B05";
        } else if (method == MemberListCategory.LANG_B06) {
            key = "lang";
            value = "B06";
        } else if (method == MemberListCategory.LANG_B07) {
            key = "lang";
            value = "B07";
        }

        // only filtered categories send an extra parameter
        if (key != null) {
            builder.put(key, value);
        }

        Call<AMResponse<RecommendUserListModel>> call;

        // The DATEGLOBE flavor uses its own endpoint with the same arguments; every other flavor
        // uses getUserList.
        if ("ahing".equals(AppFlavor.DATEGLOBE.getValue())) {
            call = ApiFactory.INSTANCE.getApi().getDateglobeUserList(token, gender, type, builder.build());
        } else {
            call = ApiFactory.INSTANCE.getApi().getUserList(token, gender, type, builder.build());
        }

        AMCallback<AMResponse<RecommendUserListModel>> callback;

        if ("ahing".equals(AppFlavor.DATEGLOBE.getValue())) {
            callback = new AMCallback<AMResponse<RecommendUserListModel>>() {
                @Override
                public void onFailure(Throwable throwable) {
                    listener.onFailure();
                }

                @Override
                public void onResponse(Response<AMResponse<RecommendUserListModel>> response) {
                    // Any response without success, including a successful HTTP call that the
                    // server flags as failed, goes to onFailure.
                    if (response.body().success) {
                        RecommendUserListModel model = response.body().data;
                        // Both lists go into GlobalUserPool before sorting, so users are pooled
                        // even for categories that show only one of the lists.
                        if (model.normalList != null) {
                            GlobalUserPool.getInstance().putAll(model.normalList);
                        }
                        if (model.recommendList != null) {
                            GlobalUserPool.getInstance().putAll(model.recommendList);
                        }
                        sort(model, listener, method);
                    } else {
                        listener.onFailure();
                    }
                }
            };
        } else {
            callback = new AMCallback<AMResponse<RecommendUserListModel>>() {
                @Override
                public void onFailure(Throwable throwable) {
                    listener.onFailure();
                }

                @Override
                public void onResponse(Response<AMResponse<RecommendUserListModel>> response) {
                    if (response.body().success) {
                        RecommendUserListModel model = response.body().data;
                        if (model.normalList != null) {
                            GlobalUserPool.getInstance().putAll(model.normalList);
                        }
                        if (model.recommendList != null) {
                            GlobalUserPool.getInstance().putAll(model.recommendList);
                        }
                        sort(model, listener, method);
                    } else {
                        listener.onFailure();
                    }
                }
            };
        }

        // Sends the call asynchronously; the callbacks run when the response arrives, not inside
        // this constructor.
        call.enqueue(callback);
    }

    /**
     * Returns a fixed order with no shuffling, HOT first.
     */
    private static List<MemberListCategory> getAhingList() {
        List<MemberListCategory> tabs = new ArrayList<>();
        tabs.add(MemberListCategory.HOT);

        tabs.add(MemberListCategory.LOGIN);
        tabs.add(MemberListCategory.LANG_B00);
        tabs.add(MemberListCategory.LANG_B01);
        tabs.add(MemberListCategory.NEAREST_ALL);
        tabs.add(MemberListCategory.NEW);

        return tabs;
    }

    /**
     * Adds the optional tabs before shuffling so that they take part in the random order.
     */
    private static List<MemberListCategory> getBaseMainTabList() {

        List<MemberListCategory> tabs = new ArrayList<>();
        // HOT TAB 외의 랜덤 영역
        tabs.add(MemberListCategory.LOGIN);
        tabs.add(MemberListCategory.PROVINCE);
        tabs.add(MemberListCategory.AGE20);
        tabs.add(MemberListCategory.AGE30);
        tabs.add(MemberListCategory.AGE40);
        tabs.add(MemberListCategory.NEW);
        tabs.add(MemberListCategory.FOREGIN);
        // Only male users get the PUBLISHER tab.
        if (AppSession.getInstance().user.getGender() == Gender.MALE) {
            tabs.add(MemberListCategory.PUBLISHER);
        }
        // NEAREST needs both coordinates to be nonzero; a user with either value exactly 0 never
        // sees it.
        if (AppSession.getInstance().user.getLatitude() != 0 && AppSession.getInstance().user.getLongitude() != 0) {
            tabs.add(MemberListCategory.NEAREST);
        }
        // Shuffles before HOT is inserted, which keeps HOT at index 0.
        Collections.shuffle(tabs);

        // HOT TAB 은 고정 (1번째)
        tabs.add(0, MemberListCategory.HOT);

        return tabs;
    }

    /**
     * Shuffles NEW, LOGIN, C00 and, when a location is known, NEAREST, then puts the two date tabs
     * in front.
     */
    private static List<MemberListCategory> getDateglobeTabList() {
        List<MemberListCategory> tabs = new ArrayList<>();

        // HOT TAB 외의 랜덤 영역
        tabs.add(MemberListCategory.NEW);
        tabs.add(MemberListCategory.LOGIN);
        tabs.add(MemberListCategory.C00);
        if (AppSession.getInstance().user.getLatitude() != 0 && AppSession.getInstance().user.getLongitude() != 0) {
            tabs.add(MemberListCategory.NEAREST);
        }
        Collections.shuffle(tabs);

        // 데이트 글로브 전용 탭 2개 (1번째, 2번째)
        tabs.add(0, MemberListCategory.DATE_KOR);
        // Inserting at 0 twice leaves DATE_FOREGIN first and DATE_KOR second.
        tabs.add(0, MemberListCategory.DATE_FOREGIN);

        return tabs;
    }

    /**
     * Returns the user's own C-group preferences as categories in shuffled order, followed by
     * three random other C-group categories for the user's gender, also shuffled among themselves.
     */
    public static List getHobbyTab() {
        List<MemberListCategory> result = new ArrayList<>();
        UserModel user = AppSession.getInstance().user;
        // Copies into a new list so that removing entries does not change the list that
        // PreferenceGroup returns.
        List<Preference> total = new ArrayList<>(PreferenceGroup.C.getPreferences(user.getGender()));
        List<Preference> my = user.getPreferences();
        if (my.size() > 0) {
            for (Preference p : my) {
                if (p.rawValue().startsWith("C")) {
                    result.add(MemberListCategory.fromCode(p.rawValue()));
                    // Removes the user's own hobbies from the pool so that the random picks cannot
                    // repeat them.
                    total.remove(p);
                }
            }
            Collections.shuffle(result);
        }

        int i;
        Random r = new Random();
        int size = result.size();
        // Always draws exactly three picks, removing each one from total so that none repeats.
        for (i = 0; i < 3; i++) {
            int position = r.nextInt(total.size());
            result.add(MemberListCategory.fromCode(total.get(position).rawValue()));
            total.remove(position);
        }
        // subList is a view, so this shuffle reorders only the three random picks inside result
        // and leaves the user's own hobbies in front.
        Collections.shuffle(result.subList(size, size+3));

        return result;
    }

    /**
     * Builds the order HOT, then the hobby tabs in getHobbyTab order, then the shuffled general
     * tabs.
     */
    private static List<MemberListCategory> getHobbyTalkList() {

        List<MemberListCategory> tabs = new ArrayList<>();
        tabs.add(MemberListCategory.LOGIN);
        tabs.add(MemberListCategory.PROVINCE);
        tabs.add(MemberListCategory.NEW);
        tabs.add(MemberListCategory.FOREGIN);
        if (AppSession.getInstance().user.getGender() == Gender.MALE) {
            tabs.add(MemberListCategory.PUBLISHER);
        }
        if (AppSession.getInstance().user.getLatitude() != 0 && AppSession.getInstance().user.getLongitude() != 0) {
            tabs.add(MemberListCategory.NEAREST);
        }
        Collections.shuffle(tabs);

        // hobby
        List<MemberListCategory> hobby = getHobbyTab();
        // Reversing and then inserting each tab at 0 restores the original order: [A,B,C] becomes
        // [C,B,A], and the insertions give A,B,C at the front.
        Collections.reverse(hobby);
        for (MemberListCategory hobbyTab : hobby) {
            tabs.add(0, hobbyTab);
        }
        tabs.add(0, MemberListCategory.HOT);
        return tabs;

    }

    /**
     * Works like the DATEGLOBE list, but the shuffled part holds language, foreign, login and
     * optional nearest tabs.
     */
    private static List<MemberListCategory> getKmateTabList() {
        List<MemberListCategory> tabs = new ArrayList<>();
        tabs.add(MemberListCategory.LANG_B01);
        tabs.add(MemberListCategory.LANG_B02);
        tabs.add(MemberListCategory.LANG_B03);
        tabs.add(MemberListCategory.FOREGIN);
        tabs.add(MemberListCategory.LOGIN);
        if (AppSession.getInstance().user.getLatitude() != 0 && AppSession.getInstance().user.getLongitude() != 0) {
            tabs.add(MemberListCategory.NEAREST);
        }
        Collections.shuffle(tabs);
        tabs.add(0, MemberListCategory.DATE_KOR);
        tabs.add(0, MemberListCategory.DATE_FOREGIN);
        return tabs;
    }

    /**
     * 노출 기준 탭(카테고리) 리스트 반환
     * @return 현재 버전에 사용하고 있는 탭 리스트
     */
    public static List<MemberListCategory> getTabList() {

        // The first flavor whose value equals "ahing" wins, checked in the order AHING,
        // HOBBY_TALK, YEOBO, KMATE, DATEGLOBE; otherwise the base list is used.
        List<MemberListCategory> tabs;
        if ("ahing".equals(AppFlavor.AHING.getValue())) {
            tabs = getAhingList();
        } else if ("ahing".equals(AppFlavor.HOBBY_TALK.getValue())) {
            tabs = getHobbyTalkList();
        } else if ("ahing".equals(AppFlavor.YEOBO.getValue())) {
            tabs = getYeoboList();
        } else if ("ahing".equals(AppFlavor.KMATE.getValue())) {
            tabs = getKmateTabList();
        } else if ("ahing".equals(AppFlavor.DATEGLOBE.getValue())) {
            tabs = getDateglobeTabList();
        } else {
            tabs = getBaseMainTabList();
        }

        return tabs;
    }

    /**
     * Keeps a fixed, unshuffled order; the LOC tabs follow the listed sequence, not their
     * numbering.
     */
    private static List<MemberListCategory> getYeoboList() {

        List<MemberListCategory> tabs = new ArrayList<>();
        tabs.add(MemberListCategory.DATE);
        tabs.add(MemberListCategory.LOGIN);
        tabs.add(MemberListCategory.AGE20);
        tabs.add(MemberListCategory.AGE30);
        tabs.add(MemberListCategory.AGE40);
        if (AppSession.getInstance().user.getLatitude() != 0 && AppSession.getInstance().user.getLongitude() != 0) {
            tabs.add(MemberListCategory.NEAREST);
        }
        tabs.add(MemberListCategory.LOC1);
        tabs.add(MemberListCategory.LOC3);
        tabs.add(MemberListCategory.LOC2);
        tabs.add(MemberListCategory.LOC4);
        tabs.add(MemberListCategory.LOC6);
        tabs.add(MemberListCategory.LOC7);
        tabs.add(MemberListCategory.LOC9);
        tabs.add(MemberListCategory.LOC8);
        tabs.add(MemberListCategory.LOC5);
        tabs.add(MemberListCategory.FOREGIN);
        tabs.add(MemberListCategory.NEW);
        if (AppSession.getInstance().user.getGender() == Gender.MALE) {
            tabs.add(MemberListCategory.PUBLISHER);
        }

        return tabs;
    }

    /**
     * Orders the response for the category and calls the listener once. The AsyncTask cases do
     * their work in the background and call onGetList on the main thread, while the other cases
     * call it on the thread that runs this method.
     */
    private void sort(final RecommendUserListModel recommendUserListModel, final RecommendListListener listener, final MemberListCategory method) {
        switch (method) {
            case HOT:
                // DATEGLOBE's HOT shows the shuffled normal list; other flavors show the
                // recommended users instead.
                if ("ahing".equals(AppFlavor.DATEGLOBE.getValue())) {
                    new AsyncTask<Void, Void, Void>() {

                        @Override
                        protected Void doInBackground(Void... params) {
                            Collections.shuffle(recommendUserListModel.normalList);
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void aVoid) {
                            super.onPostExecute(aVoid);
                            listener.onGetList(recommendUserListModel.normalList, method);
                        }
                    }.execute();
                } else {
                    // Unwraps each RecommendUser to its UserModel; a null recommendList yields an
                    // empty list, not a failure.
                    List<UserModel> result = new ArrayList<>();
                    if (recommendUserListModel.recommendList != null) {
                        for (RecommendUser r : recommendUserListModel.recommendList) {
                            result.add(r.user);
                        }
                    }
                    Collections.shuffle(result);
                    listener.onGetList(result, method);
                }
                break;
            case PROVINCE:
                // Shuffles and then moves same-location users to the front; because the partition
                // keeps order, each group stays randomly ordered.
                new AsyncTask<Void, Void, Void>() {

                    @Override
                    protected Void doInBackground(Void... params) {
                        Collections.shuffle(recommendUserListModel.normalList);
                        sortByLocation(recommendUserListModel.normalList);
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);
                        listener.onGetList(recommendUserListModel.normalList, method);
                    }
                }.execute();
                break;
            case NEAREST:
                // Sorts by login time, then splits users into distance bands; each band keeps the
                // login order.
                new AsyncTask<Void, Void, Void>() {

                    @Override
                    protected Void doInBackground(Void... params) {
                        Collections.sort(recommendUserListModel.normalList, new LoginTimeComparator());
                        List<UserModel> over300 = new ArrayList<>();
                        List<UserModel> under300 = new ArrayList<>();
                        List<UserModel> under150 = new ArrayList<>();
                        List<UserModel> under80 = new ArrayList<>();
                        List<UserModel> under30 = new ArrayList<>();
                        List<UserModel> under5 = new ArrayList<>();
                        for (UserModel user : recommendUserListModel.normalList) {
                            // The bounds are exclusive: 4999 m goes to under5, while 5000 m goes
                            // to under30; 300000 m or more goes to over300.
                            if (user.getMeters() < 5000) {
                                under5.add(user);
                            } else if (user.getMeters() < 30000) {
                                under30.add(user);
                            } else if (user.getMeters() < 80000) {
                                under80.add(user);
                            } else if (user.getMeters() < 150000) {
                                under150.add(user);
                            } else if (user.getMeters() < 300000) {
                                under300.add(user);
                            } else {
                                over300.add(user);
                            }
                        }
                        // Rewrites normalList in place, so the listener receives the same list
                        // instance that was pooled.
                        recommendUserListModel.normalList.clear();
                        recommendUserListModel.normalList.addAll(under5);
                        recommendUserListModel.normalList.addAll(under30);
                        recommendUserListModel.normalList.addAll(under80);
                        recommendUserListModel.normalList.addAll(under150);
                        recommendUserListModel.normalList.addAll(under300);
                        recommendUserListModel.normalList.addAll(over300);
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);
                        listener.onGetList(recommendUserListModel.normalList, method);
                    }
                }.execute();
                break;
            case AGE20:
            case AGE30:
            case AGE40:
                new AsyncTask<Void, Void, Void>() {

                    @Override
                    protected Void doInBackground(Void... params) {
                        // The age categories only sort by recent login; the age filtering itself
                        // comes from the server.
                        Collections.sort(recommendUserListModel.normalList, new LoginTimeComparator());
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);
                        listener.onGetList(recommendUserListModel.normalList, method);
                    }
                }.execute();
                break;
            // Has no break on purpose: after the shuffle, control falls through to default, which
            // delivers the list.
            case PUBLISHER:
                Collections.shuffle(recommendUserListModel.normalList);
            // All other categories deliver normalList in the server's order.
            default:
                listener.onGetList(recommendUserListModel.normalList, method);
                break;
        }
    }

    /**
     * Partitions the list in place, putting first the users whose province and city both match the
     * session user and then everyone else, each group keeping its order.
     */
    private void sortByLocation(List<UserModel> from) {
        String myProvince = AppSession.getInstance().user.getProvince();
        // A null city of the session user is replaced by an empty string so that equals can be
        // called on it.
        String myCity = AppSession.getInstance().user.getCity() != null ? AppSession.getInstance().user.getCity() : "";

        List<UserModel> sameLocation = new ArrayList<>();
        List<UserModel> none = new ArrayList<>();

        for(UserModel user : from) {
            // Requires a non-null province equal to the session user's; a user with a null city
            // matches only when the session user's city is not null and that city equals null,
            // which never happens.
            if (user.getProvince() != null && user.getProvince().equals(myProvince) && myCity.equals(user.getCity())) {
                sameLocation.add(user);
            } else {
                none.add(user);
            }
        }

        // Clears and refills the same list object so that callers holding a reference see the new
        // order.
        from.clear();
        from.addAll(sameLocation);
        from.addAll(none);
    }
}
