/*
 * Functional interface for a zero-argument call returning R. Lambdas convert to it.
 */
package i6

public fun interface a_2<R> : Function<R> {
    public fun a(): R
}
