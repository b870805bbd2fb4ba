/*
 * Every operation resolves a name through the same path helper under one directory, so a name with
 * slashes maps to nested subdirectories.
 */
package app.kit.core.files;

import app.tasks.StreamUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;

/**
 * ArchiveFile kept as plain files under one directory; a name's "/" parts become subdirectories.
 */
public class LocalArchiveFile implements ArchiveFile {
    private final File dir;

    public LocalArchiveFile(File dir) {
        this.dir = dir;
    }

    private File file(String name) {
        return new File(dir, name);
    }

    @Override
    public InputStream openStream(String name) {
        try {
            // Only regular files count. A directory or a missing path gives null, as does a file
            // that vanishes between the check and the open.
            return file(name).isFile() ? new FileInputStream(file(name)) : null;
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public boolean contains(String name) {
        return file(name).isFile();
    }

    @Override
    public void store(String name, InputStream is) {
        File f = file(name);
        // Creates the subdirectories a slashed name needs before the output stream is opened.
        f.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(f)) {
            // The input stream is not closed here; the caller keeps it.
            StreamUtils.copy(is, os);
        } catch (IOException | UncheckedIOException e) {
            e.printStackTrace();
            // A copy that fails part-way deletes the partial file, so contains() does not report a
            // truncated entry.
            f.delete();
        }
    }

    @Override
    public void remove(String name) {
        file(name).delete();
    }
}
