/*
 * Declares a callback that receives an integer animation state when an animation ends.
 */
package com.zenrevio.lac

class CircularReveal {
    interface CircularRevealListener {
        fun onAnimationEnd(animState: Int)
    }
}
