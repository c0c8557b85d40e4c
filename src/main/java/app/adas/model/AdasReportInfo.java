package app.adas.model;

import java.io.Serializable;

/** The ADAS test report that is uploaded with the vehicle's cloud report (as its "adas_data" JSON). */
public class AdasReportInfo implements Serializable {
}
