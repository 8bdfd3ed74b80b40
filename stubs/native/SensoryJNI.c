/*
 * Stand-in for the phrase spotter's native engine "SensoryJNI" that
 * com.belviren.client.phrasespotter.SensoryJNI loads. The real engine can't be had and is not
 * rebuilt: this plain stand-in takes the audio and never reports a spotted phrase (null).
 */
#include <jni.h>

JNIEXPORT jstring JNICALL Java_com_belviren_client_phrasespotter_SensoryJNI_ProcessShortArray(
        JNIEnv *env, jobject self, jshortArray samples, jint count)
{
    return NULL;
}
