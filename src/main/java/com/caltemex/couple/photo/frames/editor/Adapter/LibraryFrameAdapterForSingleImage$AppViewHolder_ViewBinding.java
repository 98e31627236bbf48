/*
 * Fills the public view fields of LibraryFrameAdapterForSingleImage.AppViewHolder from the
 * inflated one-image frame row, with one lookup by resource id per field. ButterKnife.bind in the
 * holder's constructor finds this class by name and calls its constructor, so the holder is
 * complete before bindItem runs. This row has two progress sets, plain and 1, where the two-image
 * row has three.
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

public final class LibraryFrameAdapterForSingleImage$AppViewHolder_ViewBinding implements Unbinder {
  public LibraryFrameAdapterForSingleImage$AppViewHolder_ViewBinding(LibraryFrameAdapterForSingleImage.AppViewHolder holder, View view) {
    // A missing id, or a view of another type, throws right here with the quoted field name, so
    // the layout has to keep every id listed below.
    holder.ivIcon = Utils.findRequiredViewAsType(view, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
    holder.tvName = Utils.findRequiredViewAsType(view, R.id.tvName, "field 'tvName'", TextView.class);
    holder.btnDownload = Utils.findRequiredViewAsType(view, R.id.btnDownload, "field 'btnDownload'", ImageView.class);
    holder.tvDownloadPerSize = Utils.findRequiredViewAsType(view, R.id.tvDownloadPerSize, "field 'tvDownloadPerSize'", TextView.class);
    holder.tvStatus = Utils.findRequiredViewAsType(view, R.id.tvStatus, "field 'tvStatus'", TextView.class);
    holder.progressBar = Utils.findRequiredViewAsType(view, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    // downloadPIP takes its view from the rlDownloadPIP id.
    holder.downloadPIP = Utils.findRequiredViewAsType(view, R.id.rlDownloadPIP, "field 'downloadPIP'", RelativeLayout.class);
    holder.download_Btn_Layout = Utils.findRequiredViewAsType(view, R.id.download_Btn_Layout, "field 'download_Btn_Layout'", RelativeLayout.class);
    holder.progressBar_Layout = Utils.findRequiredViewAsType(view, R.id.progressBar_Layout, "field 'progressBar_Layout'", RelativeLayout.class);
    holder.progressBar_Layout1 = Utils.findRequiredViewAsType(view, R.id.progressBar_Layout1, "field 'progressBar_Layout1'", RelativeLayout.class);
    holder.progressBar1 = Utils.findRequiredViewAsType(view, R.id.progressBar1, "field 'progressBar1'", ProgressBar.class);
    holder.tvDownloadPerSize1 = Utils.findRequiredViewAsType(view, R.id.tvDownloadPerSize1, "field 'tvDownloadPerSize1'", TextView.class);
    holder.tvStatus1 = Utils.findRequiredViewAsType(view, R.id.tvStatus1, "field 'tvStatus1'", TextView.class);
  }

  @Override
  public void unbind() {
    // Nothing to release; the holder keeps its views.
  }
}
