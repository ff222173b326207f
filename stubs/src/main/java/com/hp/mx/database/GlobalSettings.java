/* Stand-in for the host management server's GlobalSettings; not the product's code. */
package com.hp.mx.database;

/** The host's global settings, rows of the global_settings table. */
public class GlobalSettings {

    public static String getProperty(String name) {
        return (String)DatabaseManager.getDefaultDatabase().queryValue("SELECT SettingValue FROM global_settings WHERE Name = ?", name);
    }

    public static String getProperty(String name, String defaultValue) {
        String value = getProperty(name);
        return value == null ? defaultValue : value;
    }
}
