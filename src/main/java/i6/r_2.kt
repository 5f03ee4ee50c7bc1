package i6

/**
 * Functional interface whose i takes four arguments and returns R.
 */
public fun interface r_2<P1, P2, P3, P4, R> : Function<R> {
    public fun i(p1: P1, p2: P2, p3: P3, p4: P4): R

}
