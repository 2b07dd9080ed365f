package kr.co.weltalio.amasia.model;

/**
 * One subscriber of the current (publisher) user.
 */
public class FanModel {
    UserModel user;

    public UserModel getUser() {
        return user;
    }
}
