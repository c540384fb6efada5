package com.galvavik.client.view.sortlistview;

import java.util.Comparator;

/**
 * Orders cities by their group letter, with "#" last; within a group by the spelling of the name.
 */
public class PinyinComparator implements Comparator<SortModel> {

    @Override
    public int compare(SortModel o1, SortModel o2) {
        return compare(o1.getSortLetters(), o1.getName(), o2.getSortLetters(), o2.getName());
    }

    /**
     * The order of two named entries by their group letters, "#" last, then by the spelling of
     * the names.
     */
    public static int compare(String letters1, String name1, String letters2, String name2) {
        if (!letters1.equals(letters2)) {
            if ("#".equals(letters1)) {
                return 1;
            }
            if ("#".equals(letters2)) {
                return -1;
            }
            return letters1.compareTo(letters2);
        }
        CharacterParser parser = CharacterParser.getInstance();
        return parser.getSelling(name1).compareTo(parser.getSelling(name2));
    }
}
