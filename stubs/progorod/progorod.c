/*
 * Stand-in for the navigation engine libPROGOROD.so behind com.solrizo.naviapps.progorod.Native.
 * It draws no map: run sends a plain solid frame of the asked size through Native.onImageUpdate
 * now and then until destroy makes it return. The input, sensor, battery and location calls are
 * accepted and do nothing.
 */
#include <jni.h>
#include <unistd.h>

#define FRAME_COLOR ((jint)0xFF4A7AB0)
#define FRAME_PAUSE_US 100000

static volatile int destroyed = 0;
static volatile int frame_width = 0;
static volatile int frame_height = 0;

JNIEXPORT jboolean JNICALL Java_com_solrizo_naviapps_progorod_Native_isLite(JNIEnv *env, jclass cls)
{
	return JNI_FALSE;
}

JNIEXPORT jint JNICALL Java_com_solrizo_naviapps_progorod_Native_initialize(JNIEnv *env, jclass cls,
	jbyteArray device_id, jbyteArray data_path, jbyteArray files_path)
{
	destroyed = 0;
	return 0;
}

JNIEXPORT void JNICALL Java_com_solrizo_naviapps_progorod_Native_destroy(JNIEnv *env, jclass cls)
{
	destroyed = 1;
}

JNIEXPORT jint JNICALL Java_com_solrizo_naviapps_progorod_Native_run(JNIEnv *env, jclass cls,
	jint width, jint height, jint screen_width, jint screen_height, jint rotation)
{
	jmethodID on_image_update = (*env)->GetStaticMethodID(env, cls, "onImageUpdate", "([IIIII)V");
	frame_width = width;
	frame_height = height;
	while (!destroyed)
	{
		int w = frame_width, h = frame_height;
		jintArray frame = (*env)->NewIntArray(env, w * h);
		if (frame == NULL)
			return 1;
		jint *pixels = (*env)->GetIntArrayElements(env, frame, NULL);
		for (int i = 0; i < w * h; i++)
			pixels[i] = FRAME_COLOR;
		(*env)->ReleaseIntArrayElements(env, frame, pixels, 0);
		(*env)->CallStaticVoidMethod(env, cls, on_image_update, frame, w, h, 0, 0);
		(*env)->DeleteLocalRef(env, frame);
		if ((*env)->ExceptionCheck(env))
			return 1;
		usleep(FRAME_PAUSE_US);
	}
	return 0;
}

JNIEXPORT void JNICALL Java_com_solrizo_naviapps_progorod_Native_wmsize(JNIEnv *env, jclass cls,
	jint width, jint height, jint screen_width, jint screen_height, jint rotation)
{
	frame_width = width;
	frame_height = height;
}

JNIEXPORT void JNICALL Java_com_solrizo_naviapps_progorod_Native_sensorOrientation(JNIEnv *env, jclass cls,
	jfloat pitch, jfloat azimuth, jfloat roll) {}

JNIEXPORT void JNICALL Java_com_solrizo_naviapps_progorod_Native_redrawAR(JNIEnv *env, jclass cls,
	jbyteArray camera_image, jint width, jint height) {}

JNIEXPORT void JNICALL Java_com_solrizo_naviapps_progorod_Native_doActionUp(JNIEnv *env, jclass cls, jint x, jint y) {}

JNIEXPORT void JNICALL Java_com_solrizo_naviapps_progorod_Native_doActionDown(JNIEnv *env, jclass cls, jint x, jint y) {}

JNIEXPORT void JNICALL Java_com_solrizo_naviapps_progorod_Native_doActionMove(JNIEnv *env, jclass cls, jint x, jint y) {}

JNIEXPORT void JNICALL Java_com_solrizo_naviapps_progorod_Native_doActionZoom(JNIEnv *env, jclass cls,
	jint x, jint y, jint delta) {}

JNIEXPORT void JNICALL Java_com_solrizo_naviapps_progorod_Native_doKeyMenu(JNIEnv *env, jclass cls) {}

JNIEXPORT void JNICALL Java_com_solrizo_naviapps_progorod_Native_doKeyBack(JNIEnv *env, jclass cls) {}

JNIEXPORT void JNICALL Java_com_solrizo_naviapps_progorod_Native_doKeySearch(JNIEnv *env, jclass cls) {}

JNIEXPORT void JNICALL Java_com_solrizo_naviapps_progorod_Native_onPause(JNIEnv *env, jclass cls) {}

JNIEXPORT void JNICALL Java_com_solrizo_naviapps_progorod_Native_onResume(JNIEnv *env, jclass cls) {}

JNIEXPORT void JNICALL Java_com_solrizo_naviapps_progorod_Native_onBatteryLevelReceive(JNIEnv *env, jclass cls,
	jint status, jint level) {}

JNIEXPORT void JNICALL Java_com_solrizo_naviapps_progorod_Native_onMessageBoxQuit(JNIEnv *env, jclass cls, jint key) {}

JNIEXPORT void JNICALL Java_com_solrizo_naviapps_progorod_Native_onLocationChanged(JNIEnv *env, jclass cls,
	jdoubleArray coords, jint valid, jintArray satellites, jint satellites_visible, jlong time) {}
