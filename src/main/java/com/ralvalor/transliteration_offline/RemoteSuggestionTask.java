/*
 * Fetches transliteration suggestions for one piece of text through RemoteTrans when run. It
 * stores them with DataCache_off under the owner's context, and stores nothing when the fetch
 * returns null.
 */
package com.ralvalor.transliteration_offline;

class RemoteSuggestionTask implements Runnable
{
    private final String text;
    private final int srcLang;
    private final int dstLang;
    private final int mode;
    private final int maxResults;
    private TransLitration owner;
    
    RemoteSuggestionTask(TransLitration owner, String text, int srcLang, int dstLang, int mode,
            int maxResults)
    {
        this.owner = owner;
        this.text = text;
        this.srcLang = srcLang;
        this.dstLang = dstLang;
        this.mode = mode;
        this.maxResults = maxResults;
    }
    
    @Override
    public void run()
    {
        
        RemoteTrans rt = new RemoteTrans();
        String[] gen;
        // In mode 1 only 4 suggestions are requested, whatever maxResults is. The put below still
        // receives maxResults and mode unchanged.
        if ((gen = rt.getSuggestions(text, srcLang, dstLang, (mode == 1) ? 4 : maxResults)) == null)
        {
            return;
        } else
        {
            DataCache_off.getInstance(owner.context).put(text, srcLang, maxResults, mode, gen);
        }
    }
}
