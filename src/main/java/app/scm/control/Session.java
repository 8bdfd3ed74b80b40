package app.scm.control;

/**
 * A capture session of the device. RecordSession is the recording kind.
 */
public interface Session {
}
