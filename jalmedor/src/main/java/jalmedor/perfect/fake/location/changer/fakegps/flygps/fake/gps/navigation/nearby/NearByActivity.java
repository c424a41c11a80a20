package jalmedor.perfect.fake.location.changer.fakegps.flygps.fake.gps.navigation.nearby;

import android.support.v7.app.AppCompatActivity;

/**
 * Nearby screen, opened from the home screen.
 */
public class NearByActivity extends AppCompatActivity {
}
