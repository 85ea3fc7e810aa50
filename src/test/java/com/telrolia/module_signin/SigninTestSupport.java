package com.telrolia.module_signin;

import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.telrolia.module_signin.common.Config;
import com.telrolia.module_signin.db.model.AppDatabase;
import com.telrolia.module_signin.util.SPUtils;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import standin.InspectServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The state a river chief has when the host opens the module: the LeanCloud stand-in filled from
 * the seeds, the organisation config stored by the host and pointed at a fresh inspection server
 * stand-in, the module's own user/org prefs, and an empty local database.
 */
public final class SigninTestSupport {
    public static final String ORG_ID = "jg2018001";
    public static final String USER_NAME = "13800000001";
    public static final String USER_ID = "u000000000000000000000001";

    private SigninTestSupport() {
    }

    /** @param extra organisation config keys to add (or null) */
    public static InspectServer setUp(JSONObject extra) throws Exception {
        File dir = Files.createTempDirectory("signin-test").toFile();
        System.setProperty("avoscloud.data", new File(dir, "data.json").getAbsolutePath());
        System.setProperty("avoscloud.seed", "stubs/data/seed.json,stubs/data/signin_seed.json");
        ReflectionHelpers.setStaticField(AppDatabase.class, "INSTANCE", null);
        Context context = RuntimeEnvironment.getApplication();
        Config.mAppContext = context;
        Config.mSystemConfig = new JSONObject();
        Config.mAppLocalesConfig = new JSONObject();
        Config.mAppThemeConfig = new JSONObject();
        Config.sOrgId = ORG_ID;
        Config.sUserName = USER_NAME;

        InspectServer server = InspectServer.start();
        JSONObject signin = server.signinConfig();
        signin.put("signin_is_show_relate", true);
        if (extra != null) {
            for (java.util.Iterator<String> it = extra.keys(); it.hasNext(); ) {
                String key = it.next();
                signin.put(key, extra.get(key));
            }
        }
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("OrgConfig_" + ORG_ID, new JSONObject().put("config",
                        new JSONObject().put("signin_config", signin)).toString())
                .commit();
        SPUtils.put(context, "username", USER_NAME);
        SPUtils.put(context, "orgid", ORG_ID);
        return server;
    }

    /** A new inspection of the test user in the test organisation, not yet saved. */
    public static com.telrolia.module_signin.db.model.RiverInspect inspect(long startTime) {
        com.telrolia.module_signin.db.model.RiverInspect inspect = new com.telrolia.module_signin.db.model.RiverInspect();
        inspect.appId = "cp2017009";
        inspect.orgId = ORG_ID;
        inspect.userId = USER_ID;
        inspect.startTime = startTime;
        return inspect;
    }

    /** The flow config that the inspection server stand-in serves, stored as the start-up sync does. */
    public static void putFlowConfig() throws Exception {
        SPUtils.put(RuntimeEnvironment.getApplication(), "flow_config",
                new JSONObject(new String(Files.readAllBytes(java.nio.file.Paths.get("stubs/signin-server/data.json")),
                        java.nio.charset.StandardCharsets.UTF_8)).getJSONArray("flow_config").toString());
    }

    /** A GPS fix (WGS-84) of Android's location provider, as a device would report it. */
    public static void fix(double lat, double lng) {
        fix(lat, lng, 5);
    }

    public static void fix(double lat, double lng, float accuracy) {
        android.location.LocationManager manager = (android.location.LocationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        android.location.Location location = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAccuracy(accuracy);
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(location);
    }

    /** The texts of a view tree, in order. */
    public static String texts(android.view.View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof android.widget.TextView) {
            out.append(((android.widget.TextView) view).getText()).append('|');
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) out.append(texts(group.getChildAt(i)));
        }
        return out.toString();
    }

    /** Clicks the last TextView of a view tree that shows exactly this text. */
    public static boolean clickText(android.view.View view, String text) {
        java.util.List<android.view.View> found = new java.util.ArrayList<>();
        find(view, text, found);
        return !found.isEmpty() && found.get(found.size() - 1).performClick();
    }

    private static void find(android.view.View view, String text, java.util.List<android.view.View> found) {
        if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) {
            found.add(view);
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) find(group.getChildAt(i), text, found);
        }
    }

    /** The views of a tree of the given type, in order. */
    public static <V extends android.view.View> java.util.List<V> all(android.view.View view, Class<V> type) {
        java.util.List<V> found = new java.util.ArrayList<>();
        collect(view, type, found);
        return found;
    }

    private static <V extends android.view.View> void collect(android.view.View view, Class<V> type, java.util.List<V> found) {
        if (type.isInstance(view)) found.add(type.cast(view));
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), type, found);
        }
    }

    /** Lays a window out at a phone's size, so lists make their rows. */
    public static void layout(android.app.Activity activity) {
        android.view.View decor = activity.getWindow().getDecorView();
        decor.measure(android.view.View.MeasureSpec.makeMeasureSpec(720, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(2400, android.view.View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 2400);
    }

    /** Runs a database read off the main thread, as Room wants. */
    public static <T> T io(Callable<T> read) throws Exception {
        java.util.concurrent.ExecutorService executor = java.util.concurrent.Executors.newSingleThreadExecutor();
        try {
            return executor.submit(read).get();
        } finally {
            executor.shutdown();
        }
    }

    /** Runs the main looper until the condition holds (background Rx threads post to it). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("condition not reached in 10 s");
    }
}
