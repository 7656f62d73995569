/*
 * Stand-in for the app's native library libCiticNative (not in the tree): the three JNI functions
 * of com.pelletro.security.Key. They return the keys from the environment (CITIC_NET_KEY,
 * CITIC_EBOOK_KEY, CITIC_OR_KEY), which the backend replacement (stubs/backend) reads too, with
 * the same development defaults. Built by build/prep.sh into target/native.
 */
#include <jni.h>
#include <stdlib.h>

static const char *setting(const char *name, const char *dev) {
    const char *v = getenv(name);
    return v != NULL && v[0] != '\0' ? v : dev;
}

JNIEXPORT jstring JNICALL Java_com_pelletro_security_Key_getNetKey(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, setting("CITIC_NET_KEY", "dev-net-key"));
}

JNIEXPORT jstring JNICALL Java_com_pelletro_security_Key_getEbookKey(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, setting("CITIC_EBOOK_KEY", "dev-ebook-key-16"));
}

JNIEXPORT jint JNICALL Java_com_pelletro_security_Key_getOrKey(JNIEnv *env, jobject self) {
    return (jint) atoi(setting("CITIC_OR_KEY", "90"));
}
