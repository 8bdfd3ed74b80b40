/*
 * Declares an empty public class with no fields or methods.
 */
package app.scm.data.DB;

public class UnusedDbStub {
}
