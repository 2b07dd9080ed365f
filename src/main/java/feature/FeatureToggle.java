package feature;

/**
 * Switch for the one-time guide shown to female users in the flavors that gate it
 * (MemberListFragment). Used from Java as FeatureToggle.INSTANCE, like a Kotlin object.
 */
public final class FeatureToggle {
    public static final FeatureToggle INSTANCE = new FeatureToggle();

    // The guide is part of this build.
    private final boolean enabled = true;

    private FeatureToggle() {
    }

    public boolean isEnabled() {
        return enabled;
    }
}
