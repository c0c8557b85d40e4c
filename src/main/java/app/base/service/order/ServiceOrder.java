/*
 * An empty public class with no fields, methods or state.
 */
package app.base.service.order;

public class ServiceOrder {
}
