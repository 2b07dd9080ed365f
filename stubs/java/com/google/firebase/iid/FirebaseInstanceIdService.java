/*
 * Stand-in for FirebaseInstanceIdService, which the served Firebase libraries no longer have
 * (tokens now reach FirebaseMessagingService.onNewToken). A plain service: starting it asks the
 * subclass to refresh its token.
 */
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    /** Called when the service is started; a subclass sends the current token on. */
    public void onTokenRefresh() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onTokenRefresh();
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
