/*
 * Defines integer ids for messages passed through Android Handlers, plus a helper that packs an id
 * and its arguments into a Message and sends it. Each id is a group mask in the top byte plus a
 * small offset. In most groups each offset is a single bit, so ids in one group differ only in
 * their low bits. Receivers switch on Message.what to tell the ids apart, as the main activity
 * does with the init ids.
 */
package com.zenlera.remote.datatype.message;

import android.os.Handler;
import android.os.Message;

/**
 * Message ids and send helpers
 */
public class HuMessage {

	/**
	 * Finish ids use top byte 0x12, and offsets 0x01 to 0x40 are each one bit. For example,
	 * MSG_FINISH_ACTIVITY_HELP = 0x12000000 + 0x10 = 0x12000010.
	 */
	public static final int MSG_MASK_FINISH_ACTIVITY = 0x12000000;
	
	public static final int MSG_FINISH_ALL_ACTIVITIES = MSG_MASK_FINISH_ACTIVITY + 0x01;	
	public static final int MSG_FINISH_ACTIVITY_HUB = MSG_MASK_FINISH_ACTIVITY + 0x02;
	public static final int MSG_FINISH_ACTIVITY_SETTINGS = MSG_MASK_FINISH_ACTIVITY + 0x04;
	public static final int MSG_FINISH_ACTIVITY_USERGUIDE = MSG_MASK_FINISH_ACTIVITY + 0x08;	
	public static final int MSG_FINISH_ACTIVITY_HELP = MSG_MASK_FINISH_ACTIVITY + 0x10;
	public static final int MSG_FINISH_FOR_GOTOLIVE = MSG_MASK_FINISH_ACTIVITY + 0x20;
	
	public static final int MSG_FINISH_FOR_GOTOLIVE_AND_SHOW_INFO_HUB = MSG_MASK_FINISH_ACTIVITY + 0x40;
	
	
	/**
	 * Start ids use top byte 0x11. Each offset is a distinct single bit from 0x01 up to 0x400,
	 * declared out of numeric order below, so a new id should take a bit not yet listed, such as
	 * 0x800.
	 */
	public static final int MSG_MASK_START_ACTIVITY = 0x11000000;

	public static final int MSG_START_ACTIVITY_INFOHUB = MSG_MASK_START_ACTIVITY + 0x01;	
	public static final int MSG_START_ACTIVITY_MEDIAPLAYER = MSG_MASK_START_ACTIVITY + 0x02;
	public static final int MSG_START_ACTIVITY_SETTINGS = MSG_MASK_START_ACTIVITY + 0x04;
	public static final int MSG_START_ACTIVITY_TVGUIDE = MSG_MASK_START_ACTIVITY + 0x08;
	public static final int MSG_START_ACTIVITY_HUB = MSG_MASK_START_ACTIVITY + 0x10;
	public static final int MSG_START_ACTIVITY_LIVETV = MSG_MASK_START_ACTIVITY + 0x20;
	public static final int MSG_START_ACTIVITY_RECORDINGS = MSG_MASK_START_ACTIVITY + 0x40;
	public static final int MSG_START_ACTIVITY_HELP = MSG_MASK_START_ACTIVITY + 0x400;
	
	
	public static final int MSG_START_ACTIVITY_USERGUIDE = MSG_MASK_START_ACTIVITY + 0x200;
    public static final int MSG_START_ACTIVITY_MYHISTORY = MSG_MASK_START_ACTIVITY + 0x80;
    public static final int MSG_START_ACTIVITY_REMOTEAPP = MSG_MASK_START_ACTIVITY + 0x100;
    
    
    /**
     * These masks, like the keydown mask below, only reserve a top byte; no ids in this class are
     * built on them.
     */
    public static final int MSG_MASK_START_SERVICE = 0x13000000;
    public static final int MSG_MASK_STOP_SERVICE = 0x14000000;
    
    
    public static final int MSG_MASK_KEYDOWN = 0x22000000;
    
    public static final int MSG_MASK_REMOTE_PROTOCOL = 0x35000000;
	
	public static final int MSG_REMOTE_PROTOCOL_SEND_KEYBOARD_VALUE = MSG_MASK_REMOTE_PROTOCOL + 0x01;
	public static final int MSG_REMOTE_PROTOCOL_SEND_TOUCHPAD_VALUE = MSG_MASK_REMOTE_PROTOCOL + 0x02;
	public static final int MSG_REMOTE_PROTOCOL_SEND_RCU_VALUE = MSG_MASK_REMOTE_PROTOCOL + 0x04;
    

    public static final int MSG_MASK_INIT_PROGRESS = 0x21000000;

	/**
	 * The offset is zero, so MSG_INIT_START equals the bare mask 0x21000000.
	 */
	public static final int MSG_INIT_START = MSG_MASK_INIT_PROGRESS + 0x000000;
	/**
	 * 0x3F is 0x01 + 0x02 + 0x04 + 0x08 + 0x10 + 0x20, the six bits of the LIB, DATA, SAVE, UI,
	 * UTIL and META ids below combined. CHANNEL_LIST_LOADING_COMPLETE at 0x40 lies outside it.
	 */
	public static final int MSG_INIT_END =  MSG_MASK_INIT_PROGRESS + 0x00003F;
	

	/**
	 * The pairing and DLNA channel ids use bits 0x100 to 0x800, all above the bits held in
	 * MSG_INIT_END.
	 */
	public static final int MSG_INIT_NOT_EXIST_PAIRING_DEVICE =  MSG_MASK_INIT_PROGRESS + 0x000400;
	public static final int MSG_INIT_PAIRING_COMPLETE =  MSG_MASK_INIT_PROGRESS + 0x000800;
	

	public static final int MSG_INIT_DLNA_CHANNEL_START = MSG_MASK_INIT_PROGRESS + 0x000100;
	public static final int MSG_INIT_DLNA_CHANNEL_END = MSG_MASK_INIT_PROGRESS + 0x000200;
	

	public static final int MSG_INIT_CHANNEL_LIST_LOADING_COMPLETE = MSG_MASK_INIT_PROGRESS + 0x040;
	public static final int MSG_INIT_META_COMPLETE = MSG_MASK_INIT_PROGRESS + 0x020;
	public static final int MSG_INIT_LIB_COMPLETE = MSG_MASK_INIT_PROGRESS + 0x001;

	public static final int MSG_INIT_SAVE_COMPLETE = MSG_MASK_INIT_PROGRESS + 0x004;
	public static final int MSG_INIT_UI_COMPLETE = MSG_MASK_INIT_PROGRESS + 0x008;
	public static final int MSG_INIT_UTIL_COMPLETE = MSG_MASK_INIT_PROGRESS + 0x010;
	public static final int MSG_INIT_DATA_COMPLETE = MSG_MASK_INIT_PROGRESS + 0x002;


	public static final int MSG_MASK_CHANNEL_LOGO_MGR = 0x32000000;
	public static final int EVT_CHANNEL_LOGO_RECEIVED = MSG_MASK_CHANNEL_LOGO_MGR + 0x02;
	public static final int MSG_DOWNLOAD_CHANNEL_LOGO_IMG_DATA = MSG_MASK_CHANNEL_LOGO_MGR + 0x01;

	public static final int MSG_MASK_THUMBNAIL_MGR = 0x31000000;
	public static final int MSG_DOWNLOAD_THUMBNAIL_IMG_DATA = MSG_MASK_THUMBNAIL_MGR + 0x04;
	public static final int MSG_REQUEST_THUMBNAIL_URL = MSG_MASK_THUMBNAIL_MGR + 0x01;
	public static final int MSG_REQUEST_THUMBNAIL_URL_OF_DETAIL = MSG_MASK_THUMBNAIL_MGR + 0x02;
	public static final int EVT_THUMBNAIL_RECEIVED = MSG_MASK_THUMBNAIL_MGR + 0x08;
	/**
	 * This is a literal rather than mask plus offset. Its top byte 0x33 matches MSG_MASK_RP_MGR,
	 * and 0x10 is not used by any other id built on that mask.
	 */
	public static final int EVT_DETAIL_RECEIVED = 0x33000010;

	public static final int MSG_MASK_RP_MGR = 0x33000000;

	public static final int MSG_RP_ACTION_REQUEST = MSG_MASK_RP_MGR + 0x01;
	public static final int EVT_RP_ACTION_RESULT_RECEIVED = MSG_MASK_RP_MGR + 0x02;

	public static final int MSG_RP_EPG_SEARCH_REQUEST = MSG_MASK_RP_MGR + 0x04;
	public static final int EVT_RP_EPG_SEARCH_RESULT_RECEIVED = MSG_MASK_RP_MGR + 0x08;


	public static final int MSG_MASK_DLNAEPG_SEARCH_MGR = 0x36000000;

	public static final int MSG_DLNAEPG_SEARCH_REQUEST = MSG_MASK_DLNAEPG_SEARCH_MGR + 0x01;
	public static final int EVT_DLNAEPG_SEARCH_RESULT_RECEIVED = MSG_MASK_DLNAEPG_SEARCH_MGR + 0x02;


	public static final int MSG_MASK_DLNATUNER_MGR = 0x37000000;

	public static final int MSG_DLNATUNER_ACTION_REQUEST = MSG_MASK_DLNATUNER_MGR + 0x01;
	public static final int EVT_DLNATUNER_ACTION_RESULT_RECEIVED = MSG_MASK_DLNATUNER_MGR + 0x02;


	public static final int MSG_MASK_WOON_MGR = 0x38000000;

	public static final int MSG_WOON_ACTION_REQUEST = MSG_MASK_WOON_MGR + 0x01;
	public static final int EVT_WOON_ACTION_RESULT_RECEIVED = MSG_MASK_WOON_MGR + 0x02;

	
	public static final int MSG_MASK_LIVETV = 0x3A000000;

	public static final int MSG_FLING_INFO_UPDATED = MSG_MASK_LIVETV + 0x01;
	public static final int MSG_UPDATE_FLING_INFO = MSG_MASK_LIVETV + 0x02;

	// Reservation
	public static final int MSG_MASK_RESERVATION = 0x34000000;
	
	/**
	 * These are built on MSG_MASK_RP_MGR, not MSG_MASK_RESERVATION, so they share top byte 0x33
	 * with the RP ids. Offsets 0x20, 0x40 and 0x80 keep them distinct from 0x01 to 0x10.
	 */
	public static final int EVT_DEL_RESERVATION = MSG_MASK_RP_MGR + 0x80;
	public static final int EVT_GET_RESERVATION = MSG_MASK_RP_MGR + 0x20;
	public static final int EVT_SET_RESERVATION = MSG_MASK_RP_MGR + 0x40;
	
	
	// DLNA Control
	public static final int MSG_MASK_DLNA_MGR = 0x39000000;
	
	public static final int EVT_DLNA_CONNECTION_UPDATED = MSG_MASK_DLNA_MGR + 0x02;


	public static boolean sendMessage(Handler handler, int message, int arg1, int arg2, String obj) {
		// The cast to Object selects the Object overload; without it this call would pick itself
		// and recurse until the stack overflows.
		return sendMessage(handler, message, arg1, arg2, (Object) obj);
	}
	
	public static boolean sendMessage(Handler handler, int message, int arg1, int arg2, Object obj) {
		
		// A null handler sends nothing and returns false.
		boolean ret = false;
		if (handler == null) {
		} else {
			Message msg = new Message();
			msg.what = message;
			msg.arg1 = arg1;
			msg.arg2 = arg2;
			msg.obj = obj;
			// Handler.sendMessage returns false when the message could not be queued, for example
			// when the looper is quitting, and that value is passed back to the caller.
			ret = handler.sendMessage(msg);			
		}		
		return ret;
	}
	
}
