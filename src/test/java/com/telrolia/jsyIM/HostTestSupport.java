package com.telrolia.jsyIM;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;

import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the host app's tests: a fresh backend from the seed, waiting, dialogs. */
public final class HostTestSupport {
    private HostTestSupport() {
    }

    /** A new LeanCloud store filled from stubs/data/seed.json, the login server and the IP lookup up, no current user. */
    public static void freshBackend() throws Exception {
        File dir = java.nio.file.Files.createTempDirectory("avoscloud").toFile();
        System.setProperty("avoscloud.data", new File(dir, "data.json").getPath());
        standin.LoginServer.start();
        standin.IpServer.start();
        AVUser.logOut();
    }

    /** Runs the main looper (and waits in real time for network threads) until the condition holds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) return;
            Thread.sleep(10);
        }
        throw new AssertionError("condition not reached");
    }

    public static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
    }

    /** The message of the latest dialog of util.AlertDialog, or null. */
    public static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) return null;
        TextView msg = dialog.findViewById(R.id.txt_msg);
        return msg == null ? null : msg.getText().toString();
    }

    public static void clickDialogButton(int buttonId) {
        View button = ShadowDialog.getLatestDialog().findViewById(buttonId);
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs the user in on a new LoginActivity (password of the seed) and returns the activity. */
    public static com.telrolia.jsyIM.activity.LoginActivity typeLogin(String username, String password) {
        com.telrolia.jsyIM.activity.LoginActivity activity =
                org.robolectric.Robolectric.buildActivity(com.telrolia.jsyIM.activity.LoginActivity.class).setup().get();
        ((android.widget.EditText) activity.findViewById(R.id.et_username)).setText(username);
        ((android.widget.EditText) activity.findViewById(R.id.et_password)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
        return activity;
    }

    /** The next activity that the activity started, after waiting for it. */
    public static android.content.Intent nextStarted(android.app.Activity activity) throws InterruptedException {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    public static List<AVObject> rows(String className, String key, Object value) throws Exception {
        AVQuery<AVObject> query = new AVQuery<>(className);
        if (key != null) query.whereEqualTo(key, value);
        return query.find();
    }
}
