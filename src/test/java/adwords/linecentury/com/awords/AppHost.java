package adwords.linecentury.com.awords;

import static org.robolectric.Shadows.shadowOf;

import adwords.linecentury.com.awords.Activity.MainActivity;
import adwords.linecentury.com.awords.Entity.QuestionEntity;
import adwords.linecentury.com.awords.Utils.SessionData;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.vending.billing.StoreStandIn;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The host's part under Robolectric: the media info a device's decoder gives, the billing stand-in
 * bound for PurchaseActivity, and the system's way of starting the activities the app asks for.
 */
public class AppHost {
    public static StoreStandIn store;

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void prepare() {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(200, 0));
        store = new StoreStandIn(app());
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName("com.android.vending", "InAppBillingService"), store);
        // The session outlives a test in Robolectric's sandbox, as it would a process.
        SessionData.getInstance().isPlayMockUpTestOneTime = false;
    }

    /** The manifest's launcher activity, started as the launcher does. */
    public static Activity launch() {
        return start(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
    }

    /** A new start of the app: the application's onCreate, then the launcher. */
    public static Activity restart() {
        app().onCreate();
        return launch();
    }

    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the app asks for another activity, then starts that. */
    public static Activity next() {
        return start(nextIntent());
    }

    public static Intent nextIntent() {
        long end = System.currentTimeMillis() + 20000;
        Intent intent;
        while ((intent = shadowOf(app()).getNextStartedActivity()) == null) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("no activity started");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return intent;
    }

    /** From a fresh install to home: the splash, the level list, a tap on the first level. */
    public static MainActivity home() {
        launch();
        Activity select = next();
        click(((LinearLayout) select.findViewById(R.id.ll_content)).getChildAt(0));
        return (MainActivity) next();
    }

    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The question TestActivity shows. */
    public static QuestionEntity question(Activity test) {
        String shown = ((TextView) test.findViewById(R.id.tv_question)).getText().toString();
        for (QuestionEntity q : SessionData.getInstance().hmQuestion.values())
            if (shown.endsWith(". " + Html.fromHtml(q.getQuestion())))
                return q;
        throw new AssertionError("unknown question " + shown);
    }

    /** The shown option button holding the right answer, or a wrong one. */
    public static RadioButton option(Activity test, boolean right) {
        QuestionEntity q = question(test);
        String answer = new String[]{q.getO1(), q.getO2(), q.getO3(), q.getO4()}[q.getAnswer() - 1];
        for (int id : new int[]{R.id.answer1, R.id.answer2, R.id.answer3, R.id.answer4}) {
            RadioButton button = test.findViewById(id);
            if (button.getVisibility() == View.VISIBLE && answer.equalsIgnoreCase((String) button.getTag()) == right)
                return button;
        }
        throw new AssertionError("no such option");
    }

    /** Taps an option, then Next, and waits out the question's slide. */
    public static void answer(Activity test, boolean right) {
        click(option(test, right));
        click(test.findViewById(R.id.next_btn));
        idle();
    }

    /** Lets the question's slide out and in play. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of every shown TextView under a view, in order. */
    public static String text(View view) {
        if (view.getVisibility() != View.VISIBLE)
            return "";
        if (view instanceof TextView)
            return ((TextView) view).getText().length() == 0 ? "" : ((TextView) view).getText() + " ";
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                out.append(text(((ViewGroup) view).getChildAt(i)));
        return out.toString();
    }
}
