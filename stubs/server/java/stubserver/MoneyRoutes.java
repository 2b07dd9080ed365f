package stubserver;

/** Pins, stars, coupons, e-load, cash-out and certification (API.java: payment*, account/user/star, marketing/*, exchange/*, bank/*, certified_user/*). */
final class MoneyRoutes {
    private MoneyRoutes() {
    }

    static void register(Http http, StubServer server) {
    }
}
