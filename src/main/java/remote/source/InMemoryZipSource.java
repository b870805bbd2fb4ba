/*
 * Unpacks a whole zip stream into memory at construction, keeping each file entry's bytes by entry
 * name so later reads never touch the stream. Directory entries are skipped, and an entry whose
 * data ends before its declared size is logged and left out.
 */
package remote.source;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class InMemoryZipSource implements PackageSource {

    private Map<String, byte[]> entries = new HashMap<String, byte[]>();

    public InMemoryZipSource(InputStream in){
        loadAll(new ZipInputStream(in));
    }

    private void loadEntry(String name, int size, ZipInputStream z) throws IOException {
        // Starts the buffer at the declared size capped at 8192, or at 32 when the size is unknown
        // (-1).
        ByteArrayOutputStream entry = new ByteArrayOutputStream(size > 0 ? Math.min(size, 8192) : 32);
        byte[] buffer = new byte[8192];
        int pos = 0;
        // With a known size, reads exactly that many bytes, so 20000 bytes arrive as 8192, 8192
        // and 3616; with an unknown size, reads until the entry's data runs out.
        while(size < 0 || pos < size){
            int toRead = size < 0 ? buffer.length : Math.min(buffer.length, size - pos);
            int read;
            if ((read = z.read(buffer, 0, toRead)) > 0){
                entry.write(buffer, 0, read);
                pos += read;
            } else{
                break;
            }
        }

        if (size < 0 || pos == size){
            entries.put(name, entry.toByteArray());
            Log.d("ZipRemotePackage", "Loaded '" + name + "' with size: " + pos);
        } else{
            Log.d("ZipRemotePackage", "Failed loading '" + name + "' only " + pos + "bytes loaded out of " + size + "bytes");
        }
    }

    private void loadAll(ZipInputStream source) {
        try {
            while(true){
                ZipEntry z = source.getNextEntry();
                if (z == null){
                    break;
                } else {
                    if (!z.isDirectory()){
                        long size = z.getSize();
                        // Sizes outside the int range are passed as -1 and read as unknown-size
                        // entries.
                        loadEntry(z.getName(), size >= 0 && size <= Integer.MAX_VALUE ? (int)size : -1, source);
                    }
                    // Finishes the current entry before getNextEntry looks for the next.
                    source.closeEntry();
                }
            }
        } catch (IOException e){
            // An IOException ends loading; entries read before it stay available.
            e.printStackTrace();
        }
    }

    @Override
    public InputStream openStream(String fileName) {
        // Returns null for an unknown name, since readBytes returns null for it.
        byte[] data = readBytes(fileName);
        return data == null ? null : new ByteArrayInputStream(data);
    }

    @Override
    public byte[] readBytes(String fileName) {
        return entries.get(fileName);
    }
}
