/*
 * Runs a multiple-choice quiz screen. initData builds arrQuestion from SessionData according to
 * the TEST_TYPE extra, shuffles it and calls nextQuestion. nextQuestion slides the question views
 * out and back in; in the middle, onPresentAnimationInNextQuestionFinished picks the next question
 * that is not blacklisted, puts its four options on the buttons in random order and attaches a
 * grading listener. A checked answer goes to showResultLayout, which scores it, records it through
 * DBAdword, may blacklist the question and springs the result panel up; next_btn drops the panel
 * and advances. The mock exam also runs a countdown that ends in ResultActivity.
 */
package adwords.linecentury.com.awords.Activity;

import adwords.linecentury.com.awords.Entity.QuestionEntity;
import adwords.linecentury.com.awords.Entity.TestEntity;
import adwords.linecentury.com.awords.R;
import adwords.linecentury.com.awords.Utils.Config.TEST_TYPE;
import adwords.linecentury.com.awords.Utils.CountDownTimerWithPause;
import adwords.linecentury.com.awords.Utils.DBAdword;
import adwords.linecentury.com.awords.Utils.SessionData;
import adwords.linecentury.com.awords.Utils.SoundPlayerUtils;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringSystem;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.Random;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class TestActivity extends BaseActivity {

    /**
     * Intent extra key for the TEST_TYPE value. The value is not cached: initData,
     * onPresentAnimationInNextQuestionFinished and showResultLayout each read it again from the
     * intent.
     */
    public static String TEST_ACTIVITY_INTENT_TEST_TYPE = "TEST_TYPE";
    /**
     * Intent extra key for the position in SessionData arrTest, read with a default of 0.
     * showResultLayout reads it for every test type, but it only affects the TEST_NORMAL branch.
     */
    public static String TEST_ACTIVITY_INTENT_TEST_INDEX = "TEST_INDEX";
    private LinearLayout ll_back;
    private TextView tv_test;
    private TextView tv_question_index;
    private TextView tv_question;
    private RadioGroup radioGroupAnswer;
    private RadioButton answer1;
    private RadioButton answer2;
    private RadioButton answer3;
    private RadioButton answer4;
    private TextView tv_time_left;
    private LinearLayout ll_next_question;

    /**
     * Result panel that the spring listeners in showResultLayout and nextQuestion slide by setting
     * its Y inside its FrameLayout parent.
     */
    private LinearLayout ll_result_sub_test_view;
    private LinearLayout result_view;
    private ImageView iv_result;
    private TextView tv_result;
    private TextView next_btn;
    private TextView tv_explain;
    /**
     * The GIF view and iv_display share the question picture: whichever one shows the current
     * image, the other is set to null.
     */
    private GifImageView imv_gif_display;
    private ImageView iv_display;
    private LinearLayout ll_question_gif_information;

    /**
     * Questions in shuffled order. Entries are never removed; a finished question is only flagged
     * isBlackList, and the flagged entries are skipped when advancing.
     */
    private LinkedList<Question> arrQuestion = new LinkedList<>();
    /**
     * Position in arrQuestion of the question on screen. It starts at -1, so the first advance
     * computes (-1 + 1) % size = 0.
     */
    private int currentQuestionIndex;
    /**
     * Count of correct answers. It is incremented only in showResultLayout and feeds the score
     * percent and the completion check.
     */
    public int correctAnswer;

    private Question currentQuestion;

    /**
     * Created only by startCounter, which only the mock-exam branch calls; the lifecycle methods
     * null-check it for that reason.
     */
    public CountDownTimerWithPause counter;

    /**
     * Fixed order answer1..answer4. Its indices are what showResultLayout receives as correctId,
     * even though the options are dealt to the buttons in a shuffled order.
     */
    RadioButton[] radioButtons;

    /**
     * True until the first nextQuestion call. That call has nothing on screen to slide out, so it
     * fills and animates in at once.
     */
    private boolean isFirstAnimated = true;
    /**
     * Runs the delayed step that loads the new question after the slide-out phase.
     */
    private Handler animationOutScheduler = new Handler();
    /**
     * Runs the delayed step that clears isViewsAnimating after the slide-in phase.
     */
    private Handler animationInScheduler = new Handler();
    /**
     * Set while a transition is running, so nextQuestion ignores taps that would start overlapping
     * transitions.
     */
    private boolean isViewsAnimating;

    /**
     * Wraps a QuestionEntity with a flag for whether it is finished. It also holds the upper-cased
     * text of the correct option, which the grading listener compares against button tags.
     */
    class Question {
        QuestionEntity questionEntity;
        public boolean isBlackList;
        public String result;

        /**
         * answer values 1, 2 and 3 select O1, O2 and O3; any other value selects O4. Any
         * exception, such as a null option string, is swallowed, and result then stays null.
         */
        public Question(QuestionEntity questionEntity) {
            try {
                this.questionEntity = questionEntity;
                this.isBlackList = false;
                if (questionEntity.getAnswer() == 1) {
                    this.result = questionEntity.getO1().toUpperCase();
                } else if (questionEntity.getAnswer() == 2) {
                    this.result = questionEntity.getO2().toUpperCase();

                } else if (questionEntity.getAnswer() == 3) {
                    this.result = questionEntity.getO3().toUpperCase();

                } else {
                    this.result = questionEntity.getO4().toUpperCase();

                }

                Log.d("result", "" + this.result);
            } catch (Exception e) {

            }
        }

        public QuestionEntity getQuestionEntity() {
            return questionEntity;
        }

        public void setQuestionEntity(QuestionEntity questionEntity) {
            this.questionEntity = questionEntity;
        }

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
    }

    /**
     * radioButtons is built only after all four buttons are found, so its slots hold the real
     * views and not nulls.
     */
    @Override
    protected void initView() {
        super.initView();
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_test = (TextView) findViewById(R.id.tv_test);
        tv_question_index = (TextView) findViewById(R.id.tv_question_index);
        tv_question = (TextView) findViewById(R.id.tv_question);
        radioGroupAnswer = (RadioGroup) findViewById(R.id.radioGroupAnswer);
        answer1 = (RadioButton) findViewById(R.id.answer1);
        answer2 = (RadioButton) findViewById(R.id.answer2);
        answer3 = (RadioButton) findViewById(R.id.answer3);
        answer4 = (RadioButton) findViewById(R.id.answer4);
        tv_time_left = (TextView) findViewById(R.id.tv_time_left);
        ll_next_question = (LinearLayout) findViewById(R.id.ll_next_question);
        ll_result_sub_test_view = (LinearLayout) findViewById(R.id.ll_result_sub_test_view);
        result_view = (LinearLayout) findViewById(R.id.result_view);
        iv_result = (ImageView) findViewById(R.id.iv_result);
        tv_result = (TextView) findViewById(R.id.tv_result);
        tv_explain = (TextView) findViewById(R.id.tv_explain);
        next_btn = (TextView) findViewById(R.id.next_btn);
        imv_gif_display = (GifImageView) findViewById(R.id.imv_gif_display);
        iv_display = (ImageView)findViewById(R.id.iv_display);
        ll_question_gif_information = (LinearLayout) findViewById(R.id.ll_question_gif_information);
        radioButtons = new RadioButton[]{answer1, answer2, answer3, answer4};
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // Returns to MainActivity in a fresh task, which clears this quiz and its state.
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TestActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                TestActivity.this.startActivity(intent);
                // sound touch
                SoundPlayerUtils.playEffectSoundFromRaw(TestActivity.this.getBaseContext(), R.raw.touch);
            }
        });
        // Skips the question without grading it. It passes false because the result panel is not
        // up. The question is not blacklisted, so it comes round again.
        ll_next_question.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextQuestion(false);
                // sound touch
                SoundPlayerUtils.playEffectSoundFromRaw(TestActivity.this.getBaseContext(), R.raw.touch);
            }
        });
        // Shows the current question's explanation, parsed as HTML, in a dialog without a title.
        // Its close button only dismisses the dialog.
        tv_explain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(TestActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                LayoutInflater inflater = dialog.getLayoutInflater();
                View view = inflater.inflate(R.layout.pop_up_view, null);
                TextView explainTv = (TextView) view.findViewById(R.id.tv_explain);
                explainTv.setText(Html.fromHtml(currentQuestion.getQuestionEntity().getExplanation()));
                TextView tv_close_dialog = (TextView) view.findViewById(R.id.tv_close_dialog);
                tv_close_dialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.setContentView(view);
                dialog.show();

                // play touch sound
                SoundPlayerUtils.playEffectSoundFromRaw(TestActivity.this.getBaseContext(), R.raw.touch);
            }
        });
        // Pressed after an answer is graded; true makes nextQuestion also spring the result panel
        // back down out of view.
        next_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextQuestion(true);

                // sound touch
                SoundPlayerUtils.playEffectSoundFromRaw(TestActivity.this.getBaseContext(), R.raw.touch);
            }
        });
        // Consumes every touch while visible. showResultLayout makes it visible, and it is hidden
        // again when the next question is filled in.
        findViewById(R.id.disable_touch_view).setOnTouchListener(new View.OnTouchListener() {
            // a fake invisible overlay to prevent the parent view touchable
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * Resets the counters, then loads questions for the test type. An unknown or missing type
     * leaves the list empty and the screen unfilled. Any exception is swallowed.
     */
    @Override
    protected void initData() {
        super.initData();
        try {
            arrQuestion.clear();
            // -1 so the first advance lands on index 0.
            currentQuestionIndex = -1;
            correctAnswer = 0;
            TEST_TYPE testType = (TEST_TYPE) getIntent()
                    .getSerializableExtra(TEST_ACTIVITY_INTENT_TEST_TYPE);
            if (testType != null) {
                switch (testType) {
                    case TEST_MOCK_UP:
                        // pick the configured number of distinct random questions
                        int questionNum = Integer.parseInt(SessionData.getInstance().configEntity.TIME_TEST_NUMBER.split("\\|")[1]);
                        // questionNum is the second |-separated field of TIME_TEST_NUMBER, and
                        // startCounter reads the first field as minutes. For "60|50", 50 questions
                        // are drawn.
                        Random rand = new Random();
                        ArrayList<Integer> randomRowId = new ArrayList<>();
                        // The loop also stops at the size of hmQuestion, so a request for more
                        // questions than exist takes them all instead of looping forever.
                        while (randomRowId.size() < questionNum && randomRowId.size() < SessionData.getInstance().hmQuestion.size()) {
                            boolean isDuplicate = true;
                            // Redraws until it finds a row ID that is not already picked, using a
                            // linear scan of randomRowId. Near the end of a large pool this may
                            // take many draws.
                            while (isDuplicate) {
                                isDuplicate = false;
                                int keyRowIndex = rand.nextInt(SessionData.getInstance().hmQuestion.size()); // generates a random number between the first index and size-1
                                int rowID = SessionData.getInstance().hmQuestion.get(keyRowIndex).getRowID();
                                // check is added or not
                                for (int i = 0; i < randomRowId.size(); i++) {
                                    if (rowID == randomRowId.get(i)) {
                                        // is duplicate
                                        isDuplicate = true;
                                        break;
                                    }
                                }

                                if (!isDuplicate) {
                                    randomRowId.add(rowID);
                                }
                            }
                        }

                        for (int i = 0; i < randomRowId.size(); i++) {
                            QuestionEntity questionEntity = SessionData.getInstance().hmQuestion.get(randomRowId.get(i));
                            arrQuestion.add(new Question(questionEntity));
                        }

                        Collections.shuffle(arrQuestion);
                        tv_test.setText("Exam Simulator");
                        // The timer starts before the first question appears, and only this test
                        // type has one.
                        this.startCounter();
                        nextQuestion(false);
                        break;
                    case TEST_HARD_QUESTION:
                        DBAdword dbAdword = new DBAdword(this.getBaseContext());
                        // Row IDs stored in DBAdword for the current level mode. showResultLayout
                        // adds and removes these rows as answers are graded wrong or right.
                        ArrayList<Integer> hardestQuestionRowArr = dbAdword.getRowIdOfHardestWord(SessionData.getInstance().CURRENT_LEVEL_MODE);
                        for (int i = 0; i < hardestQuestionRowArr.size(); i++) {
                            QuestionEntity questionEntity = SessionData.getInstance().hmQuestion.get(hardestQuestionRowArr.get(i));
                            arrQuestion.add(new Question(questionEntity));
                        }

                        Collections.shuffle(arrQuestion);
                        tv_test.setText("Hardest Questions");
                        nextQuestion(false);
                        Toast.makeText(this.getBaseContext(), "Review these hard questions to pass your exam", Toast.LENGTH_LONG).show();
                        break;
                    case TEST_NORMAL:
                        int testIndex = this.getIntent()
                                .getIntExtra(TEST_ACTIVITY_INTENT_TEST_INDEX, 0);
                        TestEntity testEntity = SessionData.getInstance().arrTest.get(testIndex);
                        // An inclusive range of row IDs. Each entry's answered flag is cleared
                        // first, so updateCorrectAnswer recomputes the test's count from zero.
                        for (int i = testEntity.getFromQuestionID(); i <= testEntity.getToQuestionID(); i++) {
                            QuestionEntity questionEntity = SessionData.getInstance().hmQuestion.get(i);
                            questionEntity.setIsAnsweredTrue(false);
                            arrQuestion.add(new Question(questionEntity));
                        }
                        testEntity.updateCorrectAnswer(SessionData.getInstance().hmQuestion);
                        Collections.shuffle(arrQuestion);
                        // Zero-pads the one-based number: index 0 shows "Test 01", index 9 shows
                        // "Test 10".
                        if (testIndex + 1 < 10) {
                            tv_test.setText("Test 0" + (testIndex + 1));
                        } else {
                            tv_test.setText("Test " + (testIndex + 1));
                        }
                        nextQuestion(false);
                        break;
                }

            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Slides the five views out with 0, 100, …, 400 ms offsets. At views.length * 100 = 500 ms it
     * loads the next question and slides the views in with the same offsets. After another 500 ms
     * it clears isViewsAnimating.
     */
    private void nextQuestion(boolean withDropDownAnimation) {
        final View[] views = {ll_question_gif_information, answer1, answer2, answer3, answer4};
        // Calls made during a transition do nothing, including the drop-down of the result panel.
        if (!isViewsAnimating) {

            isViewsAnimating = true;

            // Clears any step still pending from an earlier transition so it cannot fire in the
            // middle of this one.
            if (animationOutScheduler != null) {
                animationOutScheduler.removeCallbacksAndMessages(null);
            }

            if (animationInScheduler != null) {
                animationInScheduler.removeCallbacksAndMessages(null);
            }

            if (isFirstAnimated) {
                // animated in
                isFirstAnimated = false;
                // first time: fill in the question and answers, then play the enter animation
                onPresentAnimationInNextQuestionFinished();
                for (int i = 0; i < views.length; i++) {
                    int inOffset = i * 100;
                    animationIn(views[i], inOffset);
                }
                // Unlocks 500 ms after the first fill. That covers the start offsets of all five
                // views.
                animationInScheduler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isViewsAnimating = false;
                    }
                }, views.length * 100);
            } else {
                for (int i = 0; i < views.length; i++) {
                    int inOffset = i * 100;
                    animationOut(views[i], inOffset);
                }

                // The new content is loaded only once every view's slide-out has begun, so the old
                // question is what slides away.
                animationOutScheduler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onPresentAnimationInNextQuestionFinished();
                        View[] views = {ll_question_gif_information, answer1, answer2, answer3, answer4};
                        for (int i = 0; i < views.length; i++) {
                            int inOffset = i * 100;
                            animationIn(views[i], inOffset);
                        }
                        animationInScheduler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                isViewsAnimating = false;
                            }
                        }, views.length * 100);

                    }
                }, views.length * 100);

            }

            // Springs the result panel from 0 to 1 with posY = viewHeight - panelHeight * (1 -
            // value). With a parent of 1000 and a panel of 300, the top goes from 700 (shown)
            // through 850 at 0.5 to 1000 (below the parent).
            if (withDropDownAnimation) {
                final int viewHeight = ((FrameLayout) ll_result_sub_test_view.getParent()).getHeight();
                SpringSystem springSystem = SpringSystem.create();
                Spring spring = springSystem.createSpring();
                spring.addListener(new SimpleSpringListener() {
                    @Override
                    public void onSpringUpdate(Spring spring) {
                        float value = (float) spring.getCurrentValue();
                        float posY = viewHeight - ll_result_sub_test_view.getHeight() * (1 - value);
                        ll_result_sub_test_view.setY(posY);
                        // at value = 0 the top is viewHeight - ll_result_sub_test_view.getHeight()
                    }
                });
                spring.setEndValue(1);
            }
        }
    }

    /**
     * Clears the previous answer highlight and checks whether the test is complete. If not, it
     * advances to the next question that is not blacklisted, renders it and attaches a fresh
     * grading listener. Exceptions are swallowed.
     */
    private void onPresentAnimationInNextQuestionFinished() {
        try {
            // Undoes the background that showResultLayout puts on the correct button after a wrong
            // answer.
            for (int i = 0; i < radioButtons.length; i++) {
                radioButtons[i].setBackgroundColor(Color.TRANSPARENT);
            }


            TEST_TYPE testType = (TEST_TYPE) getIntent()
                    .getSerializableExtra(TEST_ACTIVITY_INTENT_TEST_TYPE);

            // The mock exam ends once every question is blacklisted, because each one is flagged
            // when answered, right or wrong. The score is correctAnswer * 100 / size with integer
            // division: 37 of 50 gives 74.
            if (testType == TEST_TYPE.TEST_MOCK_UP) {
                boolean isAllAnswerIsInBlackList = true;
                for (int i = 0; i < arrQuestion.size(); i++) {
                    if (!arrQuestion.get(i).isBlackList) {
                        isAllAnswerIsInBlackList = false;
                        break;
                    }
                }
                if (isAllAnswerIsInBlackList) {
                    int percent = correctAnswer * 100 / arrQuestion.size();
                    Intent intent = new Intent(this, ResultActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra(ResultActivity.PERCENT_INTENT_PARAM, percent);
                    startActivity(intent);
                    return;
                }
            } else {
                // Other types end only when every question has been answered correctly. With an
                // empty list, 0 == 0 returns to MainActivity at once.
                if (correctAnswer == arrQuestion.size()) {
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    return;
                }
            }

            // find next id which is not in blacklist
            int nextQuestionIndex = (currentQuestionIndex + 1) % arrQuestion.size();

            // Ends because the checks above return once every question is flagged. In the mock
            // exam that is all flags; in the other types showResultLayout flags a question exactly
            // when it counts a correct answer. So an unflagged entry remains here, and the wrap
            // finds it.
            while (arrQuestion.get(nextQuestionIndex).isBlackList) {
                nextQuestionIndex = (nextQuestionIndex + 1) % arrQuestion.size();
            }

            currentQuestionIndex = nextQuestionIndex;
            if (currentQuestionIndex < arrQuestion.size()) {
                currentQuestion = arrQuestion.get(currentQuestionIndex);
                String currentQuestionDisplay;
                // Two-digit padding: index 4 shows "05", and a size of 8 shows "08". The mock exam
                // shows its position ("05/50"); other types show correctAnswer, unpadded, over the
                // total ("3/08").
                if ((currentQuestionIndex + 1) < 10) {
                    currentQuestionDisplay = "0" + (currentQuestionIndex + 1);
                } else currentQuestionDisplay = (currentQuestionIndex + 1) + "";
                String totalQuestionDisplay;
                if (arrQuestion.size() < 10) {
                    totalQuestionDisplay = "0" + arrQuestion.size();
                } else totalQuestionDisplay = arrQuestion.size() + "";

                if (testType == TEST_TYPE.TEST_MOCK_UP) {
                    tv_question_index.setText("" + currentQuestionDisplay + "/"
                            + totalQuestionDisplay + " Correct answers");
                } else {

                    tv_question_index.setText("" + correctAnswer + "/"
                            + totalQuestionDisplay + " Correct answers");
                }

                // The number shown is the shuffled position plus one, and the HTML is reduced to
                // plain text.
                tv_question.setText((currentQuestionIndex + 1) + ". " + Html.fromHtml(currentQuestion.getQuestionEntity().getQuestion()).toString());
                // An empty image name means no picture, and both image views are cleared. An
                // otherwise decoded image that GifDrawable rejects with an IOException falls back
                // to the static drawable. Either way the other view is cleared. Other exceptions
                // go to the outer catch.
                if (!currentQuestion.getQuestionEntity().getImage().equalsIgnoreCase("")) {
                    // drawable is kept outside the try so the catch can use the static decode. The
                    // asset is read twice: once as a plain stream, then again by GifDrawable from
                    // the same "images/<name>" path.
                    Drawable drawable = null;
                    try {
                        String gifPathName = String.format("images/%s", currentQuestion.getQuestionEntity().getImage());
                        Log.i("gifName", currentQuestion.getQuestionEntity().getImage());
                        Log.i("gifPathName", gifPathName);
                        InputStream inputStream = this.getAssets().open(gifPathName);
                        drawable = Drawable.createFromStream(inputStream, null );
                        inputStream.close();
                        //suppose it's a gif image
                        GifDrawable gifDrawable = new GifDrawable(this.getAssets(), gifPathName);
                        imv_gif_display.setImageDrawable(gifDrawable);
                        iv_display.setImageDrawable(null);
                    } catch (IOException e) {
                        imv_gif_display.setImageDrawable(null);
                        if(drawable != null) {
                            iv_display.setImageDrawable(drawable);
                        }
                        e.printStackTrace();
                    }
                } else {
                    iv_display.setImageDrawable(null);
                    imv_gif_display.setImageDrawable(null);
                }
                // The options are dealt to a shuffled button order. Each button's text is the
                // option parsed as HTML. Its tag is the capitalised raw string, and the grading
                // listener compares the tag against result.
                LinkedList<RadioButton> shuffledButtons = new LinkedList<>();

                shuffledButtons.add(answer1);
                shuffledButtons.add(answer2);
                shuffledButtons.add(answer3);
                shuffledButtons.add(answer4);
                Collections.shuffle(shuffledButtons);
                shuffledButtons.get(0).setText(Html.fromHtml(upperCaseFirstCharacter(currentQuestion.getQuestionEntity().getO1())));
                shuffledButtons.get(1).setText(Html.fromHtml(upperCaseFirstCharacter(currentQuestion.getQuestionEntity().getO2())));
                shuffledButtons.get(2).setText(Html.fromHtml(upperCaseFirstCharacter(currentQuestion.getQuestionEntity().getO3())));
                shuffledButtons.get(3).setText(Html.fromHtml(upperCaseFirstCharacter(currentQuestion.getQuestionEntity().getO4())));

                shuffledButtons.get(0).setTag(upperCaseFirstCharacter(currentQuestion.getQuestionEntity().getO1()));
                shuffledButtons.get(1).setTag(upperCaseFirstCharacter(currentQuestion.getQuestionEntity().getO2()));
                shuffledButtons.get(2).setTag(upperCaseFirstCharacter(currentQuestion.getQuestionEntity().getO3()));
                shuffledButtons.get(3).setTag(upperCaseFirstCharacter(currentQuestion.getQuestionEntity().getO4()));
                if (currentQuestion.getQuestionEntity().getO1().equalsIgnoreCase("")) {
                    // An empty option hides whichever shuffled button received it, so a question
                    // may show fewer than four choices. animationOut/animationIn skip GONE views.
                    shuffledButtons.get(0).setVisibility(View.GONE);
                } else {
                    shuffledButtons.get(0).setVisibility(View.VISIBLE);
                }
                if (currentQuestion.getQuestionEntity().getO2().equalsIgnoreCase("")) {
                    shuffledButtons.get(1).setVisibility(View.GONE);
                } else {
                    shuffledButtons.get(1).setVisibility(View.VISIBLE);
                }
                if (currentQuestion.getQuestionEntity().getO3().equalsIgnoreCase("")) {
                    shuffledButtons.get(2).setVisibility(View.GONE);
                } else {
                    shuffledButtons.get(2).setVisibility(View.VISIBLE);
                }
                if (currentQuestion.getQuestionEntity().getO4().equalsIgnoreCase("")) {
                    shuffledButtons.get(3).setVisibility(View.GONE);
                } else {
                    shuffledButtons.get(3).setVisibility(View.VISIBLE);
                }

                // The previous listener was detached in showResultLayout, and on a skip nothing
                // was checked. So clearCheck here cannot grade anything before the new listener is
                // attached. The color reset below also undoes the white text set on the correct
                // button.
                radioGroupAnswer.clearCheck();
                // set default text color
                answer1.setTextColor(Color.parseColor("#7d8793"));
                answer2.setTextColor(Color.parseColor("#7d8793"));
                answer3.setTextColor(Color.parseColor("#7d8793"));
                answer4.setTextColor(Color.parseColor("#7d8793"));
                // Darkens the text of the checked button and greys the other three. It then grades
                // the selection, unless checkedId is -1 (a cleared group).
                radioGroupAnswer.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        if (answer1.getId() == checkedId) {
                            answer1.setTextColor(Color.parseColor("#424348"));
                            answer2.setTextColor(Color.parseColor("#7d8793"));
                            answer3.setTextColor(Color.parseColor("#7d8793"));
                            answer4.setTextColor(Color.parseColor("#7d8793"));
                        } else if (answer2.getId() == checkedId) {
                            answer2.setTextColor(Color.parseColor("#424348"));
                            answer1.setTextColor(Color.parseColor("#7d8793"));
                            answer3.setTextColor(Color.parseColor("#7d8793"));
                            answer4.setTextColor(Color.parseColor("#7d8793"));
                        } else if (answer3.getId() == checkedId) {
                            answer3.setTextColor(Color.parseColor("#424348"));
                            answer2.setTextColor(Color.parseColor("#7d8793"));
                            answer1.setTextColor(Color.parseColor("#7d8793"));
                            answer4.setTextColor(Color.parseColor("#7d8793"));
                        } else {
                            answer4.setTextColor(Color.parseColor("#424348"));
                            answer2.setTextColor(Color.parseColor("#7d8793"));
                            answer3.setTextColor(Color.parseColor("#7d8793"));
                            answer1.setTextColor(Color.parseColor("#7d8793"));
                        }

                        if (checkedId != -1) {
                            for (int i = 0; i < radioButtons.length; i++) {
                                if (radioButtons[i].getId() == checkedId) {
                                    Log.d("Resultt", "" + currentQuestion.getResult());
                                    // Case-insensitive match of the tag against result. Option
                                    // "pARIS" gets tag "Paris", result "PARIS", and they match.
                                    if (currentQuestion.getResult().toUpperCase().equalsIgnoreCase(((String) radioButtons[i].getTag()).toUpperCase())) {
                                        showResultLayout(i, true);
                                    } else {
                                        // On a wrong choice, this finds the button that holds the
                                        // correct option and passes its index with false, so that
                                        // button is highlighted. If no tag matches result,
                                        // showResultLayout is not called.
                                        for (int j = 0; j < radioButtons.length; j++) {
                                            if (currentQuestion.getResult().toUpperCase().equalsIgnoreCase(((String) radioButtons[j].getTag()).toUpperCase())) {
                                                showResultLayout(j, false);
                                                break;
                                            }
                                        }
                                        break;
                                    }
                                    break;
                                }
                            }
                        }
                    }
                });
                // Re-enables Skip and removes the touch overlay, both of which showResultLayout
                // disabled.
                ll_next_question.setAlpha(1f);
                ll_next_question.setEnabled(true);
                findViewById(R.id.disable_touch_view).setVisibility(View.GONE);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * correctId indexes radioButtons; on a correct answer it is the button chosen. This method
     * locks input, shows the verdict, updates the score, DBAdword and the blacklist, then springs
     * the panel up.
     */
    void showResultLayout(int correctId, boolean isTrue) {
        // Detaching the listener stops further checks from grading or scoring the same question
        // again.
        findViewById(R.id.disable_touch_view).setVisibility(View.VISIBLE); // prevent user touch so much
        radioGroupAnswer.setOnCheckedChangeListener(null);
        ll_next_question.setAlpha(0.5f);
        ll_next_question.setEnabled(false);
        // result info
        if (isTrue) {
            correctAnswer++;
            result_view.setBackgroundColor(Color.parseColor("#62bd58"));
            // Clearing with 0 before setting the icon forces the ImageView to reload even when the
            // same drawable id is set twice in a row.
            iv_result.setImageResource(0);
            iv_result.setImageResource(R.drawable.true_ic);
            tv_result.setText("CORRECT");
            if (SessionData.getInstance().isSoundOn) {
                // Each verdict creates its own MediaPlayer, released in onCompletion once the clip
                // ends.
                MediaPlayer mediaPlayer = MediaPlayer.create(this.getBaseContext(), R.raw.correct);
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mp.release();
                    }
                });
                mediaPlayer.start();
            }
        } else {
            // sound
            result_view.setBackgroundColor(Color.parseColor("#f44336"));
            iv_result.setImageResource(0);
            iv_result.setImageResource(R.drawable.false_ic);
            tv_result.setText("WRONG");
            if (SessionData.getInstance().isSoundOn) {
                MediaPlayer mediaPlayer = MediaPlayer.create(this.getBaseContext(), R.raw.incorrect);
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mp.release();
                    }
                });
                mediaPlayer.start();
            }
        }

        TEST_TYPE testType = (TEST_TYPE) getIntent()
                .getSerializableExtra(TEST_ACTIVITY_INTENT_TEST_TYPE);

        // The explanation link is shown only outside the mock exam, and only if the explanation
        // text is non-empty.
        if (currentQuestion.getQuestionEntity().getExplanation().equalsIgnoreCase("")) {
            tv_explain.setVisibility(View.GONE);
        } else {
            if (testType == TEST_TYPE.TEST_MOCK_UP) {
                tv_explain.setVisibility(View.GONE);
            } else {
                tv_explain.setVisibility(View.VISIBLE);
            }
        }

        if (!isTrue) {
            radioButtons[correctId].setBackgroundColor(Color.parseColor("#62bd58"));
            radioButtons[correctId].setTextColor(Color.parseColor("#ffffff"));
        }

        // arrTest.get(testIndex) runs for every type, using index 0 when the extra is absent, but
        // testEntity is used only in the TEST_NORMAL branch.
        int testIndex = this.getIntent()
                .getIntExtra(TEST_ACTIVITY_INTENT_TEST_INDEX, 0);
        TestEntity testEntity = SessionData.getInstance().arrTest.get(testIndex);
        int rowID = currentQuestion.getQuestionEntity().getRowID();
        DBAdword dbAdword = new DBAdword(this.getBaseContext());
        // A correct answer calls deleteIfNeeded and a wrong one calls insertOrUpdateIfNeeded. Both
        // use this question's row ID and the level mode that initData queries for the
        // hardest-question list.
        if (isTrue) {
            if (testType == TEST_TYPE.TEST_NORMAL) {
                currentQuestion.getQuestionEntity().setIsAnsweredTrue(true);
                testEntity.updateCorrectAnswer(SessionData.getInstance().hmQuestion);
            }

            dbAdword.deleteIfNeeded(SessionData.getInstance().CURRENT_LEVEL_MODE, rowID);

        } else {
            dbAdword.insertOrUpdateIfNeeded(SessionData.getInstance().CURRENT_LEVEL_MODE, rowID);
        }

        // In the mock exam every answered question is flagged, so each is asked once. Elsewhere
        // only correct ones are flagged, and wrong ones come round again.
        if (testType == TEST_TYPE.TEST_MOCK_UP) {
            currentQuestion.isBlackList = true;
        } else {
            if (isTrue) {
                currentQuestion.isBlackList = true;
            }
        }

        // Rises with posY = viewHeight - panelHeight * value. With a parent of 1000 and a panel of
        // 300, it moves from 1000 to 700. Clamping stops it from overshooting past 1.
        final int viewHeight = ((FrameLayout) ll_result_sub_test_view.getParent()).getHeight();
        SpringSystem springSystem = SpringSystem.create();
        Spring spring = springSystem.createSpring();
        spring.addListener(new SimpleSpringListener() {
            @Override
            public void onSpringUpdate(Spring spring) {
                float value = (float) spring.getCurrentValue();
                float posY = viewHeight - ll_result_sub_test_view.getHeight() * value;
                ll_result_sub_test_view.setY(posY);
            }
        });
        spring.setOvershootClampingEnabled(true);
        spring.setEndValue(1);
        ll_result_sub_test_view.setVisibility(View.VISIBLE);

    }

    /**
     * Stops and replaces any earlier timer. The duration is the first |-separated field of
     * TIME_TEST_NUMBER, in minutes, plus one second: "60|50" gives 3,600,000 + 1,000 ms.
     */
    public void startCounter() {
        if (counter != null) {
            counter.stop();
            counter = null;
        }
        int remainTime = Integer.parseInt(SessionData.getInstance().configEntity.TIME_TEST_NUMBER.split("\\|")[0]) * 1000 * 60;
        counter = new CountDownTimerWithPause(this, remainTime + 1000, 50) {
            // Writes the remaining time as h:mm:ss into tv_time_left.
            @Override
            public void onTick(int millisUntilFinished) {
                // minutes counts the minutes past the hour. For 5,434,000 ms: hours 1, minutes 30,
                // secs 5434 − 3600 − 1800 = 34, shown as "1:30:34".
                int minutes = (millisUntilFinished / 1000) / 60 % 60;
                int hours = (millisUntilFinished / 1000) / 60 / 60;
                int secs = (millisUntilFinished / 1000) - hours * 60 * 60 - minutes * 60;
                String displaySecs;
                if (secs < 10) displaySecs = "0" + secs;
                else displaySecs = secs + "";
                String displayMins = null;
                if (minutes < 10) displayMins = "0" + minutes;
                else displayMins = minutes + "";
                String displayHour = null;
                // Both branches produce the same result, so hours are never padded.
                if (hours < 10) displayHour = "" + hours;
                else displayHour = hours + "";

                tv_time_left.setText(String.format("%s:%s:%s", displayHour, displayMins, displaySecs));
            }

            // The score counts unanswered questions as wrong, because the percent divides by the
            // full list size: 30 right of 50 gives 60.
            @Override
            public void onFinish() {
                tv_time_left.setText("0:00:00");
                int percent = correctAnswer * 100 / arrQuestion.size();

                Intent intent = new Intent(TestActivity.this, ResultActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra(ResultActivity.PERCENT_INTENT_PARAM, percent);
                startActivity(intent);
            }
        }.startCountDown();

    }

    /**
     * Resumes the exam timer paused in onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (counter != null) {
            counter.resume();
        }
    }

    /**
     * Pauses the exam timer while the screen is not in the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (counter != null) {
            counter.pause();
        }
    }

    /**
     * Stops the timer and drops any pending animation steps, so no delayed runnable or tick
     * touches this activity's views afterwards.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (counter != null) {
            counter.stop();
            counter = null;
        }

        if (animationInScheduler != null)
            animationInScheduler.removeCallbacksAndMessages(null);
        if (animationOutScheduler != null)
            animationOutScheduler.removeCallbacksAndMessages(null);
    }

    // view to left screen
    public void animationOut(View view, long delayMilisecs) {
        // Views that are GONE, such as empty answer buttons, are not animated. fillAfter keeps
        // each view off-screen until animationIn replaces its animation, and the start offset
        // staggers the views.
        if (view != null && view.getVisibility() != View.GONE) {
            Animation anim = AnimationUtils.loadAnimation(this.getBaseContext(), R.anim.animation_leave_center_to_left);
            anim.setFillAfter(true);
            anim.setStartOffset(delayMilisecs);
            view.startAnimation(anim);
        }
    }

    // view to center screen
    public void animationIn(View view, long delayMilisecs) {
        // Same rules as animationOut but with the enter animation. fillAfter holds the views where
        // the animation ends.
        if (view != null && view.getVisibility() != View.GONE) {
            Animation anim = AnimationUtils.loadAnimation(this.getBaseContext(), R.anim.animation_enter_right_to_center);
            anim.setFillAfter(true);
            anim.setStartOffset(delayMilisecs);
            view.startAnimation(anim);
        }
    }

    /**
     * null gives "". One character is upper-cased. Longer strings get an upper-cased first letter
     * and a lower-cased rest: "pARIS" gives "Paris", and "" gives "".
     */
    public String upperCaseFirstCharacter(final String input) {
        if (input == null)
            return "";
        return input.length() <= 1 ? input.toUpperCase() : input.substring(0, 1).toUpperCase() + input.substring(1).toLowerCase();
    }
}
