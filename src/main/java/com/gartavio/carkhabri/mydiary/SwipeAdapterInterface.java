package com.gartavio.carkhabri.mydiary;

public interface SwipeAdapterInterface {

    /**
     * Return the swipe layout resource id, in the view item.
     *
     * @see com.daimajia.swipe.SwipeLayout
     */
    public int getSwipeLayoutResourceId(int i);

    /**
     * Spelled with a lowercase s, so it is a separate method from BaseAdapter.notifyDataSetChanged
     * and needs its own implementation.
     */
    public void notifyDatasetChanged();

}
