/*
 * Checks that Gender codes map both ways between "M"/"F" and the enum, that fromCode is
 * case-sensitive ("m" gives null), and that opposite swaps the two.
 */
package kr.co.weltalio.amasia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class GenderTest {

    @Test
    public void codesMapBothWaysAndOnlyExactCodesParse() {
        assertEquals(Gender.MALE, Gender.fromCode("M"));
        assertEquals(Gender.FEMALE, Gender.fromCode("F"));
        assertNull(Gender.fromCode("m"));
        assertEquals("M", Gender.MALE.toString());
        assertEquals("F", Gender.FEMALE.toString());
        assertEquals(Gender.FEMALE, Gender.MALE.opposite());
        assertEquals(Gender.MALE, Gender.FEMALE.opposite());
    }
}
