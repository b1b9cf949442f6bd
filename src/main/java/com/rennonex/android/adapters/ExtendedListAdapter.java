/*
 * Declares no members beyond ListAdapter; GalleryAdapter implements it.
 */
package com.rennonex.android.adapters;

import android.widget.ListAdapter;

public interface ExtendedListAdapter extends ListAdapter {
}
