package com.iwall.cybersdk.csr;

/** Stand-in for the iWall CyberSDK security SDK (served by no registry): the subject of a certificate request. */
public class SubjectInfo {
    public String country, organization, domainComponent1, domainComponent2, domainComponent3, serialNumber, commonName;

    public Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        public final SubjectInfo info = new SubjectInfo();

        public Builder setCountry(String value) {
            info.country = value;
            return this;
        }

        public Builder setOrganization(String value) {
            info.organization = value;
            return this;
        }

        public Builder setDomainComponent1(String value) {
            info.domainComponent1 = value;
            return this;
        }

        public Builder setDomainComponent2(String value) {
            info.domainComponent2 = value;
            return this;
        }

        public Builder setDomainComponent3(String value) {
            info.domainComponent3 = value;
            return this;
        }

        public Builder setSerialNumber(String value) {
            info.serialNumber = value;
            return this;
        }

        public Builder setCommonName(String value) {
            info.commonName = value;
            return this;
        }

        public SubjectInfo build() {
            return info;
        }
    }
}
