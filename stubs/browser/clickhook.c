/*
 * Stand-in for ClickHook.dll / MouseHook.dll, the Windows libraries behind the native methods of
 * client.interfaces.util.webbrowser.Browser (003), which cannot be had here. Built for Linux/X11
 * as a JNI library under the same file name ClickHook.dll, which Browser loads with System.load:
 *   gcc -shared -fPIC -I$JAVA_HOME/include -I$JAVA_HOME/include/linux \
 *       -o DIR/ClickHook.dll stubs/browser/clickhook.c -lX11 -ldl -lpthread
 * openBrowser starts the given command line as a process (through /bin/sh; the window position
 * and size are not applied) and counts presses of mouse buttons 1-3 anywhere on the X display
 * (XInput 2 raw events, libXi loaded at run time), as the Windows mouse hook did. clickCheck reports
 * the count through Browser.clickReport, resetClickCount sets it to 0, closeBrowser ends the
 * process. The MouseHook.dll path that Browser passes is not used.
 */
#include <jni.h>
#include <X11/Xlib.h>
#include <X11/extensions/XI2.h>
#include <dlfcn.h>
#include <pthread.h>
#include <signal.h>
#include <spawn.h>
#include <stdio.h>
#include <unistd.h>
#include <sys/wait.h>

#define FN(name) Java_edu_prilaZo_sselCassel_projects_multistage_client_interfaces_util_webbrowser_Browser_##name

/* The parts of XInput2.h (libxi-dev) that are used here. */
typedef struct { int deviceid; int mask_len; unsigned char *mask; } XIEventMask;
typedef struct { int type; unsigned long serial; Bool send_event; Display *display; int extension;
                 int evtype; Time time; int deviceid; int sourceid; int detail; } XIRawEventHead;

extern char **environ;
static pid_t child = 0;
static volatile int clicks = 0;
static volatile int watching = 0;
static pthread_t watcher;

static void *watch(void *unused) {
  int op, ev, err, major = 2, minor = 0;
  Display *dpy = XOpenDisplay(NULL);
  void *xi = dlopen("libXi.so.6", RTLD_NOW);
  if (!dpy || !xi || !XQueryExtension(dpy, "XInputExtension", &op, &ev, &err)) {
    fprintf(stderr, "ClickHook stand-in: no X display with XInput 2, clicks are not counted\n");
    if (dpy) XCloseDisplay(dpy);
    return NULL;
  }
  int (*queryVersion)(Display *, int *, int *) = dlsym(xi, "XIQueryVersion");
  int (*selectEvents)(Display *, Window, XIEventMask *, int) = dlsym(xi, "XISelectEvents");
  queryVersion(dpy, &major, &minor);
  unsigned char bits[XIMaskLen(XI_RawButtonPress)] = {0};
  XISetMask(bits, XI_RawButtonPress);
  XIEventMask mask = { XIAllMasterDevices, sizeof bits, bits };
  selectEvents(dpy, DefaultRootWindow(dpy), &mask, 1);
  XSync(dpy, False);
  while (watching) {
    while (XPending(dpy)) {
      XEvent e;
      XNextEvent(dpy, &e);
      if (e.xcookie.type == GenericEvent && e.xcookie.extension == op
          && XGetEventData(dpy, &e.xcookie)) {
        int button = ((XIRawEventHead *) e.xcookie.data)->detail;
        if (e.xcookie.evtype == XI_RawButtonPress && button >= 1 && button <= 3) clicks++;
        XFreeEventData(dpy, &e.xcookie);
      }
    }
    usleep(10000);
  }
  XCloseDisplay(dpy);
  return NULL;
}

JNIEXPORT void JNICALL FN(displayHelloWorld)(JNIEnv *env, jobject self) {
  printf("Hello world!\n");
  fflush(stdout);
}

JNIEXPORT void JNICALL FN(openBrowser)(JNIEnv *env, jobject self, jstring cmd, jstring lib,
                                       jint x, jint y, jint width, jint height) {
  const char *c = (*env)->GetStringUTFChars(env, cmd, NULL);
  char *argv[] = { "sh", "-c", (char *) c, NULL };
  posix_spawnattr_t attr;
  posix_spawnattr_init(&attr);
  posix_spawnattr_setflags(&attr, POSIX_SPAWN_SETPGROUP);
  pid_t pid;
  int rc = posix_spawn(&pid, "/bin/sh", NULL, &attr, argv, environ);
  posix_spawnattr_destroy(&attr);
  (*env)->ReleaseStringUTFChars(env, cmd, c);
  if (rc != 0) {
    (*env)->ThrowNew(env, (*env)->FindClass(env, "java/io/IOException"), "cannot start the browser");
    return;
  }
  child = pid;
  clicks = 0;
  if (!watching) {
    watching = 1;
    pthread_create(&watcher, NULL, watch, NULL);
  }
}

JNIEXPORT void JNICALL FN(closeBrowser)(JNIEnv *env, jobject self) {
  if (child > 0) {
    kill(-child, SIGTERM);
    waitpid(child, NULL, 0);
    child = 0;
  }
  if (watching) {
    watching = 0;
    pthread_join(watcher, NULL);
  }
}

JNIEXPORT void JNICALL FN(resetClickCount)(JNIEnv *env, jobject self, jstring lib) {
  clicks = 0;
}

JNIEXPORT void JNICALL FN(clickCheck)(JNIEnv *env, jobject self, jstring lib) {
  jmethodID report = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, self), "clickReport", "(I)V");
  (*env)->CallVoidMethod(env, self, report, (jint) clicks);
}
