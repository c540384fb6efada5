package com.galvavik.client.view.contact;

import com.galvavik.client.view.sortlistview.CharacterParser;

import java.util.Comparator;

/**
 * Orders contacts by their group letter, with "#" last; within a group by the spelling of the
 * name.
 */
public class PinyinComparator implements Comparator<DataItem> {

    @Override
    public int compare(DataItem o1, DataItem o2) {
        String l1 = o1.getSortLetters();
        String l2 = o2.getSortLetters();
        if (!l1.equals(l2)) {
            if ("#".equals(l1)) {
                return 1;
            }
            if ("#".equals(l2)) {
                return -1;
            }
            return l1.compareTo(l2);
        }
        CharacterParser parser = CharacterParser.getInstance();
        return parser.getSelling(o1.getLabel()).compareTo(parser.getSelling(o2.getLabel()));
    }
}
