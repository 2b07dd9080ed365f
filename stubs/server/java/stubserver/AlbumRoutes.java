package stubserver;

/** Albums (API.java: albums/*). */
final class AlbumRoutes {
    private AlbumRoutes() {
    }

    static void register(Http http, StubServer server) {
    }
}
