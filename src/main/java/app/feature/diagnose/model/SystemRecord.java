/*
 * An empty record type with no fields or methods.
 */
package app.feature.diagnose.model;

public class SystemRecord {
}
