package com.telrolia.jsyIM;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start (README): brings up the stand-ins (a fresh LeanCloud store from the seed, the
 * login server with the inspection server on it), taps the launcher icon the way Android does, lets the main looper run, and for
 * each screen it reaches prints the activity and the texts on it and saves a PNG of the window to
 * target/screens. -Dapp.steps takes scripted steps, separated by ';': click:TEXT, type:ID=TEXT,
 * offline, online, back, restart, hold:TEXT (README). It plays the device's camera, microphone and
 * speaker too. Not a test: no assertions.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    private int screen;
    private Activity current;
    private final java.util.Map<String, android.app.Service> services = new java.util.HashMap<>();
    private final List<Activity> opened = new ArrayList<>();
    private final java.util.Map<Activity, org.robolectric.android.controller.ActivityController<? extends Activity>> controllers = new java.util.HashMap<>();

    @Test
    public void start() throws Exception {
        // the stand-ins: a fresh LeanCloud store from stubs/data/seed.json, the login server and the IP lookup
        File data = new File("target/avoscloud/launcher.json");
        data.delete();
        System.setProperty("avoscloud.data", data.getPath());
        // with the river module's rows (roles, river chiefs, divisions, tags)
        System.setProperty("avoscloud.seed", "stubs/data/seed.json,stubs/data/signin_seed.json");
        // the river module's inspection server answers on the same loopback https server, under
        // the name that the seed's organisation configs give (api.signin.example)
        com.sun.net.httpserver.HttpsServer https = standin.LoginServer.start();
        standin.IpServer.start();
        if (https != null) standin.InspectServer.mount(https, "https://api.signin.example");
        // the user allows each permission that the app asks for
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions);
        // the speaker: Robolectric's MediaPlayer plays a clip once it is told its length (an AMR
        // frame of 32 bytes lasts 20 ms)
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo((int) Math.max(0,
                (new File(Uri.parse(ReflectionHelpers.<String>getField(source, "dataSource")).getPath()).length() - 6) / 32 * 20), 0));
        launch();
        // scripted steps, e.g. -Dapp.steps="click:同意;type:et_username=13800000002;click:登录"
        for (String step : System.getProperty("app.steps", "").split(";")) {
            if (step.trim().isEmpty()) continue;
            System.out.println("-- step " + step.trim());
            doStep(step.trim());
            settle();
            show(current);
            follow();
            if (current.isFinishing()) back();
        }
    }

    /** The screen under the finished one shows again, with the result it was given. */
    private void back() throws Exception {
        Activity done = current;
        for (int i = opened.size() - 1; i >= 0; i--) {
            if (!opened.get(i).isFinishing()) {
                current = opened.get(i);
                break;
            }
        }
        if (current == done) return;
        // as Android does: onRestart, onStart, the result, onResume
        controllers.get(current).restart();
        try {
            shadowOf(current).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        } catch (RuntimeException notForResult) {
            // it was not started for a result
        }
        controllers.get(current).resume();
        settle();
        show(current);
        follow();
        // a screen that closes in answer to its result hands on to the one below it
        if (current.isFinishing()) back();
    }

    private void launch() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
        launch.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
        open(launch);
        follow();
    }

    private void open(Intent intent) throws Exception {
        if (MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction())) {
            camera(intent);
            return;
        }
        if (intent.getComponent() == null) {
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            if (info == null) {
                System.out.println("== outside the app: " + intent);
                return;
            }
            intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        }
        Class<? extends Activity> type;
        try {
            type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            System.out.println("== not in the build yet: " + intent.getComponent().getClassName() + " " + intent.getData());
            return;
        }
        // the screen below is paused and stopped while the new one shows
        if (current != null && !current.isFinishing()) controllers.get(current).pause().stop();
        org.robolectric.android.controller.ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        current = controller.get();
        controllers.put(current, controller);
        opened.add(current);
        show(current);
        settle();
        show(current);
    }

    /** The device's camera: a picture where the app asks for it, and RESULT_OK to the screen that asked. */
    private void camera(Intent intent) throws Exception {
        Uri output = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap picture = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        canvas.drawColor(0xFF87CEEB);
        Paint paint = new Paint();
        paint.setColor(0xFF2E7D32);
        canvas.drawCircle(320, 240, 160, paint);
        try (OutputStream out = current.getContentResolver().openOutputStream(output)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        System.out.println("== camera: a picture written to " + output);
        shadowOf(current).receiveResult(intent, Activity.RESULT_OK, new Intent());
        settle();
        show(current);
    }

    /** Opens each activity that the current one starts. */
    private void follow() throws Exception {
        // the services that the app started run, as Android runs them
        for (Intent service; (service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            String name = service.getComponent().getClassName();
            android.app.Service running = services.get(name);
            if (running == null || shadowOf(running).isStoppedBySelf()) {
                running = Robolectric.buildService(Class.forName(name).asSubclass(android.app.Service.class), service).create().get();
                services.put(name, running);
                System.out.println("== service started: " + name);
            }
            running.onStartCommand(service, 0, 1);
        }
        Intent next = shadowOf(current).getNextStartedActivity();
        while (next != null && screen < 60) {
            open(next);
            next = shadowOf(current).getNextStartedActivity();
        }
    }

    /** Lets the main looper run about 3 s, waiting in real time for the network threads too. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    private void doStep(String step) throws Exception {
        // "\n" in a step stands for a line break of the text shown
        String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1).replace("\\n", "\n") : "";
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (step.startsWith("click:")) {
            View view = shown(arg);
            for (View v = view; v.getParent() instanceof View; v = (View) v.getParent()) {
                if (v.isClickable()) {
                    v.performClick();
                    return;
                }
                if (v.getParent() instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) v.getParent();
                    int position = list.getPositionForView(v);
                    list.performItemClick(v, position, list.getItemIdAtPosition(position));
                    return;
                }
            }
        } else if (step.startsWith("type:")) {
            int id = current.getResources().getIdentifier(arg.substring(0, arg.indexOf('=')), "id", current.getPackageName());
            ((TextView) current.findViewById(id)).setText(arg.substring(arg.indexOf('=') + 1));
        } else if (step.startsWith("longclick:")) {
            View view = shown(arg);
            while (!view.isLongClickable() && !view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
            fingerHeld(view, 1, 1, false);
        } else if (step.startsWith("hold:")) {
            View view = shown(arg);
            while (!listensToTouches(view) && view.getParent() instanceof View) view = (View) view.getParent();
            fingerHeld(view, view.getWidth() / 2f, view.getHeight() / 2f, true);
        } else if (step.startsWith("location:")) {
            // a GPS fix (WGS-84) of Android's location provider, as the device reports it
            Location location = new Location(LocationManager.GPS_PROVIDER);
            location.setLatitude(Double.parseDouble(arg.split(",")[0]));
            location.setLongitude(Double.parseDouble(arg.split(",")[1]));
            location.setAccuracy(5);
            location.setTime(System.currentTimeMillis());
            shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        } else if (step.equals("offline")) {
            shadowOf(cm).setActiveNetworkInfo(null);
        } else if (step.equals("online")) {
            shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        } else if (step.equals("back")) {
            current.finish();
        } else if (step.equals("restart")) {
            launch();
        } else {
            throw new IllegalArgumentException("unknown step " + step);
        }
    }

    /** The view that shows TEXT (the topmost window's), or the view of id #ID. */
    private View shown(String arg) throws Exception {
        View view = null;
        for (View root : roots(current)) view = find(root, arg, view);
        if (arg.startsWith("#")) view = current.findViewById(current.getResources().getIdentifier(arg.substring(1), "id", current.getPackageName()));
        if (view == null) throw new IllegalStateException("nothing shows " + arg);
        return view;
    }

    /** A finger held on the view at (x, y) for two seconds; when speaking, the microphone hears it. */
    private void fingerHeld(View view, float x, float y, boolean speaking) throws Exception {
        long down = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        if (speaking) speak();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_UP, x, y, 0));
    }

    private static boolean listensToTouches(View view) {
        Object listeners = ReflectionHelpers.getField(view, "mListenerInfo");
        return listeners != null && ReflectionHelpers.getField(listeners, "mOnTouchListener") != null;
    }

    /** The microphone: Robolectric's MediaRecorder writes nothing, so two seconds of AMR frames go to its file. */
    private void speak() throws Exception {
        File file = ReflectionHelpers.getField(com.telrolia.module_signin.audio.AudioRecordManager.getInstance(current), "mAudioFile");
        if (file == null) return;
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("#!AMR\n".getBytes(StandardCharsets.US_ASCII));
            byte[] frame = new byte[32];
            frame[0] = 0x3c;
            for (int i = 0; i < 100; i++) out.write(frame);
        }
    }

    /** The last view (topmost window) that shows the text. */
    private static View find(View view, String text, View found) {
        if (view.getVisibility() != View.VISIBLE) return found;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) found = view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found = find(((ViewGroup) view).getChildAt(i), text, found);
            }
        }
        return found;
    }

    /** The windows of the activity: its own and those of its dialogs. */
    private static List<View> roots(Activity activity) throws Exception {
        List<View> all = ReflectionHelpers.getField(
                ReflectionHelpers.callStaticMethod(Class.forName("android.view.WindowManagerGlobal"), "getInstance"), "mViews");
        List<View> roots = new ArrayList<>();
        View decor = activity.getWindow().getDecorView();
        for (View root : new ArrayList<>(all)) {
            if (root.getVisibility() != View.VISIBLE || root.getWidth() == 0) continue;
            if (root != decor && root.getContext() != activity && !(root.getContext() instanceof android.content.ContextWrapper
                    && ((android.content.ContextWrapper) root.getContext()).getBaseContext() == activity)) continue;
            roots.add(root);
        }
        return roots;
    }

    private void show(Activity activity) throws Exception {
        View decor = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (View root : roots(activity)) {
            collect(root, texts);
            canvas.save();
            canvas.translate((decor.getWidth() - root.getWidth()) / 2f, root == decor ? 0 : (decor.getHeight() - root.getHeight()) / 2f);
            root.draw(canvas);
            canvas.restore();
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        File png = new File(dir, String.format("%02d-%s.png", ++screen, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screen " + screen + ": " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
        System.out.print(texts);
        System.out.println("   saved " + png.getPath());
    }

    private void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("   ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
