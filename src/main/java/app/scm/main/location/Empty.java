/*
 * Declares a package-private class with no members and no behavior.
 */
package app.scm.main.location;

class Empty {
    
}
