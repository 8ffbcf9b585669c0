/*
 * Progress dialog that routes views returned by findViewById through the Hu widget initializers,
 * so lookups by id come back already set up.
 */
package com.welvavik.dialogs;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.welvavik.hlib.log.Log;
import com.welvavik.widget.HuButton;
import com.welvavik.widget.HuListView;
import com.welvavik.widget.HuTextView;

public class HuProgressDialog extends ProgressDialog {

	public HuProgressDialog(Context ctx) {
		super(ctx);
	}

    /**
     * Checks Button ahead of TextView, its superclass; a missing id returns null after only
     * logging. Every call re-initializes the view, including repeated lookups of the same id.
     */
    @Override
    public View findViewById(int id) {
        View v = super.findViewById(id);
        if (v instanceof Button) {
        	Log.i(null, "instanceof Button");
        	HuButton.init(getOwnerActivity(), (Button)v);
        } else if (v instanceof TextView) {
        	Log.i(null, "instanceof TextView");
        	HuTextView.init(getOwnerActivity(), (TextView) v);
        } else if (v instanceof ListView) {
        	Log.i(null, "instanceof ListView");
        	HuListView.init(getOwnerActivity(), (ListView) v);
        } else {
        	Log.i(null, "instanceof View");
        }
        return v;
    }
}
