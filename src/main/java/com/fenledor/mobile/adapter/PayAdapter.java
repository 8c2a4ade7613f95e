/*
 * Feeds a list view of payment choices, one row per ListPay entry, showing its pay name and an
 * icon that ImageLoader fetches from its icon URL. getView reuses recycled rows. A new row is
 * inflated only when none is passed in, and its two views are cached in a ViewHolder kept as the
 * row's tag, so later binds skip the id lookups. The list is kept as passed, so getCount and
 * getItem follow any change made to it.
 */
package com.fenledor.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenledor.mobile.net.entity.ListPay;
import com.fenledor.mobile.utils.ImageLoader;
import com.fenledor.mobile.utils.ZwUtils;

import java.util.List;

public class PayAdapter extends BaseAdapter {

	private List<ListPay> listPays;
	private LayoutInflater mInflater;
	private ImageLoader loader;

	public PayAdapter(Context context, List<ListPay> listPays) {
		this.listPays = listPays;
		loader = new ImageLoader(context);
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return listPays.size();
	}

	@Override
	public Object getItem(int position) {
		return listPays.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(ZwUtils.getResId("layout", "fenledor_listview_pay"), null);
			holder = new ViewHolder();
			holder.image = convertView.findViewById(ZwUtils.getResId("id", "fenledor_iv_pay"));
			holder.textView = convertView.findViewById(ZwUtils.getResId("id", "fenledor_tv_pay_name"));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.textView.setText(listPays.get(position).getPay_name());
		loader.DisplayImage(listPays.get(position).getIco_url(), holder.image);
		return convertView;
	}

	public class ViewHolder {
		TextView textView;
		ImageView image;
	}
}
