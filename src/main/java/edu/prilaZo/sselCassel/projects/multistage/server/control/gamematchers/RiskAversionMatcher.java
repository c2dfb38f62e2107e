/*
 * Sorts players into two groups by their answer to one slider question about investing in a risky
 * asset, then forms groups from those categories. manualMatching builds the question and its range
 * from properties with defaults, asks every client, records each answer as output "riskTaken", and
 * puts answers at or above the threshold in category 0 and the rest in category 1.
 * continueManualMatching reuses the stored categories, so manualMatching must run first. Any
 * failure is rethrown as a bare Exception without the original cause, and every group size is
 * accepted.
 */
package edu.prilaZo.sselCassel.projects.multistage.server.control.gamematchers;

import edu.prilaZo.sselCassel.projects.multistage.server.control.ManualMatcher;
import edu.prilaZo.sselCassel.projects.multistage.server.util.InvalidParameterException;
import edu.prilaZo.sselCassel.projects.multistage.shared.data.Question;
import edu.prilaZo.sselCassel.projects.multistage.shared.data.SliderQuestion;

import java.util.Vector;

public class RiskAversionMatcher extends ManualMatcher {
    private Vector[] categories;
    public int[][] continueManualMatching() throws Exception {
        try {
            return (assignCategorizedGroups(this.categories));
        } catch (Exception e) {
            throw new Exception();
        }
    }

    public RiskAversionMatcher() {
    }

    public boolean verifyGroupSize(int groupSize) throws InvalidParameterException {
        return true;
    }
    /** Ask the players a question that determines how much they like risk **/
    public int[][] manualMatching() throws Exception {

        try {

//         Make two categories, which will be added to eventually
//         High Risk = 0
//         Low Risk = 1
            categories = new Vector[2];
            categories[0] = new Vector();
            categories[1] = new Vector();

            // Defaults give a slider from 0 to 100 in steps of 20 with threshold 50: an answer of
            // 60 goes to category 0 and an answer of 40 to category 1.
            int threshold = getIntProperty("matching.threshold", 50);
            int min = getIntProperty("matching.min", 0);
            int max = getIntProperty("matching.max", 100);
            int inc = getIntProperty("matching.increment", 20);

            String qstr = "<html>Here are 100 units. You can invest as many as you want in a risky<br>"
                    + "asset, with a 50% change of success. Whatever you don't invest,<br>"
                    + "you keep. The risky asset pays 2.5 for every unit invested if successful"
                    + "<br>Otherwise it pays nothing. <b>How much would you like to invest?</b></html>";

            qstr = getStringProperty("matching.message", qstr);
            Question q1 = new SliderQuestion(qstr, min, inc, max);
            Vector questions = new Vector();
            questions.add(q1);

            Vector answers[] = this.askQuestions(questions);
            /* go through all clients who gave an answer */

            for (int i = 0; i < answers.length; i++) {
                // answers[i] holds client i's answered questions, and entry 0 is the slider;
                // parseInt fails on non-numeric text, which then surfaces as the bare Exception.
                String answer = ((Question) answers[i].get(0)).getChosenAnswer();
                int ans = Integer.parseInt(answer);
                addOutput(i, "riskTaken", ans + "");
                if (ans >= threshold)
                    categories[0].add(new Integer(i));
                else
                    categories[1].add(new Integer(i));
            }

            return (assignCategorizedGroups(this.categories));
        } catch (Exception e) {
            throw new Exception();
        }
    }
}
