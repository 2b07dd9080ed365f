package stubserver;

/** Member lists, reports and recommendations (API.java: account/user_list/*, report/*). */
final class MemberRoutes {
    private MemberRoutes() {
    }

    static void register(Http http, StubServer server) {
    }
}
