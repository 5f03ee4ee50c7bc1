/*
 * Declares a conversion from a MotionEvent and root coordinates. Its body throws
 * NullPointerException.
 */
package app.input2

import android.view.MotionEvent

class a_2 {

    fun a(
        motionEvent: MotionEvent,
        rootCoordinates: f_2
    ): a.a_2 {
        throw NullPointerException()
    }
}
