/*
 * libchannelsdklib: the reversible byte cipher behind com.talletra.sdk.utils.Utils.
 * Each byte is XORed with a keystream drawn from a xorshift generator seeded by the type code,
 * so decrypt(encrypt(x, t), t) == x and another type gives other bytes.
 */
#include <jni.h>
#include <stdint.h>

static jbyteArray crypt(JNIEnv *env, jbyteArray src, jint len, jint type)
{
    jsize n = (*env)->GetArrayLength(env, src);
    if (len < 0 || len > n)
        len = n;
    jbyteArray out = (*env)->NewByteArray(env, len);
    jbyte *in = (*env)->GetByteArrayElements(env, src, NULL);
    jbyte *buf = (*env)->GetByteArrayElements(env, out, NULL);
    uint32_t state = (uint32_t)type * 2654435761u ^ 0x9E3779B9u;
    if (state == 0)
        state = 0x6D2B79F5u;
    for (jint i = 0; i < len; i++) {
        state ^= state << 13;
        state ^= state >> 17;
        state ^= state << 5;
        buf[i] = (jbyte)(in[i] ^ (jbyte)(state >> 24));
    }
    (*env)->ReleaseByteArrayElements(env, src, in, JNI_ABORT);
    (*env)->ReleaseByteArrayElements(env, out, buf, 0);
    return out;
}

JNIEXPORT jbyteArray JNICALL Java_com_talletra_sdk_utils_Utils_encrypt(JNIEnv *env, jclass cls, jbyteArray src, jint len, jint type)
{
    return crypt(env, src, len, type);
}

JNIEXPORT jbyteArray JNICALL Java_com_talletra_sdk_utils_Utils_decrypt(JNIEnv *env, jclass cls, jbyteArray src, jint len, jint type)
{
    return crypt(env, src, len, type);
}
