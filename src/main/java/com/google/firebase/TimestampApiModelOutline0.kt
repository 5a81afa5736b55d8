/*
 * Wraps Android media constructors and a priority queue in static factory functions, each of which
 * returns a new instance built from its arguments. The functions share no state, so they can be
 * called in any order.
 */
package com.google.firebase

import android.media.MediaCodecInfo
import android.media.metrics.NetworkEvent
import android.media.metrics.PlaybackErrorEvent
import android.media.metrics.PlaybackMetrics
import android.media.metrics.PlaybackStateEvent
import android.media.metrics.TrackChangeEvent
import java.util.Comparator
import java.util.PriorityQueue

object TimestampApiModelOutline0 {
    // Empty stubs; they have no effect when called.
    @JvmStatic
    fun noOp() {
    }

    @JvmStatic
    fun noOpSecondary() {
    }

    @JvmStatic
    fun noOpTertiary() {
    }

    /**
     * The arguments go straight to the constructor in width, height, frame-rate order, so (1920,
     * 1080, 30) describes 1920x1080 video at 30 frames per second.
     */
    @JvmStatic
    fun newPerformancePoint(width: Int, height: Int, frameRate: Int): MediaCodecInfo.VideoCapabilities.PerformancePoint = MediaCodecInfo.VideoCapabilities.PerformancePoint(width, height, frameRate)
    @JvmStatic
    fun newNetworkEventBuilder(): NetworkEvent.Builder = NetworkEvent.Builder()
    @JvmStatic
    fun newPlaybackErrorEventBuilder(): PlaybackErrorEvent.Builder = PlaybackErrorEvent.Builder()
    @JvmStatic
    fun newPlaybackMetricsBuilder(): PlaybackMetrics.Builder = PlaybackMetrics.Builder()
    @JvmStatic
    fun newPlaybackStateEventBuilder(): PlaybackStateEvent.Builder = PlaybackStateEvent.Builder()
    /**
     * The builder takes trackType unchanged at construction.
     */
    @JvmStatic
    fun newTrackChangeEventBuilder(trackType: Int): TrackChangeEvent.Builder = TrackChangeEvent.Builder(trackType)
    /**
     * The queue starts empty, and poll returns the element that the comparator ranks lowest.
     */
    @JvmStatic
    fun <T> newPriorityQueue(comparator: Comparator<in T>): PriorityQueue<T> = PriorityQueue(comparator)
}
