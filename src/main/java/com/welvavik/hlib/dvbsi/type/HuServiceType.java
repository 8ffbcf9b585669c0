/*
 * Lists service categories, each paired with a display string returned by getTypeValue. The last
 * constant carries "MAX" and comes after all the others.
 */
package com.welvavik.hlib.dvbsi.type;

public enum HuServiceType {
	eSvcType_All("All"),
	eSvcType_Tv("Tv"),
	eSvcType_Radio("Radio"),
	eSvcType_Data("Data"),
	eSvcType_Subfeed("Subfeed"),
	eSvcType_Replacement("Replacement"),
	eSvcType_Hidden("Hidden"),
	eSvcType_MHPTV("MHPTV"),
	eSvcType_Engineering("Engineering"),
	eSvcType_Rfvod("Rfvod"),
	eSvcType_Max("MAX");
	
	private String mType = null;
	
	HuServiceType(String _type ) {
		mType = _type;
	}
	
	public String getTypeValue() {
		return mType;
	}
}
