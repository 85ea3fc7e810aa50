/*
 * Tests reach selection in RelateActivity and RelateSearchActivity, with a saved user record
 * prepared in setUp. The main path starts on the signin tab of SigninActivity, opens
 * RelateActivity from the captured intent, picks a reach from the expanded first group and
 * confirms. It then checks the returned extras, the reach saved as the user's last choice, and the
 * name shown on the tab now and on a later start. The other tests confirm with nothing chosen, and
 * run a search whose tapped result RelateActivity passes straight back to its caller.
 */
package com.telrolia.module_signin.relate;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.telrolia.module_signin.R;
import com.telrolia.module_signin.SigninTestSupport;
import com.telrolia.module_signin.db.helper.UserHelper;
import com.telrolia.module_signin.relate.search.RelateSearchActivity;
import com.telrolia.module_signin.signin.SigninActivity;
import com.telrolia.module_signin.signin.signin.SigninLocateFragment;
import com.telrolia.module_signin.util.SPUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import standin.InspectServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RelateActivityTest {
    private InspectServer server;

    @Before
    public void setUp() throws Exception {
        server = SigninTestSupport.setUp(null);
        // The user id goes into SPUtils and into a saved user record under app id "cp2017009",
        // which is the record later read back for lastSelectedReach.
        SPUtils.put(RuntimeEnvironment.getApplication(), "userid", SigninTestSupport.USER_ID);
        SigninTestSupport.io(() -> {
            UserHelper.saveUser("cp2017009", SigninTestSupport.ORG_ID, SigninTestSupport.USER_NAME, SigninTestSupport.USER_ID,
                    "李四", "RC1", "320100", "南京市");
            return null;
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private RelateActivity open() throws Exception {
        // This default opening asks RelateActivity to save the choice; the signin-tab test instead
        // uses the intent that the tab itself builds.
        return open(new Intent(RuntimeEnvironment.getApplication(), RelateActivity.class).putExtra("is_save_choice", true));
    }

    private RelateActivity open(Intent intent) throws Exception {
        RelateActivity activity = Robolectric.buildActivity(RelateActivity.class, intent).setup().get();
        ExpandableListView list = activity.findViewById(R.id.elvRelate);
        // Groups are filled after setup returns, so this waits until at least one exists and
        // callers can read group 0 straight away.
        SigninTestSupport.waitFor(() -> list.getExpandableListAdapter().getGroupCount() > 0);
        return activity;
    }

    /**
     * Returns null while the signin fragment has not been added, which is why callers check it
     * inside waitFor rather than once.
     */
    private static SigninLocateFragment signinTab(SigninActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof SigninLocateFragment) return (SigninLocateFragment) f;
        }
        return null;
    }

    @Test
    public void reachChosenFromTheSigninTabShowsInItsRowAndIsKeptAsTheLastChoice() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        SigninActivity home = Robolectric.buildActivity(SigninActivity.class).setup().get();
        SigninTestSupport.waitFor(() -> signinTab(home) != null && signinTab(home).getView() != null);
        signinTab(home).getView().findViewById(R.id.llRelate).performClick();
        // The intent is kept so it both opens RelateActivity and identifies the request when the
        // result is handed back with receiveResult.
        Intent toRelate = shadowOf(home).getNextStartedActivity();
        RelateActivity activity = open(toRelate);
        ExpandableListView list = activity.findViewById(R.id.elvRelate);
        assertEquals("河流", list.getExpandableListAdapter().getGroup(0));
        // An explicit 480 by 800 measure and layout make the list create its child views; without
        // it getChildAt returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // the first group is expanded: its first reach follows the group row
        list.getChildAt(1).performClick();
        activity.findViewById(R.id.btnSelected).performClick();
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Intent result = shadow.getResultIntent();
        String reach = result.getStringExtra("reach_code");
        // Reach codes start with "R", as in "R350103001" seen in the search test.
        assertTrue(reach.startsWith("R"));
        assertTrue(result.getStringExtra("areacode").length() > 0);
        // lastSelectedReach holds a JSON string, and its "reachCode" must equal the returned code;
        // the save may land after the result is set, so the check is polled.
        SigninTestSupport.waitFor(() -> {
            String last = SigninTestSupport.io(() -> UserHelper.getUser("cp2017009", SigninTestSupport.ORG_ID,
                    SigninTestSupport.USER_ID)).lastSelectedReach;
            return last != null && reach.equals(new JSONObject(last).optString("reachCode"));
        });
        // The result is delivered to the home screen the way the system would, which is what
        // updates the tab's tvRelate text.
        shadowOf(home).receiveResult(toRelate, shadow.getResultCode(), result);
        String name = result.getStringExtra("reach_name");
        assertEquals(name, ((TextView) signinTab(home).getView().findViewById(R.id.tvRelate)).getText().toString());
        // the next start shows the last choice
        SigninActivity next = Robolectric.buildActivity(SigninActivity.class).setup().get();
        SigninTestSupport.waitFor(() -> signinTab(next) != null && signinTab(next).getView() != null
                && name.equals(((TextView) signinTab(next).getView().findViewById(R.id.tvRelate)).getText().toString()));
    }

    @Test
    public void confirmingWithNothingChosenReturnsNoReach() throws Exception {
        RelateActivity activity = open();
        // With no reach chosen, confirming finishes the screen with RESULT_CANCELED and no reach.
        activity.findViewById(R.id.btnSelected).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void searchListsMatchesOrNoResultAndReturnsTheTappedReach() throws Exception {
        RelateActivity relate = open();
        // Clicking the search view in RelateActivity starts RelateSearchActivity instead of
        // searching in place.
        relate.findViewById(R.id.searchView).performClick();
        Intent toSearch = shadowOf(relate).getNextStartedActivity();
        RelateSearchActivity search = Robolectric.buildActivity(RelateSearchActivity.class, toSearch).setup().get();
        SearchView searchView = search.findViewById(R.id.searchView);
        RecyclerView results = search.findViewById(R.id.searchRec);
        View noResult = search.findViewById(R.id.llNoResult);
        // setQuery with submit false filters as the text is typed; "台江" gives one match and keeps
        // llNoResult hidden.
        searchView.setQuery("台江", false);
        SigninTestSupport.waitFor(() -> results.getAdapter().getItemCount() == 1 && noResult.getVisibility() == View.GONE);
        searchView.setQuery("不存在的河", false);
        SigninTestSupport.waitFor(() -> noResult.getVisibility() == View.VISIBLE);
        // Searching "台江" again after a miss checks that the no-result view is hidden once more and
        // the match comes back.
        searchView.setQuery("台江", false);
        SigninTestSupport.waitFor(() -> results.getAdapter().getItemCount() == 1 && noResult.getVisibility() == View.GONE);
        // A measure spec of 0 is UNSPECIFIED, and the layout afterwards gives the list a size so
        // its first row is created.
        results.measure(0, 0);
        results.layout(0, 0, 480, 800);
        results.getChildAt(0).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        assertEquals("R350103001", shadowOf(search).getResultIntent().getStringExtra("reach_code"));
        // RelateActivity hands it on to its caller
        shadowOf(relate).receiveResult(toSearch, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        assertEquals(Activity.RESULT_OK, shadowOf(relate).getResultCode());
        assertEquals("R350103001", shadowOf(relate).getResultIntent().getStringExtra("reach_code"));
        assertTrue(relate.isFinishing());
    }
}
