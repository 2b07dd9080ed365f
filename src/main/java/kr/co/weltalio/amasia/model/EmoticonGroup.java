package kr.co.weltalio.amasia.model;

/**
 * The emoticon tabs of the emoticon dialog, in tab order. Each group holds a multiple of eight
 * emoticons, since the dialog fills every page with eight.
 */
public enum EmoticonGroup {
    GROUP1(new Emoticon[]{
            Emoticon.EMOTICON1_01, Emoticon.EMOTICON1_02, Emoticon.EMOTICON1_03, Emoticon.EMOTICON1_04,
            Emoticon.EMOTICON1_05, Emoticon.EMOTICON1_06, Emoticon.EMOTICON1_07, Emoticon.EMOTICON1_08,
            Emoticon.EMOTICON1_09, Emoticon.EMOTICON1_10, Emoticon.EMOTICON1_11, Emoticon.EMOTICON1_12,
            Emoticon.EMOTICON1_13, Emoticon.EMOTICON1_14, Emoticon.EMOTICON1_15, Emoticon.EMOTICON1_16}),
    GROUP2(new Emoticon[]{
            Emoticon.EMOTICON2_01, Emoticon.EMOTICON2_02, Emoticon.EMOTICON2_03, Emoticon.EMOTICON2_04,
            Emoticon.EMOTICON2_05, Emoticon.EMOTICON2_06, Emoticon.EMOTICON2_07, Emoticon.EMOTICON2_08,
            Emoticon.EMOTICON2_09, Emoticon.EMOTICON2_10, Emoticon.EMOTICON2_11, Emoticon.EMOTICON2_12,
            Emoticon.EMOTICON2_13, Emoticon.EMOTICON2_14, Emoticon.EMOTICON2_15, Emoticon.EMOTICON2_16});

    private final Emoticon[] emoticons;

    EmoticonGroup(Emoticon[] emoticons) {
        this.emoticons = emoticons;
    }

    public Emoticon[] getEmoticon() {
        return emoticons;
    }
}
