/*
 * Holds notices, events, one recommended user and a user list. Its helpers join the notice
 * messages into one string and return a shuffled copy of the users, leaving the stored lists
 * unchanged.
 */
package kr.co.weltalio.amasia.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MainInfoModel {

    private List<MainNoticeModel> notices;

    private List<MainEventModel> events;

    private UserModel recommendUser;

    private List<UserModel> users;


    public List<MainEventModel> getEvents() {
        return events;
    }

    /**
     * Each message is followed by the run of spaces, including the last one, so the text ends with
     * a separator. An empty notice list gives "".
     */
    public String getNoticeMergedText() {
        String text = "";

        String separator = "             ";

        for (MainNoticeModel notice : this.notices) {
            text += notice.getMessage();
            text += separator;
        }

        return text;
    }

    /**
     * Copying before shuffling leaves users in its stored order. Each call returns a new, freshly
     * shuffled list.
     */
    public List<UserModel> getRandomUsers() {
        List<UserModel> list = new ArrayList<>();

        list.addAll(users);
        Collections.shuffle(list);

        return list;
    }

    public UserModel getRecommendUser() {
        return recommendUser;
    }

    public List<UserModel> getUsers() {
        return users;
    }
}
