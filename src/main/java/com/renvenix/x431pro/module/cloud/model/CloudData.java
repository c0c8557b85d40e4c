package com.renvenix.x431pro.module.cloud.model;

/**
 * One diagnosis report as it is uploaded to the cloud: DataStreamManager builds the list of them
 * from a finished diagnosis, and the report uploaders send or save it.
 */
public class CloudData {
}
