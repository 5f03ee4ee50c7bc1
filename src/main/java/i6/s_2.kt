package i6

/**
 * Function type over five parameter types and result R, declaring no method.
 */
public interface s_2<P1, P2, P3, P4, P5, R> : Function<R>
