/*
 * Listens for the end of a circular reveal and takes no action.
 */
package com.zenrevio.lac.fragments

import com.zenrevio.lac.CircularReveal

class CollapsRevealListener : CircularReveal.CircularRevealListener {
    override fun onAnimationEnd(animState: Int) {

    }
}
