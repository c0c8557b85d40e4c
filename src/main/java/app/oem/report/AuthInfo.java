package app.oem.report;

import java.io.Serializable;

/** The credentials of the VDS diagnosis authentication, sent as JSON. */
public class AuthInfo implements Serializable {
}
