/*
 * Connects NetConfigActivity's annotated view fields to the views in its layout for ButterKnife.
 * The constructor finds each view by id and casts it to the field's type, and unbind clears them
 * again. The single-argument constructor searches the window's whole decor view.
 */
package com.calrelin.wirelessaccesspoints;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;

public class NetConfigActivity_ViewBinding implements Unbinder {
  private NetConfigActivity target;

  public NetConfigActivity_ViewBinding(NetConfigActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NetConfigActivity_ViewBinding(NetConfigActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type raises an error naming the
    // field given here.
    target.networkTypeView = Utils.findRequiredViewAsType(source, R.id.networkTypeView, "field 'networkTypeView'", TextView.class);
    target.masterView = Utils.findRequiredViewAsType(source, R.id.masterView, "field 'masterView'", TextView.class);
    target.detailView = Utils.findRequiredViewAsType(source, R.id.detailView, "field 'detailView'", TextView.class);
    target.routerConfigButton = Utils.findRequiredViewAsType(source, R.id.routerConfigButton, "field 'routerConfigButton'", Button.class);
    target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", AdView.class);
  }

  @Override
  public void unbind() {
    NetConfigActivity target = this.target;
    // A second unbind throws, since the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.networkTypeView = null;
    target.masterView = null;
    target.detailView = null;
    target.routerConfigButton = null;
    target.adView = null;
  }
}
