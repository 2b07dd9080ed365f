package kr.co.weltalio.amasia.model;

import java.io.Serializable;

/**
 * One option of an event; content is the HTML of the result page shown after taking part.
 */
public class MainEventOptionModel implements Serializable {
    private String optionId;
    private String content;

    public String getOptionId() {
        return optionId;
    }

    public String getContent() {
        return content;
    }
}
