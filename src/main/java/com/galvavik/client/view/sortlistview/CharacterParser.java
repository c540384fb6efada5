package com.galvavik.client.view.sortlistview;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * Turns Chinese text into the initials of its pinyin, e.g. "北京" into "bj". Other characters are
 * kept as they are.
 * <p>
 * The common characters (GB2312 level 1, codes B0A1 to D7F9) are stored in pinyin order, so the
 * initial follows from the range a code falls in. Characters outside that block which appear in
 * place and family names, and a few names whose usual reading differs from the table's, are
 * listed one by one.
 */
public class CharacterParser {

    /** First GB2312 code of each initial; the last entry ends the level 1 block. */
    private static final int[] CODES = {
            0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE, 0xBBF7,
            0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6,
            0xCBFA, 0xCDDA, 0xCEF4, 0xD1B9, 0xD4D1, 0xD7FA
    };

    private static final char[] LETTERS = {
            'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q',
            'r', 's', 't', 'w', 'x', 'y', 'z'
    };

    /**
     * Character then initial. The first part holds place names, the second family and given
     * names, the last the readings used in names instead of the table's (重庆, and surnames).
     */
    private static final String EXTRA =
            "亳b偃y儋d兖y勐m圳z婺w崃l嵊s嵩s弋y旌j暨j朐q柘z栾l梓z榕r歙s汨m沅y沭s泗s泸l泾j浏l"
            + "淇q湄m溧l滕t漯l潼t濉s濮p璧b盱x眙y睢s砀d綦q缙j耒l荥x莒j莘s莞g蓥y衢q邗h邛q邳p"
            + "郏j郓y郯t鄄j鄢y鄱p醴l阆l麒q麟l黟y"
            + "仝t佘s佟t佴n倩q冼x奚x妍y婧j婷t嫣y岑c怡y昊h昱y晁c晏y晟s炜w烨y煜y熠y琦q琪q瑾j"
            + "璇x璐l睿r瞿q禚z窦d缪m胥x臧z芸y茜q萱x蔺l薇w褚c覃q谌c邝k邬w郜g郦l鑫x钰y闫y闵m"
            + "阚k雯w馨x"
            + "重c翟z仇q区o单s解x查z";

    private static CharacterParser sInstance = new CharacterParser();

    private final Map<Character, Character> mExtra = new HashMap<Character, Character>();

    private CharacterParser() {
        for (int i = 0; i + 1 < EXTRA.length(); i += 2) {
            mExtra.put(EXTRA.charAt(i), EXTRA.charAt(i + 1));
        }
    }

    public static CharacterParser getInstance() {
        return sInstance;
    }

    /**
     * @return the text with each Chinese character replaced by its lower-case pinyin initial
     */
    public String getSelling(String chs) {
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < chs.length(); i++) {
            char c = chs.charAt(i);
            if (c < 0x80) {
                buffer.append(c);
                continue;
            }
            Character extra = mExtra.get(c);
            if (extra != null) {
                buffer.append(extra.charValue());
                continue;
            }
            int code = getGbCode(c);
            char letter = c;
            for (int j = 0; j < LETTERS.length; j++) {
                if (code >= CODES[j] && code < CODES[j + 1]) {
                    letter = LETTERS[j];
                    break;
                }
            }
            buffer.append(letter);
        }
        return buffer.toString();
    }

    /**
     * @return the two GB2312 bytes of the character as one number, or -1 if it has none
     */
    private int getGbCode(char c) {
        byte[] bytes;
        try {
            bytes = String.valueOf(c).getBytes("GB2312");
        } catch (UnsupportedEncodingException e) {
            return -1;
        }
        if (bytes.length != 2) {
            return -1;
        }
        return ((bytes[0] & 0xFF) << 8) | (bytes[1] & 0xFF);
    }
}
