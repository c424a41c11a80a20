package jalmedor.perfect.fake.location.changer.fakegps.flygps.fake.gps.navigation.currentlocation;

import android.support.v7.app.AppCompatActivity;

/**
 * Current location screen, opened from the home screen.
 */
public class CurrentLocation extends AppCompatActivity {
}
