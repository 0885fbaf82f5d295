/*
 * Robolectric tests for the launcher's splash screen and its DotsProgressBar. The splash is
 * fullscreen and shows the dots first in its layout. After five seconds on the main looper's clock
 * it opens MainActivity with a fade-in and finishes. The dots step every 300 ms on the looper, are
 * read back through the activeDot field, and stop when the screen is destroyed.
 */
package com.meldera.photoeditor.boyphotoeditor.Activity;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.meldera.photoeditor.boyphotoeditor.Others.DotsProgressBar;
import com.meldera.photoeditor.boyphotoeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void launcherShowsSplashThenHomeAfterFiveSeconds() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        // Timed from the splash's start: the home screens that earlier tests left running animate,
        // which moves the host's clock on while this screen is set up.
        long start = SystemClock.uptimeMillis();
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class, launch).setup();
        SplashActivity splash = controller.get();
        assertTrue((splash.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        ViewGroup root = (ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(root.getChildAt(0) instanceof DotsProgressBar);

        ShadowActivity shadow = shadowOf(splash);
        // Idles up to 4.9 s after the clock reading taken before setup, so time spent during setup
        // counts; the screen must still be open at that point.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(start + 4900 - SystemClock.uptimeMillis()));
        assertFalse(splash.isFinishing());
        // 200 ms more passes the five-second mark.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next;
        // Started intents without a component are skipped until the explicit one for MainActivity
        // turns up.
        do {
            next = shadow.getNextStartedActivity();
        } while (next.getComponent() == null);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(R.anim.fade_in, shadow.getPendingTransitionEnterAnimationResourceId());
        assertTrue(splash.isFinishing());

        controller.destroy(); // the dots stop with the screen
        // After destroy, the active dot must stay the same through 600 ms, which is two 300 ms
        // steps.
        int dot = ReflectionHelpers.getField(root.getChildAt(0), "activeDot");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(dot, (int) ReflectionHelpers.getField(root.getChildAt(0), "activeDot"));
    }

    @Test
    public void dotsBounceBetweenTheEndsAndStayAtZeroWithFewerThanTwo() {
        DotsProgressBar dots = new DotsProgressBar(RuntimeEnvironment.getApplication());
        int[] seen = new int[12];
        for (int i = 0; i < seen.length; i++) {
            // The first reading is taken at once, then one every 300 ms: the dot climbs from 0 to
            // 5 and back, so there are six dots by default.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(i == 0 ? 0 : 300));
            seen[i] = ReflectionHelpers.<Integer>getField(dots, "activeDot");
        }
        assertEquals("[0, 1, 2, 3, 4, 5, 4, 3, 2, 1, 0, 1]", java.util.Arrays.toString(seen));

        // With a single dot there is nowhere to move, so the dot stays at 0.
        dots.setDotsCount(1);
        dots.restartAnimation();
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            assertEquals(0, (int) ReflectionHelpers.<Integer>getField(dots, "activeDot"));
        }
    }
}
