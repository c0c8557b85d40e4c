package app.adas.model;

import app.api.SerializableBean;

/**
 * One entry of the DTC list that DtcListResponse carries; the list is read as a whole.
 */
public class AppDirs extends SerializableBean {
    private static final long serialVersionUID = 5528914038573405107L;
}
