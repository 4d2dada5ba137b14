/*
 * Shows a list of Friend objects as friend_item rows with face, nick name, level name and weekly
 * run count. Rows are reused through a FriendHolder stored under the tag_list_holder key, and
 * every bind stamps the row with its position. Faces come from the bitmap cache when present;
 * otherwise the default face is shown, the view and URL go into pendingImages, the fragment is
 * asked to load, and onImageLoaded(url) later fills the waiting views. notifyDataSetChanged first
 * sorts the list with FriendComparator, so the shown order follows level and name rather than
 * insertion order.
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
import android.widget.TextView;

import com.seldador.base.BaseFragment;
import com.seldador.image.BitmapLoader;
import com.seldador.model.Friend;
import com.seldador.runner.R;
import com.seldador.util.FriendLevels;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class FriendAdapter extends BaseAdapter {

	public FriendAdapter(BaseFragment fragment, List friends) {
		this.fragment = fragment;
		this.friends = friends;
		pendingImages = new HashMap();
	}

	public void setListener(FriendListener listener) {
		this.listener = listener;
	}

	// Shows a finished face download in the views that were waiting for it.
	public void onImageLoaded(String url) {
		// Matched entries are dropped through the iterator so the map can change while it is
		// walked; a view whose bitmap is still null keeps the default face.
		Iterator iterator = pendingImages.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			ImageView faceView = (ImageView) entry.getKey();
			String faceUrl = (String) entry.getValue();
			if (faceView != null && faceUrl.equals(url)) {
				// The 200 by 200 size tags set at inflation decide the requested size, which
				// differs from the 100x100 used for the cache lookup in getView.
				Integer width = (Integer) faceView.getTag(R.id.tag_width);
				Integer height = (Integer) faceView.getTag(R.id.tag_height);
				Bitmap bitmap = BitmapLoader.getBitmap(url, width.intValue(), height.intValue());
				if (bitmap != null) {
					faceView.setImageBitmap(bitmap);
				}
				iterator.remove();
			}
		}
	}

	public int getCount() {
		return friends.size();
	}

	/**
	 * Item and id are the position itself, not the Friend.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Friend friend = (Friend) friends.get(position);

		FriendHolder holder = null;
		if (convertView == null) {
			holder = new FriendHolder(this);
			convertView = ((LayoutInflater) fragment.getActivity()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.friend_item, null);
			holder.faceView = (ImageView) convertView.findViewById(R.id.face);
			holder.nickView = (TextView) convertView.findViewById(R.id.nick);
			holder.levelView = (TextView) convertView.findViewById(R.id.mainLevel);
			holder.weekView = (TextView) convertView.findViewById(R.id.week_run_count);
			if (holder.faceView != null) {
				holder.faceView.setTag(R.id.tag_width,
						Integer.valueOf(200));
				holder.faceView.setTag(R.id.tag_height,
						Integer.valueOf(200));
				holder.faceView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			}
			// Keyed tags keep the holder and the row position apart on the same view; the position
			// below is updated on every bind, recycled or not.
			convertView.setTag(R.id.tag_list_holder, holder);
		} else {
			holder = (FriendHolder) convertView
					.getTag(R.id.tag_list_holder);
		}

		convertView.setTag(R.id.tag_list_position, Integer.valueOf(position));
		// A null friend leaves the row unbound apart from its position tag.
		if (convertView == null || friend == null || holder == null) {
			return convertView;
		}

		// face
		if (holder != null && friend != null) {
			if (holder.faceView != null) {
				ImageView iv = holder.faceView;
				iv.setTag(friend.getId());
				String url = friend.getFaceurl();
				// The view's previous pending URL is dropped before rebinding, so a recycled row
				// cannot later receive the face of the friend it showed before.
				pendingImages.remove(iv);
				Bitmap bm = BitmapLoader.getBitmap(url, 100, 100);
				if (bm != null) {
					iv.setImageBitmap(bm);
				} else {
					iv.setImageBitmap(BitmapFactory.decodeResource(
							fragment.getResources(), R.drawable.face));
					// A null or empty face URL keeps the default face and requests no download.
					if (iv != null && url != null && !url.isEmpty()) {
						pendingImages.put(iv, url);
						fragment.loadImage(url);
					}
				}
			}
		}

		// nick
		if (holder != null && friend != null) {
			if (holder.nickView != null) {
				holder.nickView.setText(friend.getNickName());
			}
		}

		if (holder != null && friend != null) {
			if (holder.levelView != null) {
				// Only the main level feeds the shown name; the sub level matters only for
				// sorting.
				holder.levelView.setText(FriendLevels.getFriendLevelName(fragment
						.getHostContext(), friend.getMainLevel().intValue()));
			}
		}

		if (holder != null && friend != null) {
			if (holder.weekView != null) {
				holder.weekView.setText(friend.getWeekCount().toString());
			}
		}

		return convertView;
	}

	public void notifyDataSetChanged() {
		if (friends != null) {
			// Sorting happens in place on the list object the constructor received, so the
			// caller's list is reordered too; a null list skips the sort but still notifies.
			Collections.sort(friends, new FriendComparator());
		}
		super.notifyDataSetChanged();
	}

	private BaseFragment fragment;
	private List friends;
	private FriendListener listener;
	private Map pendingImages;

}
