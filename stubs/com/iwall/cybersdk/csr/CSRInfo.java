package com.iwall.cybersdk.csr;

/** Stand-in for the iWall CyberSDK security SDK (served by no registry): a certificate request. */
public class CSRInfo {
    public SubjectInfo subjectInfo;

    public void setSubjectInfo(SubjectInfo subjectInfo) {
        this.subjectInfo = subjectInfo;
    }
}
