/* Stand-in for the game's native library libhellocpp: the engine and game logic are not rebuilt.
 * It takes each payment result that HelloCpp hands to the native side and reports it to the
 * Android log (tag "hellocpp") as "nativePayCallback status=S type=T". */
#include <jni.h>
#include <stdio.h>

JNIEXPORT void JNICALL Java_com_talralin_KOF_HelloCpp_nativePayCallback(JNIEnv *env, jclass cls,
		jint status, jint type) {
	char text[64];
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID info = (*env)->GetStaticMethodID(env, log, "i",
			"(Ljava/lang/String;Ljava/lang/String;)I");
	snprintf(text, sizeof text, "nativePayCallback status=%d type=%d", (int) status, (int) type);
	(*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "hellocpp"),
			(*env)->NewStringUTF(env, text));
}
