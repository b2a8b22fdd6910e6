/*
 * Builds the level picker: one tappable row per entry of Config.LEVEL_NAME, titled with that name
 * and described by the matching |-separated entry of the config's description text. Tapping a row
 * records that level as the current mode in the shared SessionData and in preferences. It then
 * loads game data with InitGameDataAsyncTask behind a progress dialog and opens MainActivity as a
 * fresh task. initData uses the views found in initView, so initView has to run first.
 */
package adwords.linecentury.com.awords.Activity;

import adwords.linecentury.com.awords.R;
import adwords.linecentury.com.awords.Utils.Config;
import adwords.linecentury.com.awords.Utils.InitGameDataAsyncTask;
import adwords.linecentury.com.awords.Utils.SessionData;
import adwords.linecentury.com.awords.Utils.SoundPlayerUtils;
import adwords.linecentury.com.awords.Utils.Utils;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SelectLevelActivity extends BaseActivity {


    private TextView tv_select;
    private LinearLayout ll_content;





    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_level);
    }

    @Override
    protected void initView() {
        super.initView();

        tv_select = (TextView) findViewById(R.id.tv_select);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
    }

    @Override
    protected void initEvent() {
        super.initEvent();

    }

    @Override
    protected void initData() {
        super.initData();

        // Concatenating with "" gives a String even when the config value is not one, and turns a
        // null into the text null instead of throwing.
        tv_select.setText(""+ SessionData.getInstance().configEntity.SELECT_LEVEL_ACTIVITY_NAME);


        for(int i=0;i<Config.LEVEL_NAME.length;i++)
        {
            // Each row is inflated without a parent and appended at the end of its pass, so rows
            // appear in LEVEL_NAME order.
            View v = getLayoutInflater().inflate(R.layout.level_item_layout,null);
            TextView level_select_item = (TextView) v.findViewById(R.id.level_select_item);
            level_select_item.setText(""+Config.LEVEL_NAME[i]);

            TextView level_select_item_description = (TextView)   v.findViewById(R.id.level_select_item_description);
            // The description text needs at least as many |-separated entries as LEVEL_NAME has
            // names; with "Easy words|Hard words", row 1 gets "Hard words", and a missing entry
            // throws ArrayIndexOutOfBoundsException.
            level_select_item_description.setText(""+SessionData.getInstance().configEntity.SELECT_LEVEL_ITEM_DESCRIPTION.split("\\|")[i]);


            // The row carries its level name as its tag, so the click handler reads the name back
            // from the clicked view instead of capturing the loop index.
            v.setTag(Config.LEVEL_NAME[i]);

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String levelName = (String) v.getTag();
                    changeToMainActivity(levelName);

                    SoundPlayerUtils.playEffectSoundFromRaw(getBaseContext(),
                            R.raw.touch);
                }
            });


            ll_content.addView(v);
        }


    }


    void changeToMainActivity(String text)
    {
        // A saved non-empty mode makes SplashActivity skip this picker on later starts, because it
        // opens the picker only when the mode is empty.
        SessionData.getInstance().CURRENT_LEVEL_MODE = text;
        Utils.getInstance().saveToPreferences(this,"CURRENT_LEVEL_MODE", SessionData.getInstance().CURRENT_LEVEL_MODE);

        InitGameDataAsyncTask asyncTask = new InitGameDataAsyncTask(this);
        asyncTask.setOnInitGameDataListener(new InitGameDataAsyncTask.InitGameDataListener() {
            @Override
            public void onPreExecute() {
                showProgress("Loading Data ... !!!");
            }

            @Override
            public void onPostExecute() {
                dismisProgress();

                Intent intent=new Intent(SelectLevelActivity.this,MainActivity.class);
                // Clearing the task removes this picker from the back stack, so Back from the game
                // does not return here.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        asyncTask.execute();
    }


}
