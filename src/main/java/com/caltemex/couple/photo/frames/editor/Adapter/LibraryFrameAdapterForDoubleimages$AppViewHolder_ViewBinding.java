/*
 * Looks up each view of the two-image frame row by resource id and stores it in the matching
 * public field of LibraryFrameAdapterForDoubleimages.AppViewHolder. ButterKnife.bind in the
 * holder's constructor finds this class by its name. It then runs this constructor with the holder
 * and the inflated row, so every field is set before the adapter's bind code reads it. unbind
 * leaves the fields as they are.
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

public final class LibraryFrameAdapterForDoubleimages$AppViewHolder_ViewBinding implements Unbinder {
  /**
   * Each lookup throws at once, with the quoted field name in the message, if the row layout lacks
   * that id or holds a view of another type. A layout change that drops a view therefore fails
   * when the row is created, not later as a null field.
   */
  public LibraryFrameAdapterForDoubleimages$AppViewHolder_ViewBinding(LibraryFrameAdapterForDoubleimages.AppViewHolder holder, View view) {
    holder.ivIcon = Utils.findRequiredViewAsType(view, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
    holder.tvName = Utils.findRequiredViewAsType(view, R.id.tvName, "field 'tvName'", TextView.class);
    holder.btnDownload = Utils.findRequiredViewAsType(view, R.id.btnDownload, "field 'btnDownload'", ImageView.class);
    holder.tvDownloadPerSize = Utils.findRequiredViewAsType(view, R.id.tvDownloadPerSize, "field 'tvDownloadPerSize'", TextView.class);
    holder.tvStatus = Utils.findRequiredViewAsType(view, R.id.tvStatus, "field 'tvStatus'", TextView.class);
    holder.progressBar = Utils.findRequiredViewAsType(view, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    // The field name and the id differ here: downloadPIP is filled from rlDownloadPIP.
    holder.downloadPIP = Utils.findRequiredViewAsType(view, R.id.rlDownloadPIP, "field 'downloadPIP'", RelativeLayout.class);
    holder.download_Btn_Layout = Utils.findRequiredViewAsType(view, R.id.download_Btn_Layout, "field 'download_Btn_Layout'", RelativeLayout.class);
    holder.progressBar_Layout = Utils.findRequiredViewAsType(view, R.id.progressBar_Layout, "field 'progressBar_Layout'", RelativeLayout.class);

    // The numbered layouts, bars, labels and statuses form two extra progress sets beside the
    // plain one.
    holder.progressBar_Layout1 = Utils.findRequiredViewAsType(view, R.id.progressBar_Layout1, "field 'progressBar_Layout1'", RelativeLayout.class);




    holder.progressBar1 = Utils.findRequiredViewAsType(view, R.id.progressBar1, "field 'progressBar1'", ProgressBar.class);

    holder.tvDownloadPerSize1 = Utils.findRequiredViewAsType(view, R.id.tvDownloadPerSize1, "field 'tvDownloadPerSize1'", TextView.class);

    holder.progressBar_Layout2 = Utils.findRequiredViewAsType(view, R.id.progressBar_Layout2, "field 'progressBar_Layout2'", RelativeLayout.class);
    holder.progressBar2 = Utils.findRequiredViewAsType(view, R.id.progressBar2, "field 'progressBar2'", ProgressBar.class);
    holder.tvDownloadPerSize2 = Utils.findRequiredViewAsType(view, R.id.tvDownloadPerSize2, "field 'tvDownloadPerSize2'", TextView.class);
    holder.tvStatus1 = Utils.findRequiredViewAsType(view, R.id.tvStatus1, "field 'tvStatus1'", TextView.class);

    holder.tvStatus2 = Utils.findRequiredViewAsType(view, R.id.tvStatus2, "field 'tvStatus2'", TextView.class);
  }

  @Override
  public void unbind() {
    // Nothing to release; the holder keeps its views.
  }
}
