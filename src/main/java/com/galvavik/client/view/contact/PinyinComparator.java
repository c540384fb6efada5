package com.galvavik.client.view.contact;

import java.util.Comparator;

/**
 * Orders contacts by their group letter, with "#" last; within a group by the spelling of the
 * name.
 */
public class PinyinComparator implements Comparator<DataItem> {

    @Override
    public int compare(DataItem o1, DataItem o2) {
        return com.galvavik.client.view.sortlistview.PinyinComparator.compare(
                o1.getSortLetters(), o1.getLabel(), o2.getSortLetters(), o2.getLabel());
    }
}
