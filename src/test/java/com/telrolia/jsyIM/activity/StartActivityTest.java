/*
 * Covers the start screen. Without stored consent it shows a non-cancelable WebLinkDialog
 * fragment: agreeing stores the consent flag and goes to login, refusing finishes the app, and the
 * policy links open WebActivity. With consent and a stored login it goes straight to the tab
 * screen. With a saved organisation it first shows that organisation's name and starts login only
 * after a delay.
 */
package com.telrolia.jsyIM.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.telrolia.jsyIM.BuildConfig;
import com.telrolia.jsyIM.R;
import com.telrolia.jsyIM.util.SharePreferenceUtil;
import com.telrolia.jsyIM.widget.dialog.WebLinkDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    /**
     * Idles two seconds of main-looper time after setup so that posts delayed by the start screen,
     * such as showing the consent dialog, have run.
     */
    private StartActivity start() {
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return controller.get();
    }

    /**
     * The dialog is found among the support fragments; a missing one fails the test instead of
     * returning null.
     */
    private WebLinkDialog dialog(StartActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof WebLinkDialog) return (WebLinkDialog) f;
        }
        throw new AssertionError("no consent dialog");
    }

    @Test
    public void consentAgreedLeadsToLogin() {
        StartActivity activity = start();
        WebLinkDialog dialog = dialog(activity);
        // Not cancelable, so the user must choose one of the two buttons.
        assertFalse(dialog.isCancelable());
        dialog.getView().findViewById(R.id.btnRight).performClick();
        // Idling runs the pending fragment transaction, without which the dialog would still count
        // as added.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isAdded());
        assertTrue(SharePreferenceUtil.getInstance().getBoolean("is_agree_policy", false));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void consentRefusedEndsTheApp() {
        StartActivity activity = start();
        // Refusing finishes the activity at once, so no idling is needed before the checks.
        dialog(activity).getView().findViewById(R.id.btnLeft).performClick();
        assertTrue(activity.isFinishing());
        assertFalse(SharePreferenceUtil.getInstance().getBoolean("is_agree_policy", false));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void policyLinkOpensWebActivity() {
        StartActivity activity = start();
        TextView content = dialog(activity).getView().findViewById(R.id.tvContent);
        Spanned text = (Spanned) content.getText();
        // The consent text must carry exactly two clickable spans; the first opens WebActivity
        // with a web type and an http URL as extras.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[0].onClick(content);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("web", web.getStringExtra("webtype"));
        assertTrue(web.getStringExtra("weburl").startsWith("http://"));
    }

    @Test
    public void loggedInUserGoesStraightToMain() {
        SharePreferenceUtil sp = SharePreferenceUtil.getInstance(RuntimeEnvironment.getApplication());
        sp.setValue("is_agree_policy", true);
        sp.setValue(BuildConfig.APP_LOGIN, true);
        // Consent, the login flag and this start flag together make the start screen skip the
        // consent dialog and the login screen.
        sp.setValue("lauchforstart", true);
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        // No idling follows setup, so the tab screen must be started during setup itself.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FragmentTabs.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void savedOrganisationShowsItsNameBeforeLogin() {
        SharePreferenceUtil sp = SharePreferenceUtil.getInstance(RuntimeEnvironment.getApplication());
        sp.setValue("is_agree_policy", true);
        sp.setValue("mechainsmid", "jg2018001");
        sp.setValue("jgname", "示范河长办");
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        // After 700 ms the saved name is shown and nothing is started yet; after another 1000 ms
        // (1700 ms in all) login has started, so the delay lies between those two times.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        TextView name = activity.findViewById(R.id.theName);
        assertEquals("示范河长办", name.getText().toString());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
