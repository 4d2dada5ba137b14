/*
 * Binds a list of Notice objects to notice_item rows: avatar, nick, message, and an accept button
 * shown only for pending notices of one type. The holder is stored under the tag_list_holder key
 * and the row position under tag_list_position, which leaves the avatar's plain tag free for the
 * sender id its click listener passes on. An avatar missing from BitmapLoader gets a placeholder
 * and a host download request. The view stays in pendingImages until onImageLoaded is called with
 * its URL. Accept and avatar taps reach the NoticeListener through the static dispatch methods,
 * which drop them when no listener is set.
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
import com.seldador.model.Notice;
import com.seldador.runner.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class NoticeAdapter extends BaseAdapter {
	// Image views waiting for a download, mapped to the URL they show
	private Map<ImageView, String> pendingImages;
	private BaseFragment host;
	private List notices;
	NoticeListener listener;

	public NoticeAdapter(BaseFragment host, List notices) {
		this.host = host;
		this.notices = notices;
		pendingImages = new HashMap();
	}

	static void dispatchAcceptClick(NoticeAdapter adapter, Notice notice) {
		if (adapter.listener != null) {
			adapter.listener.onAcceptClick(notice);
		}
	}

	static void dispatchAvatarClick(NoticeAdapter adapter, Long customerId) {
		if (adapter.listener != null) {
			adapter.listener.onAvatarClick(customerId);
		}
	}

	@Override
	public final int getCount() {
		return notices.size();
	}

	@Override
	public final Object getItem(int position) {
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		Notice notice = (Notice) notices
				.get(position);
		if (convertView == null) {
			NoticeHolder holder = new NoticeHolder(this);
			convertView = ((LayoutInflater) host.getActivity()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.notice_item,
					null);

			holder.avatar = (ImageView) convertView.findViewById(R.id.face);
			holder.nick = (TextView) convertView.findViewById(R.id.nick);
			holder.message = (TextView) convertView.findViewById(R.id.message);
			holder.accept = (TextView) convertView.findViewById(R.id.accept);
			
			if (holder.avatar != null) {
				holder.avatar.setTag(R.id.tag_width, Integer.valueOf(200));
				holder.avatar.setTag(R.id.tag_height, Integer.valueOf(200));
				holder.avatar.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				holder.avatar.setOnClickListener(new NoticeAvatarClickListener(holder));
				holder.avatar.setClickable(true);
			}
			if (holder.accept != null) {
				holder.accept.setOnClickListener(new NoticeAcceptClickListener(holder));
				holder.accept.setClickable(true);
			}
			
			// Kept under a keyed tag, not the plain tag, so the position and the accept and avatar
			// tags can live alongside it.
			convertView.setTag(R.id.tag_list_holder, holder);
		} else {
			convertView.getTag(R.id.tag_list_holder);
		}

		// Rewritten on every bind, so a recycled row always reports the position it now shows.
		convertView.setTag(R.id.tag_list_position, Integer.valueOf(position));
		if (convertView != null && notice != null) {
			NoticeHolder holder = (NoticeHolder) convertView.getTag(R.id.tag_list_holder);

			if (holder != null && notice != null && holder.avatar != null) {
				ImageView faceView = holder.avatar;
				faceView.setTag(notice.getSenderId());
				String faceurl = notice.getFaceurl();
				// Clearing the old entry stops a recycled avatar from being filled later with the
				// previous sender's image.
				pendingImages.remove(faceView);
				// The cache lookup uses 100x100, while onImageLoaded later uses the 200x200 tag
				// sizes.
				Bitmap bitmap = BitmapLoader.getBitmap(faceurl, 100, 100);
				if (bitmap != null)
					faceView.setImageBitmap(bitmap);
				else {
					faceView.setImageBitmap(BitmapFactory.decodeResource(
							host.getResources(), R.drawable.face));
					// Only non-empty URLs are queued; otherwise the placeholder stays.
					if (faceView != null && faceurl != null && !faceurl.isEmpty()) {
						pendingImages.put(faceView, faceurl);
						host.loadImage(faceurl);
					}
				}
			}
			
			if (holder != null && notice != null && holder.nick != null)
				holder.nick.setText(notice.getNickName());

			if (holder != null && notice != null && holder.message != null)
				holder.message.setText(notice.getMessage());

			if (holder != null && notice != null && holder.accept != null){
				// Accept shows only for type id 2 with status 0; any other pair, such as type 2
				// with status 1, hides it. Its plain tag then holds the notice that
				// NoticeAcceptClickListener reads.
				if(notice.getTypeId() == 2 && notice.getStatus() == 0){
					holder.accept.setVisibility(View.VISIBLE);
					holder.accept.setTag(notice);
				} else {
					holder.accept.setVisibility(View.GONE);
				}
			}
		}
		return convertView;
	}

	public final void setListener(NoticeListener listener) {
		this.listener = listener;
	}

	/**
	 * Serves every view waiting on this URL at its tag size, and removes each match even when no
	 * bitmap is found.
	 */
	public final void onImageLoaded(String url) {
		Iterator iterator = pendingImages.entrySet().iterator();
		do {
			if (!iterator.hasNext())
				break;
			Map.Entry entry = (Map.Entry) iterator.next();
			ImageView imageView = (ImageView) entry.getKey();
			String pendingUrl = (String) entry.getValue();
			if (imageView != null && pendingUrl.equals(url)) {
				Integer width = (Integer) imageView.getTag(R.id.tag_width);
				Integer height = (Integer) imageView.getTag(R.id.tag_height);
				Bitmap bitmap = BitmapLoader.getBitmap(url, width.intValue(),
						height.intValue());
				if (bitmap != null)
					imageView.setImageBitmap(bitmap);
				iterator.remove();
			}
		} while (true);
	}

}
