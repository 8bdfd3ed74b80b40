package app.scm.common;

/**
 * EmptyMarker mark class
 */
class EmptyMarker {
}
