package com.welvavik.hlib.error;

/**
 * Result of the hlib calls.
 */
public enum HuError {
	ERR_OK,
	ERR_FAIL
}
