package kotlinx.coroutines.experimental.context

/**
 * Symbol with a symbol name.
 */
internal class Symbol(private val symbol: String) {
    /**
     * Used as a unique marker compared by identity; the name only aids debugging.
     */
    override fun toString(): String = symbol
}
