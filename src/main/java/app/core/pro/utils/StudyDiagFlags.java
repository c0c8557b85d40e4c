package app.core.pro.utils;

/**
 * Steps of a study (learning) diagnosis that the learner has reached: "1" while the data stream
 * selection or display page of the study path is open, "0" once it is left.
 */
public class StudyDiagFlags {
    public static String dataStreamShowFlag = "0";
    public static String dataStreamSelectFlag = "0";
}
