package com.ralvalor.transliteration_online;

import org.json.JSONObject;

/**
 * Fields left unset stay null, and originLang stays -1.
 */
public class EcommProductItems$EcommProductItemBuilder {

    String attribute = null;
    String value = null;
    int originLang = -1;
    JSONObject attributeLocals = null;
    JSONObject valueLocals = null;

    public EcommProductItems$EcommProductItemBuilder attribute(String attribute) {
        this.attribute = attribute;
        return this;
    }

    public EcommProductItems$EcommProductItemBuilder value(String value) {
        this.value = value;
        return this;
    }

    public EcommProductItems$EcommProductItemBuilder originLang(int originLang) {
        this.originLang = originLang;
        return this;
    }

    /**
     * Both are set together; a null one makes the matching getter return the plain text.
     */
    public EcommProductItems$EcommProductItemBuilder locals(JSONObject attributeLocals, JSONObject valueLocals) {
        this.attributeLocals = attributeLocals;
        this.valueLocals = valueLocals;
        return this;
    }

    public EcommProductItems build(){
        return new EcommProductItems(this);
    }
}
