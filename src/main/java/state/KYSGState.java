package state;

/**
 * Age states of a member as far as the youth-protection rule goes. STRANGER is a member the app
 * knows nothing more about: only adults (19 and over) may use the app, so that is the youngest
 * age searched for.
 */
public enum KYSGState {
    STRANGER(19);

    private final int minAge;

    KYSGState(int minAge) {
        this.minAge = minAge;
    }

    public int getMinAge() {
        return minAge;
    }
}
