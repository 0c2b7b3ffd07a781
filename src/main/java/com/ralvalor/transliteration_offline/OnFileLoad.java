/*
 * Empty interface that declares no methods.
 */
package com.ralvalor.transliteration_offline;

interface OnFileLoad {
}
