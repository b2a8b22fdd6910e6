/*
 * Drives the exam simulator from the home screen's exam card. It covers the fifteen-question run
 * to its score, and the timed-out run followed by the result screen's Back and Restart. Each test
 * starts from a fresh install through AppHost.home, after AppHost.prepare has set up the host.
 */
package adwords.linecentury.com.awords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import adwords.linecentury.com.awords.Activity.MainActivity;
import adwords.linecentury.com.awords.Activity.ResultActivity;
import adwords.linecentury.com.awords.Activity.TestActivity;
import adwords.linecentury.com.awords.Utils.Config;
import adwords.linecentury.com.awords.Utils.SessionData;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ExamTest {

    @Before
    public void setUp() {
        AppHost.prepare();
    }

    /**
     * Returns the intent that the card's Start asks for without starting it, so each test can
     * choose how TestActivity is built.
     */
    private Intent startExam() {
        MainActivity home = AppHost.home();
        View card = home.findViewById(R.id.fl_exam);
        // trim drops the trailing space that AppHost.text adds after each TextView.
        assertEquals("15 questions", AppHost.text(card.findViewById(R.id.tvQuestionNumber)).trim());
        AppHost.click(card.findViewById(R.id.btStart));
        return AppHost.nextIntent();
    }

    /** Job 7: the configured number of distinct questions, each asked once, then the result. */
    @Test
    public void examAsksEachQuestionOnceThenShowsTheResult() {
        // The host runs the clock at once: a long exam, its clock stopped, ends by its questions.
        SessionData.getInstance().configEntity.TIME_TEST_NUMBER = "30000|15";
        // The activity is built step by step so the counter can be checked across pause and
        // resume. It stops on pause and runs again on resume, and is then stopped for good before
        // the questions.
        ActivityController<TestActivity> controller = Robolectric.buildActivity(TestActivity.class, startExam()).create().start().resume();
        TestActivity exam = controller.get();
        controller.pause();
        assertFalse(exam.counter.isRunning);
        controller.resume();
        assertTrue(exam.counter.isRunning);
        exam.counter.stop();
        controller.visible();
        assertEquals("Exam Simulator", AppHost.text(exam, R.id.tv_test));

        HashSet<String> asked = new HashSet<>();
        for (int i = 1; i <= 15; i++) {
            // The index counts from 01, padded to two digits, against the configured total of 15.
            assertEquals(String.format("%02d/15 Correct answers", i), AppHost.text(exam, R.id.tv_question_index));
            asked.add(AppHost.question(exam).getQuestion());
            // The first three are answered wrong and the other twelve right: 12 of 15 is 80%, the
            // score checked at the end.
            AppHost.click(AppHost.option(exam, i > 3));
            // In the exam the explanation link stays hidden even after an answer.
            assertEquals(View.GONE, exam.findViewById(R.id.tv_explain).getVisibility());
            AppHost.click(exam.findViewById(R.id.next_btn));
            AppHost.idle();
        }
        // Fifteen distinct question texts show that none was asked twice.
        assertEquals(15, asked.size());
        Activity result = AppHost.next();
        assertEquals("80%", AppHost.text(result, R.id.tv_percent));
    }

    /** Jobs 7 and 8: the countdown reads h:mm:ss and ends the exam; Back goes home, Restart starts anew. */
    @Test
    public void timeRunsOutThenBackAndRestart() {
        // Nothing is answered, yet the next activity asked for is already the result, so the time
        // limit alone ended the exam.
        TestActivity exam = (TestActivity) AppHost.start(startExam());
        ResultActivity result = (ResultActivity) AppHost.next();
        assertEquals("0:00:00", AppHost.text(exam, R.id.tv_time_left));
        // A hand-fed tick shows the format: 90 min 34 s is 5,434,000 ms and reads 1:30:34, with
        // hours unpadded and minutes and seconds in two digits.
        exam.counter.onTick(90 * 60 * 1000 + 34 * 1000);
        assertEquals("1:30:34", AppHost.text(exam, R.id.tv_time_left));
        // With no answers given the score is 0%.
        assertEquals("0%", AppHost.text(result, R.id.tv_percent));
        AppHost.click(result.findViewById(R.id.ll_back));
        assertTrue(AppHost.next() instanceof MainActivity);
        AppHost.click(result.findViewById(R.id.tv_restart));
        Intent restart = AppHost.nextIntent();
        // Restart asks for a new TestActivity carrying the mock-up test type.
        assertEquals(TestActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals(Config.TEST_TYPE.TEST_MOCK_UP, restart.getSerializableExtra(TestActivity.TEST_ACTIVITY_INTENT_TEST_TYPE));
    }
}
