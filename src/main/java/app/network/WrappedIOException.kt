package app.network

import java.io.IOException

/**
 * IOException을 감싸는 런타임 예외. 마지막으로 기록된 IOException을 함께 보관합니다.
 */
class WrappedIOException(
    val firstException: IOException,
) : RuntimeException(firstException) {
    /**
     * Starts equal to firstException so it is never unset.
     */
    var lastException: IOException = firstException
}
