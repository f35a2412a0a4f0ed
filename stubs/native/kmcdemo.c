/*
 * Stand-in for the app's native demo library (libkmcdemo). The demo account's name and password
 * that DemoInfo's callers ask for are read from system properties of the running JVM: kmcdemo.name
 * and kmcdemo.pass (empty when unset). Runs set them to the capture-server stand-in's demo account.
 */
#include <jni.h>

static jstring property(JNIEnv *env, const char *key)
{
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, system, "getProperty",
        "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    return (jstring) (*env)->CallStaticObjectMethod(env, system, get,
        (*env)->NewStringUTF(env, key), (*env)->NewStringUTF(env, ""));
}

JNIEXPORT jstring JNICALL Java_com_cyvaren_mobilecapture_DemoInfo_nativeDemoName(JNIEnv *env, jclass cls)
{
    return property(env, "kmcdemo.name");
}

JNIEXPORT jstring JNICALL Java_com_cyvaren_mobilecapture_DemoInfo_nativeDemoPass(JNIEnv *env, jclass cls)
{
    return property(env, "kmcdemo.pass");
}
