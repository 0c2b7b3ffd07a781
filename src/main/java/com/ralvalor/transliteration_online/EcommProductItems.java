/*
 * Holds one product attribute/value pair, its origin language, and optional JSON objects of
 * per-language text; it is built through the nested builder, whose fields the constructor copies.
 * The per-language getters turn a language code into a lowercase name through Utility and read
 * that key from the JSON. Builder fields that are never set stay null, and originLang stays -1.
 */
package com.ralvalor.transliteration_online;

import com.ralvalor.common.Utility;

import org.json.JSONObject;

/**
 * One attribute/value pair with optional per-language text, made through
 * EcommProductItems.EcommProductItemBuilder.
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
     * With no map the original attribute is returned, but when a map exists and lacks that
     * language, optString gives an empty string rather than the original.
     */
    public String getAttributeLocal(int lang) {
        if(attributeLocals == null) return attribute;
        String ln = Utility.getLanguageName(lang).toLowerCase();
        return attributeLocals.optString(ln);
    }

    public String getValueLocal(int lang) {
        if(valueLocals == null) return value;
        String ln = Utility.getLanguageName(lang).toLowerCase();
        return valueLocals.optString(ln);
    }

    /**
     * Package-private, so code outside this package must go through the builder.
     */
    EcommProductItems(EcommProductItemBuilder builder) {
        this.attribute = builder.attribute;
        this.value = builder.value;
        this.originLang = builder.originLang;
        this.attributeLocals = builder.attributeLocals;
        this.valueLocals = builder.valueLocals;
    }

    public static class EcommProductItemBuilder {

        String attribute = null;
        String value = null;
        int originLang = -1;
        JSONObject attributeLocals = null;
        JSONObject valueLocals = null;

        public EcommProductItemBuilder attribute(String attribute) {
            this.attribute = attribute;
            return this;
        }

        public EcommProductItemBuilder value(String value) {
            this.value = value;
            return this;
        }

        public EcommProductItemBuilder originLang(int originLang) {
            this.originLang = originLang;
            return this;
        }

        /**
         * Both maps are set together; passing null for one makes its getter return the original
         * text.
         */
        public EcommProductItemBuilder locals(JSONObject attributeLocals, JSONObject valueLocals) {
            this.attributeLocals = attributeLocals;
            this.valueLocals = valueLocals;
            return this;
        }

        public EcommProductItems build(){
            return new EcommProductItems(this);
        }
    }
}
