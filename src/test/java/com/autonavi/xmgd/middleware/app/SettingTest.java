/*
 * Checks that a Setting value survives save, destroy and a fresh create and load. It also checks
 * that each change is announced through SettingChangedNotifier as an int array of key, old value
 * and new value.
 */
package com.autonavi.xmgd.middleware.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.autonavi.xmgd.middleware.notifier.Notifier;
import com.autonavi.xmgd.middleware.notifier.SettingChangedNotifier;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    @Test
    public void keepsAValueAcrossSaveAndLoadAndReportsTheChange() {
        Context context = RuntimeEnvironment.getApplication();
        final List<int[]> changes = new ArrayList<>();
        // The listener is added before any change, so the first event it records is the font-size
        // put below.
        SettingChangedNotifier.getNotifier().addListener(new Notifier.IEventListener() {
            @Override
            public void onEventOccured(Notifier notifier, Object param) {
                changes.add((int[]) param);
            }
        });

        Setting setting = Setting.getObject().create(context);
        setting.load();
        int old = setting.getValue(Setting.SETTING_FONTSIZE);
        setting.putValue(Setting.SETTING_FONTSIZE, 2);
        setting.save();
        setting.destroy();

        Setting again = Setting.getObject().create(context);
        again.load();
        assertEquals(2, again.getValue(Setting.SETTING_FONTSIZE));
        // Exactly one event is expected even though save, destroy, create and load run between the
        // put and here, so none of those steps may announce a change.
        assertEquals(1, changes.size());
        assertArrayEquals(new int[] { Setting.SETTING_FONTSIZE, old, 2 }, changes.get(0));

        // Reset must bring the font size back to the value read before the put, and it reports
        // that as a second change from 2 back to it.
        again.reset();
        assertEquals(old, again.getValue(Setting.SETTING_FONTSIZE));
        assertArrayEquals(new int[] { Setting.SETTING_FONTSIZE, 2, old }, changes.get(1));
    }
}
