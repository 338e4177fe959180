/*
 * Contract for objects keeping a readable and writable boolean exposed flag.
 */
package com.tencent.news.model.pojo;

public abstract interface IExposureBehavior
{
  public abstract boolean hasExposed();

  public abstract void setHasExposed(boolean hasExposed);
}
