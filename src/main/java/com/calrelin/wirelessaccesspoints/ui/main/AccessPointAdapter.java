/*
 * Feeds a ListView one row per AccessPoint from a list it shares by reference with its owner, so
 * the owner's in-place edits appear after notifyDataSetChanged. Each row shows the entry's
 * preformatted fields and a signal icon. Tapping a row opens a PopupFragment for that entry.
 */
package com.calrelin.wirelessaccesspoints.ui.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.calrelin.wirelessaccesspoints.R;
import com.calrelin.wirelessaccesspoints.model.AccessPoint;
import com.calrelin.wirelessaccesspoints.utility.SignalLevelUtility;

import java.util.List;

public class AccessPointAdapter extends BaseAdapter {

    private final List<AccessPoint> accessPointList;
    private final Context context;

    public AccessPointAdapter(Context context, List<AccessPoint> accessPointList) {
        this.context = context;
        this.accessPointList = accessPointList;
    }

    @Override
    public int getCount() {
        return accessPointList.size();
    }

    @Override
    public Object getItem(int position) {
        return accessPointList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are list positions, so they change whenever the list is re-sorted or refilled.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.accesspoint_list_item,
                parent, false);
        AccessPoint accessPoint = (AccessPoint)getItem(position);
        // The cast requires the adapter's context to be a FragmentActivity; any other Context
        // throws ClassCastException when a row is tapped.
        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupFragment.newInstance(accessPoint)
                        .show(((FragmentActivity) context).getSupportFragmentManager(), "popup");
            }
        });
        TextView ssidTextView = rowView.findViewById(R.id.ssid);
        ssidTextView.setText(accessPoint.ssid);
        ((TextView) rowView.findViewById(R.id.level)).setText(accessPoint.level + "dBm");
        ((TextView) rowView.findViewById(R.id.wifiBand)).setText(accessPoint.channel);
        ((TextView) rowView.findViewById(R.id.capabilities)).setText(accessPoint.capabilities);
        ((TextView) rowView.findViewById(R.id.primaryFrequency)).setText(accessPoint.frequency);
        ((TextView) rowView.findViewById(R.id.distance)).setText(accessPoint.distance);
        // signalLevel is the 0–4 value produced by MainFragment's calculateSignalLevel, and
        // SignalLevelUtility turns it into a drawable id.
        int signalLevelImageResource = SignalLevelUtility.signalLevelImageResource(accessPoint.signalLevel);
        ((ImageView) rowView.findViewById(R.id.signalLevelImage)).setImageResource(signalLevelImageResource);

        return rowView;
    }
}
