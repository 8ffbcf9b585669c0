/*
 * Holds a delivery type plus three integer ids that together identify a service, with value
 * equality over all four fields. The default constructor gives satellite delivery with zero ids,
 * and a null triple id gives zero ids with the given delivery type. All constructors funnel
 * through one private setter.
 */
package com.welvavik.hlib.dvbsi;

import com.welvavik.hlib.dvbsi.type.HuDeliveryType;

public class HuSvcUniqueInfo {
	HuDeliveryType mDeliType;
	public int mOnId;
	public int mTsId;
	public int mSvcId;

	public HuSvcUniqueInfo() {
		_huServiceTripleId(HuDeliveryType.eChDeliveryType_SAT, 0, 0, 0);
	}
	
	public HuSvcUniqueInfo( HuDeliveryType delivery, HuServiceTripleId tripleid ) {
		if( tripleid == null ) {
			_huServiceTripleId(delivery, 0, 0, 0);
		}
		else {
			_huServiceTripleId(delivery, tripleid.getOnId(), tripleid.getTsId(), tripleid.getSvcId());
		}
		
	}
	
	public HuSvcUniqueInfo( HuDeliveryType delivery, int onId, int tsId, int svcId ) {
		_huServiceTripleId(delivery, onId, tsId, svcId);
	}
	
	private void _huServiceTripleId( HuDeliveryType delivery, int onId, int tsId, int svcId ) {
		mDeliType = delivery;
		mOnId 		= onId;
		mTsId 		= tsId;
		mSvcId 		= svcId;
	}
		

	public HuDeliveryType getDeliType() {
		return mDeliType;
	}

	public void setDeliType(HuDeliveryType deliType) {
		this.mDeliType = deliType;
	}

	public int getOnId() {
		return mOnId;
	}

	public void setOnId(int onId) {
		this.mOnId = onId;
	}

	public int getTsId() {
		return mTsId;
	}

	public void setTsId(int tsId) {
		this.mTsId = tsId;
	}

	public int getSvcId() {
		return mSvcId;
	}

	public void setSvcId(int svcId) {
		this.mSvcId = svcId;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof HuSvcUniqueInfo)) {
			return false;
		}

		return _equals((HuSvcUniqueInfo) o);
	}

	private boolean _equals(HuSvcUniqueInfo object) {
		// Delivery types are compared by reference, which suits enum constants.
		return  mDeliType == object.mDeliType && 
				   	mOnId == object.mOnId && 
				   	mTsId == object.mTsId && 
				   	mSvcId == object.mSvcId ;
	}

	@Override
	public int hashCode() {
		// Packs low bits of each field. For example, onId 0x12, tsId 0x1234 and svcId 0x12345
		// contribute 0x2, 0x34 and 0x2345 at bits 24, 16 and 0. Only four bits of the type's hash
		// survive the shift, and mDeliType must be non-null here.
		int hash = mDeliType.hashCode() << 28 |
						(mOnId &	0x0F) << 24 | 
						(mTsId &	0xFF) << 16 |
						(mSvcId & 0xFFFF);
		
		return hash;
	}


	@Override
	public String toString() {
		return "HuTsUniqueInfo [mDeliType=" + mDeliType + ", mOnId=" + mOnId
				+ ", mTsId=" + mTsId + ", mSvcId=" + mSvcId + "]";
	}
}
