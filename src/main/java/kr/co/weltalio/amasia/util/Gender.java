/*
 * Two genders with the one-letter codes "M" and "F", read by fromCode and written by toString.
 */
package kr.co.weltalio.amasia.util;

public enum Gender {
    MALE, FEMALE;

    /**
     * Any code other than "M" or "F" gives null, and a null code throws.
     */
    public static Gender fromCode(String code) {
        if (code.equals("M")) {
            return MALE;
        }
        else if (code.equals("F")) {
            return FEMALE;
        }

        return null;
    }

    @Override
    public String toString() {
        if (this == MALE) {
            return "M";
        }
        else {
            return "F";
        }
    }

    public Gender opposite() {
        return this == MALE ? FEMALE : MALE;
    }
}
