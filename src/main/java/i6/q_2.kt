package i6

/**
 * Function type over three parameter types and result R, declaring no method.
 */
public interface q_2<P1, P2, P3, R> :
        Function<R>
