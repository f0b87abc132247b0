/*
 * Checks the proximity section of the main screen: a simulated location fix reaches the server,
 * nearby friends appear as map markers and list rows, and a place search replaces them until it is
 * cleared. Each test resets the static ProximityManager, seeds two friends' positions, opens
 * drawer 7 and feeds a fix through Robolectric's location manager, waiting until the manager holds
 * nearby users and the map shows one marker. Later steps switch tabs in the action bar, drive the
 * search through the searchable activity, and recreate the screen to check that search results
 * reach the new fragments.
 */
package com.calnomex.android.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;

import com.calnomex.android.AppTest;
import com.calnomex.android.R;
import com.calnomex.android.core.ProximityManager;
import com.calnomex.android.ui.activities.MainActivity;
import com.calnomex.android.ui.activities.SearchPlaceActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonElement;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** Drawer 7: the fix goes to the server, nearby friends and searched places show on the map and in the list. */
public class ProximityTest extends AppTest {

    /**
     * The near friend is placed 0.001 degrees of latitude north of this fix, about 111 m, and the
     * friend in the other city far outside it.
     */
    private static final double LAT = 19.4340, LON = -99.1380;

    private MainActivity main;
    private GoogleMap map;
    private Account me, near;

    @Before
    public void forgetTheLastApplicationsManager() throws Exception {
        // ProximityManager is a static singleton: it would keep the previous test's application
        // (its location manager) and the fragments of its screens as listeners.
        Field instance = ProximityManager.class.getDeclaredField("sInstance");
        // The field is private, so it is opened by reflection and set to null; the next
        // getInstance call then builds a new manager for this test.
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** A friend 111 m from the fix and one in another city; opens drawer 7 and sends the fix. */
    private void enterProximityAndGetAFix() throws Exception {
        me = register("Map User");
        near = register("Near Friend");
        Account far = register("Far Friend");
        befriend(me, near);
        befriend(me, far);
        call("put/geolocation/", near.token, "latitude", String.valueOf(LAT + 0.001), "longitude", String.valueOf(LON));
        call("put/geolocation/", far.token, "latitude", "20.6597", "longitude", "-103.3496");
        signIn(me);
        main = home();
        section(main, 7);
        map = ((SupportMapFragment) main.getSupportFragmentManager().findFragmentByTag(ProximityFragment.FRAGMENT_TAG_MAP)
                .getChildFragmentManager().findFragmentById(R.id.map)).getMap();

        // simulateLocation hands this fix to the listeners registered on the shadow location
        // manager as if the network provider had reported it.
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(LAT);
        fix.setLongitude(LON);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // Picasso holds the avatars' targets only weakly: a collection while they load keeps the marker.
        waitUntil(() -> ProximityManager.getInstance(RuntimeEnvironment.getApplication()).getNearbyUsers().length > 0);
        // Running a collection after the nearby users arrive and before the marker wait means the
        // test passes only if the marker survives its avatar target being collected.
        System.gc();
        // Exactly one marker: the friend in the other city is not among the nearby users.
        waitUntil(() -> map.getMarkers().size() == 1);
    }

    private ListView showListTab() {
        // Navigation item 1 is the list tab; its fragment is found by
        // ProximityFragment.FRAGMENT_TAG_LIST once the switch has settled.
        main.getSupportActionBar().setSelectedNavigationItem(1);
        settle();
        return (ListView) main.getSupportFragmentManager().findFragmentByTag(ProximityFragment.FRAGMENT_TAG_LIST).getView().findViewById(R.id.list);
    }

    private boolean clearSearchShown() {
        // Settling first lets a pending menu rebuild run, so the item's visibility reflects the
        // current search state.
        settle();
        return ((Toolbar) main.findViewById(android.support.v7.appcompat.R.id.action_bar)).getMenu().findItem(R.id.action_clear_search).isVisible();
    }

    @Test
    public void theFixIsSentAndTheMapCentresOnItWithAMarkerForTheNearbyFriend() throws Exception {
        enterProximityAndGetAFix();
        Marker marker = map.getMarkers().get(0);
        assertEquals("Near Friend", marker.getTitle());
        assertEquals(LAT + 0.001, marker.getPosition().latitude, 1e-9);
        assertEquals(LAT, map.getCameraPosition().target.latitude, 1e-9);
        // The camera centres on the fix, not on the friend, at zoom 17 exactly.
        assertEquals(17, map.getCameraPosition().zoom, 0);

        // A located user's marker is added once the picture is in.
        ((ProximityMapFragment) main.getSupportFragmentManager().findFragmentByTag(ProximityFragment.FRAGMENT_TAG_MAP))
                .addMarker(ProximityManager.getInstance(RuntimeEnvironment.getApplication()).getNearbyUsers()[0]);
        // Adding the same nearby user again gives a second marker rather than replacing the first.
        waitUntil(() -> map.getMarkers().size() == 2);

        // Queried as the near friend: the first friend within the radius is the signed-in user,
        // stored at the fix's longitude, which proves the fix was sent.
        JsonElement mine = call("get/usersWithinRadius/", near.token, "filter", "friends").getAsJsonArray("results").get(0);
        assertEquals(me.id, mine.getAsJsonObject().getAsJsonObject("user").get("ID").getAsInt());
        assertEquals(LON, mine.getAsJsonObject().get("lon").getAsDouble(), 1e-9);
    }

    @Test
    public void theListShowsTheFriendsDistanceAndARowCentresTheMapOnHim() throws Exception {
        enterProximityAndGetAFix();
        ListView list = showListTab();
        assertEquals(1, list.getAdapter().getCount());
        String row = text(list.getAdapter().getView(0, null, list));
        // The row gives the distance to the friend 0.001 degrees away as "Is within 110m".
        assertTrue(row, row.contains("Near Friend") && row.contains("Is within 110m"));

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        settle();
        // Tapping a row switches back to the map tab (index 0) and centres the camera on that
        // friend's position.
        assertEquals(0, main.getSupportActionBar().getSelectedNavigationIndex());
        assertEquals(LAT + 0.001, map.getCameraPosition().target.latitude, 1e-9);
    }

    @Test
    public void aPlaceSearchShowsThePlacesNearTheFixUntilItIsCleared() throws Exception {
        enterProximityAndGetAFix();
        ListView list = showListTab();
        assertFalse(clearSearchShown());
        Toolbar bar = (Toolbar) main.findViewById(android.support.v7.appcompat.R.id.action_bar);
        bar.getMenu().performIdentifierAction(R.id.action_search_place, 0);
        // The system's search dialog hands the query to the searchable activity.
        assertTrue(launch(SearchPlaceActivity.class, new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "cafe")).isFinishing());
        // The search result replaces both the list and the friend's marker with the single place
        // found.
        waitUntil(() -> list.getAdapter().getCount() == 1 && map.getMarkers().size() == 1
                && map.getMarkers().get(0).getTitle().equals("Cafe de Tacuba"));
        String row = text(list.getAdapter().getView(0, null, list));
        // The row shows the place's address and its distance from the fix, 247m.
        assertTrue(row, row.contains("Cafe de Tacuba") && row.contains("Tacuba 28, Centro") && row.contains("247m"));
        assertTrue(clearSearchShown());

        bar.getMenu().performIdentifierAction(R.id.action_clear_search, 0);
        // Clearing the search restores the friend as the only row and the only marker, and hides
        // the clear item again.
        waitUntil(() -> text(list.getAdapter().getView(0, null, list)).contains("Near Friend")
                && map.getMarkers().size() == 1 && map.getMarkers().get(0).getTitle().equals("Near Friend"));
        assertFalse(clearSearchShown());
    }

    @Test
    public void afterThePhoneTurnsAPlaceSearchShowsOnTheNewScreens() throws Exception {
        enterProximityAndGetAFix();
        showListTab();
        // Recreation replaces the activity, so the old main reference is stale; the resumed
        // MainActivity is looked up through the lifecycle registry.
        main.recreate();
        settle();
        main = (MainActivity) ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED).iterator().next();
        section(main, 7);
        ListView list = showListTab();
        // The search is started only after recreation, so its results must reach the new list
        // fragment.
        launch(SearchPlaceActivity.class, new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "cafe"));
        waitUntil(() -> list.getAdapter().getCount() == 1);
        assertTrue(clearSearchShown());
    }
}
