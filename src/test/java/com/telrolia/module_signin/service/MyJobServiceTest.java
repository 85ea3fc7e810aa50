/*
 * Checks that starting the location service queues a start of the job service, and that running
 * that job starts the location service again only while an inspection that is not paused is
 * stored. Each test gets an InspectServer from SigninTestSupport.setUp and stops it afterwards.
 * Inspections are written through SigninTestSupport.io. Started services are read by draining the
 * application shadow's queue of started-service intents, so a test sees only the starts made since
 * its last read.
 */
package com.telrolia.module_signin.service;

import android.app.Application;
import android.content.Intent;

import com.telrolia.module_signin.SigninTestSupport;
import com.telrolia.module_signin.db.helper.RiverInspectHelper;
import com.telrolia.module_signin.db.model.RiverInspect;
import com.telrolia.module_signin.util.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.InspectServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The location service starts the job service, which restarts it while an inspection runs. */
@RunWith(RobolectricTestRunner.class)
public class MyJobServiceTest {
    /**
     * Replaced in every setUp and stopped in tearDown, so no test reuses another's server.
     */
    private InspectServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = SigninTestSupport.setUp(null);
        // Puts SigninTestSupport.USER_ID under "userid" in shared preferences before any service
        // is built in the test.
        SPUtils.put(app, "userid", SigninTestSupport.USER_ID);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Drains the queue of started-service intents and returns their class names. A second call
     * returns only starts made after the first, and an empty list means nothing was started in
     * between.
     */
    private List<String> startedServices() {
        List<String> started = new ArrayList<>();
        // getNextStartedService removes each intent it returns and yields null once the queue is
        // empty, which ends the loop.
        for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
            started.add(i.getComponent().getClassName());
        }
        return started;
    }

    /**
     * Stores one inspection that starts now, with isLocale set and isPause as given, so the job
     * sees a running or a paused inspection.
     */
    private void inspection(boolean paused) throws Exception {
        SigninTestSupport.io(() -> {
            RiverInspect inspect = SigninTestSupport.inspect(System.currentTimeMillis());
            inspect.isLocale = true;
            inspect.isPause = paused;
            RiverInspectHelper.saveRiverInspect(inspect);
            return null;
        });
    }

    /**
     * Creates the job service, runs one job and reports whether that job started the location
     * service.
     */
    private boolean jobStartsLocationService() throws Exception {
        MyJobService job = Robolectric.buildService(MyJobService.class).create().get();
        // Empties the queue first, so a start made while creating the service is not taken for one
        // made by onStartJob.
        startedServices();
        // The parameters carry job id 10086 and an empty PersistableBundle; the other arguments
        // are null, empty, 0 or false.
        job.onStartJob(new android.app.job.JobParameters(null, "", 10086, new android.os.PersistableBundle(), null, null, 0,
                false, false, false, null, null, null));
        // The job's work may finish after onStartJob returns, so the queue is read only after
        // waiting, a 300 ms sleep and another wait.
        SigninTestSupport.waitFor(() -> true);
        Thread.sleep(300);
        SigninTestSupport.waitFor(() -> true);
        return startedServices().contains(LocationService.class.getName());
    }

    @Test
    public void locationServiceStartsTheJobServiceWhichRestartsItForARunningInspection() throws Exception {
        // Starting the location service must, in turn, queue a start of the job service.
        Robolectric.buildService(LocationService.class).create().startCommand(0, 1);
        assertTrue(startedServices().contains(MyJobService.class.getName()));
        inspection(false);
        assertTrue(jobStartsLocationService());
    }

    @Test
    public void aPausedInspectionIsNotRestarted() throws Exception {
        // With the only inspection paused, the same job must start nothing.
        inspection(true);
        assertFalse(jobStartsLocationService());
    }
}
