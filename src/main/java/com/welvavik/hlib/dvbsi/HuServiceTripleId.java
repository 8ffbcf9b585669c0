package com.welvavik.hlib.dvbsi;

/**
 * Original network id, transport stream id and service id of a service.
 */
public class HuServiceTripleId {
	private final int mOnId;
	private final int mTsId;
	private final int mSvcId;

	public HuServiceTripleId(int onId, int tsId, int svcId) {
		mOnId = onId;
		mTsId = tsId;
		mSvcId = svcId;
	}

	public int getOnId() {
		return mOnId;
	}

	public int getTsId() {
		return mTsId;
	}

	public int getSvcId() {
		return mSvcId;
	}
}
