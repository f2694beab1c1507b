/*
 * Stand-in for the native licence library qnxlic, which com.alrarix.install.License loads
 * (the real library can't be had here). It completes License.checkLibrary's load check,
 * grants no licence whatever key, product or date it is given, and keeps the licence
 * directory and log file in memory.
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>

#define NOT_GRANTED 1

/* The mask as License will hold it after its last successful check. */
static int32_t seen_mask = (int32_t)0xb60e8db4;
static char *licence_dir = NULL;
static char *licence_logfile = NULL;

/* Copies a Java string into a new C string; NULL for null. */
static char *copy_string(JNIEnv *env, jstring s)
{
	const char *utf;
	char *copy;

	if (s == NULL) {
		return NULL;
	}
	utf = (*env)->GetStringUTFChars(env, s, NULL);
	copy = strdup(utf);
	(*env)->ReleaseStringUTFChars(env, s, utf);
	return copy;
}

JNIEXPORT jint JNICALL Java_com_alrarix_install_License_license_1init(JNIEnv *env, jclass cls, jint version)
{
	jfieldID field = (*env)->GetStaticFieldID(env, cls, "mask", "I");
	/* License XORed its mask with junk ^ 0x1f2e3d4c just before this call. */
	int32_t junk = (*env)->GetStaticIntField(env, cls, field) ^ seen_mask ^ 0x1f2e3d4c;
	int shift = (junk >> 9) & 0x1f;
	/* Java's shift counts are taken mod 32, so a shift of 0 gives junk | junk. */
	int32_t test = (int32_t)(((uint32_t)junk << shift) | (uint32_t)(junk >> ((32 - shift) & 0x1f)));
	int32_t mask = test ^ (int32_t)0xa3e12ba3;

	(*env)->SetStaticIntField(env, cls, field, mask);
	seen_mask = mask ^ 0x714aabf1;
	return 0x100;
}

JNIEXPORT jint JNICALL Java_com_alrarix_install_License_license_1add(JNIEnv *env, jclass cls, jint product, jstring licence)
{
	return NOT_GRANTED;	/* ADD_INVALID */
}

JNIEXPORT jint JNICALL Java_com_alrarix_install_License_license_1key_1product(JNIEnv *env, jclass cls, jstring licence)
{
	return -1;
}

JNIEXPORT jint JNICALL Java_com_alrarix_install_License_license_1key_1serial(JNIEnv *env, jclass cls, jstring licence)
{
	return -1;
}

JNIEXPORT jint JNICALL Java_com_alrarix_install_License_license_1disable(JNIEnv *env, jclass cls, jint product, jint serial, jint check)
{
	return NOT_GRANTED;
}

JNIEXPORT jint JNICALL Java_com_alrarix_install_License_license_1disable_1serial(JNIEnv *env, jclass cls, jint serial)
{
	return NOT_GRANTED;
}

JNIEXPORT jint JNICALL Java_com_alrarix_install_License_license_1check(JNIEnv *env, jclass cls, jint product, jint serial, jint units, jint flags)
{
	return NOT_GRANTED;
}

JNIEXPORT jint JNICALL Java_com_alrarix_install_License_license_1activate(JNIEnv *env, jclass cls, jint type, jint flags)
{
	return NOT_GRANTED;
}

JNIEXPORT jint JNICALL Java_com_alrarix_install_License_license_1info(JNIEnv *env, jclass cls, jint type, jobject info)
{
	return NOT_GRANTED;
}

JNIEXPORT jint JNICALL Java_com_alrarix_install_License_license_1info_1serial(JNIEnv *env, jclass cls, jint serial, jobject info)
{
	return NOT_GRANTED;
}

JNIEXPORT jint JNICALL Java_com_alrarix_install_License_license_1add_1email_1key(JNIEnv *env, jclass cls, jstring email)
{
	return 0;	/* License takes only 1 as success */
}

JNIEXPORT jstring JNICALL Java_com_alrarix_install_License_license_1dir(JNIEnv *env, jclass cls)
{
	return (*env)->NewStringUTF(env, licence_dir != NULL ? licence_dir : ".");
}

JNIEXPORT jint JNICALL Java_com_alrarix_install_License_license_1dir_1set(JNIEnv *env, jclass cls, jstring path)
{
	struct stat st;
	char *dir = copy_string(env, path);

	if (dir == NULL || stat(dir, &st) != 0 || !S_ISDIR(st.st_mode)) {
		free(dir);
		return 2;
	}
	free(licence_dir);
	licence_dir = dir;
	return 0;
}

JNIEXPORT jstring JNICALL Java_com_alrarix_install_License_license_1logfile(JNIEnv *env, jclass cls)
{
	return licence_logfile != NULL ? (*env)->NewStringUTF(env, licence_logfile) : NULL;
}

JNIEXPORT jint JNICALL Java_com_alrarix_install_License_license_1logfile_1set(JNIEnv *env, jclass cls, jstring path)
{
	free(licence_logfile);
	licence_logfile = copy_string(env, path);
	return 0;
}
