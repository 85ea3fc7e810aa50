/*
 * Drives the organisation switch screen through three network cases: online, offline with the
 * target organisation's config already stored, and offline without it. setUp signs in user
 * 13800000002 as a member of jg2018001, stores that organisation's config and caches both
 * organisations through ImHelper. chooseB then opens SwitchStructureActivity, checks that the list
 * marks the current organisation, taps the second row and confirms the dialog. Each test reads the
 * outcome from the next started activity and the stored preference values. setUp must run before
 * chooseB, and any network change must be made before chooseB.
 */
package com.telrolia.jsyIM.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;

import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.telrolia.jsyIM.BuildConfig;
import com.telrolia.jsyIM.R;
import com.telrolia.jsyIM.helper.ImHelper;
import com.telrolia.jsyIM.util.SharePreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.telrolia.jsyIM.HostTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SwitchStructureActivityTest {
    /**
     * Preference wrapper of the application; setUp writes the signed-in organisation here and the
     * tests read the switch result back from it.
     */
    private SharePreferenceUtil sp;

    /** User 13800000002 is in organisation A (jg2018001) with A's config stored and both cached. */
    @Before
    public void setUp() throws Exception {
        freshBackend();
        sp = SharePreferenceUtil.getInstance(RuntimeEnvironment.getApplication());
        AVQuery<AVObject> query = new AVQuery<>("_User");
        query.whereEqualTo("username", "13800000002");
        // Makes the _User row found by username the current user; the true flag asks the SDK to
        // save it as the current user.
        AVUser.changeCurrentUser((AVUser) query.getFirst(), true);
        // These keys hold the signed-in account, the current organisation's name, id and app
        // number, and the login flag. The switch screen starts from them, and the tests check that
        // the switch overwrites mechainsmid, jgname and cpnumber.
        sp.setValue("openimaccountkey", "13800000002");
        sp.setValue("jgname", "南京市河长办");
        sp.setValue("mechainsmid", "jg2018001");
        sp.setValue("cpnumber", "cp2017009");
        sp.setValue(BuildConfig.APP_LOGIN, true);
        // A plain activity is enough as the context that ImHelper needs for loading and caching.
        Activity any = Robolectric.buildActivity(Activity.class).setup().get();
        // Stores jg2018001's config, so organisation A is the only one with config unless a test
        // loads more.
        ImHelper.getInstance().loadConfigforLeanCloud(any, "jg2018001", null, false, "cp2017009");
        // Caches the two organisations in this order; chooseB relies on it, with row 0 as A
        // (current, ticked) and row 1 as B.
        ImHelper.getInstance().saveInfo(any, List.of(org("南京市河长办", "jg2018001"), org("玄武区河长办", "jg2018002")));
        settle();
    }

    /**
     * Builds one organisation entry in the shape saveInfo takes: name, id and the fixed app number
     * cp2017009.
     */
    private static Map<String, String> org(String name, String id) {
        Map<String, String> map = new HashMap<>();
        map.put("jgname", name);
        map.put("mechainsmid", id);
        map.put("cpnumber", "cp2017009");
        return map;
    }

    /**
     * Opens the switch screen as the host would, with login and authorization extras, then picks
     * organisation B and confirms. It asserts exactly two rows with only row 0 ticked, so it fails
     * early if setUp's cache changes. The returned activity is the one the tests inspect for the
     * next started screen.
     */
    private SwitchStructureActivity chooseB() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SwitchStructureActivity.class)
                .putExtra("login", "13800000002").putExtra("authorization", "token");
        SwitchStructureActivity activity = Robolectric.buildActivity(SwitchStructureActivity.class, intent).setup().get();
        settle();
        ListView list = activity.findViewById(R.id.listgroupstructure);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.choice_img).getVisibility());
        assertEquals(View.GONE, list.getAdapter().getView(1, null, list).findViewById(R.id.choice_img).getVisibility());
        // Position 1 and id 1 select the second entry, the organisation that the confirm dialog
        // then names.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals("玄武区河长办", dialogMessage());
        // Presses the dialog's positive button; the switch and its network check begin only after
        // this.
        clickDialogButton(R.id.btn_pos);
        settle();
        return activity;
    }

    /**
     * Clearing the active network info makes the connectivity check see no network, which is what
     * separates the two offline tests.
     */
    private void networkOff() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    @Test
    public void switchesOnlineToTheOtherOrganisation() throws Exception {
        // Stores a different app number first, so the last assertion shows that the switch wrote
        // cp2017009 from B's entry rather than keeping an old value.
        sp.setValue("cpnumber", "cp2018001");
        // Seeds an AccountActivation row for this user with appId and username but no orgId. The
        // last assertion requires exactly one row with orgId jg2018002 after the switch.
        AVObject noOrg = new AVObject("AccountActivation");
        noOrg.put("appId", "cp2017009");
        noOrg.put("username", "13800000002");
        noOrg.save();
        SwitchStructureActivity activity = chooseB();
        assertEquals(FragmentTabs.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("jg2018002", sp.getString("mechainsmid", ""));
        assertEquals("玄武区河长办", sp.getString("jgname", ""));
        assertEquals("cp2017009", sp.getString("cpnumber", ""));
        // Online, B's config is fetched during the switch, so it is no longer empty.
        assertFalse(ImHelper.getInstance().getConfig(activity, "jg2018002").isEmpty());
        assertEquals(1, rows("AccountActivation", "orgId", "jg2018002").size());
    }

    @Test
    public void switchesOfflineFromTheStoredConfig() throws Exception {
        // Loads B's config while the network is still on, so the offline switch below can use the
        // stored copy.
        Activity any = Robolectric.buildActivity(Activity.class).setup().get();
        ImHelper.getInstance().loadConfigforLeanCloud(any, "jg2018002", null, false, "cp2017009");
        settle();
        // The network goes off only after the config is stored; in the reverse order there would
        // be nothing to switch with, as the next test shows.
        networkOff();
        SwitchStructureActivity activity = chooseB();
        assertEquals(FragmentTabs.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("jg2018002", sp.getString("mechainsmid", ""));
    }

    @Test
    public void offlineWithoutTheStoredConfigItStays() throws Exception {
        // With only A's config stored and no network, the switch must refuse: a network error
        // dialog, no new screen, and mechainsmid still jg2018001.
        networkOff();
        SwitchStructureActivity activity = chooseB();
        assertEquals("网络连接错误，请检查网络", dialogMessage());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("jg2018001", sp.getString("mechainsmid", ""));
    }
}
