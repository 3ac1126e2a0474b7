/*
 * Runs under Robolectric, so the test gets the app's real MyApp and its component. It writes one
 * SampleModel through the component's DatabaseHelper and reads the row back.
 */
package com.zenlero.alldownloader;

import com.zenlero.alldownloader.app.MyApp;
import com.zenlero.alldownloader.data.local.DatabaseHelper;
import com.zenlero.alldownloader.data.model.SampleModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** The Dagger graph MyApp builds gives a DatabaseHelper whose added items come back from getDeeds. */
@RunWith(RobolectricTestRunner.class)
public class AppGraphTest {

    @Test
    public void addedItemComesBackThroughTheAppGraph() {
        MyApp app = (MyApp) RuntimeEnvironment.getApplication();
        DatabaseHelper helper = app.getAppComponent().databaseHelper();
        helper.additem(new SampleModel("first", "a sample row"));

        // toBlocking().first() waits for the first list that getDeeds emits. Expecting exactly one
        // row assumes the store starts empty for this test.
        List<SampleModel> items = helper.getDeeds().toBlocking().first();
        assertEquals(1, items.size());
        assertEquals("first", items.get(0).getName());
        assertEquals("a sample row", items.get(0).getDescription());
    }
}
