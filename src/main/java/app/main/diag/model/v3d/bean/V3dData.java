package app.main.diag.model.v3d.bean;

import app.api.SerializableBean;

/**
 * The four-wheel alignment (3D) section of a full report.
 */
public class V3dData extends SerializableBean {
}
