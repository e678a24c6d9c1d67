/*
 * Checks that AppLocalCache values survive a save and read, and that the StaticData tables cover
 * the codes the screens use. Filter parameters for both advert kinds are saved in separate slots
 * and read back both as objects and as the Gson text the saved-filters list uses. The saved map
 * area round-trips, and a fresh install already supplies the currency, profile and list defaults
 * the screens read without null checks.
 */
package com.obnefen.r4r;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.gson.Gson;
import com.obnefen.r4r.Utils.AppLocalCache;
import com.obnefen.r4r.Utils.StaticData;
import com.obnefen.r4r.models.Advert_R2R_FilterParams;
import com.obnefen.r4r.models.Advert_RW_FilterParams;
import com.obnefen.r4r.models.MapData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static org.junit.Assert.*;

/** The local cache and lookup tables that the map, list and filter screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class LocalCacheTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void filterParamsOfBothKindsRoundTripAsObjectsAndAsTheJsonThatIsSaved() {
        // Nothing is saved yet, so the read returns null rather than a default object.
        assertNull(AppLocalCache.getSavedFilterParams(context));
        Advert_R2R_FilterParams offer = new Advert_R2R_FilterParams();
        offer.setFilteredRoomCostMin(200);
        offer.setFilteredRoomCostMax(900);
        offer.setFilteredRoomType(2);
        AppLocalCache.saveFilterParams(context, offer);
        Advert_R2R_FilterParams read = AppLocalCache.getSavedFilterParams(context);
        assertEquals(900, read.getFilteredRoomCostMax());
        assertEquals(2, read.getFilteredRoomType());
        // The saved-filters list sends this text and applies it back with Gson.
        Advert_R2R_FilterParams fromText = new Gson().fromJson(AppLocalCache.getSavedFilterParamsData(context), Advert_R2R_FilterParams.class);
        assertEquals(200, fromText.getFilteredRoomCostMin());

        Advert_RW_FilterParams seeker = new Advert_RW_FilterParams();
        seeker.setFilteredRoomCostMax(700);
        AppLocalCache.saveFilterParamsRoomSeeker(context, seeker);
        assertEquals(700, AppLocalCache.getSavedFilterParamsRoomSeeker(context).getFilteredRoomCostMax());
        assertEquals(700, new Gson().fromJson(AppLocalCache.getSavedFilterParamsDataRoomSeeker(context), Advert_RW_FilterParams.class).getFilteredRoomCostMax());
        // Saving the seeker filter left the offer filter at 900, so the two kinds never overwrite
        // each other.
        assertEquals(900, AppLocalCache.getSavedFilterParams(context).getFilteredRoomCostMax());
    }

    @Test
    public void mapAreaRoundTripsAndAFreshInstallHasWhatTheScreensReadWithoutChecks() {
        // Null before the first save, like the filter slots.
        assertNull(AppLocalCache.getSavedMapVisibleBounds(context));
        LatLngBounds bounds = new LatLngBounds(new LatLng(51.4, -0.2), new LatLng(51.6, 0.1));
        AppLocalCache.saveMapVisibleBounds(context, new MapData(bounds, 12f, "London"));
        MapData read = AppLocalCache.getSavedMapVisibleBounds(context);
        // Doubles come back within 1e-9 of the saved corners, for example the southwest latitude
        // of 51.4.
        assertEquals(51.4, read.getBounds().southwest.latitude, 1e-9);
        assertEquals(0.1, read.getBounds().northeast.longitude, 1e-9);
        // A delta of 0 demands the exact zoom of 12 back.
        assertEquals(12f, read.getZoomLevel(), 0f);

        // On a fresh install, currency id 0, the profile and both lists exist without any save.
        assertNotNull(AppLocalCache.getDefaultCurrency(context));
        assertNotNull(AppLocalCache.getCurrencyById(context, 0));
        assertNotNull(AppLocalCache.getProfile(context));
        assertFalse(AppLocalCache.getLanguageList(context).isEmpty());
        assertFalse(AppLocalCache.getNationalityList(context).isEmpty());
    }

    @Test
    public void everyCodeTheFiltersWriteHasALabelInTheTableThatShowsIt() {
        // codes[t] lists the codes the filter screens write for tables[t]. The two arrays are
        // aligned by index, so adding a table needs a row at the same position. For example, index
        // 8 is FILTER_ADVERTISER_ROLES, which must hold 0, 2 and 4.
        int[][] codes = {{0, 1, 3, 4}, {0, 1, 2, 3}, {0, 1, 2, 3}, {0, 1, 2, 3}, {1, 2, 3}, {0, 1, 2}, {0, 1, 2}, {0, 1, 2}, {0, 2, 4}, {0, 1, 2, 3, 4}};
        Map<?, ?>[] tables = {StaticData.PROPERTY_TYPES, StaticData.ROOM_TYPES, StaticData.AVAILABLE_DAYS, StaticData.AVAILABLE_DAYS_FILTER_SEEKER,
                StaticData.SEEKER_ACCOM_TYPE, StaticData.SEEKER_OCCUPATION, StaticData.GENDER, StaticData.CURRENTMATES_GENDER,
                StaticData.FILTER_ADVERTISER_ROLES, StaticData.SEEKER_STAY_DURATION};
        for (int t = 0; t < tables.length; t++) {
            for (int code : codes[t]) {
                // The message names the table index and the code, so a failure points to the
                // missing label.
                assertNotNull("table " + t + " code " + code, tables[t].get(code));
            }
        }
    }
}
