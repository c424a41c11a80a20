package jalmedor.perfect.fake.location.changer.fakegps.flygps.fake.gps.navigation.discover;

import android.support.v7.app.AppCompatActivity;

/**
 * Discover screen, opened from the home screen.
 */
public class DiscoverNew extends AppCompatActivity {
}
