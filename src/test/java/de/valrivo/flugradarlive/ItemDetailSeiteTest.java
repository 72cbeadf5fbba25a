/*
 * Robolectric tests for the airport detail screen, which picks its airport from the int extra
 * MARKER_ID, shows its name and address, puts it on a map and starts a route to it. The map runs
 * on the maps stubs, so the test fetches the GoogleMap through getMapAsync and reads back the
 * markers, camera and UI settings the activity set. Started intents are caught by the activity's
 * shadow instead of being launched.
 */
package de.valrivo.flugradarlive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.MarkerOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ItemDetailSeiteTest {

    /**
     * Builds the screen with the given MARKER_ID extra and runs its lifecycle through resume.
     */
    private static ActivityController<ItemDetailSeite> start(int markerId) {
        return Robolectric.buildActivity(ItemDetailSeite.class, new Intent().putExtra("MARKER_ID", markerId)).setup();
    }

    private static String text(ItemDetailSeite activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheChosenAirport() {
        ItemDetailSeite activity = start(3).get();
        assertEquals("Leipzig/Halle Airport", text(activity, R.id.detail_titel));
        assertEquals("04435 Schkeuditz, Germany", text(activity, R.id.detail_adresse));
        // The up flag is one bit of the display options, so it is masked out rather than compared
        // whole.
        assertTrue((activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
    }

    @Test
    public void mapHoldsOneMarkerAtTheAirport() {
        ActivityController<ItemDetailSeite> controller = start(3);
        // A pause and a second resume come before the map is read, and the marker count below must
        // still be one.
        controller.pause().resume();
        // An array because the lambda may only capture effectively final locals; the stub calls
        // back at once, so ready[0] is set before the next line reads it.
        GoogleMap[] ready = new GoogleMap[1];
        ((SupportMapFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.map_detail))
                .getMapAsync(map -> ready[0] = map);
        GoogleMap map = ready[0];
        assertEquals(1, map.markers.size());
        MarkerOptions marker = map.markers.get(0);
        assertEquals(51.4220814, marker.position.latitude, 0);
        assertEquals(12.2203805, marker.position.longitude, 0);
        assertEquals("Leipzig/Halle Airport", marker.title);
        assertEquals("04435 Schkeuditz, Germany", marker.snippet);
        assertEquals(30f, marker.icon.hue, 0);
        // The stub LatLng has no equals, so this passes only when the camera target is the very
        // object used as the marker position.
        assertEquals(marker.position, map.cameraTarget);
        assertEquals(10f, map.zoom, 0);
        assertTrue(map.getUiSettings().zoomControlsEnabled);
        assertFalse(map.getUiSettings().mapToolbarEnabled);
    }

    @Test
    public void routeButtonAsksGoogleMapsForTheWayToHannoverWithoutExtra() {
        ItemDetailSeite activity = Robolectric.setupActivity(ItemDetailSeite.class);
        assertEquals("Hannover Airport", text(activity, R.id.detail_titel));
        activity.findViewById(R.id.route_anzeigen).performClick();
        Intent route = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, route.getAction());
        // Without the extra the screen falls back to Hannover; the URI gives latitude,longitude
        // after q= and mode=d asks for driving directions.
        assertEquals("google.navigation:q=52.4618486,9.6889919&mode=d", route.getDataString());
        assertEquals("com.google.android.apps.maps", route.getPackage());
    }

    @Test
    public void upArrowFinishesTheScreen() {
        ItemDetailSeite activity = start(3).get();
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
