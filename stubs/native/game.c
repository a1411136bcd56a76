/* Stand-in for the native library "game" (the engine and the IM library's native side): the
 * natives that the Java side calls report what they received, on stderr and through
 * android.util.Log under the tag "native", so that a run and a test can read it. */
#include <jni.h>
#include <stdio.h>

static void report(JNIEnv *env, const char *msg)
{
    fprintf(stderr, "native %s\n", msg);
    jclass log = (*env)->FindClass(env, "android/util/Log");
    if (log == NULL) {
        (*env)->ExceptionClear(env);
        return;
    }
    jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "native"), (*env)->NewStringUTF(env, msg));
}

JNIEXPORT void JNICALL Java_io_rong_imlib_RongIMLib_setDeviceId(JNIEnv *env, jclass cls, jstring deviceId)
{
    char msg[256];
    const char *id = (*env)->GetStringUTFChars(env, deviceId, NULL);
    snprintf(msg, sizeof msg, "setDeviceId %s", id);
    (*env)->ReleaseStringUTFChars(env, deviceId, id);
    report(env, msg);
}

JNIEXPORT void JNICALL Java_io_rong_imlib_RongIMLib_runRunnable(JNIEnv *env, jclass cls, jlong id)
{
    char msg[64];
    snprintf(msg, sizeof msg, "runRunnable %lld", (long long) id);
    report(env, msg);
}

JNIEXPORT void JNICALL Java_io_rong_imlib_NetworkDealer_onNetworkChanged(JNIEnv *env, jclass cls, jint state)
{
    char msg[64];
    snprintf(msg, sizeof msg, "onNetworkChanged %d", (int) state);
    report(env, msg);
}
