package com.qualaro.RBC;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.qualaro.RBC.data.Data;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** Test helper: starts the app as the launcher does and drives it as a user would. */
final class App {

    private App() {
    }

    static MainActivity start() {
        resetData();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher)
                .create().start().resume().visible().get();
        idle();
        return activity;
    }

    static MainActivity startOnTab(int position) {
        MainActivity activity = start();
        activity.getSupportActionBar().selectTab(activity.getSupportActionBar().getTabAt(position));
        idle();
        return activity;
    }

    /** Starts the app and opens a screen from the About tab's menu. */
    static <T extends Activity> T openFromAbout(int item, Class<T> type) {
        return next(clickInAbout(item), type);
    }

    /** As openFromAbout, then recreates the screen as a rotation does. */
    static <T extends Activity> T openRotatedFromAbout(int item, Class<T> type) {
        return nextRotated(clickInAbout(item), type);
    }

    private static MainActivity clickInAbout(int item) {
        MainActivity main = start();
        shadowOf(main).clickMenuItem(item);
        return main;
    }

    /** A loopback HTTP server that runs asked on each request to the path, then answers with the status and body. */
    static HttpServer serve(String path, int status, String body, Runnable asked) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(path, exchange -> {
            asked.run();
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return server;
    }

    /** Opens the activity that the given one last started, as the system would. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        return open(from, type).get();
    }

    /** As next, then recreates it from its saved state as a rotation does. */
    static <T extends Activity> T nextRotated(Activity from, Class<T> type) {
        ActivityController<T> controller = open(from, type).recreate();
        idle();
        return controller.get();
    }

    private static <T extends Activity> ActivityController<T> open(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        org.junit.Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        idle();
        return controller;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void resetData() {
        try {
            Field instance = Data.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
