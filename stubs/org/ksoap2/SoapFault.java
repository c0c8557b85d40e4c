package org.ksoap2;

import java.io.IOException;

/** Stand-in for ksoap2 (served by no registry): a SOAP fault answered by a server. */
public class SoapFault extends IOException {
    public final String faultcode;
    public final String faultstring;

    public SoapFault(String faultcode, String faultstring) {
        super(faultcode + ": " + faultstring);
        this.faultcode = faultcode;
        this.faultstring = faultstring;
    }
}
