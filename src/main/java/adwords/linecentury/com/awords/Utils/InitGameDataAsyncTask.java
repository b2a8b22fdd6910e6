/*
 * Rebuilds the session's question map and test list for the current level off the UI thread. It
 * loads the level's rows through CSVController, stores each one as a QuestionEntity keyed by its
 * row index, and cuts the index range into TEST_NUMBER_ON_HOME consecutive tests. The optional
 * listener is told on the UI thread before and after the work, so it must be set before execute()
 * to receive the first call.
 */
package adwords.linecentury.com.awords.Utils;

import adwords.linecentury.com.awords.Entity.QuestionEntity;
import adwords.linecentury.com.awords.Entity.TestEntity;

import android.app.Activity;
import android.os.AsyncTask;

import java.util.ArrayList;

public class InitGameDataAsyncTask extends AsyncTask {
    private Activity currentActivity = null;
    private InitGameDataListener onInitGameDataListener;

    public InitGameDataAsyncTask(Activity currentActivity) {
        this.currentActivity = currentActivity;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        SessionData.getInstance().hmQuestion.clear();
        SessionData.getInstance().arrTest.clear();
        int NUMBER_QUESTION = CSVController.getInstance().readCSVFromFile(currentActivity, SessionData.getInstance().CURRENT_LEVEL_MODE);
        // Questions per test, rounded down. The % below needs this to be at least 1, which means
        // at least TEST_NUMBER_ON_HOME usable rows.
        int NUMBER_OF_QUESTION_IN_A_TEST = NUMBER_QUESTION / SessionData.getInstance().configEntity.TEST_NUMBER_ON_HOME;
        ArrayList<CSVController.CSVEntity> arrCSV = CSVController.getInstance().hmCSVData.get(SessionData.getInstance().CURRENT_LEVEL_MODE);

        for (int i = 0; i < arrCSV.size(); i++) {
            CSVController.CSVEntity csvEntity = arrCSV.get(i);
            SessionData.getInstance().hmQuestion.put(i, new QuestionEntity(csvEntity, i));
            // A test closes at every multiple of the per-test count until only one test is left,
            // and that last test takes all remaining rows. For example, 105 rows and 10 tests give
            // nine tests of 10 and a last test of 15 (rows 90 to 104).
            if (((i + 1) % NUMBER_OF_QUESTION_IN_A_TEST == 0 && SessionData.getInstance().arrTest.size() < SessionData.getInstance().configEntity.TEST_NUMBER_ON_HOME - 1) || i == arrCSV.size() - 1) {
                if (SessionData.getInstance().arrTest.size() == 0)
                    SessionData.getInstance().arrTest.add(new TestEntity(0, 0, i));
                else {
                    TestEntity lastTest = SessionData.getInstance().arrTest.get(SessionData.getInstance().arrTest.size() - 1);
                    // Each test starts right after the previous one ends, so the inclusive ranges
                    // are contiguous.
                    SessionData.getInstance().arrTest.add(new TestEntity(0, lastTest.getToQuestionID() + 1, i));
                }
                // Each new test is handed the question map as soon as it is added, while later
                // questions are not yet in the map.
                SessionData.getInstance().arrTest.get(SessionData.getInstance().arrTest.size() - 1).updateCorrectAnswer(SessionData.getInstance().hmQuestion);
            }
        }

        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (onInitGameDataListener != null)
            onInitGameDataListener.onPreExecute();
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);
        if (onInitGameDataListener != null)
            onInitGameDataListener.onPostExecute();
    }

    public void setOnInitGameDataListener(InitGameDataListener onInitGameDataListener) {
        this.onInitGameDataListener = onInitGameDataListener;
    }

    public interface InitGameDataListener {
        void onPreExecute();

        void onPostExecute();
    }
}
