package kr.co.weltalio.amasia.common.publish;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import kr.co.weltalio.amasia.model.GlobalUserPool;
import kr.co.weltalio.amasia.model.PublishModel;
import kr.co.weltalio.amasia.model.SubscribeModel;
import kr.co.weltalio.amasia.network.AMCallback;
import kr.co.weltalio.amasia.network.AMResponse;
import kr.co.weltalio.amasia.network.ApiFactory;

import retrofit2.Response;

import session.AppSession;

/**
 * Process-wide cache of the logged-in user's publisher subscriptions (GET publish/subscribe/{userId}).
 * A male user "publishes" (subscribes to) a publisher for 30 or 90 days; the subscription, its end
 * and the publisher with its newest post are one SubscribeModel. This list is the only copy:
 * SubscribeManager reads the same list.
 */
public class PublishManager {
    public interface PublishCallback {
        void onSuccess();
        void onFailure();
    }

    private static PublishManager instance;

    private List<SubscribeModel> subscribes = new ArrayList<>();
    // Subscriptions that the last fetch brought in and the one before did not hold, e.g. the free
    // subscriptions a new male user gets at signup.
    private List<SubscribeModel> pendingPublishes = new ArrayList<>();

    // Callbacks waiting for the fetch in flight; all of them are answered by that one request.
    private final List<PublishCallback> callbacks = new ArrayList<>();
    // Callbacks from addCallback that came while a fetch was in flight; they wait for the next request.
    private final List<PublishCallback> nextCallbacks = new ArrayList<>();
    private boolean fetching = false;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private PublishManager() {
    }

    public static PublishManager getInstance() {
        if (instance == null) {
            instance = new PublishManager();
        }
        return instance;
    }

    /**
     * Loads the subscriptions again and calls callback once they are stored. A publisher also
     * gets its own PublishModel refreshed in the session (its chat list row shows the fan count).
     */
    public void fetch(PublishCallback callback) {
        callbacks.add(callback);
        if (fetching) return;
        fetching = true;

        ApiFactory.INSTANCE.getApi().subscribeList(AppSession.getInstance().getToken(), AppSession.getInstance().user.getUserId())
                .enqueue(new AMCallback<AMResponse<List<SubscribeModel>>>() {
                    @Override
                    public void onResponse(final Response<AMResponse<List<SubscribeModel>>> response) {
                        runOnMain(new Runnable() {
                            @Override
                            public void run() {
                                if (!response.body().success) {
                                    finishFetch(false);
                                    return;
                                }
                                setSubscribes(response.body().data);

                                if (AppSession.getInstance().user.isPublisher()) {
                                    fetchMyPublishModel();
                                } else {
                                    finishFetch(true);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        runOnMain(new Runnable() {
                            @Override
                            public void run() {
                                finishFetch(false);
                            }
                        });
                    }
                });
    }

    /**
     * The publisher's own PublishModel goes to the session (AppSession.publishModel), where the
     * chat list reads it.
     */
    private void fetchMyPublishModel() {
        ApiFactory.INSTANCE.getApi().getMyPublisherInfo(AppSession.getInstance().getToken(), AppSession.getInstance().user.getUserId())
                .enqueue(new AMCallback<AMResponse<PublishModel>>() {
                    @Override
                    public void onResponse(final Response<AMResponse<PublishModel>> response) {
                        runOnMain(new Runnable() {
                            @Override
                            public void run() {
                                if (response.body().success) {
                                    AppSession.getInstance().publishModel = response.body().data;
                                }
                                finishFetch(response.body().success);
                            }
                        });
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        runOnMain(new Runnable() {
                            @Override
                            public void run() {
                                finishFetch(false);
                            }
                        });
                    }
                });
    }

    /**
     * Fetches the subscriptions again (e.g. right after a purchase) and calls callback when the
     * new list is stored.
     */
    public void addCallback(PublishCallback callback) {
        if (fetching) {
            nextCallbacks.add(callback);
            return;
        }
        fetch(callback);
    }

    private void finishFetch(boolean success) {
        fetching = false;
        List<PublishCallback> waiting = new ArrayList<>(callbacks);
        callbacks.clear();
        for (PublishCallback callback : waiting) {
            if (success) {
                callback.onSuccess();
            } else {
                callback.onFailure();
            }
        }
        List<PublishCallback> next = new ArrayList<>(nextCallbacks);
        nextCallbacks.clear();
        for (PublishCallback callback : next) {
            fetch(callback);
        }
    }

    private void setSubscribes(List<SubscribeModel> models) {
        List<SubscribeModel> fetched = models == null ? new ArrayList<SubscribeModel>() : models;

        List<SubscribeModel> added = new ArrayList<>();
        for (SubscribeModel model : fetched) {
            if (getSubscribe(model.getPublisherId()) == null) {
                added.add(model);
            }
        }

        subscribes = fetched;
        pendingPublishes = added;
        // The publishers must be in the pool: chat list rows, dialogs and the feed look them up.
        GlobalUserPool.getInstance().putAll(fetched);
    }

    public List<SubscribeModel> getPendingPublishes() {
        return pendingPublishes;
    }

    /**
     * The publisher ids of getPendingPublishes, in the same order.
     */
    public String[] getUserIds() {
        String[] ids = new String[pendingPublishes.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = pendingPublishes.get(i).getPublisherId();
        }
        return ids;
    }

    /**
     * A copy, so the socket thread can walk it while the list is replaced.
     */
    public List<SubscribeModel> getSubscribeList() {
        return new ArrayList<>(subscribes);
    }

    /**
     * The subscription to this publisher, expired or not; null when there is none.
     */
    public SubscribeModel getSubscribe(String publisherId) {
        for (SubscribeModel model : subscribes) {
            if (model.getPublisherId().equals(publisherId)) {
                return model;
            }
        }
        return null;
    }

    public SubscribeModel getSubscription(String publisherId) {
        return getSubscribe(publisherId);
    }

    public SubscribeModel getPublish(String publisherId) {
        return getSubscribe(publisherId);
    }

    /**
     * True while a subscription to this publisher has time left; one that has run out no longer
     * counts.
     */
    public boolean isSubscribed(String publisherId) {
        SubscribeModel model = getSubscribe(publisherId);
        return model != null && model.getRemainDaysInt() > 0;
    }

    public boolean isPublished(String publisherId) {
        return isSubscribed(publisherId);
    }

    /**
     * A publisher the user subscribes to cannot be blocked; the user is sent to the publisher page
     * to unsubscribe instead (BlockModel.isPublisherBlock).
     */
    public boolean isBlocked(String publisherId) {
        return isSubscribed(publisherId);
    }

    public void removeSubscribe(String publisherId) {
        SubscribeModel model = getSubscribe(publisherId);
        if (model != null) {
            subscribes.remove(model);
            pendingPublishes.remove(model);
        }
    }

    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }
}
