/*
 * Callback that reports a dialog click as a single boolean choice.
 */
package com.zenlera.remote.widget.event;

public interface HuDialogClickListener {
    void onDialogClick(boolean ok);
}
