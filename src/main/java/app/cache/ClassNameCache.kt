package app.cache

import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass

private val cache = ConcurrentHashMap<KClass<*>, String>()

// KClass마다 자바 클래스 이름을 한 번 계산해 캐시합니다.
fun KClass<*>.getJavaClassName(): String {
    // Check-then-put is not atomic; two threads may both compute the name, which is harmless
    // because the result is identical.
    var name = cache[this]
    if (name == null) {
        name = this.java.name
        cache[this] = name
    }
    return name
}
