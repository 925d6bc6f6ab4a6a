/*
 * An empty support-library Fragment that adds no members, so it uses only the inherited behavior
 * and supplies no view of its own.
 */
package com.gartavio.carkhabri.mydiary;

import android.support.v4.app.Fragment;

public class ShowCommentFragment extends Fragment 
{
}
