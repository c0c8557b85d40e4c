/*
 * Progress listener: onStep reports each numbered step, and onFinish signals completion.
 */
package app.config;

public interface Callback {
    void onStep(int step);

    void onFinish();
}
