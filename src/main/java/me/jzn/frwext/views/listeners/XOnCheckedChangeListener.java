/*
 * Callback carrying the id of the view whose checked state changed and its new state.
 */
package me.jzn.frwext.views.listeners;

public interface XOnCheckedChangeListener{
    void onCheckedChanged(int id, boolean isChecked);
}
