/*
 * Callback for edit, delete and dismiss choices from a menu.
 */
package com.taltatro.securemessengerr.listeners;

public interface MenuActionListener {
    void onEdit();
    void onDelete();
    void onDismiss();
}
