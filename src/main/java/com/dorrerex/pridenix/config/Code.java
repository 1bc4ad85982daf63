/*
 * Shared status strings and request codes made by shifts: 1<<4 is 16, and 1<<16 is 65536.
 */
package com.dorrerex.pridenix.config;

public class Code {

	public static String SUCCESS ="0";
	public static String VERIFY_SUCCESS ="1";

	public static int REQUESTCODE1 =1<<4;
	public static int REQUESTCODE2 =1<<8;
	public static int REQUESTCODE3 =1<<12;
	public static int RESULT_OK = 1<<16;
	
	
	
}
