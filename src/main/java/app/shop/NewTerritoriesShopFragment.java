/*
 * Area page for New Territories shops that keeps the list and view behaviour of
 * Shop_Abstract_Fragment and supplies an empty initListeners, adding no handlers of its own.
 */
package app.shop;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenverex.bar_pacific.ShopLocation.Shop_Abstract_Fragment;

public class NewTerritoriesShopFragment extends Shop_Abstract_Fragment {

	@Override
	public void initListeners() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {

		return super.onCreateView(inflater, container, savedInstanceState);
	}
}
