/*
 * Callback that MapPanel calls with each line the user submits from its text console.
 */
package org.zaltelor.MapPanel;

/**
 * MapPanelListener is the thing you use to listen to user input in a 
 * MapPanel.  It just does one thing, textEntered(String) which is a
 * standard method you can expect your bot to implement.
 */
public interface MapPanelListener {
	void textEntered (String message);
}
