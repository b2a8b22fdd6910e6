/*
 * Screen for practicing hard questions, meaning those DBAdword counts as answered incorrectly for
 * the current level mode in SessionData. onViewCreated shows that count in the label and wires the
 * start button. On a tap the button checks the count again and shows a toast when it is zero, or
 * otherwise starts TestActivity in hard-question mode.
 */
package adwords.linecentury.com.awords.Fragment;

import adwords.linecentury.com.awords.Activity.TestActivity;
import adwords.linecentury.com.awords.R;
import adwords.linecentury.com.awords.Utils.Config;
import adwords.linecentury.com.awords.Utils.DBAdword;
import adwords.linecentury.com.awords.Utils.SessionData;
import adwords.linecentury.com.awords.Utils.SoundPlayerUtils;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

public class QuestionHardFragment extends BaseFragment {

    private Button btStart;
    private TextView tvQuestionNumber;

    /**
     * Created with an empty argument Bundle, and nothing is read from it.
     */
    public static QuestionHardFragment newInstance() {
        Bundle args = new Bundle();
        QuestionHardFragment fragment = new QuestionHardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.question_hard_fragment_layout, container, false);
        btStart = (Button) rootView.findViewById(R.id.btStart);
        tvQuestionNumber = (TextView) rootView.findViewById(R.id.tvQuestionNumber);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // One DBAdword is created per view and shared with the click handler, so it is declared
        // final.
        final DBAdword dbAdword = new DBAdword(getActivity());
        // The label is set once when the view is created and is not refreshed afterwards.
        tvQuestionNumber.setText(dbAdword.getInCorrectNumber(SessionData.getInstance().CURRENT_LEVEL_MODE) + " questions");
        btStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count is queried again on each click rather than reused from the label, so
                // the decision follows the current database state.
                if(dbAdword.getInCorrectNumber(SessionData.getInstance().CURRENT_LEVEL_MODE) == 0){
                    Toast.makeText(getActivity(),"You don't have any hard questions",Toast.LENGTH_LONG).show();
                } else {
                    Intent intent = new Intent(getActivity(), TestActivity.class);
                    // Clears the task so that TestActivity becomes its only activity; no test
                    // index is passed in this mode.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra(TestActivity.TEST_ACTIVITY_INTENT_TEST_TYPE, Config.TEST_TYPE.TEST_HARD_QUESTION);
                    startActivity(intent);
                }
                // The sound plays in both branches, including when only the toast is shown.
                SoundPlayerUtils.playEffectSoundFromRaw(getActivity(), R.raw.touch);
            }
        });
    }
}
