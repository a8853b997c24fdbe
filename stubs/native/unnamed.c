/* Stand-in for the maker's native renderer library (the natives of NativeRaster, NativeSurface,
 * SurfaceLayer, CanvasRenderTarget, NativeRenderer, NativeStream, NativeModelBuffer, NativeResource,
 * ModelRenderer and the toolkit Context). It renders nothing: each native object gets the next id in
 * its nativeid, a raster keeps its size and padding for the Java side to read back, and every call is
 * written to standard output as one line: the class, the method and its arguments (an object as its
 * nativeid, an array as [its length]). Built by the pom with gcc against the JDK's headers. */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <string.h>

#define J(type, cls, name) JNIEXPORT type JNICALL Java_unnamed_##cls##_##name
#define LOG(...) say(__func__, __VA_ARGS__)
#define BOX 4096

static jlong next = 0;
static int box[BOX][6]; /* width, height, padding left, top, right, bottom */
static int clip[4] = {0, 0, 1 << 30, 1 << 30};

static void say(const char *func, const char *format, ...) {
    const char *method = strrchr(func, '_');
    va_list args;
    printf("%.*s %s ", (int) (method - func - 13), func + 13, method + 1);
    va_start(args, format);
    vprintf(format, args);
    va_end(args);
    putchar('\n');
    fflush(stdout);
}

static jlong id(JNIEnv *e, jobject o) {
    jfieldID field = o ? (*e)->GetFieldID(e, (*e)->GetObjectClass(e, o), "nativeid", "J") : NULL;
    if (!field) (*e)->ExceptionClear(e);
    return field ? (*e)->GetLongField(e, o, field) : 0;
}

static int n(JNIEnv *e, jarray a) { return a ? (*e)->GetArrayLength(e, a) : -1; }

/* gives the object the next id; a raster's size is kept under it */
static jlong make(JNIEnv *e, jobject o, int width, int height) {
    (*e)->SetLongField(e, o, (*e)->GetFieldID(e, (*e)->GetObjectClass(e, o), "nativeid", "J"), ++next);
    memset(box[next % BOX], 0, sizeof box[0]);
    box[next % BOX][0] = width;
    box[next % BOX][1] = height;
    return next;
}

#define B(h) box[(h) % BOX]

J(void, Context, create)(JNIEnv *e, jobject o) { LOG("-> %ld", make(e, o, 0, 0)); }
J(void, Context, bindWindow)(JNIEnv *e, jobject o, jlong w) { LOG("%ld", w); }
J(void, Context, da)(JNIEnv *e, jobject o, jlong s, jlong v) { LOG("%ld %ld", s, v); }
J(void, Context, TA)(JNIEnv *e, jobject o, jintArray a) { LOG("[%d]", n(e, a)); (*e)->SetIntArrayRegion(e, a, 0, 4, clip); }
J(void, Context, JA)(JNIEnv *e, jobject o, jint l, jint t, jint r, jint b) {
    LOG("%d %d %d %d", l, t, r, b); clip[0] = l; clip[1] = t; clip[2] = r; clip[3] = b;
}
J(void, Context, T)(JNIEnv *e, jobject o, jint x, jint y, jint l, jint c, jint m) { LOG("%d %d %d %08x %d", x, y, l, c, m); }
J(void, Context, HA)(JNIEnv *e, jobject o, jint x, jint y, jint l, jint c, jint m) { LOG("%d %d %d %08x %d", x, y, l, c, m); }
J(void, Context, r)(JNIEnv *e, jobject o, jint x, jint y, jint w, jint h, jint c, jint m) { LOG("%d %d %d %d %08x %d", x, y, w, h, c, m); }
J(void, Context, oa)(JNIEnv *e, jobject o, jint x, jint y, jint w, jint h, jint u, jint v, jbyteArray k, jint s, jint f) {
    LOG("%d %d %d %d %08x %08x [%d] %d %d", x, y, w, h, u, v, n(e, k), s, f);
}
J(void, Context, Z)(JNIEnv *e, jobject o, jint f, jint v) { LOG("%d %d", f, v); }
J(void, Context, ka)(JNIEnv *e, jobject o, jfloat i) { LOG("%g", i); }
J(void, Context, FA)(JNIEnv *e, jobject o, jint c, jfloat i, jfloat b, jint x, jint y, jint z) { LOG("%08x %g %g %d %d %d", c, i, b, x, y, z); }
J(void, Context, project)(JNIEnv *e, jobject o, jfloat x, jfloat y, jfloat z, jfloatArray a) { LOG("%g %g %g [%d]", x, y, z, n(e, a)); }
J(jboolean, Context, isEnabled)(JNIEnv *e, jobject o) { LOG("-> 1"); return JNI_TRUE; }
J(void, Context, drawLine)(JNIEnv *e, jobject o, jint a, jint b, jint c, jint d, jbyte g, jint f) { LOG("%d %d %d %08x %d %d", a, b, c, d, g, f); }
J(void, Context, drawPatternedLine)(JNIEnv *e, jobject o, jint a, jint b, jint c, jint d, jint k, jint m, jint s, jint g, jint f) {
    LOG("%d %d %d %d %08x %d %d %d %d", a, b, c, d, k, m, s, g, f);
}

J(void, NativeRaster, OA)(JNIEnv *e, jobject o, jobject c, jint w, jint h) { LOG("%ld %d %d -> %ld", id(e, c), w, h, make(e, o, w, h)); }
J(void, NativeRaster, R)(JNIEnv *e, jobject o, jobject c, jintArray p, jint at, jint w, jint h, jint s, jboolean f) {
    LOG("%ld [%d] %d %d %d %d %d -> %ld", id(e, c), n(e, p), at, w, h, s, f, make(e, o, w, h));
}
J(void, NativeRaster, m)(JNIEnv *e, jobject o, jobject c, jint w, jint h, jint sw, jint sh, jboolean f) {
    LOG("%ld %d %d %d %d %d -> %ld", id(e, c), w, h, sw, sh, f, make(e, o, w, h));
}
J(void, NativeRaster, ca)(JNIEnv *e, jobject o, jobject c, jintArray p, jbyteArray a, jbyteArray b, jint p1, jint p2, jint rows, jint size) {
    LOG("%ld [%d] [%d] [%d] %d %d %d %d -> %ld", id(e, c), n(e, p), n(e, a), n(e, b), p1, p2, rows, size, make(e, o, size, rows));
}
J(jint, NativeRaster, t)(JNIEnv *e, jobject o, jlong h) { LOG("%ld", h); return B(h)[0]; }
J(jint, NativeRaster, g)(JNIEnv *e, jobject o, jlong h) { LOG("%ld", h); return B(h)[1]; }
J(jint, NativeRaster, F)(JNIEnv *e, jobject o, jlong h) { LOG("%ld", h); return B(h)[0] + B(h)[2] + B(h)[4]; }
J(jint, NativeRaster, ka)(JNIEnv *e, jobject o, jlong h) { LOG("%ld", h); return B(h)[1] + B(h)[3] + B(h)[5]; }
J(void, NativeRaster, E)(JNIEnv *e, jobject o, jlong h, jint l, jint t, jint r, jint b) {
    LOG("%ld %d %d %d %d", h, l, t, r, b); B(h)[2] = l; B(h)[3] = t; B(h)[4] = r; B(h)[5] = b;
}
J(void, NativeRaster, XA)(JNIEnv *e, jobject o, jlong h, jintArray a) { LOG("%ld [%d]", h, n(e, a)); (*e)->SetIntArrayRegion(e, a, 0, 4, B(h) + 2); }
J(void, NativeRaster, B)(JNIEnv *e, jobject o, jlong h, jint x, jint y, jint w, jint hh, jint c, jint a) { LOG("%ld %d %d %d %d %08x %d", h, x, y, w, hh, c, a); }
J(void, NativeRaster, q)(JNIEnv *e, jobject o, jlong h, jint x, jint y, jint c) { LOG("%ld %d %d %08x", h, x, y, c); }
J(void, NativeRaster, ia)(JNIEnv *e, jobject o, jlong h, jint x, jint y, jint w, jint hh, jint s, jint c, jint a) {
    LOG("%ld %d %d %d %d %d %08x %d", h, x, y, w, hh, s, c, a);
}
J(void, NativeRaster, f)(JNIEnv *e, jobject o, jlong h, jint x, jint y, jint s, jint c, jint a) { LOG("%ld %d %d %d %08x %d", h, x, y, s, c, a); }
J(void, NativeRaster, b)(JNIEnv *e, jobject o, jlong h, jint x, jint y, jint w, jint hh, jint s, jint c, jint a, jint m) {
    LOG("%ld %d %d %d %d %d %08x %d %d", h, x, y, w, hh, s, c, a, m);
}
J(void, NativeRaster, pa)(JNIEnv *e, jobject o, jlong h, jfloat x1, jfloat y1, jfloat x2, jfloat y2, jfloat x3, jfloat y3, jint s, jlong k, jint c, jint a, jboolean f) {
    LOG("%ld %g %g %g %g %g %g %d %ld %08x %d %d", h, x1, y1, x2, y2, x3, y3, s, k, c, a, f);
}
J(void, NativeRaster, HA)(JNIEnv *e, jobject o, jlong h, jfloat x1, jfloat y1, jfloat x2, jfloat y2, jfloat x3, jfloat y3, jint s, jint c, jint a, jint m) {
    LOG("%ld %g %g %g %g %g %g %d %08x %d %d", h, x1, y1, x2, y2, x3, y3, s, c, a, m);
}
J(void, NativeRaster, L)(JNIEnv *e, jobject o, jlong h, jint x, jint y, jlong k, jint c, jint a) { LOG("%ld %d %d %ld %08x %d", h, x, y, k, c, a); }
J(void, NativeRaster, la)(JNIEnv *e, jobject o, jlong h, jboolean v) { LOG("%ld %d", h, v); }

J(void, NativeSurface, ga)(JNIEnv *e, jobject o, jint w, jint h) { LOG("%d %d -> %ld", w, h, make(e, o, w, h)); }
J(void, NativeSurface, UA)(JNIEnv *e, jobject o, jlong h, jboolean a) { LOG("%ld %d", h, a); }
J(void, SurfaceLayer, BA)(JNIEnv *e, jobject o, jlong c, jlong s, jlong v, jint x, jint y, jint w, jint h, jint tx, jint ty, jboolean ws, jboolean wv) {
    LOG("%ld %ld %ld %d %d %d %d %d %d %d %d", c, s, v, x, y, w, h, tx, ty, ws, wv);
}

J(void, CanvasRenderTarget, ja)(JNIEnv *e, jobject o, jobject c, jobject canvas, jint w, jint h) { LOG("%ld %d %d -> %ld", id(e, c), w, h, make(e, o, w, h)); }
J(void, CanvasRenderTarget, xa)(JNIEnv *e, jobject o, jobject canvas, jint w, jint h) { LOG("%ld %d %d", id(e, o), w, h); }
J(void, CanvasRenderTarget, YA)(JNIEnv *e, jobject o, jint x, jint y, jint w, jint h) { LOG("%ld %d %d %d %d", id(e, o), x, y, w, h); }
J(void, CanvasRenderTarget, o)(JNIEnv *e, jobject o, jboolean f) { LOG("%ld %d", id(e, o), f); }

J(void, NativeRenderer, X)(JNIEnv *e, jobject o, jobject c, jobject l, jobjectArray d, jintArray w, jintArray h, jintArray x, jintArray y) {
    LOG("%ld %ld [%d] [%d] [%d] [%d] [%d] -> %ld", id(e, c), id(e, l), n(e, d), n(e, w), n(e, h), n(e, x), n(e, y), make(e, o, 0, 0));
}
J(void, NativeRenderer, oa)(JNIEnv *e, jobject o, jchar ch, jint x, jint y, jint c, jboolean s, jobject k, jint kx, jint ky) {
    LOG("%ld %d %d %d %08x %d %ld %d %d", id(e, o), ch, x, y, c, s, id(e, k), kx, ky);
}
J(void, NativeRenderer, HA)(JNIEnv *e, jobject o, jchar ch, jint x, jint y, jint c, jboolean s) { LOG("%ld %d %d %d %08x %d", id(e, o), ch, x, y, c, s); }
J(void, NativeRenderer, o)(JNIEnv *e, jobject o, jboolean f) { LOG("%ld %d", id(e, o), f); }
J(void, NativeStream, r)(JNIEnv *e, jobject o, jobject c, jobject l, jobjectArray d, jintArray p, jintArray w, jintArray h, jintArray x, jintArray y) {
    LOG("%ld %ld [%d] [%d] [%d] [%d] [%d] [%d] -> %ld", id(e, c), id(e, l), n(e, d), n(e, p), n(e, w), n(e, h), n(e, x), n(e, y), make(e, o, 0, 0));
}
J(void, NativeStream, OA)(JNIEnv *e, jobject o, jchar ch, jint x, jint y, jint c, jboolean s, jobject k, jint kx, jint ky) {
    LOG("%ld %d %d %d %08x %d %ld %d %d", id(e, o), ch, x, y, c, s, id(e, k), kx, ky);
}
J(void, NativeStream, HA)(JNIEnv *e, jobject o, jchar ch, jint x, jint y, jint c, jboolean s) { LOG("%ld %d %d %d %08x %d", id(e, o), ch, x, y, c, s); }
J(void, NativeStream, o)(JNIEnv *e, jobject o, jboolean f) { LOG("%ld %d", id(e, o), f); }
J(void, NativeModelBuffer, R)(JNIEnv *e, jobject o, jobject c, jobject l, jint w, jint h, jintArray a, jintArray b) {
    LOG("%ld %ld %d %d [%d] [%d] -> %ld", id(e, c), id(e, l), w, h, n(e, a), n(e, b), make(e, o, w, h));
}
J(void, NativeModelBuffer, o)(JNIEnv *e, jobject o, jboolean f) { LOG("%ld %d", id(e, o), f); }
J(void, NativeResource, o)(JNIEnv *e, jobject o, jboolean f) { LOG("%ld %d", id(e, o), f); }

J(jobject, ModelRenderer, h)(JNIEnv *e, jobject o, jint x, jint y, jobject m) { LOG("%ld %d %d", id(e, o), x, y); return NULL; }
J(void, ModelRenderer, O)(JNIEnv *e, jobject o, jint a, jint b, jint c, jint d, jint f, jint g, jintArray k) { LOG("%ld %d %d %d %d %d %d [%d]", id(e, o), a, b, c, d, f, g, n(e, k)); }
J(void, ModelRenderer, i)(JNIEnv *e, jobject o, jfloatArray d) { LOG("%ld [%d]", id(e, o), n(e, d)); }
J(void, ModelRenderer, ja)(JNIEnv *e, jobject o, jobject m, jint x, jint y, jint l, jint u, jboolean a) { LOG("%ld %d %d %d %d %d", id(e, o), x, y, l, u, a); }
J(void, ModelRenderer, GA)(JNIEnv *e, jobject o, jobject m, jint x, jint y, jint l, jint u, jboolean a) { LOG("%ld %d %d %d %d %d", id(e, o), x, y, l, u, a); }
J(void, ModelRenderer, b)(JNIEnv *e, jobject o, jobject c, jobject l, jint x, jint z, jobjectArray t, jobjectArray h, jint i, jint j, jint k) {
    LOG("%ld %ld %d %d [%d] [%d] %d %d %d -> %ld", id(e, c), id(e, l), x, z, n(e, t), n(e, h), i, j, k, make(e, o, 0, 0));
}
/* an int array in full, as {a,b,c}; the ground mesh's arrays are printed so */
static const char *ints(JNIEnv *e, jintArray a, char *out) {
    int length = n(e, a), at = 0;
    if (length < 0) return "null";
    jint *v = (*e)->GetIntArrayElements(e, a, NULL);
    for (int i = 0; i < length && at < 480; i++) at += sprintf(out + at, "%c%d", i ? ',' : '{', v[i]);
    sprintf(out + at, length ? "}" : "{}");
    (*e)->ReleaseIntArrayElements(e, a, v, JNI_ABORT);
    return out;
}
J(void, ModelRenderer, NA)(JNIEnv *e, jobject o, jint y, jint z, jintArray a, jintArray b, jintArray c, jintArray d, jintArray f, jintArray g, jintArray h, jintArray k, jint p, jint q, jint r, jboolean s) {
    char t[8][512];
    LOG("%ld %d %d %s %s %s %s %s %s %s %s %d %d %d %d", id(e, o), y, z, ints(e, a, t[0]), ints(e, b, t[1]), ints(e, c, t[2]), ints(e, d, t[3]),
        ints(e, f, t[4]), ints(e, g, t[5]), ints(e, h, t[6]), ints(e, k, t[7]), p, q, r, s);
}
J(void, Context, markCell)(JNIEnv *e, jobject o, jobject g, jint x, jint y) { LOG("%ld %d %d", id(e, g), x, y); }
J(void, Context, markArea)(JNIEnv *e, jobject o, jobject g, jint c0, jint c1, jint r0, jint r1, jint l0, jint l1, jint r, jobjectArray m) {
    LOG("%ld %d %d %d %d %d %d %d [%d]", id(e, g), c0, c1, r0, r1, l0, l1, r, n(e, m));
}
J(void, ModelRenderer, l)(JNIEnv *e, jobject o) { LOG("%ld", id(e, o)); }
J(void, ModelRenderer, o)(JNIEnv *e, jobject o, jboolean f) { LOG("%ld %d", id(e, o), f); }
J(void, ModelRenderer, DA)(JNIEnv *e, jobject o, jint x, jint y, jint l) { LOG("%ld %d %d %d", id(e, o), x, y, l); }
