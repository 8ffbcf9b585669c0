// Stands in for the native mxlib library (com.pelvezo.mxlib): one content directory item. The
// project reads none of its fields, and the stand-in browses no content.
package com.pelvezo.mxlib.dlna.data.dmc;

public class CDS_DATA {
}
