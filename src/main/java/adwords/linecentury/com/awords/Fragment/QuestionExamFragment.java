/*
 * Screen for the mock-up test, with a question count label and a start button. The button either
 * starts TestActivity in mock-up mode or sends the user to PurchaseActivity. The choice depends on
 * two values in the SessionData singleton: the purchase flag for the current level mode, and a
 * flag recording that a mock-up test has already been started. Together they allow one mock-up run
 * before purchase is required.
 */
package adwords.linecentury.com.awords.Fragment;

import adwords.linecentury.com.awords.Activity.PurchaseActivity;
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

public class QuestionExamFragment extends BaseFragment {

	private Button btStart;
	private TextView tvQuestionNumber;

	/**
	 * The arguments are an empty Bundle, and the fragment reads nothing from them.
	 */
	public static QuestionExamFragment newInstance() {
		Bundle args = new Bundle();
		QuestionExamFragment fragment = new QuestionExamFragment();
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
		// rootView and both widgets are set here so onViewCreated can use them.
		rootView = inflater.inflate(R.layout.question_exam_fragment_layout, container, false);
		btStart = (Button) rootView.findViewById(R.id.btStart);
		tvQuestionNumber = (TextView) rootView.findViewById(R.id.tvQuestionNumber);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		final DBAdword dbAdword = new DBAdword(getActivity());
		dbAdword.getRowIdOfHardestWord(SessionData.getInstance().CURRENT_LEVEL_MODE);
		// The count label is fixed text and does not come from the database.
		tvQuestionNumber.setText("15 questions");
		btStart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the case of not purchased and already played goes to purchase. For example,
				// an unpurchased user's first tap runs the test and sets the flag, so the second
				// tap opens PurchaseActivity.
				if (!SessionData.getInstance().hmIsPurchase.get(SessionData.getInstance().CURRENT_LEVEL_MODE) && SessionData.getInstance().isPlayMockUpTestOneTime){
					Intent intent = new Intent(getActivity(),PurchaseActivity.class);
					startActivity(intent);
				} else {
					// The flag is set before launching, so any later tap sees it.
					SessionData.getInstance().isPlayMockUpTestOneTime = true;
					Intent intent = new Intent(getActivity(), TestActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					intent.putExtra(TestActivity.TEST_ACTIVITY_INTENT_TEST_TYPE, Config.TEST_TYPE.TEST_MOCK_UP);
					startActivity(intent);
				}
				SoundPlayerUtils.playEffectSoundFromRaw(getActivity(), R.raw.touch);
			}
		});
	}
}
