package kr.co.weltalio.amasia.model;

import java.io.Serializable;
import java.util.List;
import java.util.Random;

/**
 * An event of the home banner. content is the HTML of the detail page and pin the cost of taking
 * part. In a selectable event the user picks one of the options; in any other the app picks one
 * at random. An option's id is also the name shown for it.
 */
public class MainEventModel implements Serializable {
    private int id;
    private String title;
    private String content;
    private String imageUrl;
    private int pin;
    private boolean isSelectable;
    private List<MainEventOptionModel> options;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getPin() {
        return pin;
    }

    public boolean isSelectable() {
        return isSelectable;
    }

    public List<MainEventOptionModel> getOptions() {
        return options;
    }

    /**
     * The option names in the order of getOptions, for the picker.
     */
    public String[] getOptionsStringArray() {
        String[] names = new String[options.size()];
        for (int i = 0; i < options.size(); i++) {
            names[i] = options.get(i).getOptionId();
        }
        return names;
    }

    /**
     * The option with this name, or null.
     */
    public MainEventOptionModel getOptionByName(String name) {
        for (MainEventOptionModel option : options) {
            if (option.getOptionId().equals(name)) {
                return option;
            }
        }
        return null;
    }

    /**
     * One of the options, picked at random on each call; null when the event has none.
     */
    public MainEventOptionModel getRandomOption() {
        if (options == null || options.isEmpty()) return null;

        return options.get(new Random().nextInt(options.size()));
    }
}
