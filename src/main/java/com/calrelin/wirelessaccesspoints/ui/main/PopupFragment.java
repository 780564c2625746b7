/*
 * Dialog showing one access point's details, with the same fields and signal icon as a list row.
 * newInstance stores the AccessPoint as a Serializable argument, onCreate reads it back and
 * onCreateView binds it. Because the data lives in the arguments, the dialog can be rebuilt when
 * the fragment is recreated.
 */
package com.calrelin.wirelessaccesspoints.ui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.calrelin.wirelessaccesspoints.R;
import com.calrelin.wirelessaccesspoints.model.AccessPoint;
import com.calrelin.wirelessaccesspoints.utility.SignalLevelUtility;

public class PopupFragment extends DialogFragment {

    private AccessPoint accessPoint;

    public static PopupFragment newInstance(AccessPoint accessPoint) {
        PopupFragment fragment = new PopupFragment();
        Bundle bundle = new Bundle();
        // This key must match the one read in onCreate.
        bundle.putSerializable("accessPoint", accessPoint);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, accessPoint stays null and onCreateView would throw, so instances
        // must come from newInstance.
        if (getArguments() != null) {
            accessPoint = (AccessPoint) getArguments().getSerializable("accessPoint");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rowView = inflater.inflate(R.layout.fragment_popup,
                container, false);
        TextView ssidTextView = rowView.findViewById(R.id.ssid);
        ssidTextView.setText(accessPoint.ssid);
        ((TextView) rowView.findViewById(R.id.level)).setText(accessPoint.level + "dBm");
        ((TextView) rowView.findViewById(R.id.wifiBand)).setText(accessPoint.channel);
        ((TextView) rowView.findViewById(R.id.capabilities)).setText(accessPoint.capabilities);
        ((TextView) rowView.findViewById(R.id.primaryFrequency)).setText(accessPoint.frequency);
        ((TextView) rowView.findViewById(R.id.distance)).setText(accessPoint.distance);
        // Uses the same 0–4 level to drawable mapping as the list row.
        int signalLevelImageResource = SignalLevelUtility.signalLevelImageResource(accessPoint.signalLevel);
        ((ImageView) rowView.findViewById(R.id.signalLevelImage)).setImageResource(signalLevelImageResource);
        return rowView;
    }
}
