package app.maintain.data;


/*GEN*/
public class DataLoader {


    /*FILL*/ public void queryAitSerials(String arg0) {
        // return cloudReportRequest.queryAitSerials(aitQueryKey);
    }

    /*FILL*/ public void queryReportList(String arg0, String arg1, String arg2, String arg3, String arg4, int arg5, int arg6, long arg7, long arg8) {
        // return dataLoader.queryReportList(vinCode, plateNumber, unfinished, unfinished, unfinished, pageIndex, pageSize, 0L, 0L);
    }

    /*FILL*/ public void queryReportList(String arg0, String arg1, int arg2, int arg3, int arg4, int arg5) {
        // return loader.queryReportList("", "", 1, pageSize, 0, 0); | return loader.queryReportList("", "", pageIndex, pageSize, 0, 0);
    }

    /*FILL*/ public void queryReports(String arg0, String arg1, String arg2, String arg3, String arg4, int arg5, int arg6, long arg7, long arg8) {
        // response = reportApi.queryReports("", "", "", selectedSerialNo, "", pageIndex, pageSize, 0L, 0L); | response = reportApi.queryReports("", "", "", selectedSerialNo, "", 1, pageSize, 0L, 0L);
    }

    /*FILL*/ public void queryReportsByType(String arg0, String arg1, int arg2, int arg3, int arg4, int arg5) {
        // response = reportApi.queryReportsByType(selectedSerialNo, "TP", pageIndex, pageSize, 0, 0); | response = reportApi.queryReportsByType(selectedSerialNo, "TP", 1, pageSize, 0, 0);
    }

    /*FILL*/ public void querySerialNumbers(String arg0) {
        // response = reportApi.querySerialNumbers(userId);
    }

    /*FILL*/ public void uploadCarInfo(String arg0, String arg1) {
        // return dataLoader.uploadCarInfo(serialNo, carInfoJson);
    }
}
