/*
 * Turns raw touches on a TextView into named commands passed to GestureCallback.onGesture. A short
 * tap gives "select", and a medium tap or a 500 ms hold gives "back". Each step of a drag gives
 * "left", "right", "up" or "down". A single OnTouchListener sends every event first to
 * trackGesture, which only records and logs, and then to handleTouchEvent, which makes the
 * decisions. The press, anchor and timing fields persist across events, so correct results depend
 * on each press starting with a down event that resets them.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.touchpad

import android.annotation.SuppressLint
import android.os.CountDownTimer
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

class TouchpadGestureHandler(
    private val touchpad: TextView,
    private val mCallback: GestureCallback
) {
    interface GestureCallback {
        fun onGesture(gesture: String)
    }

    /**
     * These hold the drag anchor. It is set on press and moved to the touch point whenever a
     * direction is sent, so distances are measured from the last step, not from the press.
     */
    private var lastY: Float = 0.0f
    private var lastX: Float = 0.0f
    private var startX = 0.0f
    private var startY = 0.0f
    private var endX = 0.0f
    private var endY = 0.0f
    private var pressTime = 0L
    private var downTime = 0L
    private var downX = 0.0f
    private var downY = 0.0f
    /**
     * This is the time of the last step sent. It is 0 after a release, so the first move of a
     * press always passes the 50 ms throttle and is treated as slow.
     */
    private var lastMoveTime = 0L
    private var longPressTimer: CountDownTimer

    init {
        attachTouchListener()
        // Sends "back" once, 500 ms after a press, unless a release or a large enough move cancels
        // it first.
        longPressTimer = object : CountDownTimer(500L, 500L) {
            override fun onTick(l: Long) {}

            override fun onFinish() {
                mCallback.onGesture("back")
            }
        }
    }

    // Logs swipe speed and distance for debugging.
    private fun trackGesture(event: MotionEvent, trackRelease: Boolean = false) {
        // The listener never passes trackRelease, so from there only this press branch runs.
        if (event.action == 0) {
            startX = event.x
            startY = event.y
            pressTime = System.currentTimeMillis()
        } else if (event.action == 1 && trackRelease) {
            endX = event.x
            endY = event.y
            val distance = Math.sqrt(((endX - startX) * (endX - startX) + (endY - startY) * (endY - startY)).toDouble())
            // Speed is in pixels per millisecond, so 300 px over 150 ms gives 2.0.
            val speed = distance / (System.currentTimeMillis() - pressTime).toDouble()
            Log.d("jdoe", "speed: $speed")
            Log.d("jdoe", "distance: $distance")
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun attachTouchListener() {
        touchpad.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: android.view.View, event: MotionEvent): Boolean {
                trackGesture(event)
                handleTouchEvent(event)
                // Returning true consumes every event, so the TextView's own touch handling never
                // runs.
                return true
            }
        })
    }

    private fun handleTouchEvent(event: MotionEvent) {
        // Actions 0, 1 and 2 are MotionEvent down, up and move; all other actions are ignored.
        when (event.action) {
            0 -> {
                downTime = System.currentTimeMillis()
                downX = event.x
                downY = event.y
                lastX = downX
                lastY = downY
                longPressTimer.start()
            }
            1 -> {
                longPressTimer.cancel()
                lastX = 0.0f
                lastY = 0.0f
                lastMoveTime = 0L
                val deltaX = Math.abs(event.x - downX)
                val deltaY = Math.abs(event.y - downY)
                val currentTime = System.currentTimeMillis()
                // A release within 70 px of the press on both axes counts as a tap, and its length
                // picks the command: 150 ms gives "select" and 350 ms gives "back". From 500 ms
                // on, nothing is sent here, because the hold timer has already had its full 500
                // ms.
                if (deltaX < 70.0f && deltaY < 70.0f) {
                    if (currentTime - downTime < 200) {
                        mCallback.onGesture("select")
                    } else if (currentTime - downTime < 500) {
                        mCallback.onGesture("back")
                    }
                }
            }
            2 -> {
                // Moves within 50 ms of the last step are dropped.
                if (System.currentTimeMillis() - lastMoveTime < 50L) return

                val deltaX = Math.abs(event.x - lastX)
                val deltaY = Math.abs(event.y - lastY)

                // Nothing happens until the finger is at least 200 px from the anchor on some
                // axis. Small jitter therefore neither sends a step nor cancels the hold timer.
                if (deltaX < 200.0f && deltaY < 200.0f) return

                longPressTimer.cancel()

                val moveTimeDelta = System.currentTimeMillis() - lastMoveTime
                Log.d("jdoe touchpadAdapter", "lastMoveTImeDelta: $moveTimeDelta")

                // A step within 130 ms of the previous one counts as fast and keeps the 200 px
                // threshold; otherwise the stricter 130 px check applies. For example, a move of
                // 250 px in x and 150 px in y sends left or right when fast. When slow, the same
                // move only cancels the timer, because both deltas exceed 130.
                if (moveTimeDelta < 130) {
                    Log.d("jdoe touchpadAdapter", " FAST MOVE x delta: $deltaX")
                    Log.d("jdoe touchpadAdapter", " FAST MOVE y delta: $deltaY")

                    // A clearly diagonal move sends nothing and leaves the anchor where it was.
                    if (deltaX > 200.0f && deltaY > 200.0f) {
                        longPressTimer.cancel()
                    } else if (deltaX > 200.0f) {
                        longPressTimer.cancel()
                        // Screen x grows rightward and y grows downward, so a coordinate smaller
                        // than the anchor means left or up.
                        if (event.x < lastX) {
                            mCallback.onGesture("left")
                        } else {
                            mCallback.onGesture("right")
                        }
                        // Re-anchoring here lets a long drag send one step per threshold distance.
                        lastX = event.x
                        lastY = event.y
                        lastMoveTime = System.currentTimeMillis()
                    } else if (deltaY > 200.0f) {
                        longPressTimer.cancel()
                        if (event.y < lastY) {
                            mCallback.onGesture("up")
                        } else {
                            mCallback.onGesture("down")
                        }
                        lastX = event.x
                        lastY = event.y
                        lastMoveTime = System.currentTimeMillis()
                    }
                } else {
                    Log.d("jdoe touchpadAdapter", " SLOW MOVE x delta: $deltaX")
                    Log.d("jdoe touchpadAdapter", " SLOW MOVE y delta: $deltaY")

                    // The slow path mirrors the fast one with 130 px in place of 200 px.
                    if (deltaX > 130.0f && deltaY > 130.0f) {
                        longPressTimer.cancel()
                    } else if (deltaX > 130.0f) {
                        longPressTimer.cancel()
                        if (event.x < lastX) {
                            mCallback.onGesture("left")
                        } else {
                            mCallback.onGesture("right")
                        }
                        lastX = event.x
                        lastY = event.y
                        lastMoveTime = System.currentTimeMillis()
                    } else if (deltaY > 130.0f) {
                        longPressTimer.cancel()
                        if (event.y < lastY) {
                            mCallback.onGesture("up")
                        } else {
                            mCallback.onGesture("down")
                        }
                        lastX = event.x
                        lastY = event.y
                        lastMoveTime = System.currentTimeMillis()
                    }
                }
            }
        }
    }
}
