/*
 * Lets a search fragment ask its host to show results or hot words.
 */
package com.bramevo.palmgame.ui;

public interface SearchFragLisenter {
   public void toReslut(String key);
   public void toHotWords();
}
