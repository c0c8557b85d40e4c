package app.chery.report;

import app.api.SerializableBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The files of one ECU to download for a flashing. A whole package (or an initial flash) lists its
 * files in urlBeans and is downloaded into path; a differential one holds one package per upgrade
 * task in diffSoftDownloadBean. fileSize is the sum of the sizes of the files to download.
 */
public class DownloadPackage extends SerializableBean {
    private String ecu;
    private String path;
    private long fileSize;
    private boolean wholePackage;
    private boolean isinitialPacket;
    private List<DownloadUrlBean> urlBeans = new ArrayList<DownloadUrlBean>();
    private Map<String, DownloadPackage> diffSoftDownloadBean = new LinkedHashMap<String, DownloadPackage>();

    /** One file: where it is fetched from, where it goes (filePath, after a check in temporaryPath
     * when that is set) and under which name; noNeeDownload marks a file that the server's name
     * (fileNameService) already holds in place. */
    public class DownloadUrlBean extends SerializableBean {
        private String url;
        private String fileType;
        private String fileName;
        private String fileNameService;
        private String filePath;
        private String temporaryPath;
        private long fileSize;
        private boolean noNeeDownload;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getFileType() {
            return fileType;
        }

        public void setFileType(String fileType) {
            this.fileType = fileType;
        }

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public String getFileNameService() {
            return fileNameService;
        }

        public void setFileNameService(String fileNameService) {
            this.fileNameService = fileNameService;
        }

        public String getFilePath() {
            return filePath;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        public String getTemporaryPath() {
            return temporaryPath;
        }

        public void setTemporaryPath(String temporaryPath) {
            this.temporaryPath = temporaryPath;
        }

        public long getFileSize() {
            return fileSize;
        }

        public void setFileSize(long fileSize) {
            this.fileSize = fileSize;
        }

        public boolean isNoNeeDownload() {
            return noNeeDownload;
        }

        public void setNoNeeDownload(boolean noNeeDownload) {
            this.noNeeDownload = noNeeDownload;
        }
    }

    public String getEcu() {
        return ecu;
    }

    public void setEcu(String ecu) {
        this.ecu = ecu;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public boolean isWholePackage() {
        return wholePackage;
    }

    public void setWholePackage(boolean wholePackage) {
        this.wholePackage = wholePackage;
    }

    public boolean isIsinitialPacket() {
        return isinitialPacket;
    }

    public void setIsinitialPacket(boolean isinitialPacket) {
        this.isinitialPacket = isinitialPacket;
    }

    public List<DownloadUrlBean> getUrlBeans() {
        return urlBeans;
    }

    public void setUrlBeans(List<DownloadUrlBean> urlBeans) {
        this.urlBeans = urlBeans;
    }

    public Map<String, DownloadPackage> getDiffSoftDownloadBean() {
        return diffSoftDownloadBean;
    }
}
