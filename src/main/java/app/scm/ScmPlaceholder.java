/*
 * Declares an empty final class with no fields or methods.
 */
package app.scm;

public final class ScmPlaceholder {
}
