/*
 * Describes a pointer input event through equality and text, but no method reads instance state.
 * Every printed field is a fixed literal.
 */
package app.input2

import c0.b_2

/** Cannot be instantiated: the constructor always throws. */
class PointerInputEventData {

	init {
		throw NullPointerException()
	}

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is PointerInputEventData) return false
		// All four checks receive constant zeros, so neither object's data affects the result.
		return b_2.a(0L, 0L) &&
			b_2.a(0L, 0L) &&
			b_2.a(0L, 0L) &&
			b_2.a(0L, 0L)
	}

	override fun hashCode(): Int {
		throw NullPointerException()
	}

	override fun toString(): String {
		return "PointerInputEventData(id=" +
			StringBuilder("PointerId(value=").append(0L).append(')').toString() +
			", uptime=0, positionOnScreen=" + b_2.d(0L) +
			", position=" + b_2.d(0L) + ", down=false, pressure=" + 0.0f +
			", type=Unknown, issuesEnterExit=false, historical=" + null +
			", scrollDelta=" + b_2.d(0L) + ", originalEventPosition=" + b_2.d(0L) + ")"
	}
}
