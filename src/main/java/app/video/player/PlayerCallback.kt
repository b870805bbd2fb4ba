/*
 * Lets VideoPlayer notify its owner that the player has reached the ready state.
 */
package app.video.player

interface PlayerCallback {
    fun onPlayerReady()
}
