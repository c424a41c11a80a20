package com.melmemex.apps.fakegps.flygps.fake.location.changer.fake.gps.joystick;

import android.support.v7.app.AppCompatActivity;

/**
 * Fake GPS joystick screen, opened from the home screen.
 */
public class MainActivity extends AppCompatActivity {
}
