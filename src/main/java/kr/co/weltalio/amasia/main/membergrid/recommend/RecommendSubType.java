package kr.co.weltalio.amasia.main.membergrid.recommend;

import android.content.Context;

import androidx.annotation.StringRes;

import com.ahing.korean.R;

import kr.co.weltalio.amasia.util.CountryInfo;

/**
 * The tabs of the recommendation categories. method is the code the member list request sends
 * as "data": a country code (overseas), a preference code (A purpose, B language, C interest,
 * F personality, G job, H religion), a region (J), an age band (K), a distance band (M) or a
 * style code.
 */
public enum RecommendSubType {
    // countries (OVERSEAS); named by the device language
    JP("JP", 0), CN("CN", 0), TW("TW", 0), US("US", 0), PH("PH", 0), VN("VN", 0),
    // meeting purpose
    A00("A00", R.string.A00), A01("A01", R.string.A01), A02("A02", R.string.A02), A03("A03", R.string.A03),
    A04("A04", R.string.A04),
    // regions (AREA)
    J00("J00", R.string.J00), J01("J01", R.string.J01), J02("J02", R.string.J02), J03("J03", R.string.J03),
    J04("J04", R.string.J04), J05("J05", R.string.J05), J06("J06", R.string.J06), J07("J07", R.string.J07),
    J08("J08", R.string.J08), J09("J09", R.string.J09), J10("J10", R.string.J10), J11("J11", R.string.J11),
    J12("J12", R.string.J12), J13("J13", R.string.J13), J14("J14", R.string.J14), J15("J15", R.string.J15),
    J16("J16", R.string.J16),
    // distance bands
    M00("M00", R.string.M00), M01("M01", R.string.M01), M02("M02", R.string.M02), M03("M03", R.string.M03),
    M04("M04", R.string.M04), M05("M05", R.string.M05),
    // age bands
    K00("K00", R.string.K00), K01("K01", R.string.K01), K02("K02", R.string.K02), K03("K03", R.string.K03),
    // hobbies and interests
    C00("C00", R.string.C00), C01("C01", R.string.C01), C02("C02", R.string.C02), C03("C03", R.string.C03),
    C04("C04", R.string.C04), C05("C05", R.string.C05), C06("C06", R.string.C06), C07("C07", R.string.C07),
    C08("C08", R.string.C08), C09("C09", R.string.C09), C10("C10", R.string.C10), C11("C11", R.string.C11),
    C12("C12", R.string.C12), C13("C13", R.string.C13), C14("C14", R.string.C14), C15("C15", R.string.C15),
    C16("C16", R.string.C16), C17("C17", R.string.C17), C18("C18", R.string.C18), C19("C19", R.string.C19),
    C20("C20", R.string.C20), C21("C21", R.string.C21), C22("C22", R.string.C22), C23("C23", R.string.C23),
    C24("C24", R.string.C24), C25("C25", R.string.C25), C26("C26", R.string.C26), C27("C27", R.string.C27),
    C28("C28", R.string.C28), C29("C29", R.string.C29), C30("C30", R.string.C30), C31("C31", R.string.C31),
    C32("C32", R.string.C32), C33("C33", R.string.C33), C34("C34", R.string.C34), C35("C35", R.string.C35),
    C36("C36", R.string.C36),
    // personality
    F00("F00", R.string.F00), F01("F01", R.string.F01), F02("F02", R.string.F02), F03("F03", R.string.F03),
    F04("F04", R.string.F04), F05("F05", R.string.F05),
    // profile styles
    SEXY("sexy", R.string.profile_style_sexy), CUTE("cute", R.string.profile_style_cute),
    YOUNG("young", R.string.profile_style_young), FOREIGNER("foreigner", R.string.profile_style_foreigner),
    OUTWARD("outward", R.string.profile_style_outward), INWARD("inward", R.string.profile_style_inward),
    HUMOROUS("humorous", R.string.profile_style_humorous), SERIOUS("serious", R.string.profile_style_serious),
    CHARMING("charming", R.string.profile_style_charming), KID("kid", R.string.profile_style_kid),
    SISTER("sister", R.string.profile_style_sister),
    // languages
    B00("B00", R.string.B00), B01("B01", R.string.B01), B02("B02", R.string.B02), B03("B03", R.string.B03),
    B04("B04", R.string.B04), B05("B05", R.string.B05), B06("B06", R.string.B06), B07("B07", R.string.B07),
    // jobs
    G00("G00", R.string.G00), G01("G01", R.string.G01), G02("G02", R.string.G02), G03("G03", R.string.G03),
    G04("G04", R.string.G04), G05("G05", R.string.G05), G06("G06", R.string.G06), G07("G07", R.string.G07),
    // religions
    H00("H00", R.string.H00), H01("H01", R.string.H01), H02("H02", R.string.H02), H03("H03", R.string.H03),
    H04("H04", R.string.H04);

    private final String method;
    /**
     * 0 for a country, whose label is its name.
     */
    @StringRes
    private final int labelRes;

    RecommendSubType(String method, @StringRes int labelRes) {
        this.method = method;
        this.labelRes = labelRes;
    }

    public String getMethod() {
        return method;
    }

    public CharSequence getLabel(Context context) {
        if (labelRes == 0) {
            return CountryInfo.forCode(method).getDisplayName();
        }
        return context.getString(labelRes);
    }
}
