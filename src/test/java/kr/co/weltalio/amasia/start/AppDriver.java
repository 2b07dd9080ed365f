package kr.co.weltalio.amasia.start;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import kr.co.weltalio.amasia.util.PrefsManager;
import session.AppSession;
import stubserver.StubServer;

/**
 * Runs the app as a person would under Robolectric: the backend replacement on this machine, the
 * app pointed at it, then each activity the app starts by itself, in order.
 */
public final class AppDriver {
    private static StubServer server;

    public final List<Activity> reached = new ArrayList<>();
    private File screens;

    /** The replacement server (one per test JVM), and the app's hello URL pointed at it. */
    public static synchronized StubServer server() throws Exception {
        if (server == null) {
            // Started before the VM name below is set: the socket.io server (Netty) reads it too
            server = StubServer.start(Path.of("stubs/server/seed.json"));
            // Retrofit answers on the main thread only on Android, which it tells by the VM name
            System.setProperty("java.vm.name", "Dalvik");
            System.setProperty("amasia.hello.url", server.helloUrl());
        }
        return server;
    }

    /** Writes the saved login the launch reads (as LoginActivity leaves it). */
    public static void saveLogin(String userId, String password) {
        PrefsManager prefs = PrefsManager.getInstance();
        prefs.setContext(RuntimeEnvironment.getApplication());
        prefs.putString(AppSession.getInstance().userIdKey, userId);
        prefs.putString(AppSession.getInstance().passwordKey, password);
    }

    public AppDriver saveScreensTo(File dir) {
        screens = dir;
        dir.mkdirs();
        return this;
    }

    /**
     * Starts the launcher and follows the activities the app opens until one of {@code until} is in
     * front or the time runs out; returns the activity in front.
     */
    public Activity launch(Class<? extends Activity> launcher, long timeoutMillis, Class<?>... until) throws Exception {
        server();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Activity front = show(Robolectric.buildActivity(launcher));
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            for (Class<?> c : until) {
                if (c.isInstance(front)) {
                    return front;
                }
            }
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next == null) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(20);
                continue;
            }
            ComponentName component = next.getComponent();
            if (component == null) {
                continue; // an outside app (browser, store): nothing to follow here
            }
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(component.getClassName());
            front = show(Robolectric.buildActivity(cls, next));
        }
        return front;
    }

    /** Lets the app work for the given time (main looper and background threads). */
    public static void run(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    private Activity show(ActivityController<? extends Activity> controller) throws Exception {
        Activity activity = controller.setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        reached.add(activity);
        System.out.println("reached " + activity.getClass().getName());
        if (screens != null) {
            save(activity, new File(screens, String.format("%02d-%s.png", reached.size(), activity.getClass().getSimpleName())));
        }
        return activity;
    }

    /** Draws the activity's window into a PNG (Robolectric's native graphics). */
    public static void save(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        int width = root.getWidth() > 0 ? root.getWidth() : 720;
        int height = root.getHeight() > 0 ? root.getHeight() : 1280;
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, width, height);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
