/*
 * Holds the app-specific C2D_MESSAGE permission name, made from the package name, as a
 * compile-time constant.
 */
package development.com.ihuerting;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "development.com.ihuerting.permission.C2D_MESSAGE";
    }
}
