/*
 * Fills the six view fields of a BgSelctionAdapter row holder from the row's inflated layout,
 * looking each view up by its id and casting it to the field's type.
 */
package com.caltemex.couple.photo.frames.editor.Adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caltemex.couple.photo.frames.editor.R;

/**
 * ButterKnife.bind locates this class by the holder's binary name plus "_ViewBinding".
 */
public final class BgSelctionAdapter$AppViewHolder_ViewBinding implements Unbinder {
  /**
   * Each lookup fails with an exception naming the field when the row has no view with that id or
   * the view has another type, so a mismatch between layout and holder shows up as soon as the row
   * is created.
   */
  public BgSelctionAdapter$AppViewHolder_ViewBinding(BgSelctionAdapter.AppViewHolder holder, View view) {
    holder.ivIcon = Utils.findRequiredViewAsType(view, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
    holder.btnDownload = Utils.findRequiredViewAsType(view, R.id.btnDownload, "field 'btnDownload'", ImageView.class);
    holder.tvDownloadPerSize = Utils.findRequiredViewAsType(view, R.id.tvDownloadPerSize, "field 'tvDownloadPerSize'", TextView.class);
    holder.progressBar = Utils.findRequiredViewAsType(view, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    holder.downloadLocketBG = Utils.findRequiredViewAsType(view, R.id.downloadLocketBG, "field 'downloadLocketBG'", RelativeLayout.class);
    holder.progressBar_Layout = Utils.findRequiredViewAsType(view, R.id.progressBar_Layout, "field 'progressBar_Layout'", RelativeLayout.class);
  }

  /**
   * Leaves the holder's fields as they are.
   */
  @Override
  public void unbind() {
  }
}
