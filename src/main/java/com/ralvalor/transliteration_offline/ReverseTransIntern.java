/*
 * Empty class with no members.
 */
package com.ralvalor.transliteration_offline;

class ReverseTransIntern {
}
