/*
 * Searches POIs by keyword inside one city area and compares the names found as sets, so their
 * order is ignored. It also checks that a keyword with no match gives null.
 */
package com.autonavi.xmgd.middleware.poi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.autonavi.xmgd.middleware.app.App;
import com.autonavi.xmgd.middleware.utility.Tool;
import com.meltadex.mek.POI;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PoiControllerTest {

    /**
     * Turns each POI's name field into a String with Tool.getString and puts the names in a set,
     * so duplicates collapse and order stops mattering.
     */
    private static Set<String> names(POI[] pois) {
        Set<String> set = new HashSet<>();
        for (POI p : pois) {
            set.add(Tool.getString(p.szName));
        }
        return set;
    }

    @Test
    public void keywordSearchFindsTheMatchesInTheCity() {
        // As Register starts the program.
        App.getApp().initFirst(RuntimeEnvironment.getApplication());
        PoiController controller = new PoiController();
        // Every search below runs with area code 110100 set on this same controller.
        controller.setSearchArea(110100);
        assertEquals(new HashSet<>(Arrays.asList("东城人民医院", "朝阳第一医院")),
                names(controller.searchByKeyword("医院")));
        assertEquals(new HashSet<>(Arrays.asList("北环加油站", "西城加油站")),
                names(controller.searchByKeyword("加油站")));
        // No match gives null rather than an empty array.
        assertNull(controller.searchByKeyword("机场"));
    }
}
