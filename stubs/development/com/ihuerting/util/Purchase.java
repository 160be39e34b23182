package development.com.ihuerting.util;

/** Stand-in for an in-app billing purchase; the stand-in billing never makes one. */
public class Purchase {
}
