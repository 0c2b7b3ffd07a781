package com.ralvalor.transliteration_online;

import com.ralvalor.common.Utility;

import org.json.JSONObject;

/**
 * One attribute/value pair with optional per-language text, made through
 * EcommProductItems$EcommProductItemBuilder.
 */
public class EcommProductItems {

    private final String attribute;
    private final String value;
    private final int originLang;
    private final JSONObject attributeLocals;
    private final JSONObject valueLocals;

    public String getAttribute() {
        return attribute;
    }

    public String getValue() {
        return value;
    }

    public int getOriginLanguage() {
        return originLang;
    }

    /**
     * Without locals this falls back to attribute; with locals, a language missing from them gives
     * "".
     */
    public String getAttributeLocal(int lang) {
        if(attributeLocals == null) return attribute;
        // Keys in the locals are lower-case language names.
        String ln = Utility.getLanguageName(lang).toLowerCase();
        return attributeLocals.optString(ln);
    }

    public String getValueLocal(int lang) {
        if(valueLocals == null) return value;
        String ln = Utility.getLanguageName(lang).toLowerCase();
        return valueLocals.optString(ln);
    }

    /**
     * Package-private, so callers go through the builder.
     */
    EcommProductItems(EcommProductItems$EcommProductItemBuilder builder) {
        this.attribute = builder.attribute;
        this.value = builder.value;
        this.originLang = builder.originLang;
        this.attributeLocals = builder.attributeLocals;
        this.valueLocals = builder.valueLocals;
    }
}
