/*
 * Supplies a fixed map from one package name to another, exposed as a static method so Java
 * callers need no instance.
 */
package app.remote.alias

object PackageAliases {

    /**
     * Each key maps to its alias value; the map is shared and read-only.
     */
    private val ALIASES = mapOf(
        "com.zalnotor.universal_ac_remote_universal" to "com.zalnotor.universal_ac_remote",
        "com.zalnotor.universal_tv_remote_countries" to "com.zalnotor.universal_tv_remote",
        "com.zalnotor.universal_remote_countries" to "com.zalnotor.universal_remote",
        "com.osfunapps.remoteforzenga" to "com.osfunapps.DishTVRemote"
    )

    @JvmStatic
    fun getAliases(): Map<String, String> {
        return ALIASES
    }
}
