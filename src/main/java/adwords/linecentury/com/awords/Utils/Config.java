/*
 * Holds the level names, filled from config.txt by SessionData, and the test kinds.
 */
package adwords.linecentury.com.awords.Utils;

public class Config {
    public static String[] LEVEL_NAME;
    public enum TEST_TYPE {
        TEST_NORMAL, TEST_HARD_QUESTION, TEST_MOCK_UP
    }
}
