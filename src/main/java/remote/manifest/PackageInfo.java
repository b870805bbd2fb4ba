/*
 * Describes one remote package: its file path, maker, country and the set of categories split from
 * a comma-separated value.
 */
package remote.manifest;

import java.util.HashSet;
import java.util.Set;

public class PackageInfo {
    public final String fileName;
    public final String manufacturer;
    public final String country;
    public final Set<String> categories;

    PackageInfo(String fileName, String manufacturer, String country, String category){
        this.fileName = fileName;
        this.manufacturer = manufacturer;
        this.country = country;
        this.categories = parseCategories(category);
    }

    Set<String> parseCategories(String rawValue){
        // rawValue must not be null; for example "tv, audio ,tv" gives the set {tv, audio}, since
        // each part is trimmed and duplicates collapse.
        String[] values = rawValue.split(",");
        Set<String> categories = new HashSet<String>();
        for(String cat : values){
            categories.add(cat.trim());
        }
        return categories;
    }
}
