// Stand-in for the swipe-row library's com.daimajia.swipe.util.Attributes.
package com.daimajia.swipe.util;

public class Attributes {
	public enum Mode {
		Single, Multiple
	}
}
