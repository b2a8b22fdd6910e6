package adwords.linecentury.com.awords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adwords.linecentury.com.awords.Activity.MainActivity;
import adwords.linecentury.com.awords.Activity.SelectLevelActivity;

import android.app.AlarmManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        AppHost.prepare();
    }

    /** Job 1, and the README's start: a chosen level takes a new start straight to home. */
    @Test
    public void startsToHome() {
        AppHost.home();
        AppHost.restart();
        MainActivity home = (MainActivity) AppHost.next();

        String title = ((TextView) home.findViewById(R.id.tv_home)).getText().toString();
        RecyclerView tests = home.findViewById(R.id.rv_test);
        System.out.println("Home screen: " + title);
        for (int i = 0; i < tests.getChildCount(); i++)
            System.out.println("  " + AppHost.text(tests.getChildAt(i)).trim());
        assertEquals("Online Advertising Quiz", title);
        assertEquals(5, tests.getChildCount());
        assertEquals("1 Practice Test 1 4 questions Start", AppHost.text(tests.getChildAt(0)).trim());

        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) home.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(20, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
    }

    @Test
    public void firstStartAsksForALevel() {
        AppHost.launch();
        assertTrue(AppHost.next() instanceof SelectLevelActivity);
    }
}
