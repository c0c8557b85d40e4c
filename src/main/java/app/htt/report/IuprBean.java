/*
 * One IUPR row: an abbreviation, a context text, two integer counters (CompletionTimes and
 * MatchConditionTimes) and a ratio. The ratio is kept as a String, so the class does no arithmetic
 * and never derives it from the counters. The capitalised field names are used as they stand.
 * Values are plain get/set state with no checks.
 */
package app.htt.report;

import com.renvenix.diagnosemodule.bean.BasicBean;

public class IuprBean extends BasicBean {

    private String Abbreviation;
    private String Context;
    private int CompletionTimes;
    private int MatchConditionTimes;
    private String Ratio;

    public String getAbbreviation() {
        return Abbreviation;
    }

    public int getCompletionTimes() {
        return CompletionTimes;
    }

    public String getContext() {
        return Context;
    }

    public int getMatchConditionTimes() {
        return MatchConditionTimes;
    }

    public String getRatio() {
        return Ratio;
    }

    public void setAbbreviation(String abbreviation) {
        Abbreviation = abbreviation;
    }

    public void setCompletionTimes(int completionTimes) {
        CompletionTimes = completionTimes;
    }

    public void setContext(String context) {
        Context = context;
    }

    public void setMatchConditionTimes(int matchConditionTimes) {
        MatchConditionTimes = matchConditionTimes;
    }

    public void setRatio(String ratio) {
        Ratio = ratio;
    }

    @Override
    public String toString() {
        return "IUPRBean_wanguo{" +
                "Abbreviation='" + Abbreviation + '\'' +
                ", Context='" + Context + '\'' +
                ", CompletionTimes='" + CompletionTimes + '\'' +
                ", MatchConditionTimes='" + MatchConditionTimes + '\'' +
                ", Ratio='" + Ratio + '\'' +
                '}';
    }
}
