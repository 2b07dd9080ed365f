package stubserver;

/** Signup, certification codes and finding an account (API.java: account/auth/*, account/check/*, account/change/*). */
final class SignupRoutes {
    private SignupRoutes() {
    }

    static void register(Http http, StubServer server) {
    }
}
