/*
 * Holds one process-wide boolean flag, false until some code sets it.
 */
package app.can.analyzer.filter;

public class TransferFlags {
    public static boolean enabled = false;
}
