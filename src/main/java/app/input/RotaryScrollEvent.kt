package app.input

/**
 * 회전 입력으로 발생한 스크롤 이벤트.
 *
 * @param verticalScrollPixels 세로 스크롤 양(픽셀 단위)
 * @param horizontalScrollPixels 가로 스크롤 양(픽셀 단위)
 * @param uptimeMillis 이벤트 발생 시각(uptime 기준)
 * @param deviceId 입력 디바이스 ID
 */
class RotaryScrollEvent(
    val verticalScrollPixels: Float,
    val horizontalScrollPixels: Float,
    val uptimeMillis: Long,
    val deviceId: Int
) {
    /**
     * Two events are equal only when both pixel amounts, the uptime and the device ID all match,
     * so a repeated reading from another device stays distinct.
     */
    override fun equals(other: Any?): Boolean {
        return other is RotaryScrollEvent &&
            other.verticalScrollPixels == verticalScrollPixels &&
            other.horizontalScrollPixels == horizontalScrollPixels &&
            other.uptimeMillis == uptimeMillis &&
            other.deviceId == deviceId
    }

    override fun hashCode(): Int {
        // Combines all four fields the same way equals compares them, so equal events always hash
        // alike.
        var result = verticalScrollPixels.hashCode()
        result = 31 * result + horizontalScrollPixels.hashCode()
        result = 31 * result + uptimeMillis.hashCode()
        result = 31 * result + deviceId.hashCode()
        return result
    }

    /**
     * Fields are joined with commas and no spaces.
     */
    override fun toString(): String {
        return "RotaryScrollEvent(verticalScrollPixels=" + verticalScrollPixels +
            ",horizontalScrollPixels=" + horizontalScrollPixels +
            ",uptimeMillis=" + uptimeMillis +
            ",deviceId=" + deviceId + ")"
    }
}
