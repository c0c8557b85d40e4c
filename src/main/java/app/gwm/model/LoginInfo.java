/*
 * Holds language, token and version strings and is carried as the data payload of LoginResponse.
 */
package app.gwm.model;

import app.api.SerializableBean;

public class LoginInfo extends SerializableBean {

    private String language;
    /**
     * This field only holds the value; nothing here checks it or expires it.
     */
    private String token;
    private String version;

    public String getLanguage() {
        return language;
    }

    public String getToken() {
        return token;
    }

    public String getVersion() {
        return version;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        // Labels the output GwmLogin and prints version, language and then token; a null field
        // prints as null inside quotes.
        return "GwmLogin{" +
                "version='" + version + '\'' +
                ", language='" + language + '\'' +
                ", token='" + token + '\'' +
                '}';
    }
}
