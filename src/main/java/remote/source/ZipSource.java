/*
 * Reads single files out of a zip that is itself stored in an ArchiveFile under a given name,
 * reopening and scanning the zip from its start on every request.
 */
package remote.source;

import app.tasks.StreamUtils;

import app.kit.core.files.ArchiveFile;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipSource implements PackageSource {
    private final ArchiveFile archive;
    /**
     * Name of the zip inside the archive; openStream's parameter of the same name is the entry
     * name instead.
     */
    private final String fileName;

    public ZipSource(ArchiveFile archive, String fileName){
        this.archive = archive;
        this.fileName = fileName;
    }

    // Advances the zip stream to the named entry and returns the stream positioned there
    private InputStream findEntry(ZipInputStream s, String entryName) {
        try {
            while(true){
                ZipEntry z = s.getNextEntry();
                if (z == null){
                    break;
                } else {
                    // Returns the ZipInputStream itself, so reads stop at the end of this entry
                    // and the caller must close it.
                    if (!z.isDirectory() && z.getName().equals(entryName)){
                        return s;
                    }
                    s.closeEntry();
                }
            }
        } catch (IOException e){
            e.printStackTrace();
        }
        try {
            // When no entry matches or a read error occurs, the stream is closed and null is
            // returned.
            s.close();
        } catch (IOException e){
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public InputStream openStream(String fileName) {
        InputStream packageStream = this.archive.openStream(this.fileName);
        if (packageStream != null){
            return findEntry(new ZipInputStream(packageStream), fileName);
        } else{
            return null;
        }
    }

    @Override
    public byte[] readBytes(String fileName) {
        InputStream s = openStream(fileName);
        return s != null ? StreamUtils.readBytes(s) : null;
    }
}
