/*
 * Follows one question from a missed practice answer into the hard-questions card, and out again
 * once it is answered right there. All of it happens in the Basic level that AppHost.home opens.
 */
package adwords.linecentury.com.awords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import adwords.linecentury.com.awords.Activity.MainActivity;
import adwords.linecentury.com.awords.Entity.QuestionEntity;
import adwords.linecentury.com.awords.Utils.DBAdword;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HardQuestionsTest {

    @Before
    public void setUp() {
        AppHost.prepare();
    }

    /** Job 6: none at first; a missed question becomes a hard one until it is answered right. */
    @Test
    public void missedQuestionsComeBackAsHardQuestions() {
        MainActivity home = AppHost.home();
        View card = home.findViewById(R.id.fl_hard_question);
        assertEquals("0 questions", ((TextView) card.findViewById(R.id.tvQuestionNumber)).getText().toString());
        AppHost.click(card.findViewById(R.id.btStart));
        // With no hard questions, Start shows a toast instead of opening a screen.
        assertEquals("You don't have any hard questions", ShadowToast.getTextOfLatestToast());

        RecyclerView tests = home.findViewById(R.id.rv_test);
        // Row 1 is below the free threshold of 3, so tapping the row itself opens its test without
        // a purchase.
        AppHost.click(tests.getChildAt(1));
        Activity test = AppHost.next();
        QuestionEntity missed = AppHost.question(test);
        AppHost.click(AppHost.option(test, false));
        // Going back right after the single wrong answer leaves exactly one recorded miss.
        AppHost.click(test.findViewById(R.id.ll_back));
        home = (MainActivity) AppHost.next();

        card = home.findViewById(R.id.fl_hard_question);
        // The card reads the count again on the way home, and the label keeps "questions" even for
        // one.
        assertEquals("1 questions", ((TextView) card.findViewById(R.id.tvQuestionNumber)).getText().toString());
        AppHost.click(card.findViewById(R.id.btStart));
        Activity hard = AppHost.next();
        assertEquals("Hardest Questions", ((TextView) hard.findViewById(R.id.tv_test)).getText().toString());
        assertEquals(missed, AppHost.question(hard));
        AppHost.answer(hard, true);
        // A right answer on the hard screen deletes the row, taking Basic's count back to 0. With
        // nothing left, the screen returns home.
        assertEquals(0, new DBAdword(hard).getInCorrectNumber("Basic"));
        assertTrue(AppHost.next() instanceof MainActivity);
    }
}
