/*
 * Broadcast receiver that keeps connectivity as a three-state Boolean and pushes it to registered
 * listeners. onReceive sets true when the active network is connected, false when the broadcast
 * reports no connectivity, and otherwise keeps the previous value. Either way it notifies every
 * listener. addListener also tells a new listener the current state at once, so late registrants
 * don't wait for the next broadcast.
 */
package kr.co.weltalio.amasia.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

public class NetworkStateReceiver extends BroadcastReceiver {

    public interface NetworkListener {
        void onConnected();

        void onDisconnected();
    }

    public List<NetworkListener> listeners = new ArrayList<>();

    /**
     * Null until a broadcast has set it; listeners are never called while it is null.
     */
    public Boolean isConnected = null;

    private void notifyListener(NetworkListener listener) {
        if (isConnected == null || listener == null) {
            return;
        }
        if (isConnected) {
            listener.onConnected();
        } else {
            listener.onDisconnected();
        }
    }

    private void notifyAllListeners() {
        for (NetworkListener listener : listeners) {
            notifyListener(listener);
        }
    }

    public void addListener(NetworkListener listener) {
        listeners.add(listener);
        notifyListener(listener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts without extras are ignored and leave the state and listeners untouched.
        if (intent == null || intent.getExtras() == null)
            return;

        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = manager.getActiveNetworkInfo();

        if (ni != null && ni.getState() == NetworkInfo.State.CONNECTED) {
            isConnected = true;
        } else if (intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, Boolean.FALSE)) {
            isConnected = false;
        }

        // Called even when the state did not change, so listeners may hear the same state
        // repeatedly.
        notifyAllListeners();
    }
}
