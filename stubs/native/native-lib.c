/*
 * Stand-in for the phone's GL renderer "native-lib" used by com.zenbetro.bravedor.VrView,
 * built with gcc for tests and the start command on the JVM. It draws nothing: it keeps
 * every value the view hands over in a static state struct and returns it.
 * Extra entry points for class stubs.NativeRenderer (test side only):
 *   queueUiEvent(control, slider) - the next jniRender returns that in-scene VR UI tap once
 *                                   (only while jniSetUseVrUi(true) is in force);
 *   state(name)                   - reads a stored value back by name ("texM0".."texM15" for the
 *                                   texture matrix; NaN for an unknown name).
 */
#include <jni.h>
#include <math.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

static struct {
    int screenWidth, screenHeight, rotation, stereo, projection, stereoSide;
    float fov, aspect, ipdX, ipdY, texM[16], touchX[3], touchY[3], quat[4];
    int touchAction, touchPointers, sensorEvents, textureWidth, textureHeight, uiTexture, renders;
    int autoRotation, sensorMotion, keepHorizon, useVrUi, hmd, ipdAdjust, touchThrough, classicRotation, spherical;
    int uiVolume, uiSpeed, uiRange, uiHorizontal, uiNextBack, uiRootRequests, uiLoadingRequests, cameraResets, horizonCorrections;
    long long bgColor;
    float headRoll, videoVolume, videoSpeed, rangeFrom, rangeTo;
    int renderFlags, duration;
    int pendingControl, pendingSlider, pending;
    double lastRender;
} S;

#define FN(ret, name) JNIEXPORT ret JNICALL Java_com_zenbetro_bravedor_VrView_##name
#define SETB(name, field) FN(void, name)(JNIEnv *e, jobject o, jboolean v) { S.field = v ? 1 : 0; }

static double now(void) {
    struct timespec t;
    clock_gettime(CLOCK_MONOTONIC, &t);
    return t.tv_sec + t.tv_nsec / 1e9;
}

static void bitmapSize(JNIEnv *e, jobject bmp, int *w, int *h) {
    *w = *h = 0;
    if (!bmp) return;
    jclass c = (*e)->GetObjectClass(e, bmp);
    *w = (*e)->CallIntMethod(e, bmp, (*e)->GetMethodID(e, c, "getWidth", "()I"));
    *h = (*e)->CallIntMethod(e, bmp, (*e)->GetMethodID(e, c, "getHeight", "()I"));
    (*e)->DeleteLocalRef(e, c);
}

FN(void, jniInit)(JNIEnv *e, jobject o) {
    memset(&S, 0, sizeof S);
    S.texM[0] = S.texM[5] = S.texM[10] = S.texM[15] = 1;
}
FN(void, jniSetScreenSize)(JNIEnv *e, jobject o, jint w, jint h, jint rotation) {
    S.screenWidth = w; S.screenHeight = h; S.rotation = rotation;
}
FN(void, jniSetStereoscopic)(JNIEnv *e, jobject o, jint v) { S.stereo = v; }
FN(void, jniSetProjection)(JNIEnv *e, jobject o, jint p, jfloat fov, jfloat aspect) {
    S.projection = p; S.fov = fov; S.aspect = aspect;
}
FN(void, jniSetTouchEvent)(JNIEnv *e, jobject o, jint action, jint count,
                           jfloat x0, jfloat y0, jfloat x1, jfloat y1, jfloat x2, jfloat y2) {
    S.touchAction = action; S.touchPointers = count;
    S.touchX[0] = x0; S.touchY[0] = y0; S.touchX[1] = x1; S.touchY[1] = y1; S.touchX[2] = x2; S.touchY[2] = y2;
}
FN(void, jniSetTexMatrix)(JNIEnv *e, jobject o, jfloat m0, jfloat m1, jfloat m2, jfloat m3, jfloat m4, jfloat m5,
                          jfloat m6, jfloat m7, jfloat m8, jfloat m9, jfloat m10, jfloat m11, jfloat m12,
                          jfloat m13, jfloat m14, jfloat m15) {
    float m[16] = {m0, m1, m2, m3, m4, m5, m6, m7, m8, m9, m10, m11, m12, m13, m14, m15};
    memcpy(S.texM, m, sizeof m);
}
FN(void, jniSetSensorEventQ)(JNIEnv *e, jobject o, jfloat x, jfloat y, jfloat z, jfloat w, jboolean first) {
    S.quat[0] = x; S.quat[1] = y; S.quat[2] = z; S.quat[3] = w;
    S.sensorEvents = first ? 1 : S.sensorEvents + 1;
}
FN(void, jniSetVrTexture)(JNIEnv *e, jobject o, jobject bmp) { bitmapSize(e, bmp, &S.textureWidth, &S.textureHeight); }
FN(jint, jniGetVrTextureExt)(JNIEnv *e, jobject o) { return 1; }
FN(void, jniSetUiTexture)(JNIEnv *e, jobject o, jobject bmp) { S.uiTexture = bmp != NULL; }
FN(jint, jniRender)(JNIEnv *e, jobject o, jboolean touchThrough, jfloat headRoll, jfloat videoVolume,
                    jfloat videoSpeed, jfloat rangeFrom, jfloat rangeTo, jint renderFlags, jint duration) {
    double t = now();
    int fps = 0;
    if (S.lastRender > 0 && t > S.lastRender) {
        double f = 1.0 / (t - S.lastRender) + 0.5;
        fps = f > 255 ? 255 : (int) f;
    }
    S.lastRender = t;
    S.renders++;
    S.touchThrough = touchThrough ? 1 : 0;
    S.headRoll = headRoll; S.videoVolume = videoVolume; S.videoSpeed = videoSpeed;
    S.rangeFrom = rangeFrom; S.rangeTo = rangeTo; S.renderFlags = renderFlags; S.duration = duration;
    int out = fps & 0xff;
    if (S.pending && S.useVrUi) {
        out |= (S.pendingControl & 0xff) << 16 | (S.pendingSlider & 0xff) << 24;
        S.pending = 0;
    }
    return out;
}
FN(void, jniSetIpdXy)(JNIEnv *e, jobject o, jfloat x, jfloat y) { S.ipdX = x; S.ipdY = y; }
SETB(jniSetAutoRotation, autoRotation)
SETB(jniSetSensorMotion, sensorMotion)
SETB(jniSetKeepHorizon, keepHorizon)
SETB(jniSetUseVrUi, useVrUi)
SETB(jniSetHeadMountedDisplay, hmd)
SETB(jniSetIpdAdjust, ipdAdjust)
SETB(jniSetTouchThrough, touchThrough)
SETB(jniSetClassicRotation, classicRotation)
SETB(jniSetSpherical, spherical)
SETB(jniSetVrUiVolumeEnable, uiVolume)
SETB(jniSetVrUiSpeedEnable, uiSpeed)
SETB(jniSetVrUiRangeEnable, uiRange)
SETB(jniSetVrUiHorizontalCorrectEnable, uiHorizontal)
SETB(jniSetVrUiNextBackContentEnable, uiNextBack)
FN(void, jniReqVrUiRootScreen)(JNIEnv *e, jobject o) { S.uiRootRequests++; }
FN(void, jniReqVrUiLoadingScreen)(JNIEnv *e, jobject o) { S.uiLoadingRequests++; }
FN(void, jniSetBgColor)(JNIEnv *e, jobject o, jlong c) { S.bgColor = c; }
FN(void, jniResetCamera)(JNIEnv *e, jobject o) { S.cameraResets++; }
FN(void, jniCorrectHorizontal)(JNIEnv *e, jobject o) { S.horizonCorrections++; }
FN(void, jniResetIpd)(JNIEnv *e, jobject o) { S.ipdX = S.ipdY = 0; }
FN(void, jniSetMonoUseStereoSide)(JNIEnv *e, jobject o, jint side) { S.stereoSide = side; }
FN(jfloat, jniGetIpdX)(JNIEnv *e, jobject o) { return S.ipdX; }
FN(jfloat, jniGetIpdY)(JNIEnv *e, jobject o) { return S.ipdY; }
FN(jfloat, jniGetMiscDebugValue0)(JNIEnv *e, jobject o) { return 0; }
FN(jfloat, jniGetMiscDebugValue1)(JNIEnv *e, jobject o) { return 0; }
FN(jfloat, jniGetMiscDebugValue2)(JNIEnv *e, jobject o) { return 0; }
FN(jfloat, jniGetMiscDebugValue3)(JNIEnv *e, jobject o) { return 0; }

JNIEXPORT void JNICALL Java_stubs_NativeRenderer_queueUiEvent(JNIEnv *e, jclass c, jint control, jint slider) {
    S.pendingControl = control; S.pendingSlider = slider; S.pending = 1;
}

JNIEXPORT jfloat JNICALL Java_stubs_NativeRenderer_state(JNIEnv *e, jclass c, jstring jname) {
    static const struct { const char *name; char kind; void *p; } F[] = {
        {"screenWidth", 'i', &S.screenWidth}, {"screenHeight", 'i', &S.screenHeight}, {"rotation", 'i', &S.rotation},
        {"stereo", 'i', &S.stereo}, {"projection", 'i', &S.projection}, {"fov", 'f', &S.fov},
        {"aspect", 'f', &S.aspect}, {"stereoSide", 'i', &S.stereoSide}, {"ipdX", 'f', &S.ipdX}, {"ipdY", 'f', &S.ipdY},
        {"touchAction", 'i', &S.touchAction}, {"touchPointers", 'i', &S.touchPointers},
        {"touchX", 'f', &S.touchX[0]}, {"touchY", 'f', &S.touchY[0]}, {"touchX1", 'f', &S.touchX[1]},
        {"touchY1", 'f', &S.touchY[1]}, {"touchX2", 'f', &S.touchX[2]}, {"touchY2", 'f', &S.touchY[2]},
        {"quatX", 'f', &S.quat[0]}, {"quatY", 'f', &S.quat[1]}, {"quatZ", 'f', &S.quat[2]}, {"quatW", 'f', &S.quat[3]},
        {"sensorEvents", 'i', &S.sensorEvents}, {"textureWidth", 'i', &S.textureWidth},
        {"textureHeight", 'i', &S.textureHeight}, {"uiTexture", 'i', &S.uiTexture}, {"renders", 'i', &S.renders},
        {"autoRotation", 'i', &S.autoRotation}, {"sensorMotion", 'i', &S.sensorMotion},
        {"keepHorizon", 'i', &S.keepHorizon}, {"useVrUi", 'i', &S.useVrUi}, {"hmd", 'i', &S.hmd},
        {"ipdAdjust", 'i', &S.ipdAdjust}, {"touchThrough", 'i', &S.touchThrough},
        {"classicRotation", 'i', &S.classicRotation}, {"spherical", 'i', &S.spherical},
        {"uiVolume", 'i', &S.uiVolume}, {"uiSpeed", 'i', &S.uiSpeed}, {"uiRange", 'i', &S.uiRange},
        {"uiHorizontal", 'i', &S.uiHorizontal}, {"uiNextBack", 'i', &S.uiNextBack},
        {"uiRootRequests", 'i', &S.uiRootRequests}, {"uiLoadingRequests", 'i', &S.uiLoadingRequests},
        {"cameraResets", 'i', &S.cameraResets}, {"horizonCorrections", 'i', &S.horizonCorrections}, {"bgColor", 'l', &S.bgColor}, {"headRoll", 'f', &S.headRoll},
        {"videoVolume", 'f', &S.videoVolume}, {"videoSpeed", 'f', &S.videoSpeed}, {"rangeFrom", 'f', &S.rangeFrom},
        {"rangeTo", 'f', &S.rangeTo}, {"renderFlags", 'i', &S.renderFlags}, {"duration", 'i', &S.duration},
    };
    const char *name = (*e)->GetStringUTFChars(e, jname, NULL);
    float v = NAN;
    if (!strncmp(name, "texM", 4)) {
        int i = (int) strtol(name + 4, NULL, 10);
        if (i >= 0 && i < 16) v = S.texM[i];
    }
    for (size_t i = 0; i < sizeof F / sizeof F[0]; i++)
        if (!strcmp(name, F[i].name))
            v = F[i].kind == 'i' ? *(int *) F[i].p : F[i].kind == 'f' ? *(float *) F[i].p : (float) *(long long *) F[i].p;
    (*e)->ReleaseStringUTFChars(e, jname, name);
    return v;
}
