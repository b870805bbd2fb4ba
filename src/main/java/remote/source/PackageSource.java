/*
 * Gives access to a package's files by name, as a stream or bytes.
 */
package remote.source;

import java.io.InputStream;

public interface PackageSource {
    InputStream openStream(String fileName);
    byte[] readBytes(String fileName);
}
