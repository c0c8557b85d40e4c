package app.report2;


/*GEN*/
public class ProgramUtils {


    /*FILL*/ public void recordSerial(String arg0) {
        // new ProgramUtils().recordSerial(serial);
    }
}
