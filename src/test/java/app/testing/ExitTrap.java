package app.testing;

import java.security.Permission;

/** Catches System.exit (the app ends its process that way) so that a test can see it instead of dying. */
@SuppressWarnings("removal")
public class ExitTrap extends SecurityManager {
    /**
     * Null until an exit is caught; after that it holds the status the app passed to System.exit.
     */
    public Integer status;

    public static ExitTrap install() {
        ExitTrap trap = new ExitTrap();
        System.setSecurityManager(trap);
        return trap;
    }

    @Override
    public void checkExit(int status) {
        this.status = status;
        // Throwing stops the exit, so the test goes on and can read status.
        throw new SecurityException("exit " + status);
    }

    /**
     * Allows every other permission, so only exit behaves differently once the trap is installed.
     */
    @Override
    public void checkPermission(Permission perm) {
    }
}
