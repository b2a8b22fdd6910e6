/*
 * Plain holder of configuration values as public mutable fields, with no logic: one int for the
 * number of tests on home, and strings for screen texts, names and purchase items.
 */
package adwords.linecentury.com.awords.Entity;

public class ConfigEntity {
    public int TEST_NUMBER_ON_HOME;
    public String HOME_ACTIVITY_NAME;
    public String IN_APP_PURCHASE_ITEM;
    public String IN_APP_PURCHASE_ITEM_ID;
    public String SETTING_TEXT;
    public String SELECT_LEVEL_ITEM_NAME;
    public String SELECT_LEVEL_ITEM_DESCRIPTION;
    public String SELECT_LEVEL_ACTIVITY_NAME;
    public String NOTIFICATION_TEXT;
    public String TIME_TEST_NUMBER;
    public String RESTORE_PURCHASE_TEXT_BTN;
}
