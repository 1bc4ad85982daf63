/*
 * Declares an init() and showListener() pair for implementing classes.
 */
package com.dorrerex.pridenix.widget.dialog;

public interface IBase {

	void init();
	
	void showListener();

}
