/*
 * Keeps shop key-value strings in a UTF-8 properties file in the data directory, shared through
 * one instance created when the class loads. Every getValue and putValue reloads the file into the
 * same shared Properties object. Because of that, keys read earlier stay in memory even if the
 * file changes. putValue writes the whole in-memory set back to the file. A parse error during
 * load deletes the file.
 */
package app.util2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.Properties;

public class ShopInfoStore {

    /**
     * Built eagerly, so the constructor creates the file, if it is missing, the first time the
     * class is used.
     */
    public static ShopInfoStore instance = new ShopInfoStore();
    public Properties properties = new Properties();
    public File file;

    public ShopInfoStore() {
        file = new File(PathUtil.getDataDir(), "shopInfo.properties");
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static ShopInfoStore getInstance() {
        return instance;
    }

    public String getValue(String key) {
        FileInputStream inputStream = null;
        InputStreamReader inputStreamReader = null;
        // A missing key or any read failure yields the empty string, never null.
        String value = "";
        try {
            inputStream = new FileInputStream(file);
            inputStreamReader = new InputStreamReader(inputStream, "utf-8");
            properties.load(inputStreamReader);
            if (properties.getProperty(key) != null) {
                value = properties.getProperty(key);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            // malformed properties file: drop it
            file.delete();
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStreamReader != null) {
                    inputStreamReader.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    public void putValue(String key, String value) {
        try {
            // The reader is closed before the same file is reopened for writing below.
            InputStreamReader inputStreamReader = new InputStreamReader(new FileInputStream(file), "utf-8");
            try {
                properties.load(inputStreamReader);
            } finally {
                inputStreamReader.close();
            }
            // Opening the output stream empties the file, so store must write back every property,
            // including those just loaded.
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(new FileOutputStream(file), "utf-8");
            try {
                properties.setProperty(key, value);
                // The new value is also passed as the header comment, so it appears as the comment
                // line at the top of the file.
                properties.store(outputStreamWriter, value);
            } finally {
                outputStreamWriter.close();
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            // As in getValue, a malformed file, which makes load throw this exception, is deleted,
            // and the new value is not written.
            file.delete();
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
