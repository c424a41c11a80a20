package com.melmemex.apps.fakegps.flygps.fake.location.changer.fake.gps.discover;

import android.support.v7.app.AppCompatActivity;

/**
 * Discover screen, opened from the home screen.
 */
public class DiscoverNew extends AppCompatActivity {
}
