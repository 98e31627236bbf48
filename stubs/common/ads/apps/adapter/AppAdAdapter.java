// Stand-in for the maker's cross-promotion library (app grid adapter): not served here; each cell
// shows an app's icon and name, built in code, and a tap opens the app's URL.
package common.ads.apps.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import common.ads.apps.model.AppAdItem;

import java.util.List;

public class AppAdAdapter extends BaseAdapter {
    private final Context context;
    private final List<AppAdItem> items;

    public AppAdAdapter(Context context, List<AppAdItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final AppAdItem item = items.get(position);
        int iconSize = (int) (56 * context.getResources().getDisplayMetrics().density);
        LinearLayout cell = new LinearLayout(context);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        ImageView icon = new ImageView(context);
        cell.addView(icon, new LinearLayout.LayoutParams(iconSize, iconSize));
        Glide.with(context).load(item.getAppIcon()).into(icon);
        TextView name = new TextView(context);
        name.setText(item.getAppName());
        name.setGravity(Gravity.CENTER);
        name.setMaxLines(2);
        cell.addView(name);
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.getAppUrl())));
            }
        });
        return cell;
    }
}
