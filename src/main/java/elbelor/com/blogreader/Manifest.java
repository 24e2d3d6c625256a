/*
 * Holds the name string of the app's C2D_MESSAGE permission.
 */
package elbelor.com.blogreader;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="elbelor.com.blogreader.permission.C2D_MESSAGE";
    }
}
