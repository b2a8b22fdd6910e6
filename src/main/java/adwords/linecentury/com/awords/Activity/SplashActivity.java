/*
 * Shows the splash layout for one second, then decides where the app starts from the level mode in
 * SessionData. When the config lists at most one level name, that name becomes the mode and is
 * saved to preferences. An empty mode opens SelectLevelActivity, and any other mode loads game
 * data with InitGameDataAsyncTask and then opens MainActivity. Both targets start as a new task
 * that replaces the splash.
 */
package adwords.linecentury.com.awords.Activity;

import adwords.linecentury.com.awords.R;
import adwords.linecentury.com.awords.Utils.InitGameDataAsyncTask;
import adwords.linecentury.com.awords.Utils.SessionData;
import adwords.linecentury.com.awords.Utils.Utils;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;

public class SplashActivity extends BaseActivity {
    /**
     * Created along with the activity, so the delayed launch runs on the main thread, and
     * onDestroy can drop it through this same handler.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // Any exception in this block, such as from a null mode or config, is caught and
                // ignored; no screen is then opened and the splash stays shown.
                try {
                    // A single-level config needs no picker: with "Easy", the split has one entry
                    // and the mode becomes "Easy".
                    if(SessionData.getInstance().configEntity.SELECT_LEVEL_ITEM_NAME.split("\\|").length<=1)
                    {
                        SessionData.getInstance().CURRENT_LEVEL_MODE = SessionData.getInstance().configEntity.SELECT_LEVEL_ITEM_NAME.split("\\|")[0];
                        Utils.getInstance().saveToPreferences(getBaseContext(), "CURRENT_LEVEL_MODE", SessionData.getInstance().CURRENT_LEVEL_MODE);
                    }


                    // A mode saved earlier, for example by the level picker, skips the picker and
                    // goes straight to loading game data.
                    if (SessionData.getInstance().CURRENT_LEVEL_MODE.equalsIgnoreCase("")) {
                        Intent intent = new Intent(SplashActivity.this, SelectLevelActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } else {


                        InitGameDataAsyncTask asyncTask = new InitGameDataAsyncTask(SplashActivity.this);
                        asyncTask.setOnInitGameDataListener(new InitGameDataAsyncTask.InitGameDataListener() {
                            @Override
                            public void onPreExecute() {
                            }

                            @Override
                            public void onPostExecute() {

                                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        });
                        asyncTask.execute();

                    }
                }
                catch (Exception e)
                {

                }
            }
        }, 1 * 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A splash left within the second opens no screen after it.
        handler.removeCallbacksAndMessages(null);
    }
}
