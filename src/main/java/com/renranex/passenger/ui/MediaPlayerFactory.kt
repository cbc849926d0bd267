/*
 * Each invoke returns a new MediaPlayer, which then belongs to the caller.
 */
package com.renranex.passenger.ui

import android.media.MediaPlayer

/**
 * 获取媒体播放器
 */
object MediaPlayerFactory : () -> MediaPlayer {
    override fun invoke(): MediaPlayer = MediaPlayer()
}
