package platformversion

object PlatformVersion {
    object Holder {
        /** The Android API level, or null off Android. */
        @JvmField
        val apiLevel: Int? = try {
            // Reflection keeps this loadable off Android. A level of 0 or below counts as unknown.
            Class.forName("android.os.Build\$VERSION").getField("SDK_INT").getInt(null).takeIf { it > 0 }
        } catch (e: Throwable) {
            null
        }
    }
}
