/*
 * Reads and writes the app's default preferences.
 */
package app.player.util;

import talmedex.tingshu.ApplicationController;

public class PrefsHelper {
    public static void putString(String key, String value) {
        // commit writes synchronously on the calling thread before it returns.
        ApplicationController.getPreferences().edit().putString(key, value).commit();
    }

    /** 用户角色，未设置时为 "1"。 */
    public static String getRole() {
        return ApplicationController.getPreferences().getString("role", "1");
    }
}
