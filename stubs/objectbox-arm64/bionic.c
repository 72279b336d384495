/* Stand-in for the few calls of Android's C library (bionic) whose form differs from glibc's, so that the arm64
   ObjectBox library of Maven Central's objectbox-android runs in a glibc JVM on Arm (build.sh). Each takes bionic's form
   and hands on to glibc. */
#define _GNU_SOURCE
#include <errno.h>
#include <signal.h>
#include <stdarg.h>
#include <stdio.h>
#include <string.h>
#include <pthread.h>
#include <unistd.h>

int __xpg_strerror_r(int error, char *buffer, size_t size);

#define AS_BIONIC(name) __asm__(".symver bionic_" #name ", " #name "@LIBC")

/* bionic's stdin, stdout and stderr: three FILE records of 152 bytes */
char __sF[3 * 152];
static FILE *file(FILE *f) {
    char *p = (char *) f;
    return p == __sF ? stdin : p == __sF + 152 ? stdout : p == __sF + 304 ? stderr : f;
}

int *__errno(void) { return __errno_location(); }
size_t __strlen_chk(const char *s, size_t size) { return strlen(s); }
void android_set_abort_message(const char *message) { fprintf(stderr, "%s\n", message); }
int __android_log_print(int priority, const char *tag, const char *format, ...) {
    va_list args;
    va_start(args, format);
    fprintf(stderr, "%s: ", tag);
    int n = vfprintf(stderr, format, args);
    fputc('\n', stderr);
    va_end(args);
    return n;
}

/* bionic numbers the two names the library asks for, the page size and the online processors, 0x28 and 0x61 */
long bionic_sysconf(int name) { return sysconf(name == 0x28 ? _SC_PAGESIZE : name == 0x61 ? _SC_NPROCESSORS_ONLN : name); }
AS_BIONIC(sysconf);
int bionic_strerror_r(int error, char *buffer, size_t size) { return __xpg_strerror_r(error, buffer, size); }
AS_BIONIC(strerror_r);

/* bionic's sigset_t is one unsigned long */
int bionic_sigemptyset(unsigned long *set) { *set = 0; return 0; }
AS_BIONIC(sigemptyset);
int bionic_sigaddset(unsigned long *set, int signal) { *set |= 1UL << (signal - 1); return 0; }
AS_BIONIC(sigaddset);
static sigset_t glibc_set(const unsigned long *set) {
    sigset_t s;
    sigemptyset(&s);
    for (int i = 1; i <= 64; i++) if (*set & (1UL << (i - 1))) sigaddset(&s, i);
    return s;
}
int bionic_pthread_sigmask(int how, const unsigned long *set, unsigned long *old) {
    sigset_t s, o;
    if (set) s = glibc_set(set);
    int r = pthread_sigmask(how, set ? &s : NULL, &o);
    if (old) { *old = 0; for (int i = 1; i <= 64; i++) if (sigismember(&o, i) == 1) *old |= 1UL << (i - 1); }
    return r;
}
AS_BIONIC(pthread_sigmask);
int bionic_sigwait(const unsigned long *set, int *signal) { sigset_t s = glibc_set(set); return sigwait(&s, signal); }
AS_BIONIC(sigwait);

/* bionic's pthread_mutex_t holds 40 bytes, glibc's 48 (of which it uses the first 40) */
int bionic_pthread_mutex_init(void *mutex, const pthread_mutexattr_t *attributes) {
    pthread_mutex_t m;
    int r = pthread_mutex_init(&m, attributes);
    memcpy(mutex, &m, 40);
    return r;
}
AS_BIONIC(pthread_mutex_init);

int bionic_fclose(FILE *f) { return fclose(file(f)); }
AS_BIONIC(fclose);
int bionic_fflush(FILE *f) { return fflush(f ? file(f) : f); }
AS_BIONIC(fflush);
char *bionic_fgets(char *s, int size, FILE *f) { return fgets(s, size, file(f)); }
AS_BIONIC(fgets);
int bionic_fputc(int c, FILE *f) { return fputc(c, file(f)); }
AS_BIONIC(fputc);
int bionic_vfprintf(FILE *f, const char *format, va_list args) { return vfprintf(file(f), format, args); }
AS_BIONIC(vfprintf);
