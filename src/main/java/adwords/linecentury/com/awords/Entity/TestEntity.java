/*
 * Describes one practice test as an inclusive range of question IDs plus a star count. It caches
 * how many questions in that range are answered correctly, and that count is 0 until
 * updateCorrectAnswer is called with the question map.
 */
package adwords.linecentury.com.awords.Entity;

import java.util.HashMap;

public class TestEntity{
    private int starAchieved;
    private int fromQuestionID;
    private int toQuestionID;
    private int correctAnswer;
    public TestEntity(int starAchieved, int fromQuestionID, int toQuestionID){
        this.starAchieved = starAchieved;
        this.fromQuestionID = fromQuestionID;
        this.toQuestionID = toQuestionID;
    }

    public int getStarAchieved() {
        return starAchieved;
    }

    public int getFromQuestionID() {
        return fromQuestionID;
    }

    public int getToQuestionID() {
        return toQuestionID;
    }

    public int getCorrectAnswer() {
        return correctAnswer;
    }
    /**
     * Recounts from scratch: it resets to 0, then walks every ID from fromQuestionID to
     * toQuestionID inclusive and counts the questions flagged correct. Each ID in the range must
     * be a key in the map; for IDs 1 to 20 with 10 flagged, the result is 10.
     */
    public void updateCorrectAnswer(HashMap<Integer, QuestionEntity> hmQuestion) {
        correctAnswer = 0;
        for(int i = fromQuestionID; i<=toQuestionID; i++){
            if(hmQuestion.get(i).isAnsweredTrue()){
                correctAnswer++;
            }
        }
    }
}
