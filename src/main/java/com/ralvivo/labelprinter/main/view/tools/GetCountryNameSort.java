package com.ralvivo.labelprinter.main.view.tools;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Group letters and the search of the country picker.
 */
public class GetCountryNameSort {

    /**
     * The upper-case first letter of the key, "#" when it is no letter, null for an empty key.
     */
    public String getSortLetterBySortKey(String sortKey) {
        if (sortKey == null || "".equals(sortKey.trim())) {
            return null;
        }
        String letter = sortKey.trim().substring(0, 1).toUpperCase(Locale.ENGLISH);
        return letter.matches("[A-Z]") ? letter : "#";
    }

    /**
     * Countries whose name, spelling or code contains the text.
     */
    public List<CountrySortModel> search(String str, List<CountrySortModel> list) {
        ArrayList<CountrySortModel> result = new ArrayList<>();
        String key = str.trim().toLowerCase(Locale.ENGLISH);
        for (CountrySortModel model : list) {
            String sortKey = model.countrySortKey == null ? "" : model.countrySortKey.toLowerCase(Locale.ENGLISH);
            if (model.countryName.toLowerCase(Locale.ENGLISH).contains(key) || sortKey.contains(key)
                    || model.countryNumber.contains(key)) {
                result.add(model);
            }
        }
        return result;
    }
}
