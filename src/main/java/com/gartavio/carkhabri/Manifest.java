package com.gartavio.carkhabri;

/*
	class to provide manifest constant
*/
public final class Manifest {
    public static final class permission {
        /**
         * Permission name built on the package name, used for C2D messaging.
         */
        public static final String C2D_MESSAGE = "com.gartavio.carkhabri.permission.C2D_MESSAGE";
    }
}
