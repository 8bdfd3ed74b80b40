/*
 * Interface with no members, implemented by SnsManager.
 */
package app.scm.common.api.sns;

public interface SnsApi {
}
