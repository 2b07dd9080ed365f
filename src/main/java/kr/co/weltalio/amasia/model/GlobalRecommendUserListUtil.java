/*
 * Fetches a list of users for one member-list category, caches every returned user in
 * GlobalUserPool, orders the list according to the category and hands it to a listener. The
 * constructor does all the work. It builds a request body from the category and the session user,
 * then enqueues the call. On success it pools both response lists and passes them to sort(). For
 * some categories sort() reorders the list on an AsyncTask and calls the listener when that
 * finishes. The static getTabList builds the tab order for the current app flavor: most tabs are
 * shuffled and a few are pinned at the front.
 */
package kr.co.weltalio.amasia.model;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.constants.AppFlavor;
import session.AppSession;
import kr.co.weltalio.amasia.main.memberlist.MemberListCategory;
import kr.co.weltalio.amasia.network.AMCallback;
import kr.co.weltalio.amasia.network.AMResponse;
import kr.co.weltalio.amasia.network.ApiFactory;
import kr.co.weltalio.amasia.network.JsonBodyBuilder;

import retrofit2.Response;

public class GlobalRecommendUserListUtil {

    /**
     * Result callback for one request. onGetList receives the category back, so one listener can
     * serve several tabs. onFailure fires both on a network failure and when the response's
     * success flag is false.
     */
    public interface RecommendListListener {
        void onGetList(List<UserModel> list, MemberListCategory method);
        void onFailure();
    }

    /**
     * The request starts as soon as the object is constructed. Both the session user and method
     * must be non-null, because the gender lookup, method.getKey() and method.name() dereference
     * them.
     */
    public GlobalRecommendUserListUtil(MemberListCategory method, RecommendListListener listener) {
        String token = AppSession.getInstance().getToken();
        // The gender sent to the server is the opposite of the session user's gender.
        String gender = AppSession.getInstance().user.getGender().opposite().toString();

        final JsonBodyBuilder builder = new JsonBodyBuilder();
        String type = "";

        // Categories that match no branch below, such as HOT, LOGIN or NEAREST, put nothing into
        // the body. The category still reaches the server through method.getKey().
        String key = "";
        if (method == MemberListCategory.PROVINCE) {
            key = "province";
            type = AppSession.getInstance().user.getProvince();
            builder.put(key, type);
        } else if (method == MemberListCategory.FOREGIN) {
            key = "country";
            type = AppSession.getInstance().user.getCountry();
            builder.put(key, type);
        } else if (method == MemberListCategory.LANG_B00) {
            key = "lang";
            type = "B00";
            builder.put(key, type);
        } else if (method == MemberListCategory.LANG_B01) {
            key = "lang";
            type = "B01";
            builder.put(key, type);
        } else if (method == MemberListCategory.LANG_B02) {
            key = "lang";
            type = "B02";
            builder.put(key, type);
        } else if (method == MemberListCategory.LANG_B03) {
            key = "lang";
            type = "B03";
            builder.put(key, type);
        } else if (method == MemberListCategory.LANG_B04) {
            key = "lang";
            type = "B04";
            builder.put(key, type);
        } else if (method == MemberListCategory.LANG_B05) {
            key = "lang";
            type = "B05";
            builder.put(key, type);
        } else if (method == MemberListCategory.LANG_B06) {
            key = "lang";
            type = "B06";
            builder.put(key, type);
        } else if (method == MemberListCategory.LANG_B07) {
            key = "lang";
            type = "B07";
            builder.put(key, type);
        } else if (method.name().startsWith("C")) {
            key = "hobby";
            type = method.name();
            builder.put(key, type);
        }

        ApiFactory.INSTANCE.getApi().getUserList(token, gender, method.getKey(), builder.build())
                .enqueue(new AMCallback<AMResponse<RecommendUserListModel>>() {
            @Override
            public void onFailure(Throwable t) {
                listener.onFailure();
            }

            @Override
            public void onResponse(Response<AMResponse<RecommendUserListModel>> response) {
                if (response.body().success) {
                    RecommendUserListModel data = response.body().data;

                    // Both lists are pooled before sorting, so pool lookups already see these
                    // users when the listener runs. recommendList holds RecommendUser wrappers,
                    // which putAll unwraps to their user.
                    if (data.normalList != null) {
                        GlobalUserPool.getInstance().putAll(data.normalList);
                    }
                    if (data.recommendList != null) {
                        GlobalUserPool.getInstance().putAll(data.recommendList);
                    }

                    sort(data, listener, method);

                } else {
                    listener.onFailure();
                }
            }
        });
    }

    /**
     * The layout is chosen by comparing the literal "ahing" with each flavor's value, and
     * HOBBY_TALK is checked first. If neither matches, the base list is used. Every call
     * reshuffles, so the tab order differs between calls.
     */
    public static List<MemberListCategory> getTabList() {

        if ("ahing".equals(AppFlavor.HOBBY_TALK.getValue())) {
            return getHobbyTalk();
        } else if ("ahing".equals(AppFlavor.KMATE.getValue())) {
            return getKmate();
        }

        return getBaseMainTabList();
    }

    /**
     * Thirteen fixed categories, plus NEAREST when the user has coordinates, are shuffled. HOT is
     * then inserted at index 0, giving 14 or 15 tabs.
     */
    private static List<MemberListCategory> getBaseMainTabList() {
        List<MemberListCategory> fixedCategoryList = new ArrayList<>();
        fixedCategoryList.add(MemberListCategory.LANG_B00);
        fixedCategoryList.add(MemberListCategory.LANG_B01);
        fixedCategoryList.add(MemberListCategory.LANG_B02);
        fixedCategoryList.add(MemberListCategory.LANG_B03);
        fixedCategoryList.add(MemberListCategory.LANG_B04);
        fixedCategoryList.add(MemberListCategory.LANG_B05);
        fixedCategoryList.add(MemberListCategory.LANG_B06);
        fixedCategoryList.add(MemberListCategory.LANG_B07);
        fixedCategoryList.add(MemberListCategory.LOGIN);
        fixedCategoryList.add(MemberListCategory.NEW);
        fixedCategoryList.add(MemberListCategory.FOREGIN);
        fixedCategoryList.add(MemberListCategory.DATE_KOR);
        fixedCategoryList.add(MemberListCategory.DATE_FOREGIN);
        // NEAREST is offered only when both latitude and longitude are non-zero. A user whose
        // latitude alone is exactly 0.0 gets no NEAREST tab.
        if (AppSession.getInstance().user.getLatitude() != 0.0 && AppSession.getInstance().user.getLongitude() != 0.0)
            fixedCategoryList.add(MemberListCategory.NEAREST);

        Collections.shuffle(fixedCategoryList);

        // hot user tab은 항상 처음에
        fixedCategoryList.add(0, MemberListCategory.HOT);

        return fixedCategoryList;
    }

    private static List<MemberListCategory> getHobbyTalk() {
        List<MemberListCategory> fixedCategoryList = new ArrayList<>();
        fixedCategoryList.add(MemberListCategory.LANG_B00);
        fixedCategoryList.add(MemberListCategory.LANG_B01);
        fixedCategoryList.add(MemberListCategory.LANG_B02);
        fixedCategoryList.add(MemberListCategory.LANG_B03);
        fixedCategoryList.add(MemberListCategory.LANG_B04);
        fixedCategoryList.add(MemberListCategory.LANG_B05);
        fixedCategoryList.add(MemberListCategory.LANG_B06);
        fixedCategoryList.add(MemberListCategory.LANG_B07);
        fixedCategoryList.add(MemberListCategory.LOGIN);
        fixedCategoryList.add(MemberListCategory.NEW);
        fixedCategoryList.add(MemberListCategory.FOREGIN);
        fixedCategoryList.add(MemberListCategory.DATE_KOR);
        fixedCategoryList.add(MemberListCategory.DATE_FOREGIN);
        if (AppSession.getInstance().user.getLatitude() != 0.0 && AppSession.getInstance().user.getLongitude() != 0.0)
            fixedCategoryList.add(MemberListCategory.NEAREST);

        Collections.shuffle(fixedCategoryList);
        List<MemberListCategory> hobbyList = RecommendUserListUtil.getHobbyTab();
        // 역순으로 앞에 끼워 넣어 취미 태그 원래 순서대로 앞에 둠
        Collections.reverse(hobbyList);
        // Example: hobby tabs [C1, C2] are reversed to [C2, C1]. Inserting each at index 0 yields
        // C1, C2 ahead of the shuffled tabs, and HOT is then placed before them.
        for (MemberListCategory category : hobbyList) {
            fixedCategoryList.add(0, category);
        }
        fixedCategoryList.add(0, MemberListCategory.HOT);


        return fixedCategoryList;
    }


    /**
     * Five categories, plus NEAREST when the user has coordinates, are shuffled. DATE_KOR is
     * inserted at index 0 first and DATE_FOREGIN after it, so the list starts DATE_FOREGIN,
     * DATE_KOR.
     */
    private static List<MemberListCategory> getKmate() {
        List<MemberListCategory> fixedCategoryList = new ArrayList<>();

        fixedCategoryList.add(MemberListCategory.LANG_B01);
        fixedCategoryList.add(MemberListCategory.LANG_B02);
        fixedCategoryList.add(MemberListCategory.LANG_B03);
        fixedCategoryList.add(MemberListCategory.FOREGIN);
        fixedCategoryList.add(MemberListCategory.LOGIN);
        if (AppSession.getInstance().user.getLatitude() != 0.0 && AppSession.getInstance().user.getLongitude() != 0.0)
            fixedCategoryList.add(MemberListCategory.NEAREST);

        Collections.shuffle(fixedCategoryList);

        // date tab은 항상 맨처음에
        fixedCategoryList.add(0, MemberListCategory.DATE_KOR);
        fixedCategoryList.add(0, MemberListCategory.DATE_FOREGIN);

        return fixedCategoryList;
    }

    /**
     * For NEAREST, AGE20/30/40 and PROVINCE, the reordering runs in doInBackground and the
     * listener is called from onPostExecute. All other categories call the listener directly
     * inside the response callback. Every branch except HOT reorders data.normalList in place and
     * hands over that same list, so normalList must be non-null.
     */
    private void sort(final RecommendUserListModel data, final RecommendListListener listener, final MemberListCategory method) {
        if (method == MemberListCategory.NEAREST) {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    // Users are sorted by login time before bucketing. Each bucket keeps this
                    // iteration order, so within every distance band users stay ordered by login
                    // time.
                    Collections.sort(data.normalList, new LoginTimeComparator());

                    List<UserModel> kilo5List = new ArrayList<>();
                    List<UserModel> kilo30List = new ArrayList<>();
                    List<UserModel> kilo80List = new ArrayList<>();
                    List<UserModel> kilo150List = new ArrayList<>();
                    List<UserModel> kilo300List = new ArrayList<>();
                    List<UserModel> over300kiloList = new ArrayList<>();

                    // Bands are under 5000, 30000, 80000, 150000 and 300000 meters, plus
                    // everything beyond. A boundary value falls into the next band: 29999 m lands
                    // in kilo30List, while 30000 m lands in kilo80List.
                    for (UserModel user : data.normalList) {
                        if (user.getMeters() < 5000) {
                            kilo5List.add(user);
                        } else if (user.getMeters() < 30000) {
                            kilo30List.add(user);
                        } else if (user.getMeters() < 80000) {
                            kilo80List.add(user);
                        } else if (user.getMeters() < 150000) {
                            kilo150List.add(user);
                        } else if (user.getMeters() < 300000) {
                            kilo300List.add(user);
                        } else {
                            over300kiloList.add(user);
                        }
                    }

                    // The list is cleared and refilled in place so that data.normalList, the list
                    // given to the listener, holds the banded order. The buckets keep their own
                    // references, so clearing first loses nothing.
                    data.normalList.clear();
                    data.normalList.addAll(kilo5List);
                    data.normalList.addAll(kilo30List);
                    data.normalList.addAll(kilo80List);
                    data.normalList.addAll(kilo150List);
                    data.normalList.addAll(kilo300List);
                    data.normalList.addAll(over300kiloList);

                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                    super.onPostExecute(result);
                    listener.onGetList(data.normalList, method);
                }
            }.execute();
        } else if (method == MemberListCategory.AGE20 ||
                method == MemberListCategory.AGE30 ||
                method == MemberListCategory.AGE40) {

            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    Collections.sort(data.normalList, new LoginTimeComparator());
                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                    super.onPostExecute(result);
                    listener.onGetList(data.normalList, method);
                }
            }.execute();
        } else if (method == MemberListCategory.PROVINCE) {

            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    // Shuffling first randomizes the order inside each group, because
                    // sortByLocation's partition keeps relative order.
                    Collections.shuffle(data.normalList);
                    sortByLocation(data.normalList);
                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                    super.onPostExecute(result);
                    listener.onGetList(data.normalList, method);
                }
            }.execute();

        } else {
            List<UserModel> list = new ArrayList<>();

            // HOT unwraps each RecommendUser into its plain user and sorts by login time. It
            // returns early so the shared listener call below does not fire a second time. A null
            // recommendList yields an empty list.
            if (method == MemberListCategory.HOT) {
                if (data.recommendList != null) {
                    for (RecommendUser user : data.recommendList) {
                        list.add(user.user);
                    }
                }
                Collections.sort(list, new LoginTimeComparator());
                listener.onGetList(list, method);
                return;

            } else if (method == MemberListCategory.PUBLISHER) {
                // PUBLISHER lists are shuffled in place. Every other category is passed on in the
                // order the server returned.
                Collections.shuffle(data.normalList);
                list = data.normalList;

            } else {
                list = data.normalList;
            }

            listener.onGetList(list, method);
        }
    }


    /**
     * This is a stable partition that moves users whose province and city both equal the session
     * user's to the front. A null session city becomes "", so it then matches only items whose
     * city is exactly "". Items with a null province or city always go to diffList.
     */
    private void sortByLocation(List<UserModel> list) {
        String province = AppSession.getInstance().user.getProvince();
        String city = AppSession.getInstance().user.getCity() != null ? AppSession.getInstance().user.getCity() : "";

        List<UserModel> sameList = new ArrayList<>();
        List<UserModel> diffList = new ArrayList<>();

        for (UserModel item : list) {
            if (item.getProvince() != null && item.getProvince().equals(province) &&
                    city.equals(item.getCity())) {
                sameList.add(item);
            } else {
                diffList.add(item);
            }
        }
        list.clear();

        list.addAll(sameList);
        list.addAll(diffList);
    }

    /**
     * A null on either side compares as equal. Otherwise the order is descending, case-insensitive
     * on getLastLoggedInTime, with ties broken case-sensitively in ascending order. Example: for
     * "b" and "a", comparing ("a", "b") is negative, so "b" comes first. This matches newest-first
     * only for time formats that sort lexically.
     */
    class LoginTimeComparator implements Comparator<UserModel> {
        @Override
        public int compare(UserModel o1, UserModel o2) {
            if (o1 == null || o2 == null) {
                return 0;
            }

            String t1 = o1.getLastLoggedInTime();
            String t2 = o2.getLastLoggedInTime();

            // Newest first, case-insensitive; ties broken case-sensitively
            int diff = String.CASE_INSENSITIVE_ORDER.compare(t2, t1);
            if (diff == 0) {
                diff = t1.compareTo(t2);
            }

            return diff;
        }
    }

    /**
     * Applies the same ordering rule as LoginTimeComparator to lastAlbumCreatedAt(), but without
     * the null check on the users.
     */
    class AlbumComparator implements Comparator<UserModel> {

        @Override
        public int compare(UserModel o1, UserModel o2) {

            String t1 = o1.lastAlbumCreatedAt();
            String t2 = o2.lastAlbumCreatedAt();

            // Newest first, case-insensitive; ties broken case-sensitively
            int diff = String.CASE_INSENSITIVE_ORDER.compare(t2, t1);
            if (diff == 0) {
                diff = t1.compareTo(t2);
            }

            return diff;
        }
    }
}
