/*
 * Base for the shop list tabs: each view creation builds a plain ListView over the current shop
 * list and then lets the subclass attach its listeners. setShopList has to run before the view is
 * created for its list to show.
 */
package com.zenverex.bar_pacific.ShopLocation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.zenverex.bar_pacific.APIModel.ShopModel;

import java.util.ArrayList;

import app.adapter.ShopListAdapter;

/**
 * One area tab of the shop map: lists the shops that ShopMapFragment hands in through setShopList.
 */
public abstract class Shop_Abstract_Fragment extends Fragment {
	public ArrayList<ShopModel> shopList = new ArrayList<>();
	public ListView listView;

	public void setShopList(ArrayList<ShopModel> shopList) {
		// The list only replaces the field; an existing adapter keeps the old list until the next
		// onCreateView.
		this.shopList = shopList;
	}

	public abstract void initListeners();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		listView = new ListView(getActivity());
		listView.setAdapter(new ShopListAdapter(getActivity(), shopList));
		// Runs after the adapter is set, so a subclass's listeners find listView already filled.
		initListeners();
		return listView;
	}
}
