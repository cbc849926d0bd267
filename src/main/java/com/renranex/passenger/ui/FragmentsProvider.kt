/*
 * Supplies the fragment list; each call returns a new, empty ArrayList.
 */
package com.renranex.passenger.ui

import androidx.fragment.app.Fragment

object FragmentsProvider : () -> List<Fragment> {
    override fun invoke(): List<Fragment> {
        return ArrayList()
    }
}
