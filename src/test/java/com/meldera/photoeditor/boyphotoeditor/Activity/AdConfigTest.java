/*
 * Checks how MainActivity.fetchAdConfig acts on the answer from a local HTTP server started by
 * AdListServer. Each test sets the static ad flag, fetches, then waits with Host.until for the
 * answer to take effect before asserting. The results live in static MainActivity fields, so
 * screens built afterwards read them, and the tests build screens to see their ad container react.
 */
package com.meldera.photoeditor.boyphotoeditor.Activity;

import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;
import com.meldera.photoeditor.boyphotoeditor.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import adserver.AdListServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Job 3 against the ad-list stand-in, which the app reaches through the JVM's proxy settings. */
@RunWith(RobolectricTestRunner.class)
public class AdConfigTest {
    /**
     * Started by fetchFrom and stopped after each test, so every test must fetch first.
     */
    private HttpServer server;

    private void fetchFrom(String appId, String bannerId, String fullId) throws Exception {
        // Port 0 lets the system pick a free port, which is read back from the server's address
        // below.
        server = AdListServer.start(0, appId, bannerId, fullId);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        MainActivity.fetchAdConfig(RuntimeEnvironment.getApplication());
    }

    @After
    public void stop() {
        // Clearing the proxy keeps later tests in the same JVM from routing HTTP to a stopped
        // server.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }

    @Test
    public void answerTurnsAdsOnAndTheNextScreenShowsTheBanner() throws Exception {
        MainActivity.adsEnabled = false;
        fetchFrom("YOUR_APP_ID", "banner-7", "full-7");
        // The flag changes only once the answer has been handled, not when fetchFrom returns,
        // hence the wait.
        Host.until(() -> MainActivity.adsEnabled);
        assertEquals("banner-7", MainActivity.bannerAdUnit);
        assertEquals("full-7", MainActivity.fullScreenAdUnit);

        // Built after the answer, so it reads the ad units set above and puts an AdView first in
        // its container.
        GridActivity grid = Robolectric.buildActivity(GridActivity.class).setup().get();
        RelativeLayout container = grid.findViewById(R.id.adContainer);
        assertEquals(View.VISIBLE, container.getVisibility());
        assertTrue(container.getChildAt(0) instanceof AdView);

        MainActivity.adsEnabled = false; // a home screen opened before the answer turns ads on when it comes
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The container turns visible only once the main looper has run the answer's handling,
        // which Host.until drives.
        Host.until(() -> home.findViewById(R.id.adContainer).getVisibility() == View.VISIBLE);
        // With ads on, the home screen also prepares its full-screen ad, checked through its
        // private field.
        assertNotNull(ReflectionHelpers.getField(home, "interstitialAd"));
    }

    @Test
    public void refusedRequestTurnsAdsOffAndHidesTheContainer() throws Exception {
        MainActivity.adsEnabled = true;
        fetchFrom("ANOTHER_APP", "banner-7", "full-7");
        Host.until(() -> !MainActivity.adsEnabled);

        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A screen built with ads off hides the container as GONE, so it takes no space at all.
        assertEquals(View.GONE, home.findViewById(R.id.adContainer).getVisibility());
    }

    @Test
    public void answerWithoutAKeyLeavesAdsAsTheyWere() throws Exception {
        MainActivity.adsEnabled = false;
        fetchFrom("YOUR_APP_ID", "banner-8", null);
        // Waiting on the banner unit shows the answer was handled even though adsEnabled is
        // expected not to change.
        Host.until(() -> "banner-8".equals(MainActivity.bannerAdUnit));
        assertFalse(MainActivity.adsEnabled);
    }
}
