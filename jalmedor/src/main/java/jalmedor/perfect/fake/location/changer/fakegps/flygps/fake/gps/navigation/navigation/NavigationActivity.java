package jalmedor.perfect.fake.location.changer.fakegps.flygps.fake.gps.navigation.navigation;

import android.support.v7.app.AppCompatActivity;

/**
 * Navigation screen, opened from the home screen.
 */
public class NavigationActivity extends AppCompatActivity {
}
