/*
 * Pairs a package's metadata with the PackageSource that holds its files, and reads the package
 * layout from its config.xml on first use.
 */
package remote.source;

import remote.manifest.LayoutConfig;
import remote.manifest.PackageInfo;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Set;

public class RemotePackage {
    public final String name;
    public final String storage;

    private LayoutConfig layout;

    public final String manufacturer;
    public final Set<String> categories;
    public final PackageSource source;

    public RemotePackage(String name, String storage, PackageSource source, PackageInfo info){
        this.name = name;
        this.storage = storage;
        this.source = source;

        String country = info.country;
        this.manufacturer = info.manufacturer;
        this.categories = info.categories;
    }

    public String getBackgroundImage() {
        return getLayout().getBackgroundImage();
    }

    public synchronized LayoutConfig getLayout(){
        // Synchronized so concurrent first callers parse config.xml once and all share the same
        // LayoutConfig.
        if (layout == null){
            layout = new LayoutConfig(new ByteArrayInputStream(source.readBytes("config.xml")));
        }
        return layout;
    }

    public InputStream openBackgroundImage() {
        // The image name comes from the layout, so this call parses config.xml if that hasn't
        // happened yet.
        return source.openStream(getBackgroundImage());
    }


}
