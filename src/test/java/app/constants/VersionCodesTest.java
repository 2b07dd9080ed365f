package app.constants;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** This build is the "ahing" flavour: the region and version-code rules the code gives it. */
public class VersionCodesTest {

    @Test
    public void ahingIsInTheSecondVersionCodeGroupAndRegion19() {
        assertEquals("ahing", FlavorConfig.INSTANCE.getFlavorKey());
        assertEquals("9", VersionCodes.Companion.getRegionDigit());
        assertEquals(19, VersionCodes.Companion.getRegionNumber());
        // second group: versionCode * 10 + (region - 1)
        assertEquals(1248, new VersionCodes().computeCode(123, 19));
    }
}
