package platform.core.app.utils.session;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Properties;
import java.util.Vector;

import app.util2.PathUtils;

/**
 * The data collection sessions recorded during diagnosis, kept for upload: each session is a
 * ".dat" file in the session folder with a text file beside it ("_study.txt" for a study
 * diagnosis, "_fun.txt" for a function diagnosis) holding its details as key=value lines
 * (serialNo, make, vin, softname).
 */
public class SessionFileManager {

    public static String getSessionDir() {
        return PathUtils.getLogPath() + File.separator + "session";
    }

    /** The sessions, newest first, at most maxCount of them. */
    public static Vector<SessionFile> getFiles(int maxCount) {
        Vector<SessionFile> sessions = new Vector<>();
        File[] files = new File(getSessionDir()).listFiles((dir, name) -> name.endsWith(".dat"));
        if (files == null) {
            return sessions;
        }
        Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        for (File file : files) {
            if (sessions.size() >= maxCount) {
                break;
            }
            sessions.add(read(file));
        }
        return sessions;
    }

    static SessionFile read(File datFile) {
        SessionFile session = new SessionFile();
        session.fullFilePath = datFile.getPath();
        session.filename = datFile.getName();
        session.createDate = datFile.lastModified();
        Properties details = new Properties();
        for (String suffix : new String[]{"_study.txt", "_fun.txt"}) {
            File sidecar = new File(datFile.getPath().replace(".dat", suffix));
            if (sidecar.isFile()) {
                try (InputStream in = new FileInputStream(sidecar)) {
                    details.load(in);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                session.file_type = "_fun.txt".equals(suffix) ? 1 : 0;
                break;
            }
        }
        session.deviceSN = details.getProperty("serialNo", "");
        session.vehicleMake = details.getProperty("make", "");
        session.vehicleVin = details.getProperty("vin", "");
        session.vehicleSoftname = details.getProperty("softname", "");
        return session;
    }

    /** One recorded session and its upload state. */
    public static class SessionFile {
        public String fullFilePath;
        public String filename;
        public long createDate;
        public String deviceSN;
        public String vehicleMake;
        public String vehicleVin;
        public String vehicleSoftname;
        /** 0 for a study diagnosis, 1 for a function diagnosis. */
        public int file_type;
        public String zipFilePath;
        public boolean checked;

        public String getFullFilePath() { return fullFilePath; }
        public String getFilename() { return filename; }
        public long getCreateDate() { return createDate; }
        public String getDeviceSN() { return deviceSN; }
        public String getVehicleMake() { return vehicleMake; }
        public String getVehicleVin() { return vehicleVin; }
        public String getVehicleSoftname() { return vehicleSoftname; }
        public int getFile_type() { return file_type; }
        public void setFile_type(int file_type) { this.file_type = file_type; }
        public String getZipFilePath() { return zipFilePath; }
        public void setZipFilePath(String zipFilePath) { this.zipFilePath = zipFilePath; }
        public boolean isChecked() { return checked; }
        public void setChecked(boolean checked) { this.checked = checked; }
    }
}
