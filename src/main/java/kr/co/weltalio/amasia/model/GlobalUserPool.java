/*
 * Caches UserModel objects by user id in one lazily created instance. putAll fills the cache from
 * many response model types, and get reads it. The session's own user is never stored: get returns
 * the session user object for that id instead, so callers see the live session object.
 */
package kr.co.weltalio.amasia.model;

import java.util.Collection;
import java.util.HashMap;

import session.AppSession;

public class GlobalUserPool {

    private static GlobalUserPool instance;

    private HashMap<String, UserModel> userPool;

    private GlobalUserPool() {
        userPool = new HashMap<>();
    }

    public static GlobalUserPool getInstance() {
        if (instance == null) {
            instance = new GlobalUserPool();
        }

        return instance;
    }

    /**
     * Returns null for ids not in the pool. id must be non-null, because id.equals is called on
     * it.
     */
    public UserModel get(String id) {
        if (id.equals(AppSession.getInstance().user.getUserId())) {
            return AppSession.getInstance().user;
        }
        return userPool.get(id);
    }

    /**
     * The session user's id is ignored. For any other id, a later put replaces the earlier model,
     * so the latest copy wins.
     */
    public void put(String id, UserModel model) {
        if (id.equals(AppSession.getInstance().user.getUserId())) {
            return;
        }

        if (userPool.containsKey(id)) {
            userPool.remove(id);
        }
        userPool.put(id, model);
    }

    /**
     * Each item is unwrapped to its user according to its type. Items of unlisted types, or items
     * whose user is null, are skipped. For chats, femaleJoin is taken and maleJoin is used only
     * when femaleJoin is null. Purchased albums and subscriptions go through two levels of
     * wrapping.
     */
    public void putAll(Collection items) {
        for (Object item : items) {
            UserModel user = null;

            if (item instanceof UserModel) {
                user = (UserModel)item;

            } else if (item instanceof FollowingModel) {
                FollowingModel following = ((FollowingModel) item);
                user = following.user;
                
            } else if (item instanceof ChatListModel) {
                ChatListModel chat = (ChatListModel) item;
                user = chat.femaleJoin != null ? chat.femaleJoin : chat.maleJoin;

            } else if (item instanceof AlbumModel) {
                AlbumModel album = (AlbumModel) item;
                user = album.user;

            } else if (item instanceof PurchasedAlbumModel) {
                PurchasedAlbumModel purchasedAlbum = (PurchasedAlbumModel) item;
                AlbumModel album = purchasedAlbum.getAlbum();
                user = album.user;
                
            } else if (item instanceof RecommendUser) {
                RecommendUser recommendUser = (RecommendUser) item;
                user = recommendUser.user;

            } else if (item instanceof PublishModel) {
                PublishModel publish = (PublishModel) item;
                user = publish.user;

            } else if (item instanceof FanModel) {
                FanModel fan = (FanModel) item;
                user = fan.user;

            } else if (item instanceof SubscribeModel) {
                SubscribeModel subscribe = (SubscribeModel) item;
                PublishModel publish = subscribe.getPublisher();
                user = publish.user;
            }

            if (user != null) {
                put(user.getUserId(), user);
            }
        }
    }

    /**
     * get still returns the session user after a reset, since that user is never kept in the map.
     */
    public void reset() {
        userPool.clear();
    }
}
