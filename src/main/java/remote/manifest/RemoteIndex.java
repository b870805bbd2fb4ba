/*
 * Indexes a manifest XML tree of remote packages, assets, locale value files and layout files. The
 * constructor reads locales, then fills entries (remote name to PackageInfo) from each 'remotes'
 * group and paths (asset name to path) from each 'assets' group; after that those maps are only
 * read. Values files and layout files are not cached but rebuilt from the tree on each call.
 * Overrides are a separate name-to-string map that stays empty until setOverrides supplies one.
 */
package remote.manifest;

import app.tasks.XmlElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RemoteIndex {

    /**
     * Keyed by remote name; a name repeated across groups keeps the entry indexed last.
     */
    private final Map<String, PackageInfo> entries = new HashMap<String, PackageInfo>();
    /**
     * Maps asset name to its storage-prefixed path; a repeated asset name keeps the last one.
     */
    private final Map<String, String> paths = new HashMap<String, String>();
    private final XmlElement rootElement;

    /**
     * Replaced, not copied, by setOverrides, so later changes to the caller's map show through
     * here.
     */
    private Map<String, String> overrides = new HashMap<String, String>();

    private final Set<String> locales;

    public RemoteIndex(XmlElement rootElement){
        this.rootElement = rootElement;
        this.locales = readLocales();

        indexRemotes();
        indexAssets();
    }

    private List<XmlElement> getRemotes() {
        return childrenNamed(rootElement, "remotes");
    }

    private String pathOf(XmlElement element) {
        // A group without a path attribute gets no prefix, so names are used as they are.
        return withSlash(element.getAttributeOrDefault("path", ""));
    }

    private String withSlash(String path){
        // Only a non-empty path lacking a trailing slash gets one: 'pkgs' becomes 'pkgs/', while
        // 'pkgs/' stays as it is.
        if (path != null && path.length() > 0 && !path.endsWith("/")){
            path += "/";
        }
        return path;
    }

    private List<String> collectPathNames(XmlElement root, String suffix) {
        return collectNames(root, pathOf(root), suffix);
    }


    private List<XmlElement> childrenNamed(XmlElement parent, String name) {
        List<XmlElement> result = new LinkedList<XmlElement>();
        for(XmlElement child : parent.children){
            if (child.tag.equals(name)){
                result.add(child);
            }
        }
        return result;
    }

    private void indexAssets() {
        for(XmlElement assets : getAssets()){
            String assetsPath = pathOf(assets);
            String assetsStorage = assets.getAttribute("storage");
            for(XmlElement assetElm : assets.children){
                String assetName = assetElm.getAttribute("name");
                if (assetName != null){
                    // Assets get no suffix: storage 'sd', path 'img' and name 'logo.png' give
                    // '{sd}img/logo.png'.
                    paths.put(assetName, withStorage(assetsStorage, assetsPath + assetName));
                }
            }
        }
    }

    private Set<String> readLocales(){
        Set<String> locales = new HashSet<String>();

        XmlElement valuesElem = getValuesElement();
        if (valuesElem != null){
            for(XmlElement valueElm : valuesElem.children){
                // Children without a locale attribute add nothing; the set holds each locale once
                // however many files share it.
                String locale = valueElm.getAttribute("locale");
                if (locale != null){
                    locales.add(locale);
                }
            }
        }
        return locales;
    }

    private void indexRemotes(){
        for(XmlElement remotes : getRemotes()){
            String remotesPath = pathOf(remotes);
            String remotesStorage = remotes.getAttribute("storage");
            String remotesManufacture = remotes.getAttributeOrDefault("manufacture", "Unknown");
            String remotesCountry = remotes.getAttributeOrDefault("country", "Unknown");
            String remotesCategory = remotes.getAttributeOrDefault("category", "");
            // Each remote element may override its group's manufacture, country and category;
            // otherwise the group's values, or their defaults, apply.
            for(XmlElement remoteElm : remotes.children){
                String remoteName = remoteElm.getAttribute("name");
                if (remoteName != null){
                    // Each remote's file is the group path, its name and '.zip' behind the storage
                    // prefix: storage 'sd', path 'pkgs' and name 'tv1' give '{sd}pkgs/tv1.zip'.
                    entries.put(
                            remoteName,
                            new PackageInfo(
                                    withStorage(
                                            remotesStorage,
                                            remotesPath + remoteName + ".zip"),
                                    remoteElm.getAttributeOrDefault("manufacture", remotesManufacture),
                                    remoteElm.getAttributeOrDefault("country", remotesCountry),
                                    remoteElm.getAttributeOrDefault("category", remotesCategory)));
                }
            }
        }
    }

    // Prefixes the file name with the storage id in braces when a storage is given
    private String withStorage(String storage, String fileName) {
        if (storage != null){
            return "{" + storage + "}" + fileName;
        } else{
            return fileName;
        }
    }

    /**
     * Turns each named child into prefix + name + suffix, in child order; unnamed children are
     * skipped.
     */
    private List<String> collectNames(XmlElement root, String pathPrefix, String suffix) {
        List<String> result = new LinkedList<String>();
        for(XmlElement child : root.children){
            String name = child.getAttribute("name");
            if (name != null){
                result.add(pathPrefix + name + suffix);
            }
        }
        return result;
    }

    public List<String> xmlFilesFor(String locale) {
        List<String> result = new LinkedList<String>();
        XmlElement valuesElem = getValuesElement();
        if (valuesElem != null){
            String locResPath = pathOf(valuesElem);
            for(XmlElement elm : valuesElem.children){
                // A null locale selects every values file; otherwise only files whose locale
                // attribute matches. These paths carry no storage prefix.
                if (locale == null || locale.equals(elm.getAttribute("locale"))){
                    String name = elm.getAttribute("name");
                    if (name != null){
                        result.add(locResPath + name + ".xml");
                    }
                }
            }
        }
        return result;
    }

    public List<String> getAssetPaths() {
        // A fresh list, in HashMap order, which is unspecified.
        return new ArrayList<String>(paths.values());
    }

    public List<XmlElement> getAssets() {
        return childrenNamed(rootElement, "assets");
    }

    public void findByNameOrFile(String key) {
        for(Map.Entry<String, PackageInfo> en : entries.entrySet()){
            if (en.getKey().equals(key) || en.getValue().fileName.equals(key)){
                String name = en.getKey();
            }
        }
    }

    public String getFilePath(String remoteName) {
        if (entries.containsKey(remoteName)){
            return entries.get(remoteName).fileName;
        } else{
            return null;
        }
    }

    public Set<String> getOverrideKeys() {
        // A live key set of the current overrides map, so it reflects later changes to that map.
        return overrides.keySet();
    }

    public String getAssetPath(String name) {
        return paths.get(name);
    }

    public String getOverride(String remoteName) {
        return overrides.get(remoteName);
    }

    public List<String> getFilePaths() {
        List<String> lst = new ArrayList<String>();
        for(PackageInfo inf : entries.values()){
            lst.add(inf.fileName );
        }
        return lst;
    }

    public List<String> getEntryNames() {
        return new ArrayList<String>(entries.keySet());
    }

    public PackageInfo getEntry(String remoteName) {
        return entries.get(remoteName);
    }

    public List<String> getOverrideValues() {
        return new ArrayList<String>(overrides.values());
    }

    public void setOverrides(Map<String, String> overrides) {
        this.overrides = overrides;
    }

    public Set<String> getLocales() {
        // The internal set itself, not a copy.
        return this.locales;
    }

    public List<String> getLayoutFiles() {
        // Layout file paths: each named child of 'tvs', prefixed with its path and ending in
        // '.xml'.
        return collectPathNames(getTvElement(), ".xml");
    }

    public XmlElement getTvElement(){
        return rootElement.getChild("tvs");
    }


    public XmlElement getValuesElement(){
        return rootElement.getChild("values");
    }
}
