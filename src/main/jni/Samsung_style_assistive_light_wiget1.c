/*
 * The app's JNI library, libSamsung_style_assistive_light_wiget1.
 *
 * Utils1's names: the developer information and the ad unit id are computed from the class that
 * calls them (its developer namespace, the first two segments of its package, and its package).
 * RootUtil's LED: the node is /dev/msm_camera/config0, or the file that LED_NODE names; its
 * level is written there as one digit, 0 off, 1 low, 2 high.
 */
#include <jni.h>
#include <fcntl.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>

#define LED_NODE_DEFAULT "/dev/msm_camera/config0"

static int led_fd = -1;

/* The package of clazz, cut after its first `segments` dot-separated parts (0: all of it). */
static jstring package_of(JNIEnv *env, jclass clazz, int segments)
{
	jclass class_class = (*env)->GetObjectClass(env, clazz);
	jmethodID get_name = (*env)->GetMethodID(env, class_class, "getName", "()Ljava/lang/String;");
	jstring name = (jstring) (*env)->CallObjectMethod(env, clazz, get_name);
	const char *chars = (*env)->GetStringUTFChars(env, name, NULL);
	char buf[512];
	strncpy(buf, chars, sizeof(buf) - 1);
	buf[sizeof(buf) - 1] = '\0';
	(*env)->ReleaseStringUTFChars(env, name, chars);

	char *last = strrchr(buf, '.');
	if (last != NULL)
		*last = '\0';
	char *p = buf;
	for (int i = 0; i < segments && p != NULL; i++)
		p = strchr(i == 0 ? p : p + 1, '.');
	if (segments > 0 && p != NULL)
		*p = '\0';
	return (*env)->NewStringUTF(env, buf);
}

JNIEXPORT jstring JNICALL
Java_calroren_hsh97_lightwidget_utils_Utils1_getDeveloperInformation(JNIEnv *env, jclass clazz)
{
	return package_of(env, clazz, 2);
}

JNIEXPORT jstring JNICALL
Java_calroren_hsh97_samsung_1style_1assistive_1light_1wiget_utils_Utils1_00024temp1_getDeveloperInformation(JNIEnv *env, jclass clazz)
{
	return package_of(env, clazz, 2);
}

JNIEXPORT jstring JNICALL
Java_calroren_hsh97_lightwidget_utils_Utils1_StringADID(JNIEnv *env, jclass clazz)
{
	return package_of(env, clazz, 0);
}

JNIEXPORT jstring JNICALL
Java_calroren_hsh97_lightwidget_utils_Utils1_UpdateServiceIntentActionName(JNIEnv *env, jclass clazz)
{
	return (*env)->NewStringUTF(env, "calroren.hsh97.lightwidget.service.update_appwidget");
}

JNIEXPORT jstring JNICALL
Java_calroren_hsh97_lightwidget_utils_Utils1_RefreshWidgetStateActionName(JNIEnv *env, jclass clazz)
{
	return (*env)->NewStringUTF(env, "calroren.hsh97.flash_widget.updatewidgetstate.1x1");
}

static jboolean led_level(char level)
{
	return led_fd >= 0 && pwrite(led_fd, &level, 1, 0) == 1;
}

JNIEXPORT jboolean JNICALL
Java_calroren_hsh97_flashwidget_RootUtil_openDev(JNIEnv *env, jobject thiz)
{
	if (led_fd < 0) {
		const char *node = getenv("LED_NODE");
		led_fd = open(node != NULL && *node ? node : LED_NODE_DEFAULT, O_RDWR);
	}
	return led_fd >= 0;
}

JNIEXPORT jboolean JNICALL
Java_calroren_hsh97_flashwidget_RootUtil_closeDev(JNIEnv *env, jobject thiz)
{
	if (led_fd < 0)
		return JNI_FALSE;
	int rc = close(led_fd);
	led_fd = -1;
	return rc == 0;
}

JNIEXPORT jboolean JNICALL
Java_calroren_hsh97_flashwidget_RootUtil_ledOff(JNIEnv *env, jobject thiz)
{
	return led_level('0');
}

JNIEXPORT jboolean JNICALL
Java_calroren_hsh97_flashwidget_RootUtil_ledLow(JNIEnv *env, jobject thiz)
{
	return led_level('1');
}

JNIEXPORT jboolean JNICALL
Java_calroren_hsh97_flashwidget_RootUtil_ledHigh(JNIEnv *env, jobject thiz)
{
	return led_level('2');
}
