/*
 * An EditText that gives the input method its own connection, so the keyboard's committed and
 * composing text lands in this view's Editable and both kinds of call are logged. Every
 * constructor runs init, so the connection exists before any keyboard asks for it.
 * onCreateInputConnection then returns that same connection each time.
 */
package com.zenlera.remote.activities.rcu;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import com.welvavik.hlib.log.Log;

public class HuKeyboardInputTextView extends EditText {
	private HuKeyboardInputConnection mKeyboardInputConnection;
	
	public HuKeyboardInputTextView(Context context) {
		super(context);
		init();
	}
	
	public HuKeyboardInputTextView(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		init();
	}

	public HuKeyboardInputTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		mKeyboardInputConnection = new HuKeyboardInputConnection(this); 
	}
	
	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
		// Plain text with no suggestions, and no fullscreen extract UI, so typing stays in this
		// view.
		outAttrs.actionLabel = null;
		outAttrs.label = "remote app - keyboard input";
		outAttrs.inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
		outAttrs.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI;
		
		// The same instance is returned on every call, so every keyboard session edits the same
		// Editable.
		return mKeyboardInputConnection;
	}
	
	public class HuKeyboardInputConnection extends BaseInputConnection {

		public HuKeyboardInputConnection(View textview) {
			// Passing true makes this a full editor, and getEditable returns the view's own
			// Editable, so committed and composing text is written into it.
			super(textview, true);
		}

		@Override
		public Editable getEditable() {
			return getEditableText();
		}

		@Override
		public boolean commitText(CharSequence text, int newCursorPosition) {
			// Logs before delegating, so the logged text is what the keyboard sent, whether or not
			// the edit succeeds.
			Log.d(null, "text=" + text + ", newCursorPosition=" + newCursorPosition);
			return super.commitText(text, newCursorPosition);
		}

		@Override
		public boolean setComposingText(CharSequence text, int newCursorPosition) {
			// Composing text is the in-progress word and may be replaced by a later composing or
			// commit call.
			Log.d(null, "text=" + text + ", newCursorPosition=" + newCursorPosition);
			return super.setComposingText(text, newCursorPosition);
		}
		
	}
}
