/*
 * Declares an empty public class with no fields or methods.
 */
package app.home;

public class ReservedClass {
}
