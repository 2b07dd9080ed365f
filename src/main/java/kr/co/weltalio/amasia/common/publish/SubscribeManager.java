package kr.co.weltalio.amasia.common.publish;

import kr.co.weltalio.amasia.model.SubscribeModel;

/**
 * The subscriber's view of the publisher feed (PublishPostActivity). It keeps no list of its own:
 * the subscriptions are the ones PublishManager fetched and holds.
 */
public class SubscribeManager {

    private static SubscribeManager instance;

    private SubscribeManager() {
    }

    public static SubscribeManager getInstance() {
        if (instance == null) {
            instance = new SubscribeManager();
        }
        return instance;
    }

    /**
     * The subscription to this publisher as PublishManager holds it; null when there is none.
     */
    public SubscribeModel getSubscribeModel(String publisherId) {
        return PublishManager.getInstance().getSubscribe(publisherId);
    }

    /**
     * True while the subscription to this publisher has time left.
     */
    public boolean isSubscribed(String publisherId) {
        return PublishManager.getInstance().isSubscribed(publisherId);
    }
}
