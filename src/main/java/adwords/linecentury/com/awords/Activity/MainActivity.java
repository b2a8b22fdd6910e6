/*
 * Builds the home screen: a title from the session's config, a hard-questions card and an exam
 * card as fragments, and a list of the current level's practice tests. The layout is set in
 * onCreate. initView caches the three views that initEvent and initData then use, so it has to run
 * before both. The title and the test list come from the shared SessionData singleton, so its
 * config and arrTest must be loaded before initData runs.
 */
package adwords.linecentury.com.awords.Activity;

import adwords.linecentury.com.awords.Adapter.QuestionAdapter;
import adwords.linecentury.com.awords.Fragment.QuestionExamFragment;
import adwords.linecentury.com.awords.Fragment.QuestionHardFragment;
import adwords.linecentury.com.awords.R;
import adwords.linecentury.com.awords.Utils.SessionData;
import adwords.linecentury.com.awords.Utils.SoundPlayerUtils;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Home: the hard-questions card, the exam card and the level's practice tests.
 */
public class MainActivity extends BaseActivity {

    /**
     * Practice tests at indices below this open without a purchase.
     */
    public static int  FREE_TEST_THRESH_HOLE            =   3;

    private TextView tv_home;
    private LinearLayout ll_setting;
    private RecyclerView rv_test;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The three views that initView looks up come from this layout.
        setContentView(R.layout.activity_main);
    }

    @Override
    protected void initView() {
        super.initView();
        tv_home = (TextView) findViewById(R.id.tv_home);
        ll_setting = (LinearLayout) findViewById(R.id.ll_setting);
        rv_test = (RecyclerView) findViewById(R.id.rv_test);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        ll_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, SettingActivity.class);
                startActivity(intent);
                SoundPlayerUtils.playEffectSoundFromRaw(getBaseContext(), R.raw.touch);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // Joining with "" shows a null name as the text "null" instead of throwing.
        tv_home.setText("" + SessionData.getInstance().configEntity.HOME_ACTIVITY_NAME);

        // replace removes any fragment already in each container, so running this again leaves one
        // card per slot rather than stacking them.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_hard_question, QuestionHardFragment.newInstance())
                .replace(R.id.fl_exam, QuestionExamFragment.newInstance())
                .commit();

        rv_test.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets the session's arrTest and this activity. The count and question ranges
        // of those tests come from InitGameDataAsyncTask's split, as DataTest checks.
        rv_test.setAdapter(new QuestionAdapter(SessionData.getInstance().arrTest, this));
    }
}
