package app.main;

/**
 * Holds a single id in its own numbering range, separate from the drawable ids.
 */
public final class AuthResource {
  /**
   * Blank final, so callers read it at run time.
   */
  public static final int auth;

  // Assigned at class initialization, so this is not a compile-time constant.
  static {
    // Runs once, when the class is first initialized.
    auth=2131492864;
  }
}
