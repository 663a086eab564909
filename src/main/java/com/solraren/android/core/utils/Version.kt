package com.solraren.android.core.utils

/**
 * [Version] holds each digit of the version number separated by a '.'.
 *
 * It may also contain a suffix.
 *
 * [Version] can be accessed using a pool of Version using [obtain] and [release].
 */
internal class Version private constructor() {
    private var components: List<VersionComponent> = listOf()
    private var suffix: VersionComponent? = null

    /**
     * Compares two version with an [operator]
     */
    fun compareTo(version: Version, operator: VersionOperator): Int {
        // Missing trailing components count as "0", so "1.2" and "1.2.0" compare equal.
        val maxComponentCount = maxOf(components.size, version.components.size)
        for (i in 0 until maxComponentCount) {
            val aPart = components.getOrNull(i) ?: zero
            val bPart = version.components.getOrNull(i) ?: zero

            if (aPart != bPart) {
                // The first differing component decides; later components and the suffix are
                // ignored.
                return aPart.compare(bPart, operator)
            }
        }

        // all components are equal, the suffixes decide
        val aSuffix = suffix ?: zero
        // Unlike equals, a missing suffix compares here as "0", so "1.0" and "1.0-0" compare equal
        // although equals returns false for them.
        val bSuffix = version.suffix ?: zero
        return aSuffix.compare(bSuffix, operator)
    }

    /**
     * Sets the [Version] parts
     * @param components digits to be compared (separated by a dot)
     * @param suffix optional suffix
     */
    fun setParts(components: List<VersionComponent>, suffix: VersionComponent?) {
        // The list is stored as given, and release later releases every component in it.
        this.components = components
        this.suffix = suffix
    }

    /**
     * Uses for comparison the [components] and [suffix] of both versions.
     */
    override fun equals(other: Any?): Boolean {
        return when (other) {
            is Version -> other.components == components && other.suffix == suffix
            else -> super.equals(other)
        }
    }

    override fun hashCode(): Int {
        var result = components.hashCode()
        // Matches equals: a null suffix hashes to 0.
        result = 31 * result + (suffix?.hashCode() ?: 0)
        return result
    }

    companion object {
        private val pool = Pool<Version>()
        private val factory: () -> Version = { create() }
        /**
         * Used only as padding in compareTo and never stored in a version, so release never hands
         * it back to the pool.
         */
        private val zero = VersionComponent.parse("0")

        /**
         * Only the first '-' splits, so "1.2.3-beta-1" gives components 1, 2, 3 and suffix
         * "beta-1".
         */
        fun parse(version: String): Version {
            // split by '-' but only the first one
            val v = version.trim().split("-", limit = 2)

            // select the suffix and parse it
            val aSuffix = v.getOrNull(1)?.let { VersionComponent.parse(it) }

            // split by dot and parse each number
            val aComponents = v[0].split(".").map { VersionComponent.parse(it) }

            // return the parsed version
            return obtain().also { it.setParts(aComponents, aSuffix) }
        }

        /**
         * Obtains an instance of a [Version] from a pool.
         *
         * Once it has been used, to avoid memory leaks, use [release] to be sure nothing stays in the [Version]
         */
        fun obtain(): Version = pool.acquire(factory)

        /**
         * Release the [version] instance.
         * This gives the version back to the pool, after releasing the [VersionComponent]s it holds
         */
        fun release(version: Version) {
            version.components.forEach { VersionComponent.release(it) }
            version.suffix?.let { VersionComponent.release(it) }
            // The components go back first, while the version still holds them.
            pool.release(version)
        }

        private fun create() = Version()
    }
}
