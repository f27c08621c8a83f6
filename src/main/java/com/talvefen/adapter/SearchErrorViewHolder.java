/*
 * Caches the time and info text views of a search-result row.
 */
package com.talvefen.adapter;

import android.widget.TextView;

class SearchErrorViewHolder {
  TextView timeView;
  TextView infosView;
  
}
