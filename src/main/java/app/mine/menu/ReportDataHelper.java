package app.mine.menu;

import java.util.List;

/*GEN*/
public class ReportDataHelper {
    public String defaultTester;
    public String reportText;
    public String technicians;
    public String tester;
    public String testerList;
    public String testerName;

    // TYPE? getReportText  ['DiagnoseSession.getInstance().setReportText(reportTextHelper.getReportText());']

    // TYPE? getTechnicians  ['technicians = technicianStorage.getTechnicians();']

    // TYPE? getTester  ['DiagnoseSession.getInstance().setReportTester(vehicleInfoHelper.getTester());']

    // TYPE? getTesterList  ['.getTesterList();']

    // TYPE? getTesterName  ['diagnoseReport.setStrTester(reportDataHelper.getTesterName());']

    /*FILL*/ public void addTester(String arg0) {
        // reportDataHelper.addTester(tester);
    }

    public String getDefaultTester() {
        return defaultTester;
    }

    public String getReportText() {
        return reportText;
    }

    public String getTechnicians() {
        return technicians;
    }

    public String getTester() {
        return tester;
    }

    public String getTesterList() {
        return testerList;
    }

    public String getTesterName() {
        return testerName;
    }

    /*FILL*/ public void saveTechnicians(List<String> arg0) {
        // technicianStorage.saveTechnicians(technicians);
    }

    public void setDefaultTester(String defaultTester) {
        this.defaultTester = defaultTester;
    }
}
