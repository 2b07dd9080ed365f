package kr.co.weltalio.amasia.model;

/**
 * Member search criteria, sent as the JSON body of POST search. gender is the gender searched
 * for.
 */
public class SearchModel {
    private String province;
    private String city;
    private int minAge;
    private int maxAge;
    private String style;
    private String gender;

    public SearchModel(String province, String city, int minAge, int maxAge, String style, String gender) {
        this.province = province;
        this.city = city;
        this.minAge = minAge;
        this.maxAge = maxAge;
        this.style = style;
        this.gender = gender;
    }
}
