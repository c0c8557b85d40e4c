package app.core.main.feature.web;

/**
 * The outcome of opening the signed-in partner page.
 */
public class WebPageHelper {
    public interface PageCallback {
        void onPageOpened(String url);

        void onPageError(String message);
    }
}
