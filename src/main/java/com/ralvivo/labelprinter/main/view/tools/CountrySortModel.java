package com.ralvivo.labelprinter.main.view.tools;

/**
 * One country of the picker: name, dialling code, spelling used for sorting and its group letter.
 */
public class CountrySortModel {
    public String countryName;
    public String countryNumber;
    public String countrySortKey;
    public String sortLetters;

    public CountrySortModel(String countryName, String countryNumber, String countrySortKey) {
        this.countryName = countryName;
        this.countryNumber = countryNumber;
        this.countrySortKey = countrySortKey;
    }
}
