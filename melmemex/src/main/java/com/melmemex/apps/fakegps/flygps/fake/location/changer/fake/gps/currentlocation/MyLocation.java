package com.melmemex.apps.fakegps.flygps.fake.location.changer.fake.gps.currentlocation;

import android.support.v7.app.AppCompatActivity;

/**
 * Current location screen, opened from the home screen.
 */
public class MyLocation extends AppCompatActivity {
}
