/*
 * Shows the settings screen: sound and notification switches, a level-change row, a rate row and a
 * row that opens MockUpSettingActivity. Each switch writes its state to the shared SessionData and
 * to preferences. Tapping a switch's row flips the switch, so the change goes through that same
 * listener. Turning notifications on schedules a local reminder with id 1 for the next 20:00
 * through the application object, and turning them off cancels it. Labels come from the
 * pipe-separated SETTING_TEXT config, and initData rebuilds the rate link from the first in-app
 * purchase id.
 */
package adwords.linecentury.com.awords.Activity;

import adwords.linecentury.com.awords.AdwordsApplication;
import adwords.linecentury.com.awords.R;
import adwords.linecentury.com.awords.Utils.SessionData;
import adwords.linecentury.com.awords.Utils.SoundPlayerUtils;
import adwords.linecentury.com.awords.Utils.Utils;

import android.app.AlarmManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import java.util.Calendar;

public class SettingActivity extends BaseActivity {

    private LinearLayout ll_back, item_sound, item_notification, item_change_level, item_rate, item_mockup_setting;
    private Switch switch_sound, switch_notification;
    private TextView tv_sound, tv_notification, tv_change_level, tv_rate;

    /**
     * Default store link, replaced in initData by one built from the config; the rate row reads it
     * when tapped, so the replaced value is the one opened.
     */
    public String APP_URL = "https://play.google.com/store/apps/details?id=com.example.quizapp";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
    }

    @Override
    protected void initView() {
        super.initView();
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        item_sound = (LinearLayout) findViewById(R.id.item_sound);
        switch_sound = (Switch) findViewById(R.id.switch_sound);
        item_notification = (LinearLayout) findViewById(R.id.item_notification);
        switch_notification = (Switch) findViewById(R.id.switch_notification);
        item_change_level = (LinearLayout) findViewById(R.id.item_change_level);

        // With at most one level name there is nothing to switch to, so the row is hidden; "Easy"
        // splits to length 1 and hides it, while "Easy|Hard" splits to 2 and shows it.
        if(SessionData.getInstance().configEntity.SELECT_LEVEL_ITEM_NAME.split("\\|").length<=1)
        {
            item_change_level.setVisibility(View.GONE);
        }
        item_rate = (LinearLayout) findViewById(R.id.item_rate);
        item_mockup_setting = (LinearLayout) findViewById(R.id.item_mockup_setting);

        tv_sound = (TextView) findViewById(R.id.tv_sound);
        tv_notification = (TextView) findViewById(R.id.tv_notification);
        tv_change_level = (TextView) findViewById(R.id.tv_change_level);
        tv_rate = (TextView) findViewById(R.id.tv_rate);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

                SoundPlayerUtils.playEffectSoundFromRaw(getBaseContext(),
                        R.raw.touch);
            }
        });
        item_sound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting the switch to the opposite of the stored flag changes its state and
                // fires the switch listener below, which saves the new value; the row itself saves
                // nothing. This relies on the switch and SessionData agreeing, as initData and the
                // listener keep them.
                switch_sound.setChecked(!SessionData.getInstance().isSoundOn);

                SoundPlayerUtils.playEffectSoundFromRaw(getBaseContext(),
                        R.raw.touch);
            }
        });
        item_notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flip as the sound row, so turning notifications on from the row also
                // schedules the reminder.
                switch_notification.setChecked(!SessionData.getInstance().isNotificationOn);

                SoundPlayerUtils.playEffectSoundFromRaw(getBaseContext(),
                        R.raw.touch);
            }
        });

        item_mockup_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingActivity.this, MockUpSettingActivity.class);
                startActivity(intent);

                SoundPlayerUtils.playEffectSoundFromRaw(getBaseContext(),
                        R.raw.touch);
            }
        });
        item_change_level.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty mode is what sends SplashActivity to the level picker, so clearing it
                // here keeps the choice open until a level is picked again.
                SessionData.getInstance().CURRENT_LEVEL_MODE = "";
                Utils.getInstance().saveToPreferences(getBaseContext(), "CURRENT_LEVEL_MODE", SessionData.getInstance().CURRENT_LEVEL_MODE);

                Intent intent = new Intent(SettingActivity.this, SelectLevelActivity.class);
                // Clearing the task discards this screen and the game beneath it, leaving the
                // picker as the only screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

                SoundPlayerUtils.playEffectSoundFromRaw(getBaseContext(),
                        R.raw.touch);
            }
        });
        item_rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uriUrl = Uri.parse(APP_URL);
                Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
                startActivity(launchBrowser);

                SoundPlayerUtils.playEffectSoundFromRaw(getBaseContext(),
                        R.raw.touch);

            }
        });

        switch_sound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                SessionData.getInstance().isSoundOn = isChecked;
                Utils.getInstance().saveToPreferences(getBaseContext(), "isSoundOn", SessionData.getInstance().isSoundOn);
            }
        });

        switch_notification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SessionData.getInstance().isNotificationOn = isChecked;
                Utils.getInstance().saveToPreferences(getBaseContext(), "isNotificationOn", SessionData.getInstance().isNotificationOn);


                // Enabling cancels reminder id 1 before scheduling a new one, which clears any
                // reminder set by an earlier enable.
                if (isChecked) {
                    ((AdwordsApplication) getApplication()).cancelLocalNotification(1);


                    // Both calendars start from the current time, and cal changes only its hour,
                    // minute and second, so their difference is close to whole seconds.
                    Calendar current_calendar = Calendar.getInstance();
                    current_calendar.setTimeInMillis(System.currentTimeMillis());

                    // Next reminder at 20:00 today, or tomorrow if that time has passed
                    Calendar cal = Calendar.getInstance();
                    cal.setTimeInMillis(System.currentTimeMillis());
                    cal.set(Calendar.HOUR_OF_DAY, 20);
                    cal.set(Calendar.MINUTE, 0);
                    cal.set(Calendar.SECOND, 0);
                    // At 18:00 the difference is 7,200,000 ms, which the int cast below passes on
                    // as 7200 seconds.
                    long interval = cal.getTimeInMillis() - current_calendar.getTimeInMillis();
                    // At 21:30 the difference is -5,400,000 ms; adding one day gives 81,000,000
                    // ms, 22.5 hours, passed on as 81000 seconds.
                    if (interval < 0) {
                        interval += AlarmManager.INTERVAL_DAY;
                    }

                    ((AdwordsApplication) getApplication()).showLocalNotification(SessionData.getInstance().configEntity.NOTIFICATION_TEXT, (int) (interval / 1000), 1);
                } else {
                    ((AdwordsApplication) getApplication()).cancelLocalNotification(1);
                }

            }
        });
    }

    @Override
    protected void initData() {
        super.initData();

        // The switches start from the session flags, so later row taps, which negate those flags,
        // always change the switch state.
        switch_sound.setChecked(SessionData.getInstance().isSoundOn);
        switch_notification.setChecked(SessionData.getInstance().isNotificationOn);


        // SETTING_TEXT needs at least four |-separated entries, in the order sound, notification,
        // change level, rate; fewer throws ArrayIndexOutOfBoundsException.
        String[] text = SessionData.getInstance().configEntity.SETTING_TEXT.split("\\|");
        tv_sound.setText(text[0]);
        tv_notification.setText(text[1]);
        tv_change_level.setText(text[2]);
        tv_rate.setText(text[3]);


        // The app id is the purchase item id without its last component
        String appUrl = "";
        // Example: a first purchase id "com.example.game.coins" splits into com, example, game and
        // coins; the loop drops the last part and joins the rest with dots, giving
        // "com.example.game". An id without a dot yields an empty app id.
        String[] urlComponent = SessionData.getInstance().configEntity.IN_APP_PURCHASE_ITEM_ID.split("\\|")[0].split("\\.");
        for (int i = 0; i < urlComponent.length; i++) {
            if (i != (urlComponent.length - 1)) {
                // A dot goes before every kept component except the first, so the result has no
                // leading or trailing dot.
                if (i > 0) {
                    appUrl += ".";
                }
                appUrl += urlComponent[i];
            }
        }
        APP_URL = "https://play.google.com/store/apps/details?id=" + appUrl;


    }


}
