/*
 * Describes one function entry with its name, type, context text, URL and a favorites flag.
 */
package app.adas.model;

import app.api.SerializableBean;

public class FunctionModel extends SerializableBean {
    private String function_context;
    private String function_name;
    private String function_type;
    /**
     * Starts false. It is read through isFavorites() and written through setFavorites, whose
     * parameter name drops the is prefix that the field keeps.
     */
    private boolean isFavorites = false;
    private String url;

    public String getFunction_context() {
        return this.function_context;
    }

    public String getFunction_name() {
        return this.function_name;
    }

    public String getFunction_type() {
        return this.function_type;
    }

    public String getUrl() {
        return this.url;
    }

    public boolean isFavorites() {
        return this.isFavorites;
    }

    public void setFavorites(boolean favorites) {
        this.isFavorites = favorites;
    }

    public void setFunction_context(String function_context) {
        this.function_context = function_context;
    }

    public void setFunction_name(String function_name) {
        this.function_name = function_name;
    }

    public void setFunction_type(String function_type) {
        this.function_type = function_type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
