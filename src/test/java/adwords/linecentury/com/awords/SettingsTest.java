/*
 * Robolectric tests that drive the settings and exam-settings screens through AppHost and check
 * what the app keeps in SessionData, schedules on the shadowed AlarmManager and plays through
 * SoundPlayerUtils. Each test starts from AppHost.prepare, opens screens by clicking views and
 * casting AppHost.next, and uses AppHost.restart to check that values survive a new start. The
 * sound test reads SoundPlayerUtils' private static fields by reflection, so those field names
 * must match that class.
 */
package adwords.linecentury.com.awords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adwords.linecentury.com.awords.Activity.MockUpSettingActivity;
import adwords.linecentury.com.awords.Activity.SelectLevelActivity;
import adwords.linecentury.com.awords.Activity.SettingActivity;
import adwords.linecentury.com.awords.Activity.SplashActivity;
import adwords.linecentury.com.awords.Utils.SessionData;
import adwords.linecentury.com.awords.Utils.SoundPlayerUtils;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.SystemClock;
import android.widget.SeekBar;
import android.widget.Switch;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void setUp() {
        AppHost.prepare();
    }

    /**
     * Clicks the home screen's settings entry; the cast throws a ClassCastException if the click
     * opens any activity other than SettingActivity.
     */
    private SettingActivity openSettings() {
        AppHost.click(AppHost.home().findViewById(R.id.ll_setting));
        return (SettingActivity) AppHost.next();
    }

    /**
     * Gives the Robolectric shadow of the app's AlarmManager, so tests can read which alarms the
     * app has set or cancelled.
     */
    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) AppHost.app().getSystemService(Context.ALARM_SERVICE));
    }

    /**
     * Reads a private static field of SoundPlayerUtils; get(null) works only for static fields,
     * and a renamed field makes getDeclaredField throw NoSuchFieldException.
     */
    private static Object field(String name) throws Exception {
        Field field = SoundPlayerUtils.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    /** Job 9: labels from the config; sound and reminder saved; change level; rate. */
    @Test
    public void settingsAreSavedForTheNextStart() {
        SettingActivity settings = openSettings();
        // Compares the whole window's text as AppHost.text collects it, so adding, hiding or
        // reordering a row changes this string.
        assertEquals("Back Sound Daily reminder Change level Rate this app Exam settings", AppHost.text(settings.getWindow().getDecorView()).trim());
        Switch sound = settings.findViewById(R.id.switch_sound);
        Switch reminder = settings.findViewById(R.id.switch_notification);
        // Both switches start on after prepare, so each click below turns its setting off.
        assertTrue(sound.isChecked() && reminder.isChecked());

        // The sound row is clicked rather than its switch, so this checks that the row also flips
        // the switch.
        AppHost.click(settings.findViewById(R.id.item_sound));
        AppHost.click(reminder);
        assertFalse(sound.isChecked());
        // Turning the reminder off must cancel the alarm that was already scheduled.
        assertTrue(alarms().getScheduledAlarms().isEmpty());
        // After the restart the off values must have been stored and read back, and the new start
        // must not schedule the reminder again.
        AppHost.restart();
        assertFalse(SessionData.getInstance().isSoundOn);
        assertFalse(SessionData.getInstance().isNotificationOn);
        assertTrue(alarms().getScheduledAlarms().isEmpty());

        AppHost.click(settings.findViewById(R.id.item_rate));
        Intent rate = AppHost.nextIntent();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=adwords.linecentury.com.awords", rate.getDataString());

        AppHost.click(settings.findViewById(R.id.item_change_level));
        assertTrue(AppHost.next() instanceof SelectLevelActivity);
        // Choosing to change level must clear the current level mode to an empty string.
        assertEquals("", SessionData.getInstance().CURRENT_LEVEL_MODE);
    }

    /** The reminder is set for 20:00 today, or tomorrow once that has passed (the app reads the host's clock). */
    @Test
    @Config(instrumentedPackages = "adwords.linecentury.com.awords")
    public void reminderIsSetForTheNextEightPm() {
        SettingActivity settings = openSettings();
        Switch reminder = settings.findViewById(R.id.switch_notification);
        // Tomorrow's date with minute and second zeroed, so the hour set in the loop alone decides
        // the expected offset.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_YEAR, 1);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        // Each pair is a clock hour and the hours until the expected alarm: at 08:00 the next
        // 20:00 is 12 hours away; at 21:00 it has passed, so it is 23 hours away.
        long[][] cases = {{8, 12}, {21, 23}};
        for (long[] c : cases) {
            day.set(Calendar.HOUR_OF_DAY, (int) c[0]);
            SystemClock.setCurrentTimeMillis(day.getTimeInMillis());
            // Off then on reschedules the reminder against the clock just set; the empty check
            // between proves that turning it off cancelled the earlier alarm.
            AppHost.click(reminder);
            assertTrue(alarms().getScheduledAlarms().isEmpty());
            AppHost.click(reminder);
            // Compares in milliseconds with 2000 ms of slack: 12 hours is 12 * 3600 * 1000 =
            // 43,200,000 ms after the set time.
            assertEquals(c[1] * 3600 * 1000, alarms().getNextScheduledAlarm().getTriggerAtMs() - day.getTimeInMillis(), 2000);
        }
    }

    /** Moves a bar as a user's drag does. */
    private static void slide(SeekBar bar, int progress) {
        // setProgress alone reports the change as not from the user, so the listener is called
        // again with true, as a drag would call it.
        bar.setProgress(progress);
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, progress, true);
    }

    /** Job 10: the bars go 5 to 100 in fives; a moved bar is saved and kept at the next start. */
    @Test
    public void examSettingsAreSavedAndUsed() {
        AppHost.click(openSettings().findViewById(R.id.item_mockup_setting));
        MockUpSettingActivity exam = (MockUpSettingActivity) AppHost.next();
        SeekBar time = exam.findViewById(R.id.seekBarTime);
        // A max of 19 gives 20 steps, each shown as 5 plus 5 per step: progress 2 shows 15 and
        // progress 19 shows 100.
        assertEquals(19, time.getMax());
        assertEquals(2, time.getProgress());
        assertEquals("Back Time (minutes) 15 5 100 Questions 15 5 100", AppHost.text(exam.getWindow().getDecorView()).trim());

        // Progress 11 shows 5 + 11 * 5 = 60 minutes.
        slide(time, 11);
        assertEquals("60", AppHost.text(exam, R.id.tv_test_time_display));
        AppHost.restart();
        // The saved string holds the time and the question count, joined by a bar; the count keeps
        // its default of 15.
        assertEquals("60|15", SessionData.getInstance().configEntity.TIME_TEST_NUMBER);
        // After the restart the exam screen is opened directly, to check that the bar is restored
        // from the saved 60.
        exam = (MockUpSettingActivity) AppHost.start(new Intent(AppHost.app(), MockUpSettingActivity.class));
        SeekBar questions = exam.findViewById(R.id.seekBarQuestionNum);
        assertEquals(11, ((SeekBar) exam.findViewById(R.id.seekBarTime)).getProgress());
        slide(questions, 19);
        // The question bar at its maximum saves 100 and leaves the time part at 60.
        assertEquals("60|100", SessionData.getInstance().configEntity.TIME_TEST_NUMBER);
    }

    /** Job 12: the alarm's broadcast posts the reminder; its tap opens the app. */
    @Test
    public void reminderNotificationOpensTheApp() throws Exception {
        AppHost.home();
        // Sends the alarm's pending intent at once instead of waiting for its trigger time; home
        // must already have scheduled it.
        alarms().getNextScheduledAlarm().operation.send();
        AppHost.idle();
        NotificationManager manager = (NotificationManager) AppHost.app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The reminder is looked up under notification id 1, so posting it under another id fails
        // here.
        Notification notification = shadowOf(manager).getNotification(1);
        assertEquals("Time for today's online advertising practice!", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Sending the content intent stands in for a tap on the notification.
        notification.contentIntent.send();
        assertTrue(AppHost.next() instanceof SplashActivity);
    }

    /** Job 13: taps sound only with sound on; a clip from bytes plays and stops. */
    @Test
    public void soundsFollowTheSetting() throws Exception {
        SettingActivity settings = openSettings();
        ShadowSoundPool pool = shadowOf((SoundPool) field("soundPool"));
        // The touch sample is marked as loaded so that the click can play it, and clearPlayed
        // drops any earlier plays before the check.
        pool.notifyResourceLoaded(R.raw.touch, true);
        pool.clearPlayed();
        AppHost.click(settings.findViewById(R.id.item_mockup_setting));
        assertTrue(pool.wasResourcePlayed(R.raw.touch));
        SoundPlayerUtils.onPauseSoundPool();
        SoundPlayerUtils.onResumeSoundPool();
        // Two effects asked for before either has loaded each keep their own sample.
        ((Map<?, ?>) field("hashMapLoadedRes")).clear();
        SoundPlayerUtils.playEffectSoundFromRaw(settings, R.raw.correct);
        SoundPlayerUtils.playEffectSoundFromRaw(settings, R.raw.incorrect);
        pool.notifyResourceLoaded(R.raw.correct, true);
        pool.notifyResourceLoaded(R.raw.incorrect, true);
        pool.clearPlayed();
        SoundPlayerUtils.playEffectSoundFromRaw(settings, R.raw.correct);
        assertTrue(pool.wasResourcePlayed(R.raw.correct));

        // With sound now switched off, the same click must not play the touch sample.
        AppHost.click(settings.findViewById(R.id.item_sound));
        pool.clearPlayed();
        AppHost.click(settings.findViewById(R.id.item_mockup_setting));
        assertFalse(pool.wasResourcePlayed(R.raw.touch));

        SoundPlayerUtils.playSoundFromSoundData(settings, new byte[]{1, 2, 3});
        MediaPlayer first = (MediaPlayer) field("mediaPlayer");
        // Starting a second clip must release the first player, which its shadow then reports as
        // END, and put a new player in the static field.
        SoundPlayerUtils.playSoundFromSoundData(settings, new byte[]{4, 5});
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        MediaPlayer clip = (MediaPlayer) field("mediaPlayer");
        assertTrue(clip.isPlaying());
        SoundPlayerUtils.stopCurrentSoundFromSoundDataIfNeeded();
        assertFalse(clip.isPlaying());
    }
}
