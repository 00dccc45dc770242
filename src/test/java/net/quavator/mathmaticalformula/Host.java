package net.quavator.mathmaticalformula;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;
import java.util.function.BooleanSupplier;

import net.quavator.mathmaticalformula.roomdb.AppDatabase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Plays Android's part around the app's own classes, for the tests and the start runner. */
public final class Host {
    private Host() {
    }

    public static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A fresh database for each test: the app keeps one shared instance in a static field. */
    public static AppDatabase freshDatabase() throws Exception {
        Field instance = AppDatabase.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        instance.set(null, null);
        return AppDatabase.getInMemoryDatabase(app());
    }

    /** The stand-in server's folder: what it received, and data files that take the place of its own. */
    public static final Path SERVER = Paths.get("target/stub-server");

    /**
     * Starts the stand-in server (stubs/server/StubServer.java, on the test class path) unless it
     * runs already, and forgets what it received and any data it was given by an earlier test.
     */
    public static void startServer() throws Exception {
        for (Path folder : new Path[] {SERVER.resolve("received"), SERVER.resolve("override")}) {
            if (Files.exists(folder)) {
                try (Stream<Path> files = Files.walk(folder)) {
                    files.sorted(Comparator.reverseOrder()).forEach(file -> file.toFile().delete());
                }
            }
        }
        // StubServer has no package, so it is reached by name.
        Class.forName("StubServer").getMethod("start", String.class, String.class).invoke(null, "stubs/server/data", SERVER.toString());
    }

    public static void stopServer() throws Exception {
        Class.forName("StubServer").getMethod("stop").invoke(null);
    }

    /** A data file of the server's (version.txt, book.json, ...) replaced by the given text. */
    public static void serverData(String name, String text) throws Exception {
        Files.createDirectories(SERVER.resolve("override"));
        Files.writeString(SERVER.resolve("override").resolve(name), text);
    }

    /** The form fields of each request the server received at the URL ending in the given name, oldest first. */
    public static List<Map<String, String>> received(String name) {
        List<Map<String, String>> requests = new ArrayList<>();
        List<String> lines;
        try {
            lines = Files.readAllLines(SERVER.resolve("received").resolve(name + ".txt"));
        } catch (IOException e) {
            return requests;
        }
        for (String line : lines) {
            Map<String, String> form = new LinkedHashMap<>();
            for (String pair : line.split("&")) {
                String[] field = pair.split("=", 2);
                if (field.length == 2) {
                    form.put(URLDecoder.decode(field[0], StandardCharsets.UTF_8), URLDecoder.decode(field[1], StandardCharsets.UTF_8));
                }
            }
            requests.add(form);
        }
        return requests;
    }

    public static void networkOff() {
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** The launcher intent that the manifest declares. */
    public static Intent launcherIntent() {
        return app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
    }

    /** Creates, starts and resumes the activity an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Runs the main looper, moving its clock on, while background threads answer, until the condition holds. */
    public static boolean waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        for (long waited = 0; waited <= millis; waited += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /** The next activity that the app started, waiting up to the given time for it. */
    public static Intent nextStarted(long millis) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, millis);
        return next[0];
    }

    /** Texts of the shown text views, in view order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** Draws the activity's window into a PNG file. */
    public static void savePng(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
