/*
 * Holds this app's custom permission name as a string constant.
 */
package com.beltanor.wordbuilder;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.beltanor.wordbuilder.permission.C2D_MESSAGE";
    }
}
