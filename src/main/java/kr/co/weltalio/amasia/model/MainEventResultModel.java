package kr.co.weltalio.amasia.model;

/**
 * A user's participation in an event: the option that was chosen for the user.
 */
public class MainEventResultModel {
    private MainEventOptionModel option;

    public MainEventOptionModel getOption() {
        return option;
    }
}
