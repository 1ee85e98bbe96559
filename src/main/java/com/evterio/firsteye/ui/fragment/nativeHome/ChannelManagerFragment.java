/*
 * Lists the column names from a JSON array passed in the arguments and keeps that array as the
 * working copy. Every change is reported at once through setFragmentResult, so the result already
 * holds the current list whenever the fragment is popped. A tap picks a position; a long press
 * removes a column.
 */
package com.evterio.firsteye.ui.fragment.nativeHome;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * The user's columns (栏目), from the JSON array the home hands in ({name, id, source, isDefault,
 * mode, url}). A tap opens that column; a long press removes a column that is not a default one.
 * Back or a tap returns the list as JSON under HomeNativeTabFragment.LANMUPARAM, and the chosen
 * position under SELECTPOSITION (-1: keep the current one).
 */
public class ChannelManagerFragment extends SupportFragment {

    private JSONArray channels;
    private final ArrayList<String> names = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    public static ChannelManagerFragment newInstance(String channelsJson) {
        Bundle args = new Bundle();
        args.putString(HomeNativeTabFragment.LANMUPARAM, channelsJson);
        ChannelManagerFragment fragment = new ChannelManagerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Arguments that fail to parse give an empty list instead of an error.
        try {
            channels = new JSONArray(getArguments().getString(HomeNativeTabFragment.LANMUPARAM));
        } catch (JSONException e) {
            channels = new JSONArray();
        }
        ListView list = new ListView(getActivity());
        list.setBackgroundColor(0xFFFFFFFF);
        // The adapter wraps names by reference; showNames refills that same list and notifies the
        // adapter.
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, names);
        list.setAdapter(adapter);
        showNames();
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                returnResult(position);
                pop();
            }
        });
        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // optString turns a boolean true into "true" as well, so a column whose isDefault
                // is either the text "true" or the boolean true cannot be removed.
                if (!"true".equals(channels.optJSONObject(position).optString("isDefault"))) {
                    channels.remove(position);
                    showNames();
                    // The shortened list is reported at once, so it is kept even if the user then
                    // leaves with Back.
                    returnResult(-1);
                }
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
        // A result is set before any interaction, so leaving with Back returns the list unchanged
        // and position -1.
        returnResult(-1);
        return list;
    }

    private void showNames() {
        names.clear();
        for (int i = 0; i < channels.length(); i++) {
            // Names follow the array's order, so list positions match array indexes, and those
            // positions are what returnResult sends.
            names.add(channels.optJSONObject(i).optString("name"));
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Each call replaces the earlier result; the bundle from the last call is what the starting
     * fragment receives.
     */
    private void returnResult(int position) {
        Bundle bundle = new Bundle();
        bundle.putString(HomeNativeTabFragment.LANMUPARAM, channels.toString());
        bundle.putInt(HomeNativeTabFragment.SELECTPOSITION, position);
        setFragmentResult(RESULT_OK, bundle);
    }
}
