/*
 * Lets the user pick the mock test's time and question count with two seek bars. Both values live
 * in one shared string, configEntity.TIME_TEST_NUMBER, in the form "time|questions". initData
 * reads that string to place the bars and labels. Each user drag rewrites one half of the string
 * and stores the new value in preferences. The string must contain both halves, since every read
 * splits on "|" and indexes [0] and [1].
 */
package adwords.linecentury.com.awords.Activity;

import adwords.linecentury.com.awords.R;
import adwords.linecentury.com.awords.Utils.SessionData;
import adwords.linecentury.com.awords.Utils.SoundPlayerUtils;
import adwords.linecentury.com.awords.Utils.Utils;

import android.os.Bundle;
import android.support.v7.widget.AppCompatSeekBar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class MockUpSettingActivity extends BaseActivity {

    /**
     * Step between seek bar positions. With MIN 5 and MAX 100 the bar has (100-5)/5 = 19 steps,
     * and position p means 5 + 5p.
     */
    public static int  INTERVAL_SEEKBAR_TIME            =   5;
    public static int  INTERVAL_SEEKBAR_NUM             =   5;
    public static int  MAX_TIME_VALUE                   =   100;
    public static int  MIN_TIME_VALUE                   =   5;
    public static int  MAX_QUESTION_VALUE               =   100;
    public static int  MIN_QUESTION_VALUE               =   5;

    private LinearLayout ll_back;
    private TextView tv_test_time_min;
    private TextView tv_test_time_max;
    private TextView tv_test_question_min;
    private TextView tv_test_question_max;
    private TextView tv_test_time_display;
    private TextView tv_test_question_display;
    private AppCompatSeekBar seekBarTime;
    private AppCompatSeekBar seekBarQuestionNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mock_up_setting);
    }

    @Override
    protected void initView() {
        super.initView();
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_test_time_min = (TextView) findViewById(R.id.tv_test_time_min);
        tv_test_time_max = (TextView) findViewById(R.id.tv_test_time_max);
        tv_test_question_min = (TextView) findViewById(R.id.tv_test_question_min);
        tv_test_question_max = (TextView) findViewById(R.id.tv_test_question_max);
        tv_test_time_display = (TextView) findViewById(R.id.tv_test_time_display);
        tv_test_question_display = (TextView) findViewById(R.id.tv_test_question_display);
        seekBarTime = (AppCompatSeekBar) findViewById(R.id.seekBarTime);
        seekBarQuestionNum = (AppCompatSeekBar) findViewById(R.id.seekBarQuestionNum);
    }

    @Override
    protected void initEvent() {
        super.initEvent();

        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the screen and then plays the tap sound through the base context.
                MockUpSettingActivity.this.finish();
                SoundPlayerUtils.playEffectSoundFromRaw(getBaseContext(), R.raw.touch);
            }
        });

        seekBarTime.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Only user drags are saved, so the setProgress calls in initData do not write the
                // value back.
                if(fromUser){
                    // Example: progress 5 gives 5 + 5*5 = 30.
                    int value = MIN_TIME_VALUE + (progress*INTERVAL_SEEKBAR_TIME);
                    tv_test_time_display.setText(""+value);
                    Utils.getInstance().saveToPreferences(MockUpSettingActivity.this.getBaseContext(),"saveTime",value);
                    // Replaces only the time before "|" and keeps the question count after it.
                    SessionData.getInstance().configEntity.TIME_TEST_NUMBER = value+"|"+ SessionData.getInstance().configEntity.TIME_TEST_NUMBER.split("\\|")[1];
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        seekBarQuestionNum.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {


                if(fromUser){
                    // Same mapping as the time bar: progress 19 gives 5 + 19*5 = 100.
                    int value = MIN_QUESTION_VALUE + (progress*INTERVAL_SEEKBAR_NUM);
                    tv_test_question_display.setText(""+value);
                    Utils.getInstance().saveToPreferences(MockUpSettingActivity.this.getBaseContext(),"saveQuestion",value);
                    // Keeps the time before "|" and replaces only the question count after it.
                    SessionData.getInstance().configEntity.TIME_TEST_NUMBER = SessionData.getInstance().configEntity.TIME_TEST_NUMBER.split("\\|")[0] + "|" + value;
                }


            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // Set before the setProgress calls below, because a seek bar clamps progress to its max.
        seekBarTime.setMax((MAX_TIME_VALUE - MIN_TIME_VALUE)/INTERVAL_SEEKBAR_TIME);
        seekBarQuestionNum.setMax((MAX_QUESTION_VALUE - MIN_QUESTION_VALUE)/INTERVAL_SEEKBAR_NUM);

        tv_test_question_max.setText("" + MAX_QUESTION_VALUE);
        tv_test_question_min.setText("" + MIN_QUESTION_VALUE);
        tv_test_time_min.setText("" + MIN_TIME_VALUE);
        tv_test_time_max.setText("" + MAX_TIME_VALUE);

        tv_test_time_display.setText("" + Integer.parseInt(SessionData.getInstance().configEntity.TIME_TEST_NUMBER.split("\\|")[0]));
        tv_test_question_display.setText(""+Integer.parseInt(SessionData.getInstance().configEntity.TIME_TEST_NUMBER.split("\\|")[1]));

        // This is the inverse of the onProgressChanged mapping, and it works because MIN equals
        // the step. A stored 30 gives 30/5 - 1 = 5, and 5 + 5*5 = 30. A stored value that is not a
        // multiple of 5 is truncated, so 32 places the bar at 30 while the label shows 32.
        seekBarTime.setProgress(Integer.parseInt(SessionData.getInstance().configEntity.TIME_TEST_NUMBER.split("\\|")[0])/INTERVAL_SEEKBAR_TIME -1);
        seekBarQuestionNum.setProgress(Integer.parseInt(SessionData.getInstance().configEntity.TIME_TEST_NUMBER.split("\\|")[1])/INTERVAL_SEEKBAR_NUM -1);

    }
}
