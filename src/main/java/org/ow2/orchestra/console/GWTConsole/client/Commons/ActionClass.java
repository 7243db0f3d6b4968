/*
 * Callback that an enabled ActionImage runs when it is clicked.
 */
package org.ow2.orchestra.console.GWTConsole.client.Commons;

/**
 * What an action image of a row does when it is clicked.
 */
public interface ActionClass {

	void execute();
}
