/*
 * Exposes a native getKey; the static block loads the SCMEncryptKey library before first use.
 */
package app.scm.jni;

public class SCMEncryptKey {
	public native String getKey();
	static {
		System.loadLibrary("SCMEncryptKey");
	}
}
