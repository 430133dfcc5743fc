/*
 * Stand-in for the native side of com.belmebex.zinnia.zinniaJNI (the app shipped its own build of
 * zinnia): each native the Java class declares, implemented on Debian's libzinnia (zinnia.h).
 * Pointers travel to Java as jlong; the Java object arguments are not needed here.
 */
#include <jni.h>
#include <stdint.h>
#include <zinnia.h>

#define PTR(type, p) ((type *)(intptr_t)(p))

JNIEXPORT jlong JNICALL Java_com_belmebex_zinnia_zinniaJNI_new_1Character(JNIEnv *env, jclass cls) {
    return (jlong)(intptr_t)zinnia_character_new();
}

JNIEXPORT void JNICALL Java_com_belmebex_zinnia_zinniaJNI_delete_1Character(JNIEnv *env, jclass cls, jlong p) {
    zinnia_character_destroy(PTR(zinnia_character_t, p));
}

JNIEXPORT jboolean JNICALL Java_com_belmebex_zinnia_zinniaJNI_Character_1add(JNIEnv *env, jclass cls, jlong p,
        jobject character, jlong stroke, jint x, jint y) {
    return zinnia_character_add(PTR(zinnia_character_t, p), (size_t)stroke, x, y) ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT void JNICALL Java_com_belmebex_zinnia_zinniaJNI_Character_1clear(JNIEnv *env, jclass cls, jlong p,
        jobject character) {
    zinnia_character_clear(PTR(zinnia_character_t, p));
}

JNIEXPORT void JNICALL Java_com_belmebex_zinnia_zinniaJNI_Character_1set_1height(JNIEnv *env, jclass cls, jlong p,
        jobject character, jlong height) {
    zinnia_character_set_height(PTR(zinnia_character_t, p), (size_t)height);
}

JNIEXPORT void JNICALL Java_com_belmebex_zinnia_zinniaJNI_Character_1set_1width(JNIEnv *env, jclass cls, jlong p,
        jobject character, jlong width) {
    zinnia_character_set_width(PTR(zinnia_character_t, p), (size_t)width);
}

JNIEXPORT jstring JNICALL Java_com_belmebex_zinnia_zinniaJNI_Character_1toString(JNIEnv *env, jclass cls, jlong p,
        jobject character) {
    char buf[65536];
    if (!zinnia_character_to_string(PTR(zinnia_character_t, p), buf, sizeof buf)) {
        return NULL;
    }
    return (*env)->NewStringUTF(env, buf);
}

JNIEXPORT jlong JNICALL Java_com_belmebex_zinnia_zinniaJNI_new_1Recognizer(JNIEnv *env, jclass cls) {
    return (jlong)(intptr_t)zinnia_recognizer_new();
}

JNIEXPORT void JNICALL Java_com_belmebex_zinnia_zinniaJNI_delete_1Recognizer(JNIEnv *env, jclass cls, jlong p) {
    zinnia_recognizer_destroy(PTR(zinnia_recognizer_t, p));
}

JNIEXPORT jboolean JNICALL Java_com_belmebex_zinnia_zinniaJNI_Recognizer_1open_1_1SWIG_10(JNIEnv *env, jclass cls,
        jlong p, jobject recognizer, jstring model) {
    const char *path = (*env)->GetStringUTFChars(env, model, NULL);
    int ok = zinnia_recognizer_open(PTR(zinnia_recognizer_t, p), path);
    (*env)->ReleaseStringUTFChars(env, model, path);
    return ok ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jlong JNICALL Java_com_belmebex_zinnia_zinniaJNI_Recognizer_1classify(JNIEnv *env, jclass cls, jlong p,
        jobject recognizer, jlong input, jobject character, jlong numberOfResults) {
    return (jlong)(intptr_t)zinnia_recognizer_classify(PTR(zinnia_recognizer_t, p),
            PTR(zinnia_character_t, input), (size_t)numberOfResults);
}

JNIEXPORT jlong JNICALL Java_com_belmebex_zinnia_zinniaJNI_Result_1size(JNIEnv *env, jclass cls, jlong p,
        jobject result) {
    return (jlong)zinnia_result_size(PTR(zinnia_result_t, p));
}

JNIEXPORT void JNICALL Java_com_belmebex_zinnia_zinniaJNI_delete_1Result(JNIEnv *env, jclass cls, jlong p) {
    zinnia_result_destroy(PTR(zinnia_result_t, p));
}

JNIEXPORT jstring JNICALL Java_com_belmebex_zinnia_zinniaJNI_Result_1value(JNIEnv *env, jclass cls, jlong p,
        jobject result, jlong index) {
    return (*env)->NewStringUTF(env, zinnia_result_value(PTR(zinnia_result_t, p), (size_t)index));
}
