/* Stand-in for the native library "game" (the engine and the IM library's native side): the
 * natives that the Java side calls print what they received to stderr. */
#include <jni.h>
#include <stdio.h>

JNIEXPORT void JNICALL Java_io_rong_imlib_RongIMLib_setDeviceId(JNIEnv *env, jclass cls, jstring deviceId)
{
    const char *id = (*env)->GetStringUTFChars(env, deviceId, NULL);
    fprintf(stderr, "native setDeviceId %s\n", id);
    (*env)->ReleaseStringUTFChars(env, deviceId, id);
}

JNIEXPORT void JNICALL Java_io_rong_imlib_RongIMLib_runRunnable(JNIEnv *env, jclass cls, jlong id)
{
    fprintf(stderr, "native runRunnable %lld\n", (long long) id);
}

JNIEXPORT void JNICALL Java_io_rong_imlib_NetworkDealer_onNetworkChanged(JNIEnv *env, jclass cls, jint state)
{
    fprintf(stderr, "native onNetworkChanged %d\n", (int) state);
}
