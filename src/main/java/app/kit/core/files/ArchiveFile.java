package app.kit.core.files;

import java.io.InputStream;

/**
 * A store of files kept under names (which may hold a route prefix and slashes): the local copy of
 * the catalogue and the remote packages.
 */
public interface ArchiveFile {
    /** The stored file, or null when there is none. */
    InputStream openStream(String name);

    boolean contains(String name);

    void store(String name, InputStream is);

    /**
     * Takes names in the same form as store, route prefix included.
     */
    void remove(String name);
}
