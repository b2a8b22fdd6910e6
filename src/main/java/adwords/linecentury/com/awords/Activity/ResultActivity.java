/*
 * Shows the percentage score passed in the intent and offers two ways out: back to the main
 * screen, or straight into a new mock test. Both buttons start their target with NEW_TASK and
 * CLEAR_TASK. That removes the task's existing activities, so the target starts on a fresh back
 * stack.
 */
package adwords.linecentury.com.awords.Activity;

import adwords.linecentury.com.awords.R;
import adwords.linecentury.com.awords.Utils.Config;
import adwords.linecentury.com.awords.Utils.SoundPlayerUtils;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ResultActivity extends BaseActivity {
    /**
     * Intent extra key for the score as an int. If the extra is missing, the screen shows "0%".
     */
    public static String PERCENT_INTENT_PARAM   =   "PERCENT_INTENT_PARAM";

    private LinearLayout ll_back;
    private TextView tv_percent;
    private TextView tv_restart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
    }

    @Override
    protected void initView() {
        super.initView();
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_percent = (TextView) findViewById(R.id.tv_percent);
        tv_restart = (TextView) findViewById(R.id.tv_restart);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ResultActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                SoundPlayerUtils.playEffectSoundFromRaw(getBaseContext(), R.raw.touch);
            }
        });
        tv_restart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ResultActivity.this, TestActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // Restart always launches the mock-up test type, whatever kind of test produced
                // this result.
                intent.putExtra(TestActivity.TEST_ACTIVITY_INTENT_TEST_TYPE, Config.TEST_TYPE.TEST_MOCK_UP);
                startActivity(intent);
                SoundPlayerUtils.playEffectSoundFromRaw(getBaseContext(), R.raw.touch);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // Appends "%" to the raw integer, so a score of 85 shows as "85%".
        tv_percent.setText(""+getIntent().getIntExtra(PERCENT_INTENT_PARAM,0)+"%");
    }
}
