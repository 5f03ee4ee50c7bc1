package i6

/**
 * Functional interface whose k takes P1 and P2 and returns R.
 */
public fun interface p_2<P1, P2, R> :
        Function<R> {
    public fun k(p1: P1, p2: P2): R
}
