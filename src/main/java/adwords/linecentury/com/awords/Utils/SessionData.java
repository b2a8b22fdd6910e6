/*
 * Holds app-wide session state in one lazily created instance: the current level, the sound and
 * notification flags, the purchase flags, the parsed config, and the question and test collections
 * that InitGameDataAsyncTask fills. initData reads saved preferences, loads config.txt, and then
 * builds the purchase maps from names the config supplies, so loadConfigFile must run before those
 * loops. loadConfigFile reads values by line position and also publishes the level names to
 * Config.LEVEL_NAME, which the database helper uses as table names.
 */
package adwords.linecentury.com.awords.Utils;

import adwords.linecentury.com.awords.Entity.ConfigEntity;
import adwords.linecentury.com.awords.Entity.QuestionEntity;
import adwords.linecentury.com.awords.Entity.TestEntity;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

public class SessionData {
    private static SessionData instance;
    /**
     * Read from the preference key CURRENT_LEVEL_MODE, and used as the CSV asset name when
     * questions are loaded.
     */
    public String CURRENT_LEVEL_MODE;
    public ConfigEntity configEntity;
    public boolean isNotificationOn;
    public boolean isSoundOn;
    /**
     * Maps each level name to its purchased flag; the map is rebuilt on every initData.
     */
    public HashMap<String, Boolean> hmIsPurchase;
    public ArrayList<TestEntity> arrTest = new ArrayList<>();
    public HashMap<Integer, QuestionEntity> hmQuestion = new HashMap<>();
    /**
     * Maps each item id to its purchased flag; the ids come from the config's pipe-separated
     * IN_APP_PURCHASE_ITEM_ID.
     */
    public HashMap<String, Boolean> hmIsItemPurchase = new HashMap<>();
    public boolean isPlayMockUpTestOneTime = false;

    private SessionData() {
    }

    public static SessionData getInstance() {
        if (instance == null)
            instance = new SessionData();
        return instance;
    }

    public void initData(Context context) {
        CURRENT_LEVEL_MODE = Utils.getInstance().readFromPreferences(context, "CURRENT_LEVEL_MODE");
        isSoundOn = Utils.getInstance().readFromPreferencesBoolean(context, "isSoundOn", true);
        isNotificationOn = Utils.getInstance().readFromPreferencesBoolean(context, "isNotificationOn", true);

        loadConfigFile(context);

        // Each level's flag comes from the preference key isPurchase.<level>, with false as the
        // default.
        hmIsPurchase = new HashMap<>();
        for (int i = 0; i < Config.LEVEL_NAME.length; i++) {
            hmIsPurchase.put(Config.LEVEL_NAME[i], Utils.getInstance().readFromPreferencesBoolean(context, String.format("isPurchase.%s", Config.LEVEL_NAME[i]), false));
        }

        // For example, a value "a|b" yields keys a and b, each read from the preference
        // isPurchase.item.<id>. Existing keys are overwritten, but keys that are no longer listed
        // stay in the map.
        String[] itemsID = getInstance().configEntity.IN_APP_PURCHASE_ITEM_ID.split("\\|");
        for (int i = 0; i < itemsID.length; i++) {
            hmIsItemPurchase.put(itemsID[i], Utils.getInstance().readFromPreferencesBoolean(context, String.format("isPurchase.item.%s", itemsID[i]), false));
        }
    }

    public void loadConfigFile(Context context) {
        // The entity is reused on reload, so a field whose line is absent keeps its earlier value.
        if (configEntity == null)
            configEntity = new ConfigEntity();
        BufferedReader reader = null;
        try {
            reader =
                    new BufferedReader(
                            new InputStreamReader(context.getAssets().open("config.txt")));

            // do reading, usually loop until end of file reading
            String mLine;
            int lineNum = 0;
            while ((mLine = reader.readLine()) != null) {
                if (lineNum == 1) {
                    configEntity.SELECT_LEVEL_ACTIVITY_NAME = mLine;
                } else if (lineNum == 3) {
                    configEntity.SELECT_LEVEL_ITEM_NAME = mLine;
                    // Level names are pipe-separated, so for example "easy|hard" gives two levels.
                    String[] texts = getInstance().configEntity.SELECT_LEVEL_ITEM_NAME.split("\\|");
                    Config.LEVEL_NAME = texts;
                } else if (lineNum == 5) {
                    configEntity.HOME_ACTIVITY_NAME = mLine;
                } else if (lineNum == 7) {
                    try {
                        // A line that is not an integer falls back to 10 tests.
                        configEntity.TEST_NUMBER_ON_HOME = Integer.parseInt(mLine);
                    } catch (Exception e) {
                        configEntity.TEST_NUMBER_ON_HOME = 10;
                    }
                } else if (lineNum == 9) {
                    // -1 marks a value that was never saved.
                    int saveTime = Utils.getInstance().readFromPreferencesInt(context, "saveTime", -1);
                    int saveQuestion = Utils.getInstance().readFromPreferencesInt(context, "saveQuestion", -1);
                    // Values saved in preferences override the file as "time|question", e.g.
                    // "600|50". If only one is saved, the other keeps the file's value.
                    if (saveTime == -1 && saveQuestion == -1)
                        configEntity.TIME_TEST_NUMBER = mLine;
                    else configEntity.TIME_TEST_NUMBER = (saveTime == -1 ? mLine.split("\\|")[0] : "" + saveTime) + "|" + (saveQuestion == -1 ? mLine.split("\\|")[1] : "" + saveQuestion);
                } else if (lineNum == 11) {
                    configEntity.IN_APP_PURCHASE_ITEM = mLine;
                } else if (lineNum == 13) {
                    configEntity.IN_APP_PURCHASE_ITEM_ID = mLine;
                } else if (lineNum == 15) {
                    configEntity.RESTORE_PURCHASE_TEXT_BTN = mLine;
                } else if (lineNum == 17) {
                    configEntity.SETTING_TEXT = mLine;
                } else if (lineNum == 19) {
                    configEntity.NOTIFICATION_TEXT = mLine;
                } else if (lineNum == 21) {
                    configEntity.SELECT_LEVEL_ITEM_DESCRIPTION = mLine;
                }

                lineNum++;
            }

        } catch (IOException e) {
            //log the exception
            Log.e("vkt error", "" + e.getMessage());
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    //log the exception
                    Log.e("vkt error", "" + e.getMessage());
                }
            }
        }
    }
}
