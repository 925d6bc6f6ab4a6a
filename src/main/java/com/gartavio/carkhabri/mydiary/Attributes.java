/*
 * Declares a nested Mode enum with two values, Single and Multiple.
 */
package com.gartavio.carkhabri.mydiary;

public class Attributes {

	public static enum Mode {
		Single, Multiple,
	}
}
