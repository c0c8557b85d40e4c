/*
 * Turns the search text into status, VIN and software ids: parse reads each value through field,
 * and toInt turns a missing or non-numeric status into 0.
 */
package app.core.data.result;

/**
 * The answer of the library's automatic VIN search, fields in braces such as
 * "{Status=1}{VIN=LSV...}{SoftID=VW,AUDI}" (a colon may stand for the equals sign). New-energy
 * software found for the VIN comes under NESoftID and counts only when asked for.
 */
public class VinSearchResult {
    private String vin = "";
    private String softIds = "";
    private String[] softArray = new String[0];
    private int status;

    public static VinSearchResult parse(String text, boolean withNewEnergy) {
        VinSearchResult result = new VinSearchResult();
        // A null text keeps the defaults: status 0, an empty VIN and ids, an empty array.
        if (text == null) {
            return result;
        }
        result.status = toInt(field(text, "Status"));
        result.vin = field(text, "VIN").replace(" ", "").trim();
        String ids = field(text, "SoftID");
        String energy = withNewEnergy ? field(text, "NESoftID") : "";
        if (!energy.isEmpty()) {
            // For example SoftID=VW,AUDI with NESoftID=EV gives "VW,AUDI,EV"; with SoftID empty it
            // is just "EV".
            ids = ids.isEmpty() ? energy : ids + "," + energy;
        }
        result.softIds = ids;
        // Checked first because splitting "" would give one empty id, not none.
        result.softArray = ids.isEmpty() ? new String[0] : ids.split(",");
        return result;
    }

    static String field(String text, String name) {
        int i = -1;
        int from = 0;
        while ((i = text.indexOf(name, from)) >= 0) {
            // The name counts only at a word start, so a search for SoftID skips the match inside
            // NESoftID, which follows an E.
            boolean start = i == 0 || !Character.isLetterOrDigit(text.charAt(i - 1));
            int sep = i + name.length();
            if (start && sep < text.length() && (text.charAt(sep) == '=' || text.charAt(sep) == ':')) {
                int end = sep + 1;
                // The value runs to the next '}' or ';', or to the end of the text, and is
                // trimmed.
                while (end < text.length() && text.charAt(end) != '}' && text.charAt(end) != ';') {
                    end++;
                }
                return text.substring(sep + 1, end).trim();
            }
            // No separator follows this match, so the search resumes one character later.
            from = i + 1;
        }
        return "";
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public int getStatus() {
        return status;
    }

    public String getVin() {
        return vin;
    }

    public String getSoftIds() {
        return softIds;
    }

    public String[] getSoftArray() {
        return softArray;
    }

    public void setSoftArray(String[] softArray) {
        this.softArray = softArray;
    }
}
