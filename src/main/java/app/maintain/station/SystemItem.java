/*
 * An empty type; ReportListResponse types its system_list entries with it.
 */
package app.maintain.station;

public class SystemItem {
}
