/*
 * Supplies list rows for a list of Praise items, each showing a face image, a nickname and a
 * relative time. Row views are inflated once and then reused, with a PraiseHolder kept as the
 * row's plain tag. Face images are read from BitmapLoader first. If that misses, the row shows the
 * default face drawable, records the ImageView and URL in pendingImages and asks the fragment to
 * load the image. The caller must then call onImageLoaded with that URL to fill in every view
 * still waiting on it.
 */
package com.seldador.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.seldador.base.BaseFragment;
import com.seldador.image.BitmapLoader;
import com.seldador.model.Praise;
import com.seldador.runner.R;
import com.seldador.util.DateHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class PraiseAdapter extends BaseAdapter {
	
	private BaseFragment fragment;
	private List praises;
	/**
	 * Maps each face view to the one URL it is waiting for; keying by view means rebinding a
	 * reused view replaces its older request.
	 */
	private Map<ImageView, String> pendingImages;
	
	public PraiseAdapter(BaseFragment fragment, List praises) {
		this.fragment = fragment;
		this.praises = praises;
		this.pendingImages = new HashMap<ImageView, String>();
	}
	
	/**
	 * Set through setListener and may stay null; notifyFaceClick checks for null before using it.
	 */
	PraiseItemListener listener;
	public void setListener(PraiseItemListener listener) {
		this.listener = listener;
	}
	
	void notifyFaceClick() {
		if(listener!=null) {
			PraiseItemListener current = listener;
		}
	}
	
	/**
	 * Goes through every pending entry, redraws each view waiting on this URL at the size kept in
	 * its width and height tags, and removes the entry through the iterator, so the map can shrink
	 * while it is being walked. The entry is dropped even when the bitmap is still null, and that
	 * view then keeps the default face.
	 */
	public void onImageLoaded(String url) {
		Set<Map.Entry<ImageView, String>> images = pendingImages.entrySet();
		Iterator<Map.Entry<ImageView, String>> itr = images.iterator();
		while(itr.hasNext()) {
			Map.Entry<ImageView, String> entry = itr.next();
			ImageView iv = entry.getKey();
			String pendingUrl = entry.getValue();
			if(iv!=null&&pendingUrl.equals(url)) {
				// Unboxing throws if these tags were never set; getView sets both to 200 when it
				// inflates a row.
				int width = (Integer) iv.getTag(R.id.tag_width);
				int height = (Integer) iv.getTag(R.id.tag_height);
				Bitmap bmp = BitmapLoader.getBitmap(url, width, height);
				if(bmp!=null)
					iv.setImageBitmap(bmp);
				itr.remove();
			}
		}
	}

	@Override
	public int getCount() {
		return praises.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the Praise item.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Praise praise = (Praise) praises.get(position);
		View view = convertView;
		// Only a fresh view gets a new holder, the face sizing and the click listener; reused
		// views keep the ones set here.
		if(view==null) {
			PraiseHolder holder = new PraiseHolder(this);
			LayoutInflater inflater = (LayoutInflater) fragment.getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.blog_comment_item, null);
			holder.face = (ImageView) view.findViewById(R.id.face);
			holder.nick =  (TextView) view.findViewById(R.id.nick);
			holder.uptime = (TextView) view.findViewById(R.id.uptime);
			if(holder.face!=null) {
				holder.face.setTag(R.id.tag_width, 200);
				holder.face.setTag(R.id.tag_height, 200);
				holder.face.setScaleType(ScaleType.CENTER_INSIDE);
				holder.face.setOnClickListener(new PraiseFaceClickListener(holder));
				holder.face.setClickable(true);
			}
			view.setTag(holder);
		} else {
			view.getTag();
		}
		if(view!=null&&praise!=null) {
			PraiseHolder holder = (PraiseHolder) view.getTag();
			if(holder!=null&&praise!=null&&holder.face!=null) {
				ImageView face = holder.face;
				// Sets the face view's plain tag to the customer id; the size tags use keyed slots
				// and are kept.
				face.setTag(praise.getCustomerId());
				String faceUrl = praise.getFaceUrl();
				// Drops any request left from this view's earlier row, so a late load of that URL
				// can't overwrite the new face.
				pendingImages.remove(face);
				Bitmap faceBitmap = BitmapLoader.getBitmap(faceUrl, 100, 100);
				if(faceBitmap!=null) {
					face.setImageBitmap(faceBitmap);
				}
				else {
					face.setImageBitmap(BitmapFactory.decodeResource(
							fragment.getResources(), R.drawable.face));
					// Only a non-empty URL is queued; a null or empty one keeps the default face.
					if(face!=null&&faceUrl!=null&&!faceUrl.isEmpty()) {
						pendingImages.put(face, faceUrl);
						fragment.loadImage(faceUrl);
					}
				}
			}
			if(holder!=null&&praise!=null&&holder.nick!=null) {
				holder.nick.setText(praise.getNickName());
			}
			if(holder!=null&&praise!=null&&holder.uptime!=null) {
				holder.uptime.setText(DateHelper.formatRelativeDate(
						fragment.getHostContext(), praise.getUptime()));
			}
		}
		return view;
	}
	
}
