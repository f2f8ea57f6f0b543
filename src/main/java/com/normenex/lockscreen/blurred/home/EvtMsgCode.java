/*
 * Integer codes for home-screen events; set-default is 31 and clear-default is 30.
 */
package com.normenex.lockscreen.blurred.home;

public class EvtMsgCode
{
	public static final int SWITCH = 10;
	public static final int HOMEINFO = 11;
	public static final int UNINSTALL = 12;
	public static final int DELETE = 20;
	public static final int SETDEFAULT = 31;
	public static final int CLEARDEFAULT = 30;
}
