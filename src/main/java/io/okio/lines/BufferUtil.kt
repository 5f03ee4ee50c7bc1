package io.okio.lines

import okio.Buffer
import okio.Options
import okio.Segment

val hexDigits: ByteArray = "0123456789abcdef".toByteArray(Charsets.UTF_8)

/**
 * newline is the index of the '\n'. A preceding '\r' is dropped too, so "ab\r\n" with newline 3
 * returns "ab" and consumes 4 bytes.
 */
fun Buffer.readUtf8Line(newline: Long): String = when {
    newline > 0 && this[newline - 1] == '\r'.code.toByte() -> {
        // Read everything until '\r\n', then skip the '\r\n'.
        val result = readString(newline - 1L, Charsets.UTF_8)
        skip(2L)
        result
    }

    else -> {
        // Read everything until '\n', then skip the '\n'.
        val result = readString(newline, Charsets.UTF_8)
        skip(1L)
        result
    }
}

fun Buffer.selectPrefix(options: Options, selectTruncated: Boolean): Int {
    // An empty buffer matches nothing. -2 is returned only when the caller asked for truncation to
    // be reported.
    val headSegment = this.head ?: return if (selectTruncated) -2 else -1
    var segment: Segment? = headSegment
    var data = headSegment.data
    var pos = headSegment.pos
    var limit = headSegment.limit

    val trie = options.trie

    var result = -1
    var node = 0

    scanTrie@ while (true) {
        // Each node starts with its kind and the option index matched on reaching it.
        val triePrefixCount = trie[node++]
        val triePrefixResult = trie[node++]
        if (triePrefixResult != -1) {
            result = triePrefixResult
        }

        var currentSegment = segment ?: break
        var nextStep = 0

        if (triePrefixCount < 0) {
            // Scan nodes. A run of bytes that must all match in order.
            val scanTrieIndex = node + triePrefixCount * -1

            while (true) {
                val byteAsInt = data[pos++].toInt() and 0xff
                if (byteAsInt != trie[node++]) {
                    return result
                }

                val scanComplete = node == scanTrieIndex
                if (pos == limit) {
                    currentSegment = currentSegment.next!!
                    pos = currentSegment.pos
                    limit = currentSegment.limit
                    data = currentSegment.data
                    // Wrapping back to the head means the buffer is exhausted. A null segment
                    // stops the outer loop at the next node.
                    if (currentSegment === headSegment) {
                        // We were unable to traverse the entire string this time around.
                        if (!scanComplete) break@scanTrie
                        segment = null
                    } else {
                        segment = currentSegment
                    }
                }

                if (scanComplete) {
                    nextStep = trie[node]
                    break
                }
            }
        } else {
            // Select nodes. This peeks the next byte and tries to match it to a set of candidates.
            val byteAsInt = data[pos++].toInt() and 0xff
            val selectLimit = node + triePrefixCount

            while (true) {
                if (node == selectLimit)
                    return result

                if (byteAsInt == trie[node]) {
                    // Next-step entries follow the candidate bytes, offset by the candidate count.
                    nextStep = trie[node + triePrefixCount]
                    if (pos == limit) {
                        val nextSegment = currentSegment.next!!
                        pos = nextSegment.pos
                        limit = nextSegment.limit
                        data = nextSegment.data
                        segment = if (nextSegment === headSegment) null else nextSegment
                    }
                    break
                }

                node++
            }
        }

        // A non-negative step is a final option index. A negative one is the negated index of the
        // next node.
        if (nextStep >= 0) {
            return nextStep
        }
        // There are still prefixes to try before giving up.
        node = -nextStep
    }
    // Reached when data runs out mid-match. The result is -2 if truncation is reported, else the
    // last prefix matched.
    return if (selectTruncated) -2 else result
}
