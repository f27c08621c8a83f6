package com.talvefen.callback;

import java.util.List;

/**
 * Declares two callbacks: onRefresh with no arguments, and onLoaded taking a raw List.
 */
public interface ListCallback
{
  public void onRefresh();

  public void onLoaded(List list);
}
