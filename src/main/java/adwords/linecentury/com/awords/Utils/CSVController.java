/*
 * Parses quiz rows from a UTF-16 CSV asset under sourcefile/ into CSVEntity objects and caches
 * each list in a shared map under its file name. readCSVFromFile fills the cache on the first
 * request for a name and only reports the size on later requests, so callers call it first and
 * then read the rows from hmCSVData. The singleton instance is what lets that cache outlive any
 * one caller.
 */
package adwords.linecentury.com.awords.Utils;

import android.content.Context;
import android.util.Log;

import au.com.bytecode.opencsv.CSVReader;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CSVController {
    private static CSVController instance;
    /**
     * The key is the file name with no folder or extension. A name stays cached even when reading
     * failed, and then holds an empty or partial list.
     */
    public HashMap<String, ArrayList<CSVEntity>> hmCSVData = new HashMap<>();

    public static CSVController getInstance() {
        if (instance == null)
            instance = new CSVController();
        return instance;
    }

    /**
     * return the number of questions from data file
     *
     * @param csvFileName
     * @return number of questions
     */
    public int readCSVFromFile(Context context, String csvFileName) {
        // A cache hit skips all reading, so a list loaded once is never refreshed by this method.
        if (!hmCSVData.containsKey(csvFileName)) {
            ArrayList<CSVEntity> arrCSVs = new ArrayList<>();
            try {
                InputStreamReader csvStreamReader = new InputStreamReader(context.getAssets().open(String.format("sourcefile/%s.csv", csvFileName)), "UTF-16");
                CSVReader reader = new CSVReader(csvStreamReader);

                String[] nextLine;
                // The first row is discarded as a header.
                reader.readNext();
                while ((nextLine = reader.readNext()) != null) {
                    Log.i("next", nextLine.length + "-" + nextLine[0]);
                    // Rows with fewer than eight columns are dropped silently, so the returned
                    // count can be lower than the number of data rows in the file.
                    if (nextLine.length > 7) {
                        String question = nextLine[0];
                        question = question.replace("\ufffd", "'");
                        String o1 = nextLine[1].replace("\ufffd", "'");
                        String o2 = nextLine[2].replace("\ufffd", "'");
                        String o3 = nextLine[3].replace("\ufffd", "'");
                        String o4 = nextLine[4].replace("\ufffd", "'");
                        String explain = nextLine[6];
                        explain = explain.replace("\ufffd", "'");
                        // Removes, from the four options only, opening tags whose name starts with
                        // a letter from b to z, so <a ...> is kept. For example "<b>Yes</b>"
                        // becomes "Yes</b>" here and "Yes" after the closing-tag pass below; the
                        // question and explanation keep their markup.
                        Pattern pattern = Pattern.compile("<([b-z]+)\u200b*[^/>]*\u200b?>");
                        Matcher matcher = pattern.matcher(o1);
                        o1 = matcher.replaceAll("");

                        matcher = pattern.matcher(o2);
                        o2 = matcher.replaceAll("");

                        matcher = pattern.matcher(o3);
                        o3 = matcher.replaceAll("");

                        matcher = pattern.matcher(o4);
                        o4 = matcher.replaceAll("");

                        // Closing tags such as </b> are removed in a second pass, which runs after
                        // the opening tags are gone.
                        pattern = Pattern.compile("</([b-z]+)\u200b*[^/]*\u200b?>");
                        matcher = pattern.matcher(o1);
                        o1 = matcher.replaceAll("");

                        matcher = pattern.matcher(o2);
                        o2 = matcher.replaceAll("");

                        matcher = pattern.matcher(o3);
                        o3 = matcher.replaceAll("");

                        matcher = pattern.matcher(o4);
                        o4 = matcher.replaceAll("");

                        // Column 5 is parsed as the int answer and column 7 is kept as the image
                        // text. A non-numeric column 5 throws NumberFormatException out of this
                        // method, and nothing is then cached for the name.
                        arrCSVs.add(new CSVEntity(question, o1, o2, o3, o4, Integer.parseInt(nextLine[5]), explain, nextLine[7]));
                    }
                }
                reader.close();
            } catch (IOException e) {
                // On a read error, the rows gathered so far are still cached and counted below.
                e.printStackTrace();
            }
            hmCSVData.put(csvFileName, arrCSVs);
            return arrCSVs.size();
        }
        return hmCSVData.get(csvFileName).size();
    }

    /**
     * Holds one parsed row: the question, four option texts, the answer number, the explanation
     * and the image column, all fixed at construction.
     */
    public static class CSVEntity {
        private String question;
        private String o1;
        private String o2;
        private String o3;
        private String o4;
        private int answer;
        private String explanation;
        private String image;

        public CSVEntity(String question, String o1, String o2, String o3, String o4, int answer, String explanation, String image) {
            this.question = question;
            this.o1 = o1;
            this.o2 = o2;
            this.o3 = o3;
            this.o4 = o4;
            this.answer = answer;
            this.explanation = explanation;
            this.image = image;
        }

        /**
         * Copies field by field; the copy refers to the same String objects, which cannot change.
         */
        public CSVEntity(CSVEntity csvEntity) {
            question = csvEntity.question;
            o1 = csvEntity.o1;
            o2 = csvEntity.o2;
            o3 = csvEntity.o3;
            o4 = csvEntity.o4;
            answer = csvEntity.answer;
            explanation = csvEntity.explanation;
            image = csvEntity.image;
        }

        public String getQuestion() {
            return question;
        }

        public String getO1() {
            return o1;
        }

        public String getO2() {
            return o2;
        }

        public String getO3() {
            return o3;
        }

        public String getO4() {
            return o4;
        }

        public int getAnswer() {
            return answer;
        }

        public String getExplanation() {
            return explanation;
        }

        public String getImage() {
            return image;
        }
    }
}
