/*
 * Empty class with only a protected no-argument constructor and no members.
 */
package com.ralvalor.transliteration_offline;

class ArzStack {

    protected ArzStack() {
    }
}
