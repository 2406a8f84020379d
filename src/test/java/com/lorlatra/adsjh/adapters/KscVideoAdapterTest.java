/*
 * Tests KscVideoAdapter end to end under Robolectric. A local HTTP server acts as the stats server
 * and queues each report's query, and a listener turns every callback into a string in a queue.
 * The main looper is idled by hand, so SDK answers arrive only when a test allows. Reports come
 * from a background thread, so they are awaited with a timeout, and their absence is checked by a
 * short wait.
 */
package com.lorlatra.adsjh.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Build;
import android.os.Looper;

import com.lorlatra.adsjh.config.DAUAdPlatDistribConfig;
import com.lorlatra.adsjh.config.DAUVideoConfig;
import com.lorlatra.adsjh.listenser.DAUVideoCoreListener;
import com.lorlatra.adsjh.sdk.DAUAdzManager;
import com.lorlatra.adsjh.sdk.DAUConstant;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class KscVideoAdapterTest {

    /**
     * Static, so it keeps counting across test instances and gives each test a slot name that no
     * earlier test has loaded.
     */
    private static int slotCount;

    private final BlockingQueue<String> events = new LinkedBlockingQueue<>();
    private final BlockingQueue<String> reports = new LinkedBlockingQueue<>();
    private HttpServer server;
    private Activity activity;
    private String slot;

    /**
     * Every callback becomes one string in events. For example, a failure with message "no fill"
     * is queued as "failed:no fill".
     */
    private final DAUVideoCoreListener listener = new DAUVideoCoreListener() {
        public void onVideoAdLoaded(DAUVideoAdapter a) { events.add("loaded"); }
        public void onVideoAdFailedToLoad(DAUVideoAdapter a, String msg) { events.add("failed:" + msg); }
        public void onVideoStarted(DAUVideoAdapter a) { events.add("started"); }
        public void onVideoCompleted(DAUVideoAdapter a) { events.add("completed"); }
        public void onVideoRewarded(DAUVideoAdapter a, String rewarded) { events.add("rewarded:" + rewarded); }
        public void onVideoAdClosed(DAUVideoAdapter a) { events.add("closed"); }
    };

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below when the report URL is
        // built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            reports.add(exchange.getRequestURI().getRawQuery());
            // A length of -1 sends a 200 with no body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        // The URL ends in '?', and every report's parameters start with '&', so each collected
        // query begins "&appVer=".
        DAUConstant.reportUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/report?";
        DAUAdzManager.getInstance().appId = "app7";
        // setup() takes the activity through create, start and resume, so the adapter gets a live
        // activity.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        slot = "slot" + (++slotCount);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * The placement type 4 and id "adz9" set here are the values nextReport expects in every
     * query.
     */
    private KscVideoAdapter adapter(String adIdVals) {
        DAUVideoConfig videoConfig = new DAUVideoConfig();
        videoConfig.adzType = 4;
        videoConfig.adzId = "adz9";
        DAUAdPlatDistribConfig platConfig = new DAUAdPlatDistribConfig();
        platConfig.platId = KscVideoAdapter.ADPLAT_ID;
        platConfig.adIdVals = adIdVals;
        return new KscVideoAdapter(activity, videoConfig, platConfig, listener);
    }

    /**
     * Takes in the "loaded" event so that later polls see only what the test does next. The
     * request and success reports, "1" and "2", stay in the queue.
     */
    private KscVideoAdapter loadedAdapter() throws Exception {
        KscVideoAdapter adapter = adapter("ksapp," + slot);
        assertTrue(adapter.handle(0));
        idle();
        assertEquals("loaded", events.poll());
        return adapter;
    }

    /**
     * Robolectric holds posted tasks until the looper is idled, so load and show answers run only
     * here.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The upType of the next report, after checking the params every report carries. */
    private String nextReport() throws InterruptedException {
        // Waits up to five seconds, because reports are sent from the background report thread.
        String query = reports.poll(5, TimeUnit.SECONDS);
        assertNotNull("no report", query);
        assertTrue(query, query.startsWith("&appVer="));
        assertTrue(query, query.contains("&adzType=4&osVer=" + Build.VERSION.SDK_INT + "&platformId="
                + KscVideoAdapter.ADPLAT_ID + "&adzId=adz9&devType=1&appId=app7&pkg=" + activity.getPackageName() + "&chnl="));
        // Only the presence of the device id and root flag is checked, since their values depend
        // on the device.
        assertTrue(query, query.contains("&deviceId=") && query.contains("&isbroken="));
        // The upType is the last parameter, and 8 is the length of "&upType=", so a query ending
        // "&upType=2" gives "2".
        return query.substring(query.indexOf("&upType=") + 8);
    }

    @Test
    public void handleLoadsTheSlotAndReportsSuccess() throws Exception {
        // A third value after the slot is ignored, and the load still succeeds.
        KscVideoAdapter adapter = adapter("ksapp," + slot + ",extra");
        Boolean[] heard = new Boolean[1];
        adapter.setReaAdListener(result -> heard[0] = result);

        assertTrue(adapter.handle(0));
        assertNotNull(adapter.reqTimeListenerTimer);
        // Not loaded yet, because the answer is still waiting on the main looper.
        assertFalse(adapter.isLoaded());
        idle();

        assertEquals("loaded", events.poll());
        assertEquals(Boolean.TRUE, heard[0]);
        assertNull(adapter.reqTimeListenerTimer);
        assertTrue(adapter.isLoaded());
        // A request reports "1" and a successful load reports "2".
        assertEquals("1", nextReport());
        assertEquals("2", nextReport());
    }

    @Test
    public void badSlotSettingsLoadNothing() throws Exception {
        // Each value lacks an app id or a slot: no slot, both empty, an empty app id, and an empty
        // slot. Each case must refuse the request and leave no timer running.
        for (String adIdVals : new String[] {"ksapp", ",", ",x", "ksapp,,x"}) {
            KscVideoAdapter adapter = adapter(adIdVals);
            assertFalse(adIdVals, adapter.handle(0));
            assertNull(adIdVals, adapter.reqTimeListenerTimer);
        }
        // With the activity finished, even valid ids are refused, and no callback comes within 200
        // ms.
        activity.finish();
        KscVideoAdapter adapter = adapter("ksapp," + slot);
        assertFalse(adapter.handle(0));
        assertNull(adapter.reqTimeListenerTimer);
        idle();
        assertFalse(adapter.isLoaded());
        assertNull(events.poll(200, TimeUnit.MILLISECONDS));
    }

    @Test
    public void sdkFailureIsHeardWithItsMessageAndNotReported() throws Exception {
        KscVideoAdapter adapter = adapter("ksapp," + slot);
        Boolean[] heard = new Boolean[1];
        adapter.setReaAdListener(result -> heard[0] = result);
        assertTrue(adapter.handle(0));
        assertEquals("1", nextReport());

        // Calls the adapter's load listener directly, with a code and message, as the SDK would on
        // a failed load.
        adapter.loadListener.onAdInfoFailed(5004, "no fill");

        assertEquals("failed:no fill", events.poll());
        assertEquals(Boolean.FALSE, heard[0]);
        assertNull(adapter.reqTimeListenerTimer);
        // Only the request report was sent; a failed load adds none within 300 ms.
        assertNull(reports.poll(300, TimeUnit.MILLISECONDS));
    }

    @Test
    public void timeoutFailsTheRequestDropsTheLateAnswerAndAllowsANewRequest() throws Exception {
        KscVideoAdapter adapter = adapter("ksapp," + slot);
        adapter.setReqOutTime(50);
        assertEquals(50, adapter.getReqOutTime());
        assertTrue(adapter.handle(0));

        // The timeout failure arrives without the looper being idled, so it does not wait on the
        // main looper.
        assertEquals("failed:requestTimeOut", events.poll(5, TimeUnit.SECONDS));
        // This lets the SDK's late answer run; the adapter must drop it, so no "loaded" follows.
        idle();
        assertNull(events.poll());

        adapter.setReqOutTime(5000);
        // After a timeout, a new request with a longer limit still loads normally.
        assertTrue(adapter.handle(0));
        idle();
        assertEquals("loaded", events.poll());
    }

    @Test
    public void showPlaysStartCompletionRewardAndLateClose() throws Exception {
        KscVideoAdapter adapter = loadedAdapter();
        adapter.startShowAd();
        idle();

        assertEquals("started", events.poll());
        assertEquals("completed", events.poll());
        // The reward carries an empty string, and the close is not heard yet.
        assertEquals("rewarded:", events.poll());
        assertNull(events.poll());
        // The close comes only after looper time moves on, within 1000 ms of the show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals("closed", events.poll());
        // Load gave "1" and "2", and the show gave "3".
        assertEquals("1", nextReport());
        assertEquals("2", nextReport());
        assertEquals("3", nextReport());

        // A show failure is turned into a close at once, with no idling needed.
        adapter.adListener.onShowFailed(slot, 5005, "play error");
        assertEquals("closed", events.poll());
    }

    @Test
    public void oneClickReportPerShowAndNoneAfterANewRequest() throws Exception {
        KscVideoAdapter adapter = loadedAdapter();
        adapter.startShowAd();
        idle();
        assertTrue(adapter.handle(0));
        // The click below comes after this new request, so it must send no report.
        idle();
        adapter.adListener.onADClick(slot);

        adapter.startShowAd();
        idle();
        // Two clicks on one show send just one click report.
        adapter.adListener.onADClick(slot);
        adapter.adListener.onADClick(slot);

        StringBuilder upTypes = new StringBuilder();
        // Trace: load 1, 2; show 3; new request 1, 2; the click then sends nothing; show 3; the
        // two clicks send a single 4.
        for (int i = 0; i < 7; i++) {
            upTypes.append(nextReport());
        }
        assertEquals("1231234", upTypes.toString());
        // Nothing beyond those seven reports arrives within 300 ms.
        assertNull(reports.poll(300, TimeUnit.MILLISECONDS));
    }

    @Test
    public void finishStopsTheTimerAndDetachesTheShowListener() throws Exception {
        KscVideoAdapter adapter = loadedAdapter();
        assertTrue(adapter.handle(0));
        assertNotNull(adapter.reqTimeListenerTimer);
        idle();
        // The show is posted but finish() runs before the looper idles. After idling, only the
        // second load's "loaded" is heard and no playback callbacks follow.
        adapter.startShowAd();

        adapter.finish();
        assertNull(adapter.reqTimeListenerTimer);
        idle();
        assertEquals("loaded", events.poll());
        assertNull(events.poll());
    }

    @Test
    public void cloneGivesACopy() {
        KscVideoAdapter adapter = adapter("ksapp," + slot);
        // The copy is a new adapter that shares the same platform config object, so it is a
        // shallow copy.
        Object copy = adapter.clone();
        assertTrue(copy instanceof KscVideoAdapter);
        assertNotSame(adapter, copy);
        assertSame(adapter.adPlatConfig, ((KscVideoAdapter) copy).adPlatConfig);
    }

    @Test
    public void lifecycleCallsLeaveTheAdapterAsItWas() throws Exception {
        KscVideoAdapter adapter = loadedAdapter();
        adapter.onResume();
        adapter.onPause();
        // The adapter does not take the back press, and resume and pause leave a loaded ad loaded.
        assertFalse(adapter.onBackPressed());
        assertTrue(adapter.isLoaded());
    }
}
