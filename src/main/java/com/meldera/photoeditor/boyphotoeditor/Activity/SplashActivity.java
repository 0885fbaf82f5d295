/*
 * Full-screen splash that keeps the screen on and asks MainActivity to fetch the ad settings.
 * After five seconds it opens MainActivity with a fade and closes itself. The pending launch is a
 * Runnable posted on handler, and back press and onDestroy both cancel it.
 */
package com.meldera.photoeditor.boyphotoeditor.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.meldera.photoeditor.boyphotoeditor.R;

public class SplashActivity extends AppCompatActivity
{

    /**
     * Delay in milliseconds, so 5000 gives five seconds before MainActivity opens.
     */
    private static int splashDelayMs = 5000;
    Activity activity = this;
    Handler handler;
    Runnable launchMainRunnable;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow()
                .setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        MainActivity.fetchAdConfig(this.getApplicationContext());

        // launch main activity in a few seconds
        handler = new Handler();
        launchMainRunnable = new Runnable()
        {
            @Override
            public void run() {
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                overridePendingTransition(R.anim.fade_in, R.anim.fade_in);
                finish();
            }
        };
        handler.postDelayed(launchMainRunnable, splashDelayMs);
    }

    @Override
    protected void onStop()
    {
        // Clears the keep-screen-on flag once the splash is no longer visible.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onStop();
    }

    @Override
    public void onBackPressed()
    {
        // Back press cancels the pending launch and then ends the whole process with
        // System.exit(0), not only this screen.
        try {
            handler.removeCallbacks(launchMainRunnable);
        } catch (Exception e) {
        }
        finish();
        System.exit(0);

    }

    @Override
    protected void onDestroy()
    {
        System.gc();
        // A splash that goes before its delay ends, as on rotation, opens no home screen.
        handler.removeCallbacks(launchMainRunnable);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }
}
