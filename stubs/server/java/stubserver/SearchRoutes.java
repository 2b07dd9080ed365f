package stubserver;

/** Main grid, recommendations, events and search (API.java: main/*, account/new_user_list/*, search). */
final class SearchRoutes {
    private SearchRoutes() {
    }

    static void register(Http http, StubServer server) {
    }
}
