/*
 * Maps device model strings, numeric device types, product display names and remote-control
 * capability strings onto one another. getDeviceType turns a model name into a DEVTYPE_* code, and
 * getDeviceName turns that code into a product name. getHmxCapDeviceType reads a remote-feature
 * string into an RCUTYPE_* code. All members are static and keep no state, and the checks are
 * substring or case-insensitive tests whose order decides the result when one constant appears
 * inside another.
 */
package com.welvavik.hlib.spec;

public class HuPelvezoSpec {

    /**
     * DEVTYPE_* codes come from getDeviceType and go into getDeviceName; the RCUTYPE_* codes below
     * share the same small numbers, so 1 means HMS-1000S in one set and LIME in the other.
     */
    public static final int DEVTYPE_UNKNOWN = 0;
    public static final int DEVTYPE_HMS_1000S = 1;
    public static final int DEVTYPE_HSO_1000 = 2;
    public static final int DEVTYPE_HDR_2000T = 3;
    public static final int DEVTYPE_HMS_1000T = 4;

    public static final int RCUTYPE_LIME        = 1;
    public static final int RCUTYPE_LEGACY      = 2;
    public static final int RCUTYPE_LEGACY_SPP  = 3;

    public static final String XHMXCAP_RCUTYPE_LIME         = "RCUTYPE_LIME";
    public static final String XHMXCAP_RCUTYPE_LEGACY       = "RCUTYPE_LEGACY";
    public static final String XHMXCAP_RCUTYPE_LEGACY_SPP   = "RCUTYPE_LEGACY_SPP";

    private static final String HMXCAP_NAME_HSO1000H    = "";
    private static final String HMXCAP_NAME_HMS1000S    = "RCUTYPE_LIME";
    private static final String HMXCAP_NAME_HDR2000T    = "RCUTYPE_LEGACY";
    public static final String HMXCAP_NAME_HDR2000T_SPP = "RCUTYPE_LEGACY_SPP";

    /**
     * These are matched against reported model names and differ from the PRODUCT_NAME_* display
     * strings: only the HDR constant keeps its hyphen, so "HMS-1000T" does not contain "HMS1000T".
     */
    private static final String MODEL_NAME_HSO1000H     = "HSO1000";
    private static final String MODEL_NAME_HMS1000S     = "HMS1000S";
    private static final String MODEL_NAME_HDR2000T     = "HDR-2000T";
    private static final String MODEL_NAME_HMS1000T     = "HMS1000T";


    public static final String PRODUCT_NAME_HMS_1000S = "HMS-1000S/DE";
    public static final String PRODUCT_NAME_HMS_1000T = "HMS-1000T";
    public static final String PRODUCT_NAME_HDR_2000T = "HDR-2000T";
    public static final String PRODUCT_NAME_OTT_HSO_1000 = "PELVEZO H3 HSO-1000";

    private static final String RCUTYPE_TSR_MULTIVALUE = "TSR,MULTIVALUE";

    /**
     * Exact match against "PELVEZO", ignoring case; null gives false.
     */
    public static boolean isPelvezoProduct(String Manufacturer) {
        if ( Manufacturer == null ) return false;
        return (Manufacturer.equalsIgnoreCase("PELVEZO"))?(true):(false);
    }

    /**
     * Only HMS1000S must equal the whole name, ignoring case; the other two are case-sensitive
     * substring tests, so "MyHDR-2000T" passes but "hms1000t" fails.
     */
    public static boolean isPelvezoServerModel(String ModelName) {
        boolean bPelvezoServerModel = false;
        if(ModelName != null) {
            if(ModelName.equalsIgnoreCase(MODEL_NAME_HMS1000S)) {
                bPelvezoServerModel = true;
            }
            else if(ModelName.contains(MODEL_NAME_HDR2000T)) {
                bPelvezoServerModel = true;
            }
            else if(ModelName.contains(MODEL_NAME_HMS1000T)) {
                bPelvezoServerModel = true;
            }
        }
        return bPelvezoServerModel;
    }

    /**
     * Both are case-sensitive substring tests; a name containing HMS1000S also counts as a server
     * in isPelvezoServerModel.
     */
    public static boolean isPelvezoRendererModel(String ModelName) {
        boolean bPelvezoRendererModel = false;
        if(ModelName != null) {
            if(ModelName.contains(MODEL_NAME_HSO1000H)) {
                bPelvezoRendererModel = true;
            }
            else if(ModelName.contains(MODEL_NAME_HMS1000S)) {
                bPelvezoRendererModel = true;
            }
        }
        return bPelvezoRendererModel;
    }

    /**
     * DEVTYPE_UNKNOWN or any code without a case leaves devname null, so callers must handle a
     * null result.
     */
    public static String getDeviceName(int devtype) {
        String devname = null;
        switch (devtype) {
            case DEVTYPE_HMS_1000S: devname = HuPelvezoSpec.PRODUCT_NAME_HMS_1000S; break;
            case DEVTYPE_HSO_1000:  devname = HuPelvezoSpec.PRODUCT_NAME_OTT_HSO_1000; break;
            case DEVTYPE_HDR_2000T: devname = HuPelvezoSpec.PRODUCT_NAME_HDR_2000T; break;
            case DEVTYPE_HMS_1000T: devname = HuPelvezoSpec.PRODUCT_NAME_HMS_1000T; break;
        }
        return devname;
    }

    public static int getDeviceType(String ModelName) {
        int devtype = DEVTYPE_UNKNOWN;      // default Unknown
        if(ModelName != null) {
            // The name is upper-cased before each test, so "hms1000s-x" becomes "HMS1000S-X" and
            // matches here; the first matching branch wins.
            if(ModelName.toUpperCase().contains(MODEL_NAME_HMS1000S)) {
                devtype = DEVTYPE_HMS_1000S;
            }
            else if(ModelName.toUpperCase().contains(MODEL_NAME_HSO1000H)) {
                devtype = DEVTYPE_HSO_1000;
            }
            else if(ModelName.toUpperCase().contains(MODEL_NAME_HDR2000T)) {
                devtype = DEVTYPE_HDR_2000T;
            }
            else if(ModelName.toUpperCase().contains(MODEL_NAME_HMS1000T)) {
                devtype = DEVTYPE_HMS_1000T;
            }
        }
        return devtype;
    }

    /**
     * Returns 0, which is not one of the RCUTYPE_* constants, when the string is null or nothing
     * matches.
     */
    public static int getHmxCapDeviceType(String RemoteFeature) {
        int remotetype = 0;      // default unknown
        if(RemoteFeature != null) {
            // The TSR,MULTIVALUE feature pair is treated as the LIME remote, the same as an
            // explicit RCUTYPE_LIME entry.
            if (RemoteFeature.contains(RCUTYPE_TSR_MULTIVALUE)) {
                remotetype = RCUTYPE_LIME;
            }
            else if (RemoteFeature.contains(HMXCAP_NAME_HMS1000S)) {
                remotetype = RCUTYPE_LIME;
            }
            else if (RemoteFeature.contains(HMXCAP_NAME_HDR2000T_SPP)) {
                remotetype = RCUTYPE_LEGACY_SPP;
            }
            else if (RemoteFeature.contains(HMXCAP_NAME_HDR2000T)) {
                remotetype = RCUTYPE_LEGACY;
            }
        }
        return remotetype;
    }
}
