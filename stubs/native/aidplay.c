/* Stand-in for the closed hearing-aid engine libaidplay.so behind com.pelvifen...Lyraudio (not
 * served): only the native methods Lyraudio declares. It opens no audio device: a session
 * (nativeStartRecPlay) holds until nativeStop, status() tells whether one is running, and the
 * settings are kept. Build for the host JVM:
 *   gcc -shared -fPIC -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" -o libaidplay.so aidplay.c -lpthread
 */
#include <jni.h>
#include <pthread.h>

#define BANDS 16
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static pthread_cond_t changed = PTHREAD_COND_INITIALIZER;
static int running, stopping, test, phone_mic, dump, dump_raw;
static int audio_api, noise_level, test_switch, test_frequency, echo_delay, echo_cancel;
static int playback_device, recording_device;
static int gains[BANDS];
static float volume_left = 1.0f, volume_right = 1.0f, balance;

#define FN(name) JNIEXPORT void JNICALL Java_com_pelvifen_hearingaid_audio_Lyraudio_##name
#define SET(var, value) do { pthread_mutex_lock(&lock); var = value; pthread_mutex_unlock(&lock); } while (0)

FN(nativeStartRecPlay)(JNIEnv *env, jobject self, jboolean is_test, jint is_phone_mic, jbyteArray dump_host) {
    pthread_mutex_lock(&lock);
    running = 1;
    stopping = 0;
    test = is_test;
    phone_mic = is_phone_mic;
    while (!stopping) pthread_cond_wait(&changed, &lock);
    running = 0;
    stopping = 0;
    pthread_mutex_unlock(&lock);
}

FN(nativeStop)(JNIEnv *env, jobject self) {
    pthread_mutex_lock(&lock);
    if (running) stopping = 1;
    pthread_cond_broadcast(&changed);
    pthread_mutex_unlock(&lock);
}

JNIEXPORT jint JNICALL Java_com_pelvifen_hearingaid_audio_Lyraudio_status(JNIEnv *env, jobject self) {
    pthread_mutex_lock(&lock);
    int r = running;
    pthread_mutex_unlock(&lock);
    return r;
}

FN(nativeSetBandGains)(JNIEnv *env, jobject self, jintArray values) {
    if (values == NULL) return;
    jsize n = (*env)->GetArrayLength(env, values);
    if (n > BANDS) n = BANDS;
    pthread_mutex_lock(&lock);
    (*env)->GetIntArrayRegion(env, values, 0, n, gains);
    pthread_mutex_unlock(&lock);
}

FN(setBandGain)(JNIEnv *env, jobject self, jint index, jint gain) {
    if (index >= 0 && index < BANDS) SET(gains[index], gain);
}

FN(setVolume)(JNIEnv *env, jobject self, jfloat volume, jboolean left) {
    if (left) SET(volume_left, volume); else SET(volume_right, volume);
}

FN(enableVoiceDump)(JNIEnv *env, jobject self, jboolean enable, jboolean raw) {
    pthread_mutex_lock(&lock);
    dump = enable;
    dump_raw = raw;
    pthread_mutex_unlock(&lock);
}

FN(setPlaybackDeviceId)(JNIEnv *env, jobject self, jint id) { SET(playback_device, id); }
FN(setRecordingDeviceId)(JNIEnv *env, jobject self, jint id) { SET(recording_device, id); }
FN(setEchoDelay)(JNIEnv *env, jobject self, jint delay) { SET(echo_delay, delay); }
FN(setBalance)(JNIEnv *env, jobject self, jfloat value) { SET(balance, value); }
FN(enableEchoCancellation)(JNIEnv *env, jobject self, jboolean enable) { SET(echo_cancel, enable); }
FN(setAudioApi)(JNIEnv *env, jobject self, jint api) { SET(audio_api, api); }
FN(setNoiseReduceLevel)(JNIEnv *env, jobject self, jint level) { SET(noise_level, level); }

FN(setTestFrequency)(JNIEnv *env, jobject self, jint switcher, jint frequency) {
    pthread_mutex_lock(&lock);
    test_switch = switcher;
    test_frequency = frequency;
    pthread_mutex_unlock(&lock);
}
