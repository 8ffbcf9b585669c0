package com.welvavik.meta.error;

/**
 * Result of the meta (DLNA) setup calls.
 */
public enum HuMetaError {
	ERR_META_OK
}
