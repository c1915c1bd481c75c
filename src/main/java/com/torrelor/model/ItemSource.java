/*
 * Declares two string getters, one for an item and one for display text.
 */
package com.torrelor.model;

public interface ItemSource {
    public String getItemForIndex();

    public String getDisplayInfo();
}
