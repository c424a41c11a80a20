package com.melmemex.apps.fakegps.flygps.fake.location.changer.fake.gps.nearby;

import android.support.v7.app.AppCompatActivity;

/**
 * Nearby screen, opened from the home screen.
 */
public class NearByActivity extends AppCompatActivity {
}
