package app.billing

/**
 * Where a billing run starts: ENTRY_STORE when the pin store opens and purchases the store still
 * holds are checked, PURCHASED when the store has just reported a new purchase.
 */
enum class PurchaseState {
    PURCHASED,
    ENTRY_STORE
}
