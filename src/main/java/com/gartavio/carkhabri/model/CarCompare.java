/*
 * Holds a nested list of CarOverviewBean lists; no accessors are declared.
 */
package com.gartavio.carkhabri.model;

import java.util.ArrayList;

public class CarCompare
{
	ArrayList<ArrayList<CarOverviewBean>> seperateList ;
	
}
