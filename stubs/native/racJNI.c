/*
 * Stand-in for the JNI side of the native remote-access engine (libracJNI): RAC's five native
 * methods over the stand-in engine in mxrac.c. No connection is made; invokeQueryWid answers at
 * once, on the calling thread, through the static RAC.raClientEvent.
 */
#include <jni.h>
#include "mxrac.h"

#define RAC_EVT_QUERY_WID 1

JNIEXPORT jint JNICALL Java_com_pelvezo_mxlib_ra_RAC_init(JNIEnv *env, jobject thiz, jstring ip, jint port)
{
	const char *s = ip ? (*env)->GetStringUTFChars(env, ip, NULL) : NULL;
	jint h = mxrac_open(s, port);
	if (s)
		(*env)->ReleaseStringUTFChars(env, ip, s);
	return h;
}

JNIEXPORT jint JNICALL Java_com_pelvezo_mxlib_ra_RAC_startService(JNIEnv *env, jobject thiz)
{
	return 0;
}

JNIEXPORT jint JNICALL Java_com_pelvezo_mxlib_ra_RAC_stopService(JNIEnv *env, jobject thiz)
{
	return 0;
}

JNIEXPORT void JNICALL Java_com_pelvezo_mxlib_ra_RAC_deinit(JNIEnv *env, jobject thiz, jint handle)
{
	mxrac_close(handle);
}

/* Returns -1 and reports nothing for a handle the engine does not hold. */
JNIEXPORT jint JNICALL Java_com_pelvezo_mxlib_ra_RAC_invokeQueryWid(JNIEnv *env, jobject thiz, jint handle,
		jstring pairingID, jstring wid, jint user)
{
	jclass rac;
	jmethodID ev;

	if (!mxrac_valid(handle))
		return -1;
	rac = (*env)->FindClass(env, "com/pelvezo/mxlib/ra/RAC");
	if (!rac)
		return -1;
	ev = (*env)->GetStaticMethodID(env, rac, "raClientEvent", "(IIIII)V");
	if (!ev)
		return -1;
	(*env)->CallStaticVoidMethod(env, rac, ev, handle, RAC_EVT_QUERY_WID, 0, 0, user);
	(*env)->DeleteLocalRef(env, rac);
	return (*env)->ExceptionCheck(env) ? -1 : 0;
}
