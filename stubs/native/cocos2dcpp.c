/*
 * Stand-in for the game's native side (libcocos2dcpp). Each JniMomo native method is recorded as
 * one line, "Name(arg, arg, ...)", through org.cocos2dx.lib.NativeCalls.record, which keeps it for
 * tests and the start command and prints it. After Exit() the game ends, as the game and its engine
 * do: it sends MH_MSG_WHAT_Cocos2dXTerminateProcess (200) to the game activity's main-thread handler.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>

typedef struct { char text[4096]; size_t len; } Line;

/* Appends while there is room; a full line keeps its length at the last character it holds. */
static void put(Line *l, const char *s)
{
    if (l->len < sizeof l->text - 1)
        l->len += snprintf(l->text + l->len, sizeof l->text - l->len, "%s", s);
    if (l->len > sizeof l->text - 1)
        l->len = sizeof l->text - 1;
}

static void add(Line *l, const char *s)
{
    if (l->len > 1 && l->text[l->len - 1] != '(')
        put(l, ", ");
    put(l, s);
}

static void add_str(JNIEnv *env, Line *l, jstring js)
{
    if (js == NULL) { add(l, "null"); return; }
    const char *c = (*env)->GetStringUTFChars(env, js, NULL);
    add(l, c);
    (*env)->ReleaseStringUTFChars(env, js, c);
}

static void add_long(Line *l, long long v)
{
    char b[32];
    snprintf(b, sizeof b, "%lld", v);
    add(l, b);
}

static void start(Line *l, const char *name)
{
    l->len = snprintf(l->text, sizeof l->text, "%s(", name);
}

static void record(JNIEnv *env, Line *l)
{
    if (l->len < sizeof l->text - 1)
        l->len += snprintf(l->text + l->len, sizeof l->text - l->len, ")");
    jclass rec = (*env)->FindClass(env, "org/cocos2dx/lib/NativeCalls");
    if (rec == NULL) return;
    jmethodID m = (*env)->GetStaticMethodID(env, rec, "record", "(Ljava/lang/String;)V");
    (*env)->CallStaticVoidMethod(env, rec, m, (*env)->NewStringUTF(env, l->text));
}

JNIEXPORT void JNICALL Java_com_sydelia_JniMomo_LoginSuccess(JNIEnv *env, jclass c, jstring a, jstring b, jstring d, jstring e)
{
    Line l; start(&l, "LoginSuccess");
    add_str(env, &l, a); add_str(env, &l, b); add_str(env, &l, d); add_str(env, &l, e);
    record(env, &l);
}

JNIEXPORT void JNICALL Java_com_sydelia_JniMomo_LoginFail(JNIEnv *env, jclass c)
{
    Line l; start(&l, "LoginFail"); record(env, &l);
}

JNIEXPORT void JNICALL Java_com_sydelia_JniMomo_PutMomoUserInfo(JNIEnv *env, jclass c, jint sex, jstring nick,
    jstring city, jint age, jint step, jint school, jstring barid, jboolean online)
{
    Line l; start(&l, "PutMomoUserInfo");
    add_long(&l, sex); add_str(env, &l, nick); add_str(env, &l, city); add_long(&l, age);
    add_long(&l, step); add_long(&l, school); add_str(env, &l, barid); add(&l, online ? "true" : "false");
    record(env, &l);
}

JNIEXPORT void JNICALL Java_com_sydelia_JniMomo_Exit(JNIEnv *env, jclass c)
{
    Line l; start(&l, "Exit"); record(env, &l);
    jclass game = (*env)->FindClass(env, "com/sydelia/chinarailway");
    jobject self = (*env)->CallStaticObjectMethod(env, game,
        (*env)->GetStaticMethodID(env, game, "getThis", "()Lcom/sydelia/chinarailway;"));
    jobject handler = (*env)->CallObjectMethod(env, self,
        (*env)->GetMethodID(env, game, "getMainThreadHandler", "()Landroid/os/Handler;"));
    jclass msg = (*env)->FindClass(env, "android/os/Message");
    jobject end = (*env)->CallStaticObjectMethod(env, msg,
        (*env)->GetStaticMethodID(env, msg, "obtain", "(Landroid/os/Handler;I)Landroid/os/Message;"), handler, 200);
    (*env)->CallVoidMethod(env, end, (*env)->GetMethodID(env, msg, "sendToTarget", "()V"));
}

JNIEXPORT void JNICALL Java_com_sydelia_JniMomo_OpenUpdateUrl(JNIEnv *env, jclass c)
{
    Line l; start(&l, "OpenUpdateUrl"); record(env, &l);
}

JNIEXPORT void JNICALL Java_com_sydelia_JniMomo_BuyProductResult(JNIEnv *env, jclass c, jlong order, jboolean ok)
{
    Line l; start(&l, "BuyProductResult");
    add_long(&l, order); add(&l, ok ? "true" : "false");
    record(env, &l);
}

JNIEXPORT void JNICALL Java_com_sydelia_JniMomo_ReTry(JNIEnv *env, jclass c)
{
    Line l; start(&l, "ReTry"); record(env, &l);
}

JNIEXPORT void JNICALL Java_com_sydelia_JniMomo_SetVersionInfo(JNIEnv *env, jclass c, jstring cur, jstring build)
{
    Line l; start(&l, "SetVersionInfo");
    add_str(env, &l, cur); add_str(env, &l, build);
    record(env, &l);
}
