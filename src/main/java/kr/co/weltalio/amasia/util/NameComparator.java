package kr.co.weltalio.amasia.util;

import java.util.Comparator;

/**
 * Orders by name ignoring case. The case-sensitive tie-break puts "Korea" before "korea", so only
 * identical names return 0.
 */
class NameComparator implements Comparator<CountryInfo> {
    @Override
    public int compare(CountryInfo a, CountryInfo b) {
        String aName = a.getName();
        String bName = b.getName();

        // Compare names ignoring case.
        int result = String.CASE_INSENSITIVE_ORDER.compare(aName, bName);
        if (result == 0) {
            // Same name ignoring case, then compare with case sensitivity.
            result = aName.compareTo(bName);
        }

        return result;
    }
}
