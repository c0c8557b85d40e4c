/*
 * Declares an empty class with no state or behavior.
 */
package app.core.pro.activity.module.support;

public class DiagSessionHelper {
}
