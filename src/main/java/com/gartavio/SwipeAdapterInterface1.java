/*
 * Contract for an adapter of swipeable rows: a refresh notification and a swipe layout resource id
 * per index.
 */
package com.gartavio;

public interface SwipeAdapterInterface1 {
    void notifyDatasetChanged();

    int getSwipeLayoutResourceId(int i);
}
