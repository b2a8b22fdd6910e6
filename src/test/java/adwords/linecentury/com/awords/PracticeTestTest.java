/*
 * Exercises a practice test opened from a row of the home list. It covers scoring and recording a
 * wrong answer until every question is right, the explanation pop-up with skip and Back, and how
 * question pictures and missing options are shown. openTest goes from a fresh install to home and
 * taps the given row's Start.
 */
package adwords.linecentury.com.awords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adwords.linecentury.com.awords.Activity.MainActivity;
import adwords.linecentury.com.awords.Entity.QuestionEntity;
import adwords.linecentury.com.awords.Utils.DBAdword;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import pl.droidsonroids.gif.GifDrawable;

@RunWith(RobolectricTestRunner.class)
public class PracticeTestTest {

    @Before
    public void setUp() {
        AppHost.prepare();
    }

    /**
     * Rows 0 and 2, the ones used here, are both below the free threshold, so no purchase screen
     * comes in between.
     */
    private Activity openTest(int row) {
        MainActivity home = AppHost.home();
        RecyclerView tests = home.findViewById(R.id.rv_test);
        AppHost.click(tests.getChildAt(row).findViewById(R.id.btStart));
        return AppHost.next();
    }

    /** Job 4: a wrong answer is marked and recorded, the test ends once every question is right. */
    @Test
    public void practiceTestRunsToItsScore() {
        Activity test = openTest(0);
        assertEquals("Test 01", AppHost.text(test, R.id.tv_test));
        // The count starts at 0 right answers, with the test's total of 4 padded to two digits.
        assertEquals("0/04 Correct answers", AppHost.text(test, R.id.tv_question_index));

        QuestionEntity missed = AppHost.question(test);
        // The right button is found before the wrong tap so that its colouring can be checked
        // afterwards.
        RadioButton right = AppHost.option(test, true);
        AppHost.click(AppHost.option(test, false));
        assertEquals("WRONG", AppHost.text(test, R.id.tv_result));
        // After a wrong answer the right option's background is set to this colour, marking the
        // answer.
        assertEquals(0xff62bd58, ((ColorDrawable) right.getBackground()).getColor());
        assertEquals(View.VISIBLE, test.findViewById(R.id.ll_result_sub_test_view).getVisibility());
        DBAdword db = new DBAdword(test);
        // The miss is stored at once, under the question's row id in the Basic table.
        assertEquals(1, db.getInCorrectNumber("Basic"));
        assertTrue(db.isExist("Basic", missed.getRowID()));
        AppHost.click(test.findViewById(R.id.next_btn));
        AppHost.idle();

        // Answers right until some activity is asked for, with 12 as an upper bound. Four right
        // answers end it: the three other questions plus the missed one asked again, since each of
        // the four needs one right answer.
        int rightAnswers = 0;
        for (; rightAnswers < 12 && shadowOf(AppHost.app()).peekNextStartedActivity() == null; rightAnswers++)
            AppHost.answer(test, true);
        assertEquals(4, rightAnswers);
        MainActivity home = (MainActivity) AppHost.next();
        // Answering the missed question right inside the test removes it from the table again.
        assertEquals(0, db.getInCorrectNumber("Basic"));
        RecyclerView tests = home.findViewById(R.id.rv_test);
        // The row's whole text in order. After this run the score reads 100.0% with one decimal.
        assertEquals("100.0% Practice Test 1 4 questions / 4 correct answers Start", AppHost.text(tests.getChildAt(0)).trim());
    }

    /** Job 4: the explanation pop-up, the skip button and Back. */
    @Test
    public void explanationSkipAndBack() {
        Activity test = openTest(0);
        // Skips forward to a question that has an explanation, since not every question has one.
        // The test must hold at least one for the loop to end.
        while (AppHost.question(test).getExplanation().isEmpty())
        {
            // ll_next_question moves on without answering, and the idle lets the slide finish
            // before the next question is read.
            AppHost.click(test.findViewById(R.id.ll_next_question));
            AppHost.idle();
        }
        String explanation = AppHost.question(test).getExplanation();
        AppHost.click(AppHost.option(test, true));
        assertEquals("CORRECT", AppHost.text(test, R.id.tv_result));
        // Tapping tv_explain after an answer opens a dialog that repeats the question's
        // explanation text.
        AppHost.click(test.findViewById(R.id.tv_explain));
        Dialog popUp = ShadowDialog.getLatestDialog();
        assertEquals(explanation, ((TextView) popUp.findViewById(R.id.tv_explain)).getText().toString());
        AppHost.click(popUp.findViewById(R.id.tv_close_dialog));
        assertTrue(!popUp.isShowing());

        AppHost.click(test.findViewById(R.id.ll_back));
        assertTrue(AppHost.next() instanceof MainActivity);
    }

    /** Job 5: a GIF shows through GifDrawable, a PNG as a plain drawable, each clearing the other; no picture clears both. */
    @Test
    public void questionPictures() {
        // Eight skips through the third test have to meet both a GIF and a PNG picture, as the
        // final check requires.
        Activity test = openTest(2);
        ImageView gif = test.findViewById(R.id.imv_gif_display);
        ImageView png = test.findViewById(R.id.iv_display);
        boolean sawGif = false, sawPng = false;
        for (int i = 0; i < 8; i++) {
            String image = AppHost.question(test).getImage();
            if (image.endsWith(".gif")) {
                assertTrue(gif.getDrawable() instanceof GifDrawable);
                // Each kind of picture clears the other view, so an earlier question's image never
                // stays on screen.
                assertNull(png.getDrawable());
                sawGif = true;
            } else if (image.endsWith(".png")) {
                assertNotNull(png.getDrawable());
                assertNull(gif.getDrawable());
                // A question with three options: the button given the empty one is hidden.
                int shown = 0;
                for (int id : new int[]{R.id.answer1, R.id.answer2, R.id.answer3, R.id.answer4})
                    shown += test.findViewById(id).getVisibility() == View.VISIBLE ? 1 : 0;
                // Three buttons are shown exactly when the fourth option is empty, four otherwise.
                assertEquals(AppHost.question(test).getO4().isEmpty() ? 3 : 4, shown);
                sawPng = true;
            } else {
                assertNull(gif.getDrawable());
                assertNull(png.getDrawable());
            }
            AppHost.click(test.findViewById(R.id.ll_next_question));
            AppHost.idle();
        }
        assertTrue(sawGif && sawPng);
    }
}
