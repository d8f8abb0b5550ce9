/*
 * Wraps the app's default SharedPreferences behind a singleton with typed save and get methods
 * keyed by string. init must run first, because it stores the preferences object in a static field
 * that getInstance checks and every method reads. Writes go through an editor and apply, which
 * queues the write to disk. Reads first ask isKeyExists, so a missing key yields 0, false or null
 * and logs an error.
 */
package islamic.tasbeh2019.counter.com.appcountertasbeh;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

@SuppressWarnings("ALL")
public class DataSave {
    private static DataSave instance = null;
    /**
     * Static and shared by the whole process; it stays null until init runs, and each later init
     * call replaces it.
     */
    private static SharedPreferences mSharedPreferences;

    // prevent direct instantiation.
    private DataSave() {
    }

    /**
     * PreferenceManager resolves the package-wide default preferences file, so every caller of
     * DataSave reads and writes the same data.
     */
    public static void init(Context ctx) {
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(ctx);
    }

    /**
     * On first use, throws IbrahemException if init has not run yet; the second null check inside
     * the lock keeps two threads from both creating an instance.
     */
    public static DataSave getInstance() {
        if (instance == null) {
            validateInitialization();
            synchronized (DataSave.class) {
                if (instance == null)
                    instance = new DataSave();
            }
        }
        return instance;
    }

    public void saveInt(String key, int value) {
        SharedPreferences.Editor ed = mSharedPreferences.edit();
        ed.putInt(key, value);
        ed.apply();
    }

    public int getInt(String key) {
        // An absent key logs an error through isKeyExists and returns 0, the same value a stored 0
        // gives, so callers cannot tell the two apart.
        return isKeyExists(key) ? mSharedPreferences.getInt(key, 0) : 0;
    }

    public void saveBoolean(String key, boolean value) {
        SharedPreferences.Editor ed = mSharedPreferences.edit();
        ed.putBoolean(key, value);
        ed.apply();
    }

    public boolean getBoolean(String key) {
        return isKeyExists(key) && mSharedPreferences.getBoolean(key, false);
    }

    public void saveFloat(String key, float value) {
        SharedPreferences.Editor ed = mSharedPreferences.edit();
        ed.putFloat(key, value);
        ed.apply();
    }

    public float getFloat(String key) {
        return isKeyExists(key) ? mSharedPreferences.getFloat(key, 0.0f) : 0;
    }

    public void saveLong(String key, long value) {
        SharedPreferences.Editor ed = mSharedPreferences.edit();
        ed.putLong(key, value);
        ed.apply();
    }

    public long getLong(String key) {
        return isKeyExists(key) ? mSharedPreferences.getLong(key, 0) : 0;
    }

    public void saveString(String key, String value) {
        SharedPreferences.Editor ed = mSharedPreferences.edit();
        ed.putString(key, value);
        ed.apply();
    }

    public String getString(String key) {
        // Returns null when the key is absent, so callers that use the result directly must handle
        // null.
        return isKeyExists(key) ? mSharedPreferences.getString(key, null) : null;
    }

    /**
     * delete all preference
     */
    public void clearSession() {
        // Removes every key in the default preferences file, including the "count" entry
        // MainActivity saves.
        SharedPreferences.Editor ed = mSharedPreferences.edit();
        ed.clear();
        ed.apply();
    }

    /**
     * Returns false without writing when the key is absent; true means the removal was queued with
     * apply.
     */
    public boolean deleteValue(String key) {
        if (isKeyExists(key)) {
            SharedPreferences.Editor ed = mSharedPreferences.edit();
            ed.remove(key);
            ed.apply();
            return true;
        }
        return false;
    }

    private static void validateInitialization() {
        if (mSharedPreferences == null)
            throw new IbrahemException("DataSave Class must be initialized inside your application class by calling DataSave.init(getApplicationContext)");
    }

    public static class IbrahemException extends RuntimeException {
        public IbrahemException(String message) {
            super(message);
        }
    }

    public boolean isKeyExists(String key) {
        // Looks the key up in the full map of stored entries; a miss is logged at error level,
        // which also happens on a first run when MainActivity checks for a saved count.
        boolean isContain = mSharedPreferences.getAll().containsKey(key);
        if (isContain) {
            return true;
        } else {
            Log.e("DataSave", "No element founded in sharedPrefs with the key " + key);
            return false;
        }
    }
}
