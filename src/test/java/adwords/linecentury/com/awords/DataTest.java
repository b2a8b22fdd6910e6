/*
 * Checks the data layer without any screen. It covers CSVController parsing the bundled Basic
 * level, InitGameDataAsyncTask splitting Advanced into the home page's tests, and DBAdword's
 * per-level record of wrong answers. Each test works on the shared SessionData or a fresh DBAdword
 * over the Robolectric application.
 */
package adwords.linecentury.com.awords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import adwords.linecentury.com.awords.Entity.TestEntity;
import adwords.linecentury.com.awords.Utils.CSVController;
import adwords.linecentury.com.awords.Utils.DBAdword;
import adwords.linecentury.com.awords.Utils.InitGameDataAsyncTask;
import adwords.linecentury.com.awords.Utils.SessionData;

import android.app.Activity;
import android.database.Cursor;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rules the tests rest on: reading a level, splitting it into tests, recording wrong answers. */
@RunWith(RobolectricTestRunner.class)
public class DataTest {

    @Test
    public void csvSkipsTheHeaderAndShortRowsAndCleansOptions() {
        CSVController csv = CSVController.getInstance();
        // 21 rows and a blank line follow the header.
        assertEquals(20, csv.readCSVFromFile(AppHost.app(), "Basic"));
        // Rows are stored per level name in file order, so these indices count only the rows left
        // after the header and short rows are dropped.
        ArrayList<CSVController.CSVEntity> rows = csv.hmCSVData.get("Basic");
        assertEquals("What does CPC stand for?", rows.get(0).getQuestion());
        assertEquals("What does this chart show?", rows.get(10).getQuestion());
        assertEquals("click_chart.gif", rows.get(10).getImage());
        assertEquals("An advertiser's Quality Score is rated on a scale of what?", rows.get(13).getQuestion());
        assertEquals("Cost per click", rows.get(15).getO1());
        // A three-option question comes back with an empty fourth option, not null.
        assertEquals("", rows.get(11).getO4());
        assertEquals(2, rows.get(2).getAnswer());
    }

    @Test
    public void theLastTestTakesTheRest() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // Both values are set before the task runs because its split depends on them.
        SessionData.getInstance().CURRENT_LEVEL_MODE = "Advanced";
        SessionData.getInstance().configEntity.TEST_NUMBER_ON_HOME = 3;
        // get() blocks until the background work is done, so the results can be checked right
        // after.
        new InitGameDataAsyncTask(activity).execute().get();

        ArrayList<TestEntity> tests = SessionData.getInstance().arrTest;
        assertEquals(3, tests.size());
        // Worked split: 20 questions over 3 tests gives 20 / 3 = 6 each, so ids 0–5 and 6–11. The
        // last test takes 12–19, eight questions, absorbing the remainder of 2.
        int[][] ranges = {{0, 5}, {6, 11}, {12, 19}};
        for (int i = 0; i < 3; i++) {
            assertEquals(ranges[i][0], tests.get(i).getFromQuestionID());
            assertEquals(ranges[i][1], tests.get(i).getToQuestionID());
        }
        assertEquals(20, SessionData.getInstance().hmQuestion.size());
        assertEquals("What decides ad rank?", SessionData.getInstance().hmQuestion.get(0).getQuestion());
    }

    @Test
    public void wrongAnswersAreCountedUntilAnsweredRight() {
        DBAdword db = new DBAdword(AppHost.app());
        // 25 distinct ids, then a second miss on id 7. The count is of rows, so it stays 25, while
        // row 7's incorrect column reaches 2.
        for (int id = 0; id < 25; id++)
            db.insertOrUpdateIfNeeded("Advanced", id);
        db.insertOrUpdateIfNeeded("Advanced", 7);
        assertEquals(25, db.getInCorrectNumber("Advanced"));
        // Each level has its own table, so Basic stays empty.
        assertEquals(0, db.getInCorrectNumber("Basic"));
        Cursor row = db.getReadableDatabase().rawQuery("SELECT incorrect FROM Advanced WHERE id = 7", null);
        row.moveToFirst();
        assertEquals(2, row.getInt(0));

        ArrayList<Integer> hardest = db.getRowIdOfHardestWord("Advanced");
        // 25 rows are recorded but only 20 come back, so the hardest list is capped at 20.
        assertEquals(20, hardest.size());
        // The most-missed question comes first.
        assertEquals(7, (int) hardest.get(0));

        // Deleting removes the whole row even though it was missed twice, taking the count down to
        // 24.
        db.deleteIfNeeded("Advanced", 7);
        assertFalse(db.isExist("Advanced", 7));
        assertEquals(24, db.getInCorrectNumber("Advanced"));
    }
}
