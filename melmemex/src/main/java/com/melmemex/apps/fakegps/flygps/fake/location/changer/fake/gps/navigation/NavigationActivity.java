package com.melmemex.apps.fakegps.flygps.fake.location.changer.fake.gps.navigation;

import android.support.v7.app.AppCompatActivity;

/**
 * Navigation screen, opened from the home screen.
 */
public class NavigationActivity extends AppCompatActivity {
}
