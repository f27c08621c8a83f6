package com.talvefen.callback;

import java.util.List;

public abstract interface ListCallback
{
  public abstract void onStart();

  public abstract void onLoaded(List list);
}
