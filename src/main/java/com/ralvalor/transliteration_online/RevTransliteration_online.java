/*
 * Gives callers a single entry point that passes every request and listener on to one RemoteTrans
 * made from the given context. The public methods take origin language, target language, then
 * category, while the RemoteTrans calls take category, target, then origin, so each method
 * reorders its arguments. Product requests take no category and pass the export language before
 * the source language.
 */
package com.ralvalor.transliteration_online;

import android.content.Context;

import java.util.ArrayList;

public class RevTransliteration_online {
    private RemoteTrans remoteTrans;

    public RevTransliteration_online(Context context) {
        remoteTrans = new RemoteTrans(context);
    }

    public void setTransliterationListener(SimpleTransliterationListener listener) {
        remoteTrans.setTransliterationListener(listener);
    }

    public void setSuggestionListener(SimpleSuggestionListener listener) {
        remoteTrans.setSuggestionListener(listener);
    }

    public void setProductTransliterationListener(ProductTransliterationListener listener) {
        remoteTrans.setProductListener(listener);
    }

    public void getSuggestedText(String word, int origin_lang, int target_lang, int category) {
        // Arguments are passed in reverse order: category, target, origin.
        remoteTrans.suggest(word, category, target_lang, origin_lang);
    }

    /**
     * The list form goes to transliterateList, while the array overload goes to transliterate.
     */
    public void getTransliteratedText(ArrayList<String> name, int origin_lang, int target_lang, int category) {
        remoteTrans.transliterateList(name, category, target_lang, origin_lang);
    }

    public void getTransliteratedText(String[] name, int origin_lang, int target_lang, int category) {
        remoteTrans.transliterate(name, category, target_lang, origin_lang);
    }

    public void getReverseTransliteratedText(String[] name, int origin_lang, int target_lang, int category) {
        remoteTrans.reverseTransliterate(name, category, target_lang, origin_lang);
    }

    public void getReverseTransliteratedSuggestion(String word, int origin_lang, int target_lang, int category) {
        remoteTrans.reverseSuggest(word, category, target_lang, origin_lang);
    }

    /**
     * Export language goes before source language here.
     */
    public void getProductTransliteratedText(ArrayList<EcommProductItems> products, int source_lang, int export_lang) {
        remoteTrans.transliterateProducts(products, export_lang, source_lang);
    }

    public void updateCache() {
        remoteTrans.updateCache();
    }
}
