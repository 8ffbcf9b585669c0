/*
 * Holds one process-wide HuMeta and runs its startup. setHuMeta stores the instance and calls
 * init, which sets up the DLNA layer when the CONFIG_DLNA flag is on and then posts
 * MSG_INIT_META_COMPLETE to the caller's handler.
 */
package com.welvavik.meta;

import android.app.Activity;
import android.os.Handler;

import com.welvavik.config.HuConfig;
import com.welvavik.hlib.log.Log;
import com.welvavik.meta.dlna.HuDlna;
import com.welvavik.meta.error.HuMetaError;
import com.zenlera.remote.datatype.message.HuMessage;

public class HuMeta {

    private static HuMeta mHuMeta = null;

    public HuMeta() {
        Log.i(null, "(+)");
        Log.i(null, "(-)");
    }

    /**
     * Always returns ERR_META_OK and always posts the completion message, even when HuDlna.init
     * reports an error, which is only logged. init_handler must be non-null because it is
     * dereferenced unconditionally.
     */
    public HuMetaError init(Activity activity, Handler init_handler) {
        Log.i(null, "(+)");
        HuMetaError err = HuMetaError.ERR_META_OK;

        if (HuConfig.getHuConfig().getBoolean("CONFIG_DLNA") == true) {
            err = HuDlna.init(activity, init_handler);
            if (err != HuMetaError.ERR_META_OK) {
                Log.e(null, "HuDlna init error!");
            }
        }

        // With CONFIG_RP on, this block only re-checks err from the DLNA step; nothing else is set
        // up here.
        if (HuConfig.getHuConfig().getBoolean("CONFIG_RP") == true) {
            if (err != HuMetaError.ERR_META_OK) {
                Log.e(null, "HuDlna init error!");
            }
        }

        /* notify that initialization has finished */
        init_handler.sendEmptyMessage(HuMessage.MSG_INIT_META_COMPLETE);
        Log.i(null, "(-)");
        return HuMetaError.ERR_META_OK;
    }

    /**
     * Null until setHuMeta has been called.
     */
    public static HuMeta getHuMeta() {
        return mHuMeta;
    }

    /**
     * The instance is stored before init runs, so getHuMeta already returns it during
     * initialization. huMeta must be non-null.
     */
    public static void setHuMeta(Activity activity, Handler init_handler, HuMeta huMeta) {
        Log.i(null, "(+)");

        mHuMeta = huMeta;
        mHuMeta.init(activity, init_handler);

        Log.i(null, "(-)");
    }
}
