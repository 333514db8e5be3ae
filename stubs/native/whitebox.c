/*
 * Stands in for the white-box crypto library "whitebox" (libwhitebox.so) that
 * com.iqiyi.security.crypto.CryptoToolbox loads: its three JNI methods, encryptData,
 * decryptData and getCryptoVersion. The maker's library can't be had; this is a small
 * reversible encoding of this project's own (not the maker's algorithm), which the local
 * server (stubs/server, beat.server.Wallet) reads back:
 *   text -> UTF-8 -> per message an 8-byte nonce; a splitmix64 key stream seeded from the
 *   type's key and the nonce; each byte c = (p ^ k) + previous c (mod 256); a 4-byte tag
 *   (FNV-1a of nonce and text, masked by the stream) -> "wb1." + base64url, no padding.
 * decryptData undoes it and answers null for anything that doesn't check out.
 * getCryptoVersion answers "wb1-" and the type. Built for the machine by the build (pom.xml).
 */
#define _POSIX_C_SOURCE 200809L
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>
#include <stdio.h>
#include <time.h>

static const char PREFIX[] = "wb1.";

static uint64_t fnv64(const char *s) {
    uint64_t h = 0xcbf29ce484222325ULL;
    for (; *s; s++) h = (h ^ (uint8_t) *s) * 0x100000001b3ULL;
    return h;
}

static uint64_t splitmix(uint64_t *state) {
    uint64_t z = (*state += 0x9E3779B97F4A7C15ULL);
    z = (z ^ (z >> 30)) * 0xBF58476D1CE4E5B9ULL;
    z = (z ^ (z >> 27)) * 0x94D049BB133111EBULL;
    return z ^ (z >> 31);
}

static uint64_t type_key(jint type) {
    return fnv64("beat whitebox stand-in") ^ (uint64_t) (uint32_t) type;
}

static uint32_t fnv32(uint32_t h, const uint8_t *p, size_t n) {
    for (size_t i = 0; i < n; i++) h = (h ^ p[i]) * 16777619u;
    return h;
}

/* Encodes or decodes n bytes in place after the 8-byte nonce; answers the tag word. */
static uint32_t run(jint type, const uint8_t nonce[8], uint8_t *data, size_t n, int decode) {
    uint64_t key = type_key(type), seed = 0, word = 0;
    for (int i = 0; i < 8; i++) seed = (seed << 8) | nonce[i];
    seed ^= key;
    uint8_t prev = (uint8_t) key;
    for (size_t i = 0; i < n; i++) {
        if (i % 8 == 0) word = splitmix(&seed);
        uint8_t k = (uint8_t) (word >> (8 * (i % 8)));
        if (decode) {
            uint8_t c = data[i];
            data[i] = (uint8_t) (c - prev) ^ k;
            prev = c;
        } else {
            uint8_t c = (uint8_t) ((data[i] ^ k) + prev);
            prev = c;
            data[i] = c;
        }
    }
    return (uint32_t) splitmix(&seed);
}

static const char B64[] = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_";

static char *b64_encode(const uint8_t *in, size_t n) {
    char *out = malloc(sizeof PREFIX + (n + 2) / 3 * 4 + 1), *o = out;
    if (!out) return NULL;
    memcpy(o, PREFIX, sizeof PREFIX - 1);
    o += sizeof PREFIX - 1;
    for (size_t i = 0; i < n; i += 3) {
        uint32_t v = (uint32_t) in[i] << 16 | (i + 1 < n ? (uint32_t) in[i + 1] << 8 : 0) | (i + 2 < n ? in[i + 2] : 0);
        *o++ = B64[v >> 18 & 63];
        *o++ = B64[v >> 12 & 63];
        if (i + 1 < n) *o++ = B64[v >> 6 & 63];
        if (i + 2 < n) *o++ = B64[v & 63];
    }
    *o = 0;
    return out;
}

static long b64_decode(const char *in, uint8_t *out) {
    uint32_t v = 0;
    int bits = 0;
    long n = 0;
    for (; *in; in++) {
        const char *p = strchr(B64, *in);
        if (!p) return -1;
        v = v << 6 | (uint32_t) (p - B64);
        bits += 6;
        if (bits >= 8) {
            bits -= 8;
            out[n++] = (uint8_t) (v >> bits);
        }
    }
    return n;
}

/* UTF-16 (Java) to UTF-8; answers the length written (out holds 3 bytes a unit). */
static size_t to_utf8(const jchar *s, jsize n, uint8_t *out) {
    size_t o = 0;
    for (jsize i = 0; i < n; i++) {
        uint32_t c = s[i];
        if (c >= 0xD800 && c < 0xDC00 && i + 1 < n && s[i + 1] >= 0xDC00 && s[i + 1] < 0xE000) {
            c = 0x10000 + ((c - 0xD800) << 10) + (s[++i] - 0xDC00);
        }
        if (c < 0x80) out[o++] = (uint8_t) c;
        else if (c < 0x800) { out[o++] = 0xC0 | c >> 6; out[o++] = 0x80 | (c & 63); }
        else if (c < 0x10000) { out[o++] = 0xE0 | c >> 12; out[o++] = 0x80 | (c >> 6 & 63); out[o++] = 0x80 | (c & 63); }
        else { out[o++] = 0xF0 | c >> 18; out[o++] = 0x80 | (c >> 12 & 63); out[o++] = 0x80 | (c >> 6 & 63); out[o++] = 0x80 | (c & 63); }
    }
    return o;
}

/* UTF-8 to UTF-16; answers the units written, or -1 for bytes that aren't UTF-8. */
static long to_utf16(const uint8_t *s, size_t n, jchar *out) {
    long o = 0;
    for (size_t i = 0; i < n;) {
        uint32_t c = s[i];
        int more = c < 0x80 ? 0 : (c & 0xE0) == 0xC0 ? 1 : (c & 0xF0) == 0xE0 ? 2 : (c & 0xF8) == 0xF0 ? 3 : -1;
        if (more < 0 || i + more >= n) return -1;
        if (more) c &= 0x3F >> more;
        for (int k = 1; k <= more; k++) {
            if ((s[i + k] & 0xC0) != 0x80) return -1;
            c = c << 6 | (s[i + k] & 63);
        }
        i += 1 + more;
        if (c >= 0x10000) {
            out[o++] = (jchar) (0xD800 + ((c - 0x10000) >> 10));
            out[o++] = (jchar) (0xDC00 + ((c - 0x10000) & 0x3FF));
        } else {
            out[o++] = (jchar) c;
        }
    }
    return o;
}

JNIEXPORT jstring JNICALL Java_com_iqiyi_security_crypto_CryptoToolbox_encryptData(JNIEnv *env, jclass cls __attribute__((unused)), jstring data, jint type) {
    if (data == NULL) return NULL;
    jsize units = (*env)->GetStringLength(env, data);
    const jchar *chars = (*env)->GetStringChars(env, data, NULL);
    if (chars == NULL) return NULL;
    uint8_t *buf = malloc(8 + (size_t) units * 3 + 4);
    if (!buf) { (*env)->ReleaseStringChars(env, data, chars); return NULL; }
    size_t n = to_utf8(chars, units, buf + 8);
    (*env)->ReleaseStringChars(env, data, chars);

    static uint64_t counter;
    struct timespec ts;
    clock_gettime(CLOCK_REALTIME, &ts);
    uint64_t mix = ((uint64_t) ts.tv_sec << 32) ^ (uint64_t) ts.tv_nsec ^ (++counter << 48);
    uint64_t nonce = splitmix(&mix);
    for (int i = 0; i < 8; i++) buf[i] = (uint8_t) (nonce >> (56 - 8 * i));

    uint32_t tag = fnv32(fnv32(2166136261u, buf, 8), buf + 8, n);
    tag ^= run(type, buf, buf + 8, n, 0);
    for (int i = 0; i < 4; i++) buf[8 + n + i] = (uint8_t) (tag >> (24 - 8 * i));
    char *text = b64_encode(buf, 8 + n + 4);
    free(buf);
    if (!text) return NULL;
    jstring out = (*env)->NewStringUTF(env, text);
    free(text);
    return out;
}

JNIEXPORT jstring JNICALL Java_com_iqiyi_security_crypto_CryptoToolbox_decryptData(JNIEnv *env, jclass cls __attribute__((unused)), jstring data, jint type) {
    if (data == NULL) return NULL;
    const char *text = (*env)->GetStringUTFChars(env, data, NULL);
    if (text == NULL) return NULL;
    jstring out = NULL;
    size_t len = strlen(text);
    uint8_t *buf = malloc(len + 1);
    if (buf && strncmp(text, PREFIX, sizeof PREFIX - 1) == 0) {
        long n = b64_decode(text + sizeof PREFIX - 1, buf);
        if (n >= 12) {
            size_t body = (size_t) n - 12;
            uint32_t sent = 0;
            for (int i = 0; i < 4; i++) sent = sent << 8 | buf[8 + body + i];
            uint32_t mask = run(type, buf, buf + 8, body, 1);
            if ((fnv32(fnv32(2166136261u, buf, 8), buf + 8, body) ^ mask) == sent) {
                jchar *chars = malloc((body + 1) * sizeof(jchar));
                long units = chars ? to_utf16(buf + 8, body, chars) : -1;
                if (units >= 0) out = (*env)->NewString(env, chars, (jsize) units);
                free(chars);
            }
        }
    }
    free(buf);
    (*env)->ReleaseStringUTFChars(env, data, text);
    return out;
}

JNIEXPORT jstring JNICALL Java_com_iqiyi_security_crypto_CryptoToolbox_getCryptoVersion(JNIEnv *env, jclass cls __attribute__((unused)), jint type) {
    char version[24];
    snprintf(version, sizeof version, "wb1-%d", (int) type);
    return (*env)->NewStringUTF(env, version);
}
