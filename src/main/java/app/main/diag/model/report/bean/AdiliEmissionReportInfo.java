package app.main.diag.model.report.bean;

import app.api.SerializableBean;

/**
 * The emission test section of a full report.
 */
public class AdiliEmissionReportInfo extends SerializableBean {
}
