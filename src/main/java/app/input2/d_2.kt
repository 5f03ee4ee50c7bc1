/*
 * Both methods throw NullPointerException whenever called, so neither yields a result.
 */
package app.input2

class d_2 {

    fun a(
        motionEvent: a.a_2,
        rootCoordinates: f_2,
        flag: Boolean
    ): Int {
        throw NullPointerException()
    }

    fun b() {
        throw NullPointerException()
    }
}
