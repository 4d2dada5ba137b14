/*
 * Binds a list of Comment objects to blog_comment_item rows showing face, nick name, content and a
 * relative post time. getView reuses rows through a CommentHolder kept in the row's default tag
 * and first tries the bitmap cache for the face. On a miss it shows the default face, records the
 * ImageView and URL in pendingImages and asks the fragment to load the image. onImageLoaded(url)
 * later walks pendingImages, sets the loaded bitmap on the views waiting for that URL and drops
 * their entries.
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
import com.seldador.model.Comment;
import com.seldador.runner.R;
import com.seldador.util.DateHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class CommentAdapter extends BaseAdapter {

	public CommentAdapter(BaseFragment fragment, List comments) {
		this.fragment = fragment;
		this.comments = comments;
		this.pendingImages = new HashMap();
	}

	public void setListener(CommentItemListener listener) {
		this.listener = listener;
	}

	// Shows a finished face download in the views that were waiting for it.
	public void onImageLoaded(String url) {
		// The iterator's own remove is used so matched entries can be dropped while the map is
		// being walked; removing through the map itself would break the iteration.
		Iterator iterator = pendingImages.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			ImageView faceView = (ImageView) entry.getKey();
			String faceUrl = (String) entry.getValue();
			if (faceView != null && faceUrl.equals(url)) {
				// Width and height come from the 200 by 200 tags set when the row was inflated, so
				// the loaded face is requested at 200x200 while getView's cache lookup asks for
				// 100x100.
				Integer width = (Integer) faceView.getTag(R.id.tag_width);
				Integer height = (Integer) faceView.getTag(R.id.tag_height);
				Bitmap bitmap = BitmapLoader.getBitmap(url, width.intValue(), height.intValue());
				if (bitmap != null) {
					faceView.setImageBitmap(bitmap);
				}
				// The entry is removed even when the bitmap is still null, so the view keeps the
				// default face until getView binds it again.
				iterator.remove();
			}
		}
	}

	public int getCount() {
		return comments.size();
	}

	/**
	 * Item and id are the position itself, not the Comment.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Comment comment = (Comment) comments.get(position);

		CommentHolder holder = null;
		// A new row is inflated only when no recycled view is offered; the holder then keeps the
		// four child views in the row's tag so later binds skip findViewById.
		if (convertView == null) {
			holder = new CommentHolder(this);
			convertView = ((LayoutInflater) fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.blog_comment_item, null);
			holder.faceView = (ImageView) convertView.findViewById(R.id.face);
			holder.nickView = (TextView) convertView.findViewById(R.id.nick);
			holder.contentView = (TextView) convertView.findViewById(R.id.content);
			holder.uptimeView = (TextView) convertView.findViewById(R.id.uptime);
			if (holder.faceView != null) {
				// onImageLoaded reads these size tags back, so every face view placed in
				// pendingImages needs them.
				holder.faceView.setTag(R.id.tag_width, Integer.valueOf(200));
				holder.faceView.setTag(R.id.tag_height, Integer.valueOf(200));
				holder.faceView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				holder.faceView.setOnClickListener(new CommentFaceClickListener(holder));
				holder.faceView.setClickable(true);
			}
			convertView.setTag(holder);
		} else {
			holder = (CommentHolder) convertView.getTag();
		}

		// A null comment returns the row without binding any of its fields.
		if (convertView == null || comment == null || holder == null) {
			return convertView;
		}

		// face
		if (holder != null && comment != null) {
			if (holder.faceView != null) {
				ImageView iv = holder.faceView;
				iv.setTag(comment.getCustomerId());
				String url = comment.getFaceUrl();
				// Dropping the view's old entry first keeps a recycled row from receiving the face
				// of the comment it showed before, when that earlier download finishes.
				pendingImages.remove(iv);
				Bitmap bm = BitmapLoader.getBitmap(url, 100, 100);
				if (bm != null) {
					iv.setImageBitmap(bm);
				} else {
					// On a cache miss the default face shows at once; a null or empty URL stops
					// there, with no download requested.
					iv.setImageBitmap(BitmapFactory.decodeResource(
							fragment.getResources(), R.drawable.face));
					if (iv != null && url != null && !url.isEmpty()) {
						// Registering the view before asking for the load lets onImageLoaded(url)
						// find it once the image arrives.
						pendingImages.put(iv, url);
						fragment.loadImage(url);
					}
				}
			}
		}

		// nick
		if (holder != null && comment != null) {
			if (holder.nickView != null) {
				holder.nickView.setText(comment.getNickName());
			}
		}

		// content
		if (holder != null && comment != null) {
			if (holder.contentView != null) {
				holder.contentView.setText(comment.getContent());
			}
		}

		if (holder != null && comment != null) {
			if (holder.uptimeView != null) {
				// The uptime value is turned into relative date text by DateHelper, using the
				// fragment's host context.
				holder.uptimeView.setText(DateHelper.formatRelativeDate(
						fragment.getHostContext(), comment.getUptime().longValue()));
			}
		}

		return convertView;
	}

	private BaseFragment fragment;
	private List comments;
	CommentItemListener listener;
	private Map pendingImages;

}
