/*
 * Shows the settings rows as a fragment. onCreateView builds a plain ListView filled by
 * SetListAdapter from SettingActivity.data1.
 */
package com.zaldador.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.palmtrends.setting.SetListAdapter;
import com.zaldador.ui.SettingActivity;

/**
 * 设置: SettingActivity's rows as a part of the main screen.
 */
public class SettingFragment extends Fragment {
	public static SettingFragment newInstance() {
		return new SettingFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView listView = new ListView(getActivity());
		// The adapter gets the list view itself as well as the data.
		listView.setAdapter(new SetListAdapter(getActivity(), SettingActivity.data1, listView));
		return listView;
	}
}
