/*
 * Adapts a list of ImageEntry items to pic_add_item cells, each an image plus a delete button, and
 * forwards their clicks to an OptionListener. Every getView inflates a new cell and tags both
 * buttons with the position, which PicAddImageClickListener and PicAddDeleteClickListener read
 * back to report onIndexSelected or onDeleteClick.
 */
package com.seldador.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.seldador.runner.R;

import java.util.List;

public final class PicAddAdapter extends BaseAdapter {

	public PicAddAdapter(Context context, List pics) {
		this.context = context;
		this.pics = pics;
	}

	public void setListener(OptionListener listener) {
		this.listener = listener;
	}

	public int getCount() {
		return pics.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * The recycled view is not used; each call builds a fresh cell and fresh listeners.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.pic_add_item, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.image);
		ImageView delView = (ImageView) view.findViewById(R.id.del);
		imageView.setTag(Integer.valueOf(position));
		delView.setTag(Integer.valueOf(position));
		imageView.setOnClickListener(new PicAddImageClickListener(this));
		ImageEntry item = (ImageEntry) pics.get(position);
		// The delete button shows only for an entry with a bitmap; a null entry or one without a
		// bitmap hides it, and INVISIBLE still keeps its layout space.
		if (item != null && item.bitmap != null) {
			imageView.setImageBitmap(item.bitmap);
			delView.setVisibility(View.VISIBLE);
		} else {
			delView.setVisibility(View.INVISIBLE);
		}
		delView.setOnClickListener(new PicAddDeleteClickListener(this));
		return view;
	}

	private Context context;
	private List pics;
	/**
	 * Package-visible so the click listener classes can read it; while null, clicks are ignored.
	 */
	OptionListener listener;
}
