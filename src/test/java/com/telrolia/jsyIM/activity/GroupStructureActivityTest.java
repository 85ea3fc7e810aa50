/*
 * Logs in a seeded user who belongs to two organisations, which sends login to the organisation
 * list instead of the tab screen. The test picks the second entry and confirms it in the dialog.
 * It then checks that the tab screen starts, that the chosen organisation's id, account key and
 * config are in prefs, and that one activation row was written for it.
 */
package com.telrolia.jsyIM.activity;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.avos.avoscloud.AVObject;
import com.telrolia.jsyIM.R;
import com.telrolia.jsyIM.util.SharePreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static com.telrolia.jsyIM.HostTestSupport.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class GroupStructureActivityTest {

    @Before
    public void setUp() throws Exception {
        freshBackend();
    }

    @Test
    public void userOfTwoOrganisationsChoosesOneAndEntersIt() throws Exception {
        // A membership row for a third organisation saved without appId; with it present the list
        // must still count exactly two entries.
        AVObject noApp = new AVObject("OrgAppUser");
        noApp.put("user", AVObject.createWithoutData("_User", "u000000000000000000000002"));
        noApp.put("orgId", "jg2018003");
        noApp.save();
        Intent list = nextStarted(typeLogin("13800000002", "hzy123456"));
        assertEquals(GroupStructureActivity.class.getName(), list.getComponent().getClassName());

        // Built with the intent login started, so whatever extras login passed reach the list.
        GroupStructureActivity activity = Robolectric.buildActivity(GroupStructureActivity.class, list).setup().get();
        ListView listView = activity.findViewById(R.id.listgroupstructure);
        assertEquals(2, listView.getAdapter().getCount());
        // getView makes the row view that performItemClick hands to the listener; position 1 is
        // the second organisation.
        listView.performItemClick(listView.getAdapter().getView(1, null, listView), 1, 1);
        assertEquals("进入机构", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_title)).getText().toString());
        assertEquals("玄武区河长办", dialogMessage());
        // Confirming starts the tab screen in the background, so nextStarted waits for it.
        clickDialogButton(R.id.btn_pos);

        assertEquals(FragmentTabs.class.getName(), nextStarted(activity).getComponent().getClassName());
        SharePreferenceUtil sp = SharePreferenceUtil.getInstance(RuntimeEnvironment.getApplication());
        assertEquals("jg2018002", sp.getString("mechainsmid", ""));
        assertEquals("13800000002", sp.getString("openimaccountkey", ""));
        // The organisation config is cached under the key prefix plus the chosen id; only its
        // presence is checked.
        assertFalse(sp.getString("OrgConfig_jg2018002", "").isEmpty());
        // The activation row is written asynchronously; waiting first avoids asserting on an empty
        // result.
        waitFor(() -> !LoginActivityTest.accounts("13800000002").isEmpty());
        List<AVObject> accounts = LoginActivityTest.accounts("13800000002");
        assertEquals(1, accounts.size());
        assertEquals("jg2018002", accounts.get(0).getString("orgId"));
    }
}
