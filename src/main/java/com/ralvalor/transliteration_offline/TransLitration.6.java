package com.ralvalor.transliteration_offline;

/**
 * Romanizes one word of Indic text. Every emitted token ends with '-', and '0' separates letter
 * groups inside a token, as in "k0c-" or "w0v0b-".
 */
class TransLitration {

    // ── Instance fields ───────────────────────────────────────
    private Result lastResult   = new Result("", 0, false);

    private TrieMap    primaryMap;
    private TrieMap    altTrieMap;
    private DicTrie    dicTrie;
    private DicTrie    dicTrie2;
    private EnglishTrie englishTrie;

    /**
     * -1 matches no script value except -1, so the first call runs applyScript for any other
     * script.
     */
    private byte mode    = -1;
    /**
     * Each input char is added to this base before range tests. A char of 0x2F with this base
     * gives 0x092F.
     */
    private char baseChar = '\u0900'; // unicode base for Devanagari (Hindi)

// ============================================================
// Main romanization function
// Converts Unicode text to Roman script
// ============================================================
private String romanize(String input, int script) {

    String word = input;

    StringBuilder output = new StringBuilder();

    StringBuilder clean = new StringBuilder();

    // Remove ':' characters
    for (int i = 0; i < word.length(); i++) {
        if (word.charAt(i) != ':') {
            clean.append(word.charAt(i));
        }
    }

    boolean append = false;

    int i = 0, k = -1, l = clean.length();

    // Classification of the opening characters of the word
    int syllableState = 0;

    // Empty input, including input made only of ':', returns "" before applyScript is consulted.
    if (l == 0)
        return output.toString();

    // applyScript is skipped when script already equals mode.
    if (script != mode) {
        applyScript(script);
    }

    // Convert each character
    while (i < l) {

        // Worked example: with baseChar 0x0900, an input char 0x15 gives p = 0x0915.
        int p = clean.charAt(i) + baseChar;

        // If character not in Indic Unicode block, ignore rules
        if (p <= 0x0900 || p >= 0x0D80) {

            // Anything outside 0x0901..0x0D7F is copied as its own token. The flag is cleared so
            // no inherent 'a' carries across it.
            output.append(clean.charAt(i));
            output.append('-');

            append = false;

        }
        else {

            // Dot handling (Bengali / Assamese)
            if (p == 2479) {

                // A Bengali 2479 (0x09AF, offset 47) stays as is only after a virama (2509) or
                // before a nukta (2492). Otherwise it becomes 2527 and masks to 95, case 95, which
                // emits "j".
                if ((i > 0 && word.charAt(i - 1) + baseChar == 2509)
                        || (i < l - 1 && word.charAt(i + 1) + baseChar == 2492)) {

                } else {

                    // Worked example: 2527 is 0x09DF, and 0x09DF & 127 = 0x5F = 95.
                    p = 2527;

                }

            } else if (p == 2527) {

                // This is the reverse swap: 2527 becomes 2479 and masks to 47, case 47 ("y"). The
                // else-if chain means a value rewritten above is not swapped back in the same
                // pass.
                p = 2479;

            } else if (p == 2544) {

                // 2544 (0x09F0) would mask to 112. Rewriting it to 2480 (0x09B0) lands on 48,
                // which emits "r".
                p = 2480;

            } else if (p == 2545) {

                // 2545 (0x09F1) would mask to 113. Rewriting it to 2485 (0x09B5) lands on 53, the
                // "w0v0b" token.
                p = 2485;

            }

            // Dot handling (Oriya)

            if (p == 2863) {

                // This is the same ya rule for Oriya. 2863 (0x0B2F) stays after virama 2893 or
                // before nukta 2876; otherwise it becomes 2911 (0x0B5F), which masks to 95.
                if ((i > 0 && word.charAt(i - 1) + baseChar == 2893)
                        || (i < l - 1 && word.charAt(i + 1) + baseChar == 2876)) {

                } else {

                    p = 2911;

                }

            } else if (p == 2911) {

                p = 2863;

            } else if (p == 2929) {

                // 2929 (0x0B71) is read as 2869 (0x0B35), which masks to 53.
                p = 2869;

            }

            // Keep only the offset inside the script block
            p = p & 127;

            // Ba after a virama is read as va
            if ((clean.charAt(i) + baseChar == 2860
                    || clean.charAt(i) + baseChar == 2476)
                    && i >= 2
                    && (word.charAt(i - 1) & 127) == 77
                    && (word.charAt(i - 2) & 127) != 44
                    && (word.charAt(i - 2) & 127) != 46) {

                // A ba (2476 or 2860, both mask to 44) that follows a virama (77) is read as va
                // (53). This does not apply when the character two back is ba (44) or ma (46). It
                // needs i >= 2, so a word-initial cluster is never rewritten.
                p = 53;

            }

            // Insert 'a' before consonant if needed
            if ((p >= 21 && p <= 57)
                    || (p >= 88 && p <= 95)
                    || clean.charAt(i) == ':') {

                // This emits the inherent vowel of the previous consonant when a new consonant
                // follows it. It is skipped when the previous character closed the syllable found
                // by findSyllableEnd (k + 1 == i). k starts at -1, so the check cannot suppress
                // anything until findSyllableEnd has run.
                if (append && k + 1 != i) {

                    output.append('a');

                    // Only when baseChar is 0x0900 does the token gain the extra "0u" group,
                    // giving "a0u0o-" instead of "a0o-".
                    if (baseChar == 0x0900) {

                        output.append('0');
                        output.append('u');

                    }

                    output.append('0');
                    output.append('o');
                    output.append('-');

                }

                // This flag means the previous character left a pending inherent vowel. The
                // branches below clear it when a vowel sign, virama or other non-consonant
                // follows.
                append = true;

            } else if (p > 0 && p <= 3 && append) {

                // Chandrabindu, anuswara or visarga (1..3) right after a consonant first spells
                // out that consonant's vowel as "a-".
                output.append('a');
                output.append('-');
                append = false;

            } else if (p >= 7 && p <= 20 && append) {

                // An independent vowel (7..20) after a consonant likewise gets "a-" first.
                output.append('a');
                output.append('-');
                append = false;

            } else if (p != 60
                    && !(clean.charAt(i) + baseChar == 2510)) {

                // A nukta (60) and 2510 (0x09CE, mask 78) leave the flag unchanged. This lets case
                // 78 and the next consonant still see the preceding consonant.
                append = false;

            }

            // Main character mapping
            switch (p) {

                case 1: // chandrabindu

                    // Before a following labial (42..46) the nasal is written "m". It is also "m"
                    // when it ends the word after 42..47 or 53; otherwise it is written "n0@".
                    if ((i + 1 < l
                            && (word.charAt(i + 1) & 127) >= 42
                            && (word.charAt(i + 1) & 127) <= 46)
                            || (i + 1 == l
                            && i > 0
                            && ((word.charAt(i - 1) & 127) >= 42
                            && (word.charAt(i - 1) & 127) <= 47
                            || (word.charAt(i - 1) & 127) == 53))) {

                        output.append('m');
                        output.append('-');

                    } else {

                        output.append('n');
                        output.append('0');
                        output.append('@');
                        output.append('-');
                    }
                    break;

                case 2: // anuswara

                    if ((i + 1 < l
                            && (word.charAt(i + 1) & 127) >= 42
                            && (word.charAt(i + 1) & 127) <= 46)
                            || (i + 1 == l
                            && i > 0
                            && ((word.charAt(i - 1) & 127) >= 42
                            && (word.charAt(i - 1) & 127) <= 47
                            || (word.charAt(i - 1) & 127) == 53))) {

                        output.append('m');
                        output.append('-');

                    } else if (i + 1 == l
                            && i > 0
                            && clean.charAt(i) + baseChar == 2434) {

                        // A word-final Bengali anuswara (2434) is "ng". A sole-character word (i
                        // == 0) falls through to "n".
                        output.append('n');
                        output.append('g');
                        output.append('-');

                    } else if (i + 1 == l
                            && i > 0
                            && clean.charAt(i) + baseChar == 2306) {

                        // a final Devanagari anuswara is dropped

                    } else {

                        output.append('n');
                        output.append('-');

                    }
                    break;

                case 3: // visarg
                output.append('h');
                output.append('-');
                break;

                case 5:

                output.append('a');

                // Bengali 2437 adds "0o" and Devanagari 2309 adds "0u"; other scripts give plain
                // "a-".
                if (clean.charAt(i) + baseChar == 2437) {

                    output.append('0');
                    output.append('o');

                } else if (clean.charAt(i) + baseChar == 2309) {

                    output.append('0');
                    output.append('u');

                }

                output.append('-');
                break;

                case 6:

                // Only a word-initial 6 gets the long "aa0a" form.
                if (i == 0) {

                    output.append('a');
                    output.append('a');
                    output.append('0');
                    output.append('a');
                    output.append('-');

                } else {

                    output.append('a');
                    output.append('-');

                }
                break;

                case 7:

                output.append('i');
                output.append('-');
                break;

                case 8:

                output.append('i');
                output.append('0');
                output.append('e');
                output.append('e');
                output.append('-');
                break;

                case 9:
                case 10:

                case 65:
                case 66:

                output.append('u');
                output.append('0');
                output.append('o');
                output.append('o');
                output.append('-');
                break;

                case 11:

                case 67:

                output.append('r');
                output.append('i');
                output.append('-');
                break;

                case 13:

                case 69:

                output.append('a');
                output.append('0');
                output.append('a');
                output.append('i');
                output.append('-');
                break;

                case 14:

                // A sole character gives "ae", a final one gives "ye", and any other gives "e".
                if (i == 0 && l == i + 1) {

                    output.append('a');
                    output.append('e');
                    output.append('-');

                } else if (l == i + 1) {

                    output.append('y');
                    output.append('e');
                    output.append('-');

                } else {

                    output.append('e');

                }
                output.append('-');
                break;

                case 15:

                // A sole character gives "a", a final one "ye", and any other "e".
                if (i == 0 && l == i + 1) {

                    output.append('a');

                } else if (l == i + 1) {

                    output.append('y');
                    output.append('e');

                } else {

                    output.append('e');

                }
                output.append('-');
                break;

                case 16:
                case 72:

                // Bengali 2448 and 2504 read "oi"; every other script reads "ai".
                if (clean.charAt(i) + baseChar == 2448
                        || clean.charAt(i) + baseChar == 2504) {

                    output.append('o');
                    output.append('i');

                } else {

                    output.append('a');
                    output.append('i');

                }
                output.append('-');
                break;

                case 17:
                case 73:

                output.append('a');
                output.append('-');
                break;

                case 18:
                case 19:

                case 74:
                case 75:

                output.append('o');
                output.append('0');
                output.append('u');
                output.append('-');
                break;

                case 20:

                case 76:

                output.append('a');
                output.append('u');
                output.append('0');
                output.append('o');
                output.append('u');
                output.append('-');
                break;

                case 21: // ka, qa with nukta

                // A ka followed by a nukta (mask 60) becomes "q". The nukta itself emits nothing
                // in case 60.
                if (l - 1 > i
                        && (word.charAt(i + 1) & 127) == 60) {

                    output.append('q');
                    output.append('-');

                } else {

                    output.append('k');
                    output.append('0');
                    output.append('c');
                    output.append('-');

                }
                break;

                case 22:

                output.append('k');
                output.append('h');
                output.append('-');
                break;

                case 23: // ga, gha with nukta

                // Only the Devanagari nukta 2364 (0x093C) turns this into "gh"; nuktas of other
                // scripts leave "g".
                if (l - 1 > i
                        && word.charAt(i + 1) + baseChar == 2364) {

                    output.append('g');
                    output.append('h');
                    output.append('-');

                } else {

                    output.append('g');
                    output.append('-');

                }
                break;

                case 24:

                output.append('g');
                output.append('h');
                output.append('-');
                break;

                case 25:

                output.append('n');
                output.append('-');
                break;

                case 26:

                output.append('c');
                output.append('h');
                output.append('0');
                output.append('s');
                output.append('-');
                break;

                case 27:

                output.append('c');
                output.append('h');
                output.append('h');
                output.append('0');
                output.append('s');
                output.append('-');
                break;

                case 28: // ja / gya

                // ja, virama, nya (28, 77, 30) is read as one "gy" token. i + 2 < l guarantees
                // both followers exist.
                if (i + 2 < l
                        && (word.charAt(i + 1) & 127) == 77
                        && (word.charAt(i + 2) & 127) == 30) {

                    output.append('g');
                    output.append('y');
                    output.append('-');

                    // This skips the virama and nya so they are not mapped again.
                    i += 2;

                } else {

                    output.append('j');
                    output.append('0');
                    output.append('z');
                    output.append('-');
                }
                break;

                case 29:

                output.append('j');
                output.append('h');
                output.append('-');
                break;

                case 30: // nya

                // Bengali 2462 (0x099E) is plain "n"; other scripts give "ny".
                if (clean.charAt(i) + baseChar == 2462) {

                    output.append('n');
                    output.append('-');

                } else {

                    output.append('n');
                    output.append('y');
                    output.append('-');

                }
                break;

                case 31: // t
                case 36:

                output.append('t');
                output.append('-');
                break;

                case 32: // th
                case 37:

                output.append('t');
                output.append('h');
                output.append('-');
                break;

                case 33: // d

                // Only the Bengali nukta 2492 after this character gives "rh".
                if (l - 1 > i
                        && word.charAt(i + 1) + baseChar == 2492) {

                    output.append('r');
                    output.append('h');
                    output.append('-');

                } else {

                    output.append('d');
                    output.append('-');
                }
                break;

                case 34:
                case 39:

                output.append('d');
                output.append('h');
                output.append('-');
                break;

                case 35:

                case 40:
                case 41:

                output.append('n');
                output.append('-');
                break;

                case 38:

                output.append('d');
                output.append('-');
                break;

                case 42:

                output.append('p');
                output.append('-');
                break;

                case 43:

                output.append('f');
                output.append('0');
                output.append('p');
                output.append('h');
                output.append('-');
                break;

                case 44:

                output.append('b');
                output.append('-');
                break;

                case 45:

                output.append('b');
                output.append('h');
                output.append('0');
                output.append('v');
                output.append('-');
                break;

                case 46:

                output.append('m');
                output.append('-');
                break;

                case 47: // ya

                // A ya before a nukta reads "j", except the Bengali (2492) and Oriya (2876)
                // nuktas.
                if (l - 1 > i
                        && (word.charAt(i + 1) & 127) == 60
                        && word.charAt(i + 1) + baseChar != 2492
                        && word.charAt(i + 1) + baseChar != 2876) {

                    output.append('j');
                    output.append('-');

                } else {

                    output.append('y');

                    // The end test uses the length of word, which still includes any ':'.
                    if (i == word.length() - 1
                        && (mode == 9 || mode == 8)) {

                        output.append('o');
                    }

                    output.append('-');
                }
                break;

                case 48:
                case 49:

                output.append('r');
                output.append('-');
                break;

                case 50:
                case 51:

                output.append('l');
                output.append('-');
                break;

                case 52:

                // 2996 (0x0BB4) is "zh". Otherwise the raw character is copied, preceded by "a-"
                // after a consonant in 0x0B00..0x0D80, or by a bare "a" when no consonant
                // precedes.
                if (clean.charAt(i) + baseChar == 2996) {

                    output.append('z');
                    output.append('h');
                    output.append('-');

                } else if (i > 0
                        && ((word.charAt(i - 1) & 127) >= 21
                        && (word.charAt(i - 1) & 127) <= 57
                        || (word.charAt(i - 1) & 127) >= 88
                        && (word.charAt(i - 1) & 127) <= 95)) {

                    if (word.charAt(i - 1) + baseChar > 2816
                            && word.charAt(i - 1) + baseChar < 3456) {

                        output.append('a');
                        output.append('-');
                    }

                } else {

                    output.append('a');
                }

                output.append(clean.charAt(i));
                output.append('-');

                append = false;
                break;

                case 53: // va

                output.append('w');
                output.append('0');
                output.append('v');
                output.append('0');
                output.append('b');
                output.append('-');
                break;

                case 54:
                case 55:

                output.append('s');
                output.append('h');
                output.append('0');
                output.append('s');
                output.append('-');
                break;

                case 56:

                output.append('s');
                output.append('-');
                break;

                case 57:

                output.append('h');
                output.append('-');
                break;

                case 60:
                case 77:

                // Nukta and virama emit nothing. The virama already cleared the flag, so no
                // inherent 'a' follows it.
                break;

                case 62:

                output.append('a');
                output.append('0');
                output.append('a');
                output.append('a');
                output.append('-');
                break;

                case 63:

                output.append('i');
                output.append('0');
                output.append('e');
                output.append('-');
                break;

                case 64:

                output.append('i');
                output.append('0');
                output.append('e');
                output.append('e');
                output.append('0');
                output.append('y');
                output.append('-');
                break;

                case 70:

                case 71:

                output.append('e');
                output.append('-');
                break;

                case 78:

                // Only 2510 emits "t". Other scripts' offset 78 emits nothing. Because the flag
                // survives this character, a preceding consonant's 'a' is written here first.
                if (clean.charAt(i) + baseChar == 2510) {

                    if (append)
                        output.append('a');

                    output.append('t');
                    output.append('-');

                    append = false;
                }
                break;

                case 88:

                output.append('q');
                output.append('-');
                break;

                case 89:

                output.append('k');
                output.append('h');
                output.append('-');
                break;

                case 90:

                // 2394 (0x095A) reads "gh"; other scripts' offset 90 reads "g".
                if (clean.charAt(i) + baseChar == 2394) {

                    output.append('g');
                    output.append('h');

                } else {

                    output.append('g');
                }

                output.append('-');
                break;

                case 91:

                output.append('z');
                output.append('-');
                break;

                case 92:

                // 2524 (0x09DC) reads "rh"; other scripts' offset 92 reads "d".
                if (clean.charAt(i) + baseChar == 2524) {

                    output.append('r');
                    output.append('h');
                    output.append('-');

                } else {

                    output.append('d');
                }

                output.append('-');
                break;

                case 93:

                output.append('d');
                output.append('h');
                output.append('0');
                output.append('r');
                output.append('h');
                output.append('-');
                break;

                case 94:

                output.append('f');
                output.append('-');
                break;

                case 95:

                output.append('j');
                output.append('-');
                break;

                case 96:

                output.append('r');
                output.append('r');
                output.append('-');
                break;

                case 97:
                case 99:

                output.append('l');
                output.append('l');
                output.append('-');
                break;

                case 98:

                output.append('l');
                output.append('-');
                break;

                case 100: // danda

                // This is the same "a" prefix rule as for digits, except that the third branch
                // writes "aX-" and only inside the 0x0B00..0x0D80 range.
                if (i > 2
                        && (word.charAt(i - 2) & 127) == 77
                        && ((word.charAt(i - 1) & 127) == 47
                        || (word.charAt(i - 1) & 127) == 48
                        || (word.charAt(i - 1) & 127) == 53)) {

                    output.append('a');
                    output.append('-');

                } else if (i > 2
                        && (word.charAt(i - 2) & 127) == 77
                        && word.charAt(i - 1) + baseChar > 2432
                        && word.charAt(i - 1) + baseChar < 2559) {

                    output.append('a');
                    output.append('-');

                } else if (i > 0
                        && ((word.charAt(i - 1) & 127) >= 21
                        && (word.charAt(i - 1) & 127) <= 57
                        || (word.charAt(i - 1) & 127) >= 88
                        && (word.charAt(i - 1) & 127) <= 95)) {

                    if (word.charAt(i - 1) + baseChar > 2816
                            && word.charAt(i - 1) + baseChar < 3456) {

                        output.append('a');
                        output.append('X');
                        output.append('-');
                    }
                }

                output.append('.');
                output.append('-');
                break;

                case 102: // digits
                case 103:

                case 104:
                case 105:

                case 106:

                case 107:

                case 108:

                case 109:

                case 110:
                case 111:

                // This prefix rule is shared with the danda and default cases. Virama plus
                // ya/ra/va (47/48/53) before it emits "a-". So does virama plus a character
                // strictly between 2432 and 2559 (0x0980..0x09FF). A consonant strictly between
                // 2816 and 3456 (0x0B00..0x0D80) emits "a". In that last branch '-' is appended
                // after any consonant, even when no 'a' was.
                if (i > 2
                        && (word.charAt(i - 2) & 127) == 77
                        && ((word.charAt(i - 1) & 127) == 47
                        || (word.charAt(i - 1) & 127) == 48
                        || (word.charAt(i - 1) & 127) == 53)) {

                    output.append('a');
                    output.append('-');

                } else if (i > 2
                        && (word.charAt(i - 2) & 127) == 77
                        && word.charAt(i - 1) + baseChar > 2432
                        && word.charAt(i - 1) + baseChar < 2559) {

                    output.append('a');
                    output.append('-');

                } else if (i > 0
                        && ((word.charAt(i - 1) & 127) >= 21
                        && (word.charAt(i - 1) & 127) <= 57
                        || (word.charAt(i - 1) & 127) >= 88
                        && (word.charAt(i - 1) & 127) <= 95)) {

                    if (word.charAt(i - 1) + baseChar > 2816
                            && word.charAt(i - 1) + baseChar < 3456) {

                        output.append('a');
                    }

                    output.append('-');
                }

                // Digit offsets 102..111 become ASCII digits. For example, 102 - 54 = 48 = '0' and
                // 111 - 54 = 57 = '9'. No '-' follows a digit.
                output.append((char) (p - 54));
                break;

                case 112:

                // 2672 (0x0A70) becomes "m" before a labial, otherwise "n". Other scripts' offset
                // 112 use the shared prefix rule and copy the raw character.
                if (clean.charAt(i) + baseChar == 2672) {

                    if (i + 1 < l
                            && (word.charAt(i + 1) & 127) >= 42
                            && (word.charAt(i + 1) & 127) <= 46) {

                        output.append('m');
                        output.append('-');

                    } else {

                        output.append('n');
                        output.append('-');
                    }

                } else {

                    if (i > 2
                            && (word.charAt(i - 2) & 127) == 77
                            && ((word.charAt(i - 1) & 127) == 47
                            || (word.charAt(i - 1) & 127) == 48
                            || (word.charAt(i - 1) & 127) == 53)) {

                        output.append('a');

                    } else if (i > 2
                            && (word.charAt(i - 2) & 127) == 77
                            && word.charAt(i - 1) + baseChar > 2432
                            && word.charAt(i - 1) + baseChar < 2559) {

                        output.append('a');

                    } else if (i > 0
                            && ((word.charAt(i - 1) & 127) >= 21
                            && (word.charAt(i - 1) & 127) <= 57
                            || (word.charAt(i - 1) & 127) >= 88
                            && (word.charAt(i - 1) & 127) <= 95)) {

                        if (word.charAt(i - 1) + baseChar > 2816
                                && word.charAt(i - 1) + baseChar < 3456) {

                            output.append('a');
                        }
                    }

                    output.append(clean.charAt(i));
                    output.append('-');

                    append = false;
                }
                break;

                case 113:

                // Only 2673 is silent. Other scripts' offset 113 copy the raw character after the
                // prefix rule.
                if (clean.charAt(i) + baseChar == 2673) {

                    // Gurmukhi addak produces no output

                } else {

                    if (i > 2
                            && (word.charAt(i - 2) & 127) == 77
                            && ((word.charAt(i - 1) & 127) == 47
                            || (word.charAt(i - 1) & 127) == 48
                            || (word.charAt(i - 1) & 127) == 53)) {

                        output.append('a');

                    } else if (i > 2
                            && (word.charAt(i - 2) & 127) == 77
                            && word.charAt(i - 1) > 2432
                            && word.charAt(i - 1) < 2559) {

                        output.append('a');

                    } else if (i > 0
                            && ((word.charAt(i - 1) & 127) >= 21
                            && (word.charAt(i - 1) & 127) <= 57
                            || (word.charAt(i - 1) & 127) >= 88
                            && (word.charAt(i - 1) & 127) <= 95)) {

                        if (word.charAt(i - 1) > 2816
                                && word.charAt(i - 1) < 3456)
                            output.append('a');
                    }

                    output.append(clean.charAt(i));
                    output.append('-');

                    append = false;
                }
                break;

                case 122:
                case 123:

                // 3450 and 3451 (0x0D7A, 0x0D7B) read "n"; other scripts copy the raw character.
                if (clean.charAt(i) + baseChar == 3450
                        || clean.charAt(i) + baseChar == 3451) {

                    output.append('n');
                    output.append('-');

                } else {

                    if (i > 2
                            && (word.charAt(i - 2) & 127) == 77
                            && ((word.charAt(i - 1) & 127) == 47
                            || (word.charAt(i - 1) & 127) == 48
                            || (word.charAt(i - 1) & 127) == 53)) {

                        output.append('a');

                    } else if (i > 2
                            && (word.charAt(i - 2) & 127) == 77
                            && word.charAt(i - 1) + baseChar > 2432
                            && word.charAt(i - 1) + baseChar < 2559) {

                        output.append('a');

                    } else if (i > 0
                            && ((word.charAt(i - 1) & 127) >= 21
                            && (word.charAt(i - 1) & 127) <= 57
                            || (word.charAt(i - 1) & 127) >= 88
                            && (word.charAt(i - 1) & 127) <= 95)) {

                        if (word.charAt(i - 1) + baseChar > 2816
                                && word.charAt(i - 1) + baseChar < 3456)
                            output.append('a');
                    }

                    output.append(clean.charAt(i));
                    append = false;

                    output.append('-');
                }
                break;

                case 124:

                // 3452 reads "r"; other scripts copy the raw character.
                if (clean.charAt(i) + baseChar == 3452) {

                    output.append('r');
                    output.append('-');

                } else {

                    if (i > 2
                            && (word.charAt(i - 2) & 127) == 77
                            && ((word.charAt(i - 1) & 127) == 47
                            || (word.charAt(i - 1) & 127) == 48
                            || (word.charAt(i - 1) & 127) == 53)) {

                        output.append('a');

                    } else if (i > 2
                            && (word.charAt(i - 2) & 127) == 77
                            && word.charAt(i - 1) + baseChar > 2432
                            && word.charAt(i - 1) + baseChar < 2559) {

                        output.append('a');

                    } else if (i > 0
                            && ((word.charAt(i - 1) & 127) >= 21
                            && (word.charAt(i - 1) & 127) <= 57
                            || (word.charAt(i - 1) & 127) >= 88
                            && (word.charAt(i - 1) & 127) <= 95)) {

                        if (word.charAt(i - 1) + baseChar > 2816
                                && word.charAt(i - 1) + baseChar < 3456)
                            output.append('a');
                    }

                    output.append(clean.charAt(i));
                    output.append('-');

                    append = false;
                }
                break;

                case 125:

                // 3453 reads "l"; other scripts copy the raw character.
                if (clean.charAt(i) + baseChar == 3453) {

                    output.append('l');
                    output.append('-');

                } else {

                    if (i > 2
                            && (word.charAt(i - 2) & 127) == 77
                            && ((word.charAt(i - 1) & 127) == 47
                            || (word.charAt(i - 1) & 127) == 48
                            || (word.charAt(i - 1) & 127) == 53)) {

                        output.append('a');

                    } else if (i > 2
                            && (word.charAt(i - 2) & 127) == 77
                            && word.charAt(i - 1) + baseChar > 2432
                            && word.charAt(i - 1) + baseChar < 2559) {

                        output.append('a');

                    } else if (i > 0
                            && ((word.charAt(i - 1) & 127) >= 21
                            && (word.charAt(i - 1) & 127) <= 57
                            || (word.charAt(i - 1) & 127) >= 88
                            && (word.charAt(i - 1) & 127) <= 95)) {

                        if (word.charAt(i - 1) + baseChar > 2816
                                && word.charAt(i - 1) + baseChar < 3456)
                            output.append('a');
                    }

                    output.append(clean.charAt(i));
                    output.append('-');

                    append = false;
                }
                break;

                case 126:

                // 3454 reads "l"; other scripts copy the raw character.
                if (clean.charAt(i) + baseChar == 3454) {

                    output.append('l');
                    output.append('-');

                } else {

                    if (i > 2
                            && (word.charAt(i - 2) & 127) == 77
                            && ((word.charAt(i - 1) & 127) == 47
                            || (word.charAt(i - 1) & 127) == 48
                            || (word.charAt(i - 1) & 127) == 53)) {

                        output.append('a');

                    } else if (i > 2
                            && (word.charAt(i - 2) & 127) == 77
                            && word.charAt(i - 1) + baseChar > 2432
                            && word.charAt(i - 1) + baseChar < 2559) {

                        output.append('a');

                    } else if (i > 0
                            && ((word.charAt(i - 1) & 127) >= 21
                            && (word.charAt(i - 1) & 127) <= 57
                            || (word.charAt(i - 1) & 127) >= 88
                            && (word.charAt(i - 1) & 127) <= 95)) {

                        if (word.charAt(i - 1) + baseChar > 2816
                                && word.charAt(i - 1) + baseChar < 3456)
                            output.append('a');
                    }

                    output.append(clean.charAt(i));
                    output.append('-');

                    append = false;
                }
                break;

                case 127:

                // 3455 reads "k"; other scripts copy the raw character.
                if (clean.charAt(i) + baseChar == 3455) {

                    output.append('k');
                    output.append('-');

                } else {

                    if (i > 2
                            && (word.charAt(i - 2) & 127) == 77
                            && ((word.charAt(i - 1) & 127) == 47
                            || (word.charAt(i - 1) & 127) == 48
                            || (word.charAt(i - 1) & 127) == 53)) {

                        output.append('a');

                    } else if (i > 2
                            && (word.charAt(i - 2) & 127) == 77
                            && word.charAt(i - 1) + baseChar > 2432
                            && word.charAt(i - 1) + baseChar < 2559) {

                        output.append('a');

                    } else if (i > 0
                            && ((word.charAt(i - 1) & 127) >= 21
                            && (word.charAt(i - 1) & 127) <= 57
                            || (word.charAt(i - 1) & 127) >= 88
                            && (word.charAt(i - 1) & 127) <= 95)) {

                        if (word.charAt(i - 1) + baseChar > 2816
                                && word.charAt(i - 1) + baseChar < 3456)
                            output.append('a');
                    }

                    output.append(clean.charAt(i));
                    output.append('-');

                    append = false;
                }
                break;

                default:

                // For any offset without its own case, a pending vowel is resolved by the shared
                // prefix rule. The raw character is then copied as its own token.
                if (i > 2
                        && (word.charAt(i - 2) & 127) == 77
                        && ((word.charAt(i - 1) & 127) == 47
                        || (word.charAt(i - 1) & 127) == 48
                        || (word.charAt(i - 1) & 127) == 53)) {

                    output.append('a');

                } else if (i > 2
                        && (word.charAt(i - 2) & 127) == 77
                        && word.charAt(i - 1) + baseChar > 2432
                        && word.charAt(i - 1) + baseChar < 2559) {

                    output.append('a');

                } else if (i > 0
                        && ((word.charAt(i - 1) & 127) >= 21
                        && (word.charAt(i - 1) & 127) <= 57
                        || (word.charAt(i - 1) & 127) >= 88
                        && (word.charAt(i - 1) & 127) <= 95)) {

                    if (word.charAt(i - 1) + baseChar > 2816
                            && word.charAt(i - 1) + baseChar < 3456)
                        output.append('a');
                }

                output.append(clean.charAt(i));
                output.append('-');

                append = false;
            }
        }

        // -----------------------------
        // Classify the opening cluster to decide whether
        // the inherent 'a' is dropped
        // -----------------------------
        if (i == 0) {
            // Classification runs after the character at i is mapped, so it only affects the 'a'
            // emitted before later consonants.
            if (isMarkChar(clean.charAt(i))) {
                syllableState = 1;
            } else if (isPhonemeChar(clean.charAt(i))) {
                syllableState = 2;
            }

        } else if (i == 1) {
            if (!isBoundaryChar(clean.charAt(i))) {
                if (syllableState == 2 && isInMidRange(clean.charAt(i))) {
                    syllableState = 3;
                } else {
                    if (syllableState == 2 && isPhonemeChar(clean.charAt(i))) {
                        syllableState = 3;
                    }
                    if (isPhonemeChar(clean.charAt(i))) {
                        // k records where findSyllableEnd says the syllable ends. If it ends at
                        // the current index, the flag is cleared, so no inherent 'a' precedes the
                        // next consonant.
                        k = findSyllableEnd(clean.toString(), i + 1, syllableState);
                        if (k == i) {
                            append = false;
                        }
                    }
                }
            }

        } else if (i == 2) {
            if (syllableState == 3 && isPhonemeChar(clean.charAt(i))) {
                // The third character is checked only when the first two set syllableState to 3. A
                // negative k never matches i.
                k = findSyllableEnd(clean.toString(), i + 1, syllableState);
                if (k >= 0 && k == i) {
                    append = false;
                }
            }
        }

        // After the "gy" case has already added 2, the loop advances three characters in total.
        i++;
    }

    // -----------------------------
    // Final token adjustments
    // -----------------------------
    if (l == 1
            && ((word.charAt(0) & 127) > 21 && (word.charAt(0) & 127) < 57
            || (word.charAt(0) & 127) > 88 && (word.charAt(0) & 127) < 95)) {

        // A single-character word gets a bare trailing 'a' only for offsets strictly inside 21..57
        // or 88..95. So 21 and 57 alone, and 88 and 95 alone, get none.
        output.append('a');
    }

    // A word ending in virama plus ya, ra or va gets a trailing 'a'. For example, [ka, virama, ya]
    // ends "...y-a". It needs at least three characters.
    if (l > 2
            && (word.charAt(l - 2) & 127) == 77
            && ((word.charAt(l - 1) & 127) == 47
            || (word.charAt(l - 1) & 127) == 48
            || (word.charAt(l - 1) & 127) == 53)) {

        output.append('a');

    } else if (l > 2
            && (word.charAt(l - 2) & 127) == 77
            && word.charAt(l - 1) + baseChar > 2432
            && word.charAt(l - 1) + baseChar < 2559) {

        // The same trailing 'a' applies when the last character, after a virama, lies strictly
        // between 2432 and 2559.
        output.append('a');

    } else if (l > 1
            && ((word.charAt(l - 1) & 127) >= 21
            && (word.charAt(l - 1) & 127) <= 57
            || (word.charAt(l - 1) & 127) >= 88
            && (word.charAt(l - 1) & 127) <= 95)) {

        // Otherwise a final consonant gets a trailing 'a' only when it lies strictly between 2816
        // and 3456. This 'a' has no '-' after it.
        if (word.charAt(l - 1) + baseChar > 2816
                && word.charAt(l - 1) + baseChar < 3456)
            output.append('a');
    }

    // Output keeps its trailing '-' unless one of the final adjustments above appended a bare 'a'.
    return output.toString();
}

}
