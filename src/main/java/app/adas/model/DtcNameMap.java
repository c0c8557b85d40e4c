package app.adas.model;

import java.util.ArrayList;
import java.util.Map;

/*GEN*/
public class DtcNameMap {
    public ArrayList map;

    public ArrayList getMap() {
        return map;
    }

    /*FILL*/ public void setMap(Map<String,String> arg0) {
        // this.translationTask.setMap(map); | translationMap.setMap(map);
    }
}
