/*
 * Base for the API models: gives subclasses a cached language check used to pick English or
 * Chinese text, and requires each to assign a field by name from a raw value.
 */
package com.zenverex.bar_pacific.APIModel;

import com.zenverex.bar_pacific.BarPacificApplication;

import app.util.PrefsUtils;

public abstract class API_Basic_Model {

    private String lang = "";

    public boolean isEnglish() {

        // The locale preference is read once per instance and kept in lang, so a later change to
        // the preference is not seen by this object.
        if(lang.equals("")) {
            lang = PrefsUtils.getString(BarPacificApplication.getAppContext(), "locale");
        }

        switch(lang) {
            case "en":
                return true;

            case "zh-hant":

                return false;

        }

        // Any locale other than "en" and "zh-hant" counts as English.
        return true;
    }

    abstract public void setField(String field, Object value) throws IllegalAccessException, NoSuchFieldException;

}
