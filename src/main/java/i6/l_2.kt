package i6

/**
 * Functional interface mapping one P1 argument to an R result through m.
 */
public fun interface l_2<P1, R> : Function<R> {
    public fun m(p1: P1): R
}
