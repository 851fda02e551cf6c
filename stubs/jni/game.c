/*
 * Stand-in for the native game library "game", which is not part of this project: it answers the
 * one native method that the Java side declares, and logs that it was reached.
 */
#include <jni.h>

JNIEXPORT void JNICALL Java_com_jalvelix_salem_VideoPlayer_callNativeRemove(JNIEnv *env, jclass cls)
{
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "game"),
                                (*env)->NewStringUTF(env, "callNativeRemove"));
}
