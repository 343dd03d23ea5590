/*
 * Calls DBModule's methods directly, with callbacks that record their whole argument arrays. The
 * test checks province and sub-area lookups in the city database and the two filter trees read
 * from assets. In every answer, element 0 is a success flag and element 1 is a ReadableArray of
 * rows or tree nodes. The calls answer in the order they are made, so each index in answers
 * matches one call.
 */
package com.evtanix.yuqing.reactnative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evtanix.yuqing.MainApplication;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DBModuleTest {

    @Test
    public void provincesAndSubAreasComeFromTheCopiedCityDatabase() throws Exception {
        // the start copies the asset database into the files dir (CityDatabaseHelper.initDatabases)
        try (InputStream in = MainApplication.getApplication().getAssets().open("yq_city.db")) {
            // Files.copy without a replace option throws if the target already exists, so the
            // files directory must not yet hold yq_city.db.
            Files.copy(in, new File(MainApplication.getApplication().getFilesDir(), "yq_city.db").toPath());
        }
        DBModule module = new DBModule(RnTestSupport.reactContext());
        List<Object[]> answers = new ArrayList<>();

        // answers[0] holds the provinces, answers[1] the rows under 110000, and answers[2] the
        // unknown code.
        module.selectProvince(answers::add);
        module.selectSubArea("110000", answers::add);
        module.selectSubArea("no-such-area", answers::add);

        ReadableArray provinces = (ReadableArray) answers.get(0)[1];
        assertEquals(true, answers.get(0)[0]);
        assertEquals("北京市", provinces.getMap(0).getString("name"));
        // Province rows are top level, so their parent_id is null.
        assertTrue(provinces.getMap(0).isNull("parent_id"));
        ReadableMap beijing = ((ReadableArray) answers.get(1)[1]).getMap(0);
        // Rows under code 110000 carry that code as their parent_id.
        assertEquals("110000", beijing.getString("parent_id"));
        // An unknown code answers false with an empty array, not an error.
        assertEquals(false, answers.get(2)[0]);
        assertEquals(0, ((ReadableArray) answers.get(2)[1]).size());
    }

    @Test
    public void filterTreesFromAssetsCarryTheirParentOnEachChild() {
        ReactApplicationContext context = RnTestSupport.reactContext();
        // An activity is resumed here; filterTreeIsAnsweredWithNoActivityShown checks that the
        // industry filter also answers without one.
        RnTestSupport.resumeActivity(context);
        DBModule module = new DBModule(context);
        List<Object[]> answers = new ArrayList<>();

        module.getIndustryFilter(answers::add);
        module.getMoreFilter(answers::add);

        ReadableMap industry = ((ReadableArray) answers.get(0)[1]).getMap(0);
        ReadableMap child = industry.getArray("children").getMap(0);
        // Each child node copies its parent's id and name into parent_id and parent_name.
        assertEquals(industry.getMap("node").getString("id"), child.getMap("node").getString("parent_id"));
        assertEquals(industry.getMap("node").getString("name"), child.getMap("node").getString("parent_name"));
        // The first child has no children key, so it is a leaf.
        assertFalse(child.hasKey("children"));
        // getMoreFilter only has to give a non-empty tree.
        assertTrue(((ReadableArray) answers.get(1)[1]).size() > 0);
    }

    @Test
    public void filterTreeIsAnsweredWithNoActivityShown() {
        // There is no resumeActivity call, so the React context has no current activity when the
        // filter is asked for.
        DBModule module = new DBModule(RnTestSupport.reactContext());
        List<Object[]> answers = new ArrayList<>();

        module.getIndustryFilter(answers::add);

        assertEquals(true, answers.get(0)[0]);
    }
}
