package jalmedor.perfect.fake.location.changer.fakegps.flygps.fake.gps.navigation.joystick;

import android.support.v7.app.AppCompatActivity;

/**
 * Fake GPS joystick screen, opened from the home screen.
 */
public class MainActivity extends AppCompatActivity {
}
