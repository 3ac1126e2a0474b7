/*
 * Lets ButterKnife bind an InstaMainActivity by creating an InstaMainActivity_ViewBinding for the
 * given target and source.
 */
package com.zenlero.alldownloader;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class InstaMainActivity_ViewBinder implements ViewBinder<InstaMainActivity> {
  @Override
  public Unbinder bind(Finder finder, InstaMainActivity target, Object source) {
    return new InstaMainActivity_ViewBinding<>(target, finder, source);
  }
}
