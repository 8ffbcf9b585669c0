/*
 * Stand-in for the native remote-access engine (libmxrac). It is not the engine: it opens no
 * connection, it only keeps a small table of client handles so that RAC can run in tests.
 * libracJNI (racJNI.c) is the JNI side that RAC calls.
 */
#include <pthread.h>
#include "mxrac.h"

#define MXRAC_MAX 16

static struct { int used; int port; } slots[MXRAC_MAX];
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

/* Takes the lowest free slot; the handle is its index + 1, so 0 means "no handle". */
int mxrac_open(const char *ip, int port)
{
	int h = 0;
	(void)ip;
	pthread_mutex_lock(&lock);
	for (int i = 0; i < MXRAC_MAX; i++) {
		if (!slots[i].used) {
			slots[i].used = 1;
			slots[i].port = port;
			h = i + 1;
			break;
		}
	}
	pthread_mutex_unlock(&lock);
	return h;
}

int mxrac_valid(int handle)
{
	int ok;
	pthread_mutex_lock(&lock);
	ok = handle > 0 && handle <= MXRAC_MAX && slots[handle - 1].used;
	pthread_mutex_unlock(&lock);
	return ok;
}

/* Releasing an unknown or already released handle does nothing. */
void mxrac_close(int handle)
{
	pthread_mutex_lock(&lock);
	if (handle > 0 && handle <= MXRAC_MAX)
		slots[handle - 1].used = 0;
	pthread_mutex_unlock(&lock);
}
