package app.oem.report;

import java.util.List;

/** What a device registration with the VDS server sends: the report archive and the dealer's details. */
public class VdsRegisterParams {
    private List<String> filePaths;
    private String serialCode;
    private String dealerCode;
    private String name;
    private String phone;

    public List<String> getFilePaths() {
        return filePaths;
    }

    public String getSerialCode() {
        return serialCode;
    }

    public String getDealerCode() {
        return dealerCode;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }
}
