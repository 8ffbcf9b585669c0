/* Stand-in for the native remote-access engine: see mxrac.c. */
#ifndef MXRAC_H
#define MXRAC_H

int mxrac_open(const char *ip, int port);
int mxrac_valid(int handle);
void mxrac_close(int handle);

#endif
