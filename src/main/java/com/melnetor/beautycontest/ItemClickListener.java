/*
 * Reports a tapped list item by its type and its position.
 */
package com.melnetor.beautycontest;

public interface ItemClickListener {
    void onItemClick(int type, int position);
}
