/*
 * Bound service that holds one Socket.IO connection to ApiFactory.chatServerUrl in a static field.
 * Binding calls connectSocket, which builds a new socket with reconnection options, attaches the
 * event listeners and connects. disconnectSocket clears the static field and detaches the
 * listeners; it runs on unbind, on destroy, on a malformed URL and after a server logout. The
 * "login" listener is the only one that acts. When the server sends logout true, it ends the
 * session, clears preferences, restarts the app's launch activity in a fresh task, then
 * disconnects. The other listeners only log.
 */
package kr.co.weltalio.amasia.network;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.weltalio.GlobalApplication;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.URISyntaxException;

import kr.co.weltalio.amasia.util.PrefsManager;

import session.AppSession;

import org.json.JSONObject;

public class AMSocketService extends Service {

    /**
     * Static so the listeners can reach the current connection. disconnectSocket sets it back to
     * null.
     */
    public static Socket socket;
    /**
     * LocalBinder declares no methods of its own, so clients get nothing service-specific from
     * binding.
     */
    private final IBinder binder = new LocalBinder();

    // An instance is created once when the class is loaded.
    static {
        new AMSocketService();
    }

    public class LocalBinder extends Binder {
    }

    public void connectSocket() {
        try {
            IO.Options options = new IO.Options();
            // forceNew builds a new connection manager on each call instead of reusing one for the
            // same URL; reconnection then tries up to 10 times, first after 500 ms, with a 5000 ms
            // connect timeout.
            options.forceNew = true;
            options.reconnection = true;
            options.reconnectionDelay = 500;
            options.reconnectionAttempts = 10;
            options.timeout = 5000;

            socket = IO.socket(ApiFactory.chatServerUrl, options);
            // Listeners are attached before connect() so the earliest connect or error events
            // reach them.
            socket.on("connect", onConnectListener);
            socket.on("disconnect", onDisconnectListener);
            socket.on("connect_error", onConnectErrorListener);
            socket.on("connect_timeout", onConnectTimeoutListener);
            socket.on("login", onLoginListener);

            socket.connect();
        } catch (URISyntaxException e) {
            e.printStackTrace();
            // With a malformed URL nothing connects; this still clears any socket left from an
            // earlier call.
            disconnectSocket();
        }
    }

    public void disconnectSocket() {
        // The static field is cleared before teardown, so other code reading
        // AMSocketService.socket stops seeing this connection at once, and a repeated call finds
        // null and does nothing.
        Socket current = socket;
        if (current != null) {
            socket = null;
            current.disconnect();
            current.off("connect", onConnectListener);
            current.off("disconnect", onDisconnectListener);
            current.off("connect_error", onConnectErrorListener);
            current.off("connect_timeout", onConnectTimeoutListener);
            current.off("login", onLoginListener);
        }
    }

    private Emitter.Listener onConnectListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.d("socket", " -------------- socket on connect ------------");
        }
    };

    private Emitter.Listener onDisconnectListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.d("socket", " -------------- socket on disconnect ------------");
            // Handlers stay attached so automatic reconnection keeps a usable socket; they are
            // detached in disconnectSocket.
        }
    };

    private Emitter.Listener onConnectErrorListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.d("socket", " -------------- socket on connect error ------------");
        }
    };

    private Emitter.Listener onConnectTimeoutListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.d("socket", " -------------- socket on connect timeout ------------");
        }
    };

    private Emitter.Listener onLoginListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            try {
                // Needs a JSONObject with a boolean "logout" as the first argument; no arguments,
                // another type or a missing key throws and is caught below, leaving the session
                // untouched.
                JSONObject data = (JSONObject) args[0];
                if (data.getBoolean("logout")) {
                    AppSession.getInstance().logout();
                    PrefsManager.getInstance().resetPreferences();
                    Context context = GlobalApplication.requireInstance();
                    Intent mStartActivity = GlobalApplication.requireInstance().getPackageManager().getLaunchIntentForPackage(GlobalApplication.requireInstance().getBaseContext().getPackageName());
                    // NEW_TASK is required to start an activity from the application context, and
                    // CLEAR_TASK with it drops the existing back stack so the app restarts from
                    // its launch activity.
                    mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(mStartActivity);

                    // Runs after the restart is requested, and also detaches this very listener.
                    disconnectSocket();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // The connection is opened when a client binds, not when the service is created.
        connectSocket();
        return binder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disconnectSocket();
    }

    @Override
    public void unbindService(ServiceConnection conn) {
        // Overrides the Context method the service would call on itself, disconnecting before
        // passing the call through.
        disconnectSocket();
        super.unbindService(conn);
    }
}
