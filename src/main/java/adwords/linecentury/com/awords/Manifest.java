/*
 * Holds one custom permission name as a string constant.
 */
package adwords.linecentury.com.awords;

public final class Manifest {
  public static final class permission {
    public static final java.lang.String C2D_MESSAGE="com.vietnamtopapps.dmvcan8.permission.C2D_MESSAGE";
  }
}
