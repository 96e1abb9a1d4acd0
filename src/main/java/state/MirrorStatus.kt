/*
 * The two mirroring states; MirroringState starts as stopped, and requestStop sets stopped again.
 */
package state

enum class MirrorStatus {
    MIRRORING_TO_TV_PLAYING,
    MIRRORING_TO_TV_STOPPED
}
