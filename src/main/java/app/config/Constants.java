/*
 * Two fixed string arrays, one of animation credit lines and one of remote command keys; final
 * fixes the array references, but their elements can still be changed.
 */
package app.config;

public class Constants {

    public static final String[] creditAuthors = {
            "@Sam Porter / LottieFiles",
            "@Lee Harmon / LottieFiles",
            "@moonlitDesigner / LottieFiles",
            "@PixelBuddha / LottieFiles",
            "@Nora Lindqvist / LottieFiles",
            "@Sam Porter / LottieFiles"
    };

    public static final String[] remoteCommands = { "+vol", "-vol", "tv_mute", "tv_source", "tv_power" };

}
