/*
 * Renders a ranking list of RunnerProfile items, where sortMode chooses which statistic each row
 * shows and ranks by. Calling notifyDataSetChanged first gives every profile a rank from its
 * neighbours' sort values and then refreshes the list. Callers therefore need to keep the list
 * ordered by the chosen value and call it after changing the list. The signed-in customer's row
 * gets a highlight background. Face images are loaded lazily through pendingImages and
 * onImageLoaded, the same way PraiseAdapter does it.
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
import com.seldador.base.RunnerProfile;
import com.seldador.image.BitmapLoader;
import com.seldador.model.LoginCustomer;
import com.seldador.runner.R;
import com.seldador.util.DurationFormat;
import com.seldador.util.FloatFormat;
import com.seldador.util.FriendLevels;
import com.seldador.util.DistanceFormatter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class RankAdapter extends BaseAdapter {
	
	protected BaseFragment fragment;
	protected List items;
	protected Map<ImageView, String> pendingImages;
	/**
	 * 0 distance, 1 time, 2 best distance, 3 best time, 4 best average speed, 5 best average mile
	 * speed; any other value shows empty text and ranks nobody.
	 */
	protected int sortMode;
		
	public RankAdapter(BaseFragment fragment, List items) {
		super();
		this.fragment = fragment;
		this.items = items;
		this.pendingImages = new HashMap<ImageView, String>();
		this.sortMode = 0;
	}
	
	/**
	 * Redraws each view waiting on this URL at its tagged size and removes its entry, even when
	 * the bitmap is still null.
	 */
	public void onImageLoaded(String url) {
		Set<Map.Entry<ImageView, String>> images = pendingImages.entrySet();
		Iterator<Map.Entry<ImageView, String>> itr = images.iterator();
		while(itr.hasNext()) {
			Map.Entry<ImageView, String> entry = itr.next();
			ImageView iv = entry.getKey();
			String pendingUrl = entry.getValue();
			if(iv!=null&&pendingUrl.equals(url)) {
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
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RunnerProfile profile = (RunnerProfile) items.get(position);
		View view = convertView;
		if(view==null) {
			RankHolder holder = new RankHolder(this);
			LayoutInflater inflater = (LayoutInflater) fragment.getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.rank_item, null);
			holder.face = (ImageView) view.findViewById(R.id.face);
			holder.nick =  (TextView) view.findViewById(R.id.nick);
			holder.mainLevel =  (TextView) view.findViewById(R.id.mainLevel);
			holder.value = (TextView) view.findViewById(R.id.value);
			holder.unit = (TextView) view.findViewById(R.id.unit);
			holder.rank = (TextView) view.findViewById(R.id.rank);
			holder.itemView = view;
			if(holder.face!=null) {
				holder.face.setTag(R.id.tag_width, 200);
				holder.face.setTag(R.id.tag_height, 200);
				holder.face.setScaleType(ScaleType.CENTER_INSIDE);
			}
			// The holder is kept under a keyed tag, so the row's plain tag stays unused.
			view.setTag(R.id.tag_list_holder, holder);
		} else {
			view.getTag(R.id.tag_list_holder);
		}
		// Updated on every bind, so a reused row always reports its current position.
		view.setTag(R.id.tag_list_position, position);
		if(view!=null&&profile!=null) {
			RankHolder holder = (RankHolder) view.getTag(R.id.tag_list_holder);
			if(holder!=null&&profile!=null&&holder.itemView!=null) {
				// Comparing long values avoids comparing Long object identity; a null id on either
				// side throws.
				if(profile.getId().longValue()==LoginCustomer.getInstance().getIdLong().longValue()) {
					// The else branch resets the background, because a reused view may still carry
					// the highlight from another row.
					holder.itemView.setBackgroundResource(R.drawable.bg_rank_focus);
				}
				else {
					holder.itemView.setBackgroundResource(R.drawable.selector_text_grey);
				}
			}
			if(holder!=null&&profile!=null&&holder.rank!=null) {
				// Unranked profiles show the total_blank string, and the colour and badge helpers
				// treat a null rank as 0, giving the default look.
				if(profile.getRank()==null) {
					holder.rank.setText(fragment.getString(R.string.total_blank));
				}
				else {
					holder.rank.setText(profile.getRank().toString());
				}
				holder.rank.setTextColor(rankTxtColor(profile.getRank()));
				holder.rank.setBackgroundResource(rankBgRes(profile.getRank()));
			}
			if(holder!=null&&profile!=null&&holder.face!=null) {
				ImageView face = holder.face;
				face.setTag(profile.getId());
				String faceUrl = profile.getFaceurl();
				// Clears any pending load for the profile this view showed before, so a late image
				// can't land on the wrong row.
				pendingImages.remove(face);
				Bitmap faceBitmap = BitmapLoader.getBitmap(faceUrl, 100, 100);
				if(faceBitmap!=null) {
					face.setImageBitmap(faceBitmap);
				}
				else {
					face.setImageBitmap(BitmapFactory.decodeResource(
							fragment.getResources(), R.drawable.face));
					// Only a non-empty URL is queued for loading; otherwise the default face
					// stays.
					if(face!=null&&faceUrl!=null&&!faceUrl.isEmpty()) {
						pendingImages.put(face, faceUrl);
						fragment.loadImage(faceUrl);
					}
				}
			}
			if(holder!=null&&profile!=null&&holder.nick!=null) {
				holder.nick.setText(profile.getNickName());
			}
			if(holder!=null&&profile!=null&&holder.mainLevel!=null) {
				holder.mainLevel.setText(FriendLevels.getFriendLevelName(
						fragment.getHostContext(), profile.getMainLevel()));
			}
			if(holder!=null&&profile!=null&&holder.value!=null) {
				holder.value.setText(getValueText(profile, this.sortMode));
			}
			if(holder!=null&&profile!=null&&holder.unit!=null) {
				holder.unit.setText(getUnitText(this.sortMode));
			}
		}
		return view;
	}
	
	/**
	 * Ranks 1 to 3 get their own badge backgrounds; null, 0 and anything above 3 get the default.
	 */
	protected int rankBgRes(Integer rank) {
		switch(rank==null?0:rank) {
		case 1:
			return R.drawable.bg_rank_1st;
		case 2:
			return R.drawable.bg_rank_2nd;
		case 3:
			return R.drawable.bg_rank_3rd;
		default:
			return R.drawable.bg_rank_def;
		}
	}
	
	/**
	 * White text for ranks 1 to 3, black otherwise, including for a null rank.
	 */
	protected int rankTxtColor(Integer rank) {
		switch(rank==null?0:rank) {
		case 1:
			return fragment.getResources().getColor(R.color.white);
		case 2:
			return fragment.getResources().getColor(R.color.white);
		case 3:
			return fragment.getResources().getColor(R.color.white);
		default:
			return fragment.getResources().getColor(android.R.color.black);
		}
	}
	
	/**
	 * Times are stored in milliseconds and divided down to whole seconds; for example, mode 1 with
	 * 3,723,456 ms passes 3723 to formatClock. Mode 5 passes its value without dividing. A null
	 * statistic throws on intValue.
	 */
	protected String getValueText(RunnerProfile profile, int sortMode) {
		if(profile==null) {
			return "";
		}
		switch (sortMode) {
		case 0:
			return DistanceFormatter.formatKm(profile.getDistance().intValue());
		case 1:
			return DurationFormat.formatClock(profile.getTime().intValue()/1000);
		case 2:
			return DistanceFormatter.formatKm(profile.getBestDistance().intValue());
		case 3:
			return DurationFormat.formatSplit(profile.getBestTime().intValue()/1000);
		case 4:
			return FloatFormat.format(profile.getBestAvgSpeed());
		case 5:
			return DurationFormat.formatSplit(profile.getBestAvgMileSpeed().intValue());
		default:
			return "";
		}
	}
	
	/**
	 * Distance modes get km and the speed mode km/h; the time modes return an empty unit.
	 */
	protected String getUnitText(int sortMode) {
		switch (sortMode) {
		case 0:
			return fragment.getString(R.string.unit_km);
		case 1:
			return "";
		case 2:
			return fragment.getString(R.string.unit_km);
		case 3:
			return "";
		case 4:
			return fragment.getString(R.string.unit_km_h);
		case 5:
			return "";
		default:
			return "";
		}
	}
	
	@Override
	public void notifyDataSetChanged() {
		if(items!=null) {
			updateRanks(items, sortMode);
		}
		super.notifyDataSetChanged();
	}
	
	// Profiles with an equal sort value share a rank; zero values get no rank.
	private static void updateRanks(List profiles, int sortMode) {
		if(profiles==null) {
			return;
		}
		Number lastValue = null;
		int rank = 0;
		for(Object item : profiles) {
			RunnerProfile profile = (RunnerProfile) item;
			Number value = getSortValue(profile, sortMode);
			if(!isZero(value)) {
				// Both conditions are true only for the first non-zero profile.
				if(lastValue==null||rank==0) {
					rank = 1;
				}
				else if(!value.equals(lastValue)) {
					rank++;
				}
				profile.setRank(rank);
				lastValue = value;
			}
		}
	}
	
	/**
	 * A null profile or an unknown mode gives Integer 0, which isZero treats as zero, so that
	 * profile is left unranked.
	 */
	private static Number getSortValue(RunnerProfile profile, int sortMode) {
		if(profile==null) {
			return 0;
		}
		switch (sortMode) {
		case 0:
			return profile.getDistance();
		case 1:
			return profile.getTime();
		case 2:
			return profile.getBestDistance();
		case 3:
			return profile.getBestTime();
		case 4:
			return profile.getBestAvgSpeed();
		case 5:
			return profile.getBestAvgMileSpeed();
		default:
			return 0;
		}
	}
	
	/**
	 * Null counts as zero, as does a Float within ±1e-6 (0.0000005 counts, 0.00001 does not).
	 * Number types other than Integer and Float never count as zero.
	 */
	private static boolean isZero(Number value) {
		if(value==null) {
			return true;
		}
		if(value instanceof Integer) {
			return ((Integer) value).intValue()==0;
		}
		if(value instanceof Float) {
			float f = ((Float) value).floatValue();
			return f<1e-06&&f>-1e-06;
		}
		return false;
	}

}
