/*
 * Runs TimerUploadService against an InspectServer and checks how the stored track points of a
 * local inspection reach the server. setUp sets the path upload interval to 1 in the config taken
 * from the server and stores the user id. Each test saves an inspection with two points, starts
 * the service, waits until no un-uploaded point is left for it, and then reads what the server
 * recorded. The second test sends path uploads through a relay HttpServer that stores a third
 * point while the first upload is under way.
 */
package com.telrolia.module_signin.service;

import com.amap.api.location.AMapLocation;
import com.telrolia.module_signin.SigninTestSupport;
import com.telrolia.module_signin.common.Config;
import com.telrolia.module_signin.db.helper.InspectTrajectoryHelper;
import com.telrolia.module_signin.db.helper.RiverInspectHelper;
import com.telrolia.module_signin.db.model.RiverInspect;
import com.telrolia.module_signin.util.SPUtils;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import standin.InspectServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TimerUploadServiceTest {
    private InspectServer server;

    @Before
    public void setUp() throws Exception {
        server = SigninTestSupport.setUp(null);
        // The config comes from server.pointConfig with signin_inspect_path_upload_duration set to
        // 1, so successive upload ticks fall close together within a waitFor.
        Config.mSystemConfig = server.pointConfig(new JSONObject().put("signin_inspect_path_upload_duration", 1));
        SPUtils.put(RuntimeEnvironment.getApplication(), "userid", SigninTestSupport.USER_ID);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Saves an inspection for USER_ID with isLocale and isUpload2OtherServer set, looks up its
     * local id as today's unfinished inspection, stores two track points for it and returns that
     * id.
     */
    private static long inspectionWithTwoPoints() throws Exception {
        return SigninTestSupport.io(() -> {
            RiverInspect inspect = SigninTestSupport.inspect(System.currentTimeMillis());
            inspect.username = SigninTestSupport.USER_NAME;
            inspect.isLocale = true;
            inspect.reachCode = "R350103001";
            inspect.isUpload2OtherServer = true;
            RiverInspectHelper.saveRiverInspect(inspect);
            long localId = RiverInspectHelper.getTodayNoFinishedRiverInspectId("cp2017009", SigninTestSupport.ORG_ID, SigninTestSupport.USER_ID);
            for (int i = 0; i < 2; i++) {
                InspectTrajectoryHelper.saveInspectTrajectory("cp2017009", SigninTestSupport.ORG_ID, localId, "", location(i));
            }
            return localId;
        });
    }

    /**
     * The latitude is fixed and the longitude grows by 0.001 per index, so each index is a
     * distinct fix: i = 0 gives 119.300 and i = 2 gives 119.302.
     */
    private static AMapLocation location(int i) {
        AMapLocation location = new AMapLocation("gps");
        location.setLatitude(26.05);
        location.setLongitude(119.30 + i * 0.001);
        return location;
    }

    @Test
    public void unUploadedTrackGoesUpAfterTheInspectionIsCreatedOnTheServer() throws Exception {
        final long id = inspectionWithTwoPoints();
        ServiceController<TimerUploadService> service = Robolectric.buildService(TimerUploadService.class).create().startCommand(0, 1);
        // Done once getUnUploadInspectPathByLocalInspectId returns an empty list for this
        // inspection, meaning both points were marked as uploaded.
        SigninTestSupport.waitFor(() -> SigninTestSupport.io(() -> InspectTrajectoryHelper.getUnUploadInspectPathByLocalInspectId(id)).isEmpty());
        service.destroy();

        // Exactly one inspection was created on the server. Its inspect_id becomes the local row's
        // code and is also the id sent with the path, which holds both points.
        assertEquals(1, server.inspections().size());
        String code = "" + server.inspections().get(0).getInt("inspect_id");
        assertEquals(code, SigninTestSupport.io(() -> RiverInspectHelper.getRiverInspectById(id)).code);
        JSONObject sent = server.paths().get(0);
        assertEquals(code, sent.getString("inspect_id"));
        assertEquals(2, sent.getJSONArray("path").length());
    }

    @Test
    public void aPointStoredWhileThePathIsSentGoesUpOnTheNextTick() throws Exception {
        final long id = inspectionWithTwoPoints();
        // Port 0 lets the system choose a free port, which is read back through
        // getAddress().getPort() when the URL is built.
        HttpServer relay = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        relay.createContext("/signin/", exchange -> {
            // Only while the server has recorded no path upload yet, a third point is saved for
            // the inspection before the request is passed on. The point is therefore stored during
            // the first send.
            if (server.paths().isEmpty()) {
                InspectTrajectoryHelper.saveInspectTrajectory("cp2017009", SigninTestSupport.ORG_ID, id, "", location(2));
            }
            server.handle(exchange);
        });
        relay.start();
        // Only the path upload URL is pointed at the relay. The config was set in setUp, so other
        // requests still go straight to the server.
        Config.mSystemConfig.put("signin_url_path_upload", "http://127.0.0.1:" + relay.getAddress().getPort() + "/signin/path_upload");
        ServiceController<TimerUploadService> service = Robolectric.buildService(TimerUploadService.class).create().startCommand(0, 1);
        // The finally block stops the service and the relay even when waitFor fails, so neither
        // outlives the test.
        try {
            SigninTestSupport.waitFor(() -> server.paths().size() == 2
                    && SigninTestSupport.io(() -> InspectTrajectoryHelper.getUnUploadInspectPathByLocalInspectId(id)).isEmpty());
        } finally {
            service.destroy();
            relay.stop(0);
        }
        // The second path upload carries 3 points: the two stored first and the one saved during
        // the first send.
        assertEquals(3, server.paths().get(1).getJSONArray("path").length());
    }
}
