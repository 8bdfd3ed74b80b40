/*
 * Stand-in for the native library "SCMEncryptKey" that app.scm.jni.SCMEncryptKey loads.
 * The real library can't be had. This stand-in hides nothing and decodes nothing:
 * getKey() returns no key (null), so the info database is opened without one.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL Java_app_scm_jni_SCMEncryptKey_getKey(JNIEnv *env, jobject self)
{
    return NULL;
}
