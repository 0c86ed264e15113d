/*
 * A null group letter counts as "#". Different letters compare as strings, with "#" after every
 * other letter, and equal letters fall back to the sort key, compared ignoring case with null
 * treated as empty.
 */
package com.ralvivo.labelprinter.main.view.tools;

import java.util.Comparator;

/**
 * Orders countries by group letter A-Z with "#" last, then by sort key.
 */
public class CountryComparator implements Comparator<CountrySortModel> {

    @Override
    public int compare(CountrySortModel o1, CountrySortModel o2) {
        String l1 = o1.sortLetters == null ? "#" : o1.sortLetters;
        String l2 = o2.sortLetters == null ? "#" : o2.sortLetters;
        if (!l1.equals(l2)) {
            if ("#".equals(l1)) return 1;
            if ("#".equals(l2)) return -1;
            return l1.compareTo(l2);
        }
        String k1 = o1.countrySortKey == null ? "" : o1.countrySortKey;
        String k2 = o2.countrySortKey == null ? "" : o2.countrySortKey;
        return k1.compareToIgnoreCase(k2);
    }
}
