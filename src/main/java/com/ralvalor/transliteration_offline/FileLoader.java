/*
 * Holds every trie the transliterator reads and loads them from classpath resources chosen by type
 * and language numbers. Construction loads the type 1 map, dictionary and exceptions, then the
 * type 2 set for language 1. Each get method returns the held object. For type 2 it first reloads
 * when the requested language differs from the recorded one, which replaces the earlier secondary
 * object. Three path methods turn type and language into resource names.
 */
package com.ralvalor.transliteration_offline;

import android.content.Context;

import java.io.InputStream;

/**
 * Shared holder of the tries. Type 1 is the primary English-words-into-Hindi set; type 2 is the
 * per-language secondary set. Only one secondary language is held at a time, tracked by
 * loadedLanguage for the map, dictLanguage and exceptionLanguage for the others.
 */
class FileLoader implements OnFileLoad {

	private EnglishTrie englishTrie;
	private TrieMap primaryMap, secondaryMap;
	private DicTrie primaryDict, secondaryDict;
	private TrieException primaryExceptions, secondaryExceptions;
	private static volatile FileLoader instance;
	private int loadedLanguage = 1;
	private int dictLanguage = 1, exceptionLanguage = 1;

	/**
	 * Returns an instance of the FileLoader class
	 */
	protected static FileLoader getInstance(final Context applicationContext) {
		// Double-checked locking on the class, together with the volatile field, makes concurrent
		// first calls build a single instance.
		if (instance == null) {
			synchronized (FileLoader.class) {
				if (instance == null) {
					applicationContext.getApplicationContext();
					instance = new FileLoader();
				}
			}
		}
		return instance;
	}

	private FileLoader() {
		long t1 = System.currentTimeMillis();
		englishTrie = null;
		this.primaryMap = new TrieMap();
		InputStream stream = this.getClass().getResourceAsStream(
				mapPath(1, this.loadedLanguage));
		// A missing primary map resource ends construction here, leaving the dictionaries,
		// exceptions and secondary map null.
		if (stream == null) {
			return;
		}
		this.primaryMap.loadRulesAvailable(stream);
		this.primaryDict = new DicTrie();
		stream = this.getClass().getResourceAsStream(
				dictPath(1, this.loadedLanguage));
		this.primaryDict.loadTrie(this.primaryDict.root, stream);
		this.primaryExceptions = new TrieException();
		stream = this.getClass().getResourceAsStream(
				exceptionPath(1, this.loadedLanguage));
		this.primaryExceptions.load(stream);
		// loadedLanguage is still 1 at this point, so the secondary set starts with language 1's
		// resources.
		loadExceptions(2, 1);
		loadMap(2, 1);
		loadDict(2, 1);
		System.out.println("other load =" + (System.currentTimeMillis() - t1));
	}

	protected final void loadMap(final int type, final int language) {
		InputStream stream;
		String path = mapPath(type, language);
		// language 4 is Tamil
		if (language == 4) {
			// Tamil rules are read with loadRules; every other language uses loadRulesAvailable.
			TrieMap map = new TrieMap();
			stream = this.getClass().getResourceAsStream(path);
			map.loadRules(stream);
			switch (type) {
			// Type 1 replaces both maps with the same object, type 2 replaces only the secondary
			// map, and any other type leaves both fields unchanged.
			case 1:
				this.primaryMap = map;
				this.secondaryMap = map;
				break;
			case 2:
				this.secondaryMap = map;
				break;
			}
		} else {
			TrieMap map = new TrieMap();
			stream = this.getClass().getResourceAsStream(path);
			map.loadRulesAvailable(stream);
			switch (type) {
			case 1:
				this.primaryMap = map;
				this.secondaryMap = map;
				break;
			case 2:
				this.secondaryMap = map;
				break;
			}
		}
		// loadedLanguage is the secondary map's; dictLanguage and exceptionLanguage keep the others'.
		if (type == 2) {
			this.loadedLanguage = language;
		}
	}

	/**
	 * Loads a dictionary trie from its root. As in loadMap, a type other than 1 or 2 changes no
	 * field, and only type 2 updates dictLanguage.
	 */
	protected final void loadDict(final int type, final int language) {
		final String path = dictPath(type, language);
		DicTrie dic = new DicTrie();
		InputStream file = this.getClass().getResourceAsStream(path);
		dic.loadTrie(dic.root, file);
		switch (type) {
		case 1:
			this.primaryDict = dic;
			break;
		case 2:
			this.secondaryDict = dic;
			break;
		}
		if (type == 2) {
			this.dictLanguage = language;
		}
	}

	/**
	 * Follows the same pattern for exceptions, recording exceptionLanguage for type 2.
	 */
	private void loadExceptions(final int type, final int language) {
		final String path = exceptionPath(type, language);
		TrieException exceptions = new TrieException();
		final InputStream file = this.getClass().getResourceAsStream(path);
		exceptions.load(file);
		switch (type) {
		case 1:
			this.primaryExceptions = exceptions;
			break;
		case 2:
			this.secondaryExceptions = exceptions;
			break;
		}
		if (type == 2) {
			this.exceptionLanguage = language;
		}
	}

	/**
	 * When type 2 asks for a language other than loadedLanguage, this call loads it and returns
	 * it. Types other than 1 and 2 get the new TrieMap created above.
	 */
	protected final TrieMap getMap(final int type, final int language) {
		TrieMap map = new TrieMap();
		switch (type) {
		case 2:
			// Only one secondary map is kept, so alternating between two languages reloads the
			// resource on each switch.
			if (language == this.loadedLanguage) {
				map = this.secondaryMap;
			} else {
				this.loadMap(type, language);
				map = this.secondaryMap;
			}
			break;
		case 1:
			map = this.primaryMap;
			break;
		}
		return map;
	}

	protected final EnglishTrie getEnglishTrie() {
		// The trie is built once, on the first request. If the word list resource is missing, the
		// empty trie is kept and later calls do not retry the load.
		if (this.englishTrie == null) {
			final long t1 = System.currentTimeMillis();
			this.englishTrie = new EnglishTrie();
			final InputStream file = this.getClass().getResourceAsStream(
					"/com/ralvalor/transliteration/DICT/english_dic.txt");
			if (file != null) {
				this.englishTrie.load(file);
				System.out.println("English load="
						+ (System.currentTimeMillis() - t1));
			}
		}
		return this.englishTrie;
	}

	/**
	 * Same as getMap, with dictLanguage: another type 2 language is loaded and returned.
	 */
	protected final DicTrie getDict(final int type, final int language) {
		DicTrie dic = new DicTrie();
		switch (type) {
		case 2:
			if (language == this.dictLanguage) {
				dic = this.secondaryDict;
			} else {
				this.loadDict(type, language);
				dic = this.secondaryDict;
			}
			break;
		case 1:
			dic = this.primaryDict;
			break;
		}
		return dic;
	}

	/**
	 * Same as getMap, with exceptionLanguage: another type 2 language is loaded and returned.
	 */
	protected final TrieException getExceptions(final int type,
			final int language) {
		TrieException exceptions = new TrieException();
		switch (type) {
		case 2:
			// In exceptionPath, only language 0 has a type 2 exceptions resource.
			if (language == this.exceptionLanguage) {
				exceptions = this.secondaryExceptions;
			} else {
				this.loadExceptions(type, language);
				exceptions = this.secondaryExceptions;
			}
			break;
		case 1:
			exceptions = this.primaryExceptions;
			break;
		}
		return exceptions;
	}

	/**
	 * Types 1, 3, 4 and 5 ignore language. Type 2 picks a map for each language, with 0 selecting
	 * the Hindi words map and 4 the Tamil one. An unmatched type or language leaves the empty
	 * path.
	 */
	private static String mapPath(final int type, final int language) {
		String path = "";
		switch (type) {
		case 1:
			path = "/com/ralvalor/transliteration/Maps/EnglishWords-HindiMap";
			break;
		case 2:// Secondary Map
			switch (language) {
			case 0:
				path = "/com/ralvalor/transliteration/Maps/HindiWords-HindiMap";
				break;
			case 8:
				path = "/com/ralvalor/transliteration/Maps/BengaliMap";
				break;
			case 6:
				path = "/com/ralvalor/transliteration/Maps/KannadaMap";
				break;
			case 3:
				path = "/com/ralvalor/transliteration/Maps/MalayalamMapChillu";
				break;
			case 4:
				path = "/com/ralvalor/transliteration/Maps/TamilMap";
				break;
			case 5:
				path = "/com/ralvalor/transliteration/Maps/TeluguMap";
				break;
			case 10:
				path = "/com/ralvalor/transliteration/Maps/MarathiMap";
				break;
			case 1:
				path = "/com/ralvalor/transliteration/Maps/GujaratiMap";
				break;
			case 9:
				path = "/com/ralvalor/transliteration/Maps/AssameseMap";
				break;
			case 2:
				path = "/com/ralvalor/transliteration/Maps/PunjabiMap";
				break;

			}
			break;
		case 3:
			path = "/com/ralvalor/transliteration/Maps/HindiWords-HindiMap";
			break;
		case 4:
			path = "/com/ralvalor/transliteration/Maps/Names-HindiMap";
			break;
		case 5:
			path = "/com/ralvalor/transliteration/Maps/EnglishNames-HindiMap";
			break;
		}
		return path;
	}

	/**
	 * Uses mapPath's language numbering for type 2, with 3 selecting Malayalam and 10 Marathi.
	 * Types 3 to 5 pick the places, names and English names dictionaries.
	 */
	private static String dictPath(final int type, final int language) {
		String path = "";
		switch (type) {
		case 1:// Primary
			path = "/com/ralvalor/transliteration/DICT/EnglishWords_inHindi-Dict";
			break;
		case 2: // Secondary
			switch (language) {
			case 0:
				path = "/com/ralvalor/transliteration/DICT/Hindi_Words-Dict";
				break;
			case 8:
				path = "/com/ralvalor/transliteration/DICT/Bengali_Words-Dict";
				break;
			case 6:
				path = "/com/ralvalor/transliteration/DICT/Kannada_Words-Dict";
				break;
			case 3:
				path = "/com/ralvalor/transliteration/DICT/Malayalam_Words-Dict";
				break;
			case 4:
				path = "/com/ralvalor/transliteration/DICT/Tamil_Words-Dict";
				break;
			case 5:
				path = "/com/ralvalor/transliteration/DICT/Telugu_Words-Dict";
				break;
			case 10:
				path = "/com/ralvalor/transliteration/DICT/Marathi_Words-Dict";
				break;
			case 1:
				path = "/com/ralvalor/transliteration/DICT/Gujarati_Words-Dict";
				break;
			case 9:
				path = "/com/ralvalor/transliteration/DICT/Assamese_Words-Dict";
				break;
			case 2:
				path = "/com/ralvalor/transliteration/DICT/Punjabi_Words-Dict";
				break;
			}
			break;
		case 3:
			path = "/com/ralvalor/transliteration/DICT/NewPlacesDict";
			break;
		case 4:
			path = "/com/ralvalor/transliteration/DICT/NewNamesDict";
			break;
		case 5:
			path = "/com/ralvalor/transliteration/DICT/English_Names-Dict";
			break;
		}
		return path;
	}

	/**
	 * Only type 1, and type 2 with language 0, have exception resources; every other combination
	 * returns the empty path.
	 */
	private static String exceptionPath(final int type, final int language) {
		String path = "";
		switch (type) {
		case 1:
			path = "/com/ralvalor/transliteration/EXC/EnglishExceptionNew_Ralvalor";
			break;
		case 2:// Secondary
			switch (language) {
			case 0:
				path = "/com/ralvalor/transliteration/EXC/HindiExceptionNew_Ralvalor";
				break;
			}
			break;
		}
		return path;
	}
}
