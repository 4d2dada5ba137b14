/*
 * Stand-in for the native step library Step_1_0 of runstep/RunStepUtil. getPeakNum counts the
 * steps in accelerometer magnitudes: one peak each time the signal rises above average + stdv,
 * counted again only after it has fallen back below the average.
 */
#include <jni.h>

JNIEXPORT jint JNICALL Java_com_seldador_runstep_RunStepUtil_getPeakNum(JNIEnv *env, jclass cls,
		jlongArray recordings, jlong average, jlong stdv)
{
	jsize n = (*env)->GetArrayLength(env, recordings);
	jlong *r = (*env)->GetLongArrayElements(env, recordings, NULL);
	jint peaks = 0;
	int high = 0;
	for (jsize i = 0; i < n; i++) {
		if (!high && r[i] > average + stdv) {
			high = 1;
			peaks++;
		} else if (high && r[i] < average) {
			high = 0;
		}
	}
	(*env)->ReleaseLongArrayElements(env, recordings, r, JNI_ABORT);
	return peaks;
}
