/*
 * Robolectric tests of the app's start. A new start with a chosen level must go to the home screen
 * and set a daily 20:00 reminder, and the level list must save the tapped level and load its
 * questions behind a dialog. With a single configured level the app must go to home without a
 * level list, and home must show its cards and open settings. Each test begins from
 * AppHost.prepare and follows screens through AppHost.next, so reaching another activity fails a
 * cast or an instanceof check.
 */
package adwords.linecentury.com.awords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adwords.linecentury.com.awords.Activity.MainActivity;
import adwords.linecentury.com.awords.Activity.SelectLevelActivity;
import adwords.linecentury.com.awords.Activity.SettingActivity;
import adwords.linecentury.com.awords.Utils.SessionData;
import adwords.linecentury.com.awords.Utils.Utils;

import android.app.AlarmManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import cn.pedant.SweetAlert.SweetAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        AppHost.prepare();
    }

    /** Job 1, and the README's start: a chosen level takes a new start straight to home. */
    @Test
    public void startsToHome() {
        // home comes before the restart so the new start already has a chosen level; the cast then
        // requires that start to reach MainActivity.
        AppHost.home();
        AppHost.restart();
        MainActivity home = (MainActivity) AppHost.next();

        String title = ((TextView) home.findViewById(R.id.tv_home)).getText().toString();
        RecyclerView tests = home.findViewById(R.id.rv_test);
        // The printout only shows the screen in the test log; the assertions below do the
        // checking.
        System.out.println("Home screen: " + title);
        for (int i = 0; i < tests.getChildCount(); i++)
            System.out.println("  " + AppHost.text(tests.getChildAt(i)).trim());
        assertEquals("Online Advertising Quiz", title);
        // A RecyclerView has children only for rows it has laid out, so this count of five also
        // depends on all five cards fitting the test screen.
        assertEquals(5, tests.getChildCount());
        assertEquals("1 Practice Test 1 4 questions Start", AppHost.text(tests.getChildAt(0)).trim());

        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) home.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        // Only the hour and the daily repeat are checked, because the date depends on the clock
        // when the test runs.
        assertEquals(20, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
    }

    /** Job 2: the level list from the config; a tap saves the level and loads it behind a progress dialog. */
    @Test
    public void choosingALevelLoadsItsQuestions() {
        // After launch with no level saved, the first screen must be the level list.
        AppHost.launch();
        SelectLevelActivity select = (SelectLevelActivity) AppHost.next();
        assertEquals("Choose your level", ((TextView) select.findViewById(R.id.tv_select)).getText().toString());
        LinearLayout levels = select.findViewById(R.id.ll_content);
        assertEquals("Basic Campaigns, keywords and ads", AppHost.text(levels.getChildAt(0)).trim());
        assertEquals("Advanced Bidding, quality and measurement", AppHost.text(levels.getChildAt(1)).trim());

        // The dialog is checked right after the tap and before next, because the test expects it
        // to be dismissed once the questions are loaded.
        levels.getChildAt(1).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(AppHost.next() instanceof MainActivity);
        // The chosen level is stored under the CURRENT_LEVEL_MODE preference key, and the first
        // question of that level must be in SessionData.
        assertEquals("Advanced", Utils.getInstance().readFromPreferences(select, "CURRENT_LEVEL_MODE"));
        assertEquals("What decides ad rank?", SessionData.getInstance().hmQuestion.get(0).getQuestion());
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }

    /** Job 1: with a single level the splash picks it, and settings offer no change of level. */
    @Test
    public void aSingleLevelIsPickedByTheSplash() {
        // Setting the config's level name to a single value leaves only one level; this must
        // happen before launch reads the config.
        SessionData.getInstance().configEntity.SELECT_LEVEL_ITEM_NAME = "Basic";
        AppHost.launch();
        MainActivity home = (MainActivity) AppHost.next();
        assertEquals("Basic", SessionData.getInstance().CURRENT_LEVEL_MODE);
        AppHost.click(home.findViewById(R.id.ll_setting));
        // With only one level, the change-level row is GONE, so it takes up no space in the
        // layout.
        assertEquals(View.GONE, AppHost.next().findViewById(R.id.item_change_level).getVisibility());
    }

    /** Job 3: home's cards and its way to the settings. */
    @Test
    public void homeShowsItsCardsAndOpensSettings() {
        MainActivity home = AppHost.home();
        // The hard questions count starts at 0 after prepare, and the exam card shows the default
        // 15 questions that the exam settings also start with.
        assertEquals("Hard questions 0 questions Start", AppHost.text(home.findViewById(R.id.fl_hard_question)).trim());
        assertEquals("Exam simulator 15 questions Start", AppHost.text(home.findViewById(R.id.fl_exam)).trim());
        // Child 4 is the fifth card, so its title carries the number 5.
        assertEquals("Practice Test 5", ((TextView) ((RecyclerView) home.findViewById(R.id.rv_test)).getChildAt(4).findViewById(R.id.tvTitle)).getText().toString());
        AppHost.click(home.findViewById(R.id.ll_setting));
        assertTrue(AppHost.next() instanceof SettingActivity);
    }
}
