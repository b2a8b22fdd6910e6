/*
 * Feeds a RecyclerView with one card per practice test from a list of TestEntity objects.
 * onCreateViewHolder inflates the cell and QuestionViewHolder caches its child views, then
 * onBindViewHolder fills them from the entity at that position and sets margins and click
 * handling. A card shows its 1-based index, or a colored percent badge once its score is above
 * zero. Tapping the row or its start button opens the test directly for positions under
 * MainActivity.FREE_TEST_THRESH_HOLE, or when SessionData marks the current level mode as
 * purchased. Otherwise it opens PurchaseActivity.
 */
package adwords.linecentury.com.awords.Adapter;

import adwords.linecentury.com.awords.Activity.MainActivity;
import adwords.linecentury.com.awords.Activity.PurchaseActivity;
import adwords.linecentury.com.awords.Activity.TestActivity;
import adwords.linecentury.com.awords.Entity.TestEntity;
import adwords.linecentury.com.awords.R;
import adwords.linecentury.com.awords.Utils.Config;
import adwords.linecentury.com.awords.Utils.SessionData;
import adwords.linecentury.com.awords.Utils.SoundPlayerUtils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class QuestionAdapter extends RecyclerView.Adapter<QuestionAdapter.QuestionViewHolder> {
    /**
     * The caller's list is kept by reference, not copied, so binding reads whatever the list holds
     * at that moment and the item count follows its size.
     */
    private ArrayList<TestEntity> arrEntity;
    /**
     * Used for resource lookups, for starting activities and for playing the touch sound in the
     * click handlers.
     */
    private Context context;
    public QuestionAdapter(ArrayList<TestEntity> arrEntity, Context context){
        this.arrEntity = arrEntity;
        this.context = context;
    }
    @Override
    public QuestionViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.question_cell, parent, false);
        return new QuestionViewHolder(v);
    }

    @Override
    public void onBindViewHolder(QuestionViewHolder viewHolder, int position) {
        // Both the row and the button carry the position as a tag, so each click handler reads it
        // back from the view that was clicked.
        viewHolder.itemView.setTag(position);
        viewHolder.btStart.setTag(position);
        if(arrEntity.size() > 0){
            // 10dp converted to pixels for the current screen; at a density of 2.0 this is 20px.
            int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
            // Every card gets left, right and top margins, which puts one margin between
            // neighboring cards. Only the last card also gets a bottom margin, so the list does
            // not end flush with its container.
            if(position == arrEntity.size() -1){
                FrameLayout.LayoutParams params =  new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                params.bottomMargin = px;
                params.leftMargin = px;
                params.rightMargin = px;
                params.topMargin = px;
                viewHolder.itemView.setLayoutParams(params);
            } else {
                FrameLayout.LayoutParams params =  new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                params.leftMargin = px;
                params.rightMargin = px;
                params.topMargin = px;
                viewHolder.itemView.setLayoutParams(params);
            }
            int total = position + 1;
            viewHolder.tvIndex.setText(total+"");
            viewHolder.tvTitle.setText("Practice Test "+ total);
            // The question range is inclusive: IDs 1 to 20 give 20 questions.
            int totalQuestion = arrEntity.get(position).getToQuestionID() - arrEntity.get(position).getFromQuestionID() + 1;
            // This is the count cached by TestEntity.updateCorrectAnswer, and it stays 0 until
            // that method has run.
            int correctQuestion = arrEntity.get(position).getCorrectAnswer();
            // The ratio is floored to a whole percent but kept as a double, so 10 correct out of
            // 20 gives 50.0 and is shown as "50.0%".
            double percent = Math.floor((float)correctQuestion / totalQuestion * 100);
            // A zero score hides the badge and shows the index. Any positive score shows the
            // badge, green from 50 up and red below; for example, 5 of 20 gives 25.0, which is
            // red.
            if(percent > 0){
                if(percent >= 50){
                    viewHolder.roundLayout.setCardBackgroundColor(Color.parseColor("#4CAF50"));
                } else {
                    viewHolder.roundLayout.setCardBackgroundColor(Color.parseColor("#F44336"));
                }
                viewHolder.tvPercent.setText(percent + "%");
                viewHolder.roundLayout.setVisibility(View.VISIBLE);
                viewHolder.tvIndex.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.roundLayout.setVisibility(View.INVISIBLE);
                viewHolder.tvIndex.setVisibility(View.VISIBLE);
            }
            // The subtitle reads, for example, "20 questions / 10 correct answers", and drops the
            // second part while no answer is correct.
            if(correctQuestion > 0){
                viewHolder.tvSubTitle.setText(totalQuestion + " questions / " + correctQuestion +" correct answers");
            } else {
                viewHolder.tvSubTitle.setText(totalQuestion + " questions");
            }
        }
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                // Positions below the free threshold always open the test, while later positions
                // are gated by the purchase flag for the current level mode.
                if (position < MainActivity.FREE_TEST_THRESH_HOLE) {
                    Intent intent = new Intent(context, TestActivity.class);
                    // NEW_TASK with CLEAR_TASK clears the current task so that TestActivity starts
                    // as its only activity, and the index extra carries the clicked position.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra(TestActivity.TEST_ACTIVITY_INTENT_TEST_TYPE, Config.TEST_TYPE.TEST_NORMAL);
                    intent.putExtra(TestActivity.TEST_ACTIVITY_INTENT_TEST_INDEX, position);
                    context.startActivity(intent);
                } else {
                    if (SessionData.getInstance().hmIsPurchase.get(SessionData.getInstance().CURRENT_LEVEL_MODE)) {
                        Intent intent = new Intent(context, TestActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.putExtra(TestActivity.TEST_ACTIVITY_INTENT_TEST_TYPE, Config.TEST_TYPE.TEST_NORMAL);
                        intent.putExtra(TestActivity.TEST_ACTIVITY_INTENT_TEST_INDEX, position);
                        context.startActivity(intent);
                    } else {
                        // The purchase screen is started without flags, so it is stacked on top of
                        // the current screen.
                        Intent intent = new Intent(context, PurchaseActivity.class);
                        context.startActivity(intent);
                    }
                }
                // The touch sound plays after whichever screen was started.
                SoundPlayerUtils.playEffectSoundFromRaw(context, R.raw.touch);
            }
        });
        // The start button repeats the row's behavior, so any change to the gating has to be made
        // in both handlers.
        viewHolder.btStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                if(position < MainActivity.FREE_TEST_THRESH_HOLE) {
                    Intent intent = new Intent(context, TestActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra(TestActivity.TEST_ACTIVITY_INTENT_TEST_TYPE, Config.TEST_TYPE.TEST_NORMAL);
                    intent.putExtra(TestActivity.TEST_ACTIVITY_INTENT_TEST_INDEX, position);
                    context.startActivity(intent);
                } else {
                    if(SessionData.getInstance().hmIsPurchase.get(SessionData.getInstance().CURRENT_LEVEL_MODE)){
                        Intent intent = new Intent(context, TestActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.putExtra(TestActivity.TEST_ACTIVITY_INTENT_TEST_TYPE, Config.TEST_TYPE.TEST_NORMAL);
                        intent.putExtra(TestActivity.TEST_ACTIVITY_INTENT_TEST_INDEX, position);
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, PurchaseActivity.class);
                        context.startActivity(intent);
                    }
                }
                SoundPlayerUtils.playEffectSoundFromRaw(context, R.raw.touch);
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrEntity.size();
    }
    /**
     * Looks up the cell's child views once per inflated cell, so rebinding a recycled cell only
     * sets values.
     */
    public static class QuestionViewHolder extends RecyclerView.ViewHolder {
        public TextView tvPercent;
        public TextView tvIndex;
        public TextView tvTitle;
        public TextView tvSubTitle;
        public Button btStart;
        public CardView roundLayout;
        public QuestionViewHolder(View itemView) {
            super(itemView);
            tvPercent = (TextView) itemView.findViewById(R.id.tvPercent);
            tvIndex = (TextView) itemView.findViewById(R.id.tvIndex);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvSubTitle = (TextView) itemView.findViewById(R.id.tvSubTitle);
            btStart = (Button) itemView.findViewById(R.id.btStart);
            roundLayout = (CardView) itemView.findViewById(R.id.roundLayout);
        }
    }
}
