/*
 * Callback for a choice between confirm and cancel.
 */
package com.taltatro.securemessengerr.listeners;

public interface ConfirmListener {
    void onConfirm();
    void onCancel();
}
