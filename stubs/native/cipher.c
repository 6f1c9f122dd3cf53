/*
 * Stand-in for the native library "cipher" that Nav loads. Each native method of Nav answers the
 * system property "nav.<method>", or a default that points at this machine (the loopback server
 * of stubs/java/loopback). It holds no key of the real library.
 */
#include <jni.h>

static jstring setting(JNIEnv *env, const char *name, const char *fallback) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, system, "getProperty",
                                              "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    jstring key = (*env)->NewStringUTF(env, name);
    jstring def = (*env)->NewStringUTF(env, fallback);
    return (jstring) (*env)->CallStaticObjectMethod(env, system, get, key, def);
}

#define NAV(method, fallback) \
    JNIEXPORT jstring JNICALL Java_com_norrinia_conversation_nav_Nav_##method(JNIEnv *env, jobject self) { \
        return setting(env, "nav." #method, fallback); \
    }

NAV(use, "conversation-app")
NAV(pas, "conversation-secret")
NAV(cuduApi, "http://127.0.0.1:8080/api/v1/app/")
NAV(rootNY, "http://127.0.0.1:8080/")
NAV(phrase, "files/")
NAV(url, "audio/")
NAV(phrs, "")
NAV(k3y, "")
NAV(k3yYoutupe, "")
