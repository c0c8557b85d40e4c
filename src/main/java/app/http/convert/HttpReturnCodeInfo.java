package app.http.convert;

import app.response.codes.ReturnCodes;

/**
 * HttpReturnCodeInfo
 */
public class HttpReturnCodeInfo {
    public int returnCode;
    public String name;
    public String reasonPhrase;

    /**
     * HttpReturnCodeInfo
     * 
     * @param returnCode return code
     * @param name name
     * @param reasonPhrase reason phrase
     */
    public HttpReturnCodeInfo(int returnCode, String name, String reasonPhrase) {
        super();

        this.returnCode = returnCode;
        this.name = name;
        this.reasonPhrase = reasonPhrase;
    }

    /**
     * get name
     * 
     * @return name
     */
    public String getName() {
        return name;
    }

    /**
     * get reason phrase
     * 
     * @return reason phrase
     */
    public String getReasonPhrase() {
        return reasonPhrase;
    }

    /**
     * get return code
     * 
     * @return return code
     */
    public int getReturnCode() {
        return returnCode;
    }

    /**
     * get code text
     * 
     * @return code Text
     */
    public int getCode() {
        return returnCode;
    }

    public String getCodeText() {
        return String.valueOf(returnCode);
    }

    /**
     * to json
     * 
     * @return json-format String
     */
    public String toJson() {
        return ReturnCodes.toJsonWithDetail(this, null);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        if (other == null) {
            return false;
        }

        if (HttpReturnCodeInfo.class != other.getClass()) {
            return false;
        }

        HttpReturnCodeInfo to = (HttpReturnCodeInfo) other;

        return (this.returnCode == to.returnCode);
    }

    @Override
    public int hashCode() {
        int prime = 31;

        return prime + this.returnCode;
    }

    @Override
    public String toString() {
        return "HttpReturnCodeInfo [returnCode=" + returnCode + ", name=" + name + ", reasonPhrase=" + reasonPhrase + "]";
    }

    /**
     * toJson with message
     * 
     * @param message content
     * @return json-format String
     */
    public String toJsonWithMessage(String message) {
        return ReturnCodes.toJsonWithDetail(this, message);
    }

}
