/*
 * Checks DataSave under Robolectric. After init with the test application, each typed save reads
 * back through its matching getter. deleteValue reports true only while the key exists, and
 * clearSession drops the remaining keys so their getters fall back to 0, false or null.
 */
package islamic.tasbeh2019.counter.com.appcountertasbeh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataSaveTest {
    @Test
    public void valuesRoundTripAndMissingKeysGiveDefaults() {
        DataSave.init(RuntimeEnvironment.getApplication());
        DataSave store = DataSave.getInstance();
        store.saveInt("i", 3);
        store.saveBoolean("b", true);
        store.saveFloat("f", 1.5f);
        // 1L << 40 is 1099511627776, past the int range, so a store that kept only 32 bits would
        // fail the read below.
        store.saveLong("l", 1L << 40);
        store.saveString("s", "x");
        assertEquals(3, store.getInt("i"));
        assertTrue(store.getBoolean("b"));
        assertEquals(1.5f, store.getFloat("f"), 0);
        assertEquals(1L << 40, store.getLong("l"));
        assertEquals("x", store.getString("s"));

        assertTrue(store.deleteValue("i"));
        assertFalse(store.deleteValue("i"));
        assertEquals(0, store.getInt("i"));

        store.clearSession();
        assertFalse(store.getBoolean("b"));
        assertEquals(0, store.getFloat("f"), 0);
        assertEquals(0, store.getLong("l"));
        assertNull(store.getString("s"));
    }
}
