/*
 * Carries one shared data-stream sample in the server's field layout and turns it into a local
 * sample file's information. toSampleDSFileInfo copies the descriptive fields one by one, then
 * parses the simple_ds_file JSON array text into sample beans through
 * DataStreamCache.parseSampleData. A missing, empty or malformed array text still gives back a
 * SampleFileInfo rather than an exception.
 */
package app.module.sampleds.model;

import com.renvenix.diagnosemodule.bean.BasicSampleDataStreamBean;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.Serializable;
import java.util.ArrayList;

import app.util2.DataStreamCache;

/**
 * A shared sample of data streams as the server keeps it (field names follow its JSON): the
 * vehicle and system it was recorded on, the device serial numbers and the samples as a JSON
 * array text (simple_ds_file).
 */
public class SampleDsInfo implements Serializable {
    /**
     * id can only be read, through getId; no setter exists, and toSampleDSFileInfo does not copy
     * it.
     */
    public long id;
    /**
     * serial_no is not carried into the file information; the source serial number there comes
     * from pro_serial_no.
     */
    public String serial_no;
    public String pro_serial_no;
    public String vehicle_softname;
    public String system_name;
    public String system_name_id;
    public String softpackage_id;
    public String model;
    public String year;
    public String vin;
    public String simple_ds_file;

    public long getId() { return id; }
    public void setSerial_no(String serial_no) { this.serial_no = serial_no; }
    public void setPro_serial_no(String pro_serial_no) { this.pro_serial_no = pro_serial_no; }
    public void setVehicle_softname(String vehicle_softname) { this.vehicle_softname = vehicle_softname; }
    public void setSystem_name(String system_name) { this.system_name = system_name; }
    public void setSystem_name_id(String system_name_id) { this.system_name_id = system_name_id; }
    public void setSoftpackage_id(String softpackage_id) { this.softpackage_id = softpackage_id; }
    public void setModel(String model) { this.model = model; }
    public void setYear(String year) { this.year = year; }
    public void setVin(String vin) { this.vin = vin; }
    public void setSimple_ds_file(String simple_ds_file) { this.simple_ds_file = simple_ds_file; }

    /** The sample as a local sample file's information, the reverse of SampleFileInfo.toSampleDSInfo. */
    public DataStreamCache.SampleFileInfo toSampleDSFileInfo() {
        DataStreamCache.SampleFileInfo info = new DataStreamCache.SampleFileInfo();
        info.setSrcSerial_no(pro_serial_no);
        info.setVehicleSoftname(vehicle_softname);
        info.setSysName(system_name);
        info.setmSysNameID(system_name_id);
        info.setSoftPackageid(softpackage_id);
        info.setModel(model);
        info.setYear(year);
        info.setVIN(vin);
        // The list is created before any parsing, so the result always holds a non-null list, left
        // empty when the text is null or "".
        ArrayList<BasicSampleDataStreamBean> samples = new ArrayList<BasicSampleDataStreamBean>();
        if (simple_ds_file != null && !simple_ds_file.isEmpty()) {
            try {
                // An empty version serial number is passed here, while DataStreamUploader.upload
                // passes the version it requested.
                DataStreamCache.parseSampleData(new JSONArray(simple_ds_file), samples, "");
            } catch (JSONException e) {
                // A JSON error is printed and swallowed rather than thrown, so the caller still
                // gets the copied fields.
                e.printStackTrace();
            }
        }
        info.setArSampleDataStream(samples);
        return info;
    }
}
