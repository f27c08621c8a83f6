package com.talvefen.callback;

import java.util.List;

public abstract interface ListCallback
{
  public abstract void onRefresh();

  public abstract void onLoaded(List list);
}
