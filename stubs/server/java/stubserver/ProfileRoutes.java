package stubserver;

/** Profiles, My Info and support (API.java: notices, faqs, feedback, pushes, preference, recommend code). */
final class ProfileRoutes {
    private ProfileRoutes() {
    }

    static void register(Http http, StubServer server) {
    }
}
