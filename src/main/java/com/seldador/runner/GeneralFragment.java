/*
 * Builds the summary screen once and reuses it across view recreations. It shows the logged-in
 * customer's avatar and nickname, the overall totals from TotalDao and the latest run from
 * RunRecordDao. onCreateView inflates the layout and binds the views only on its first call.
 * onResume rereads both DAOs, so the figures follow any runs saved while the screen was hidden.
 */
package com.seldador.runner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldador.db.RunRecordDao;
import com.seldador.db.TotalDao;
import com.seldador.image.BitmapLoader;
import com.seldador.model.LoginCustomer;
import com.seldador.model.Record;
import com.seldador.model.Total;
import com.seldador.util.DateHelper;
import com.seldador.util.DurationFormat;
import com.seldador.util.DistanceFormatter;

public class GeneralFragment extends Fragment{
	/**
	 * Inflated once and reused, so every view field below stays bound to the same layout for the
	 * fragment's lifetime.
	 */
	private View rootView;
	private Record latestRecord;
	private Context context;
	
	private RunRecordDao recordDao;
	private TotalDao totalDao;

	private TextView valueView;
	private TextView unitView;
	private TextView timeValueView;
	
	private TextView distanceView;
	private TextView timeView;
	private TextView calorieView;
	private TextView runtimesView;
	
	private ImageView faceView;
	private TextView nickView;
	
	private void setNumberColor(TextView textView){
		if( textView != null ){
			textView.setTextColor(this.getResources().getColor(R.color.general_number_color));
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		// The layout, context and DAOs are set up only on the first call; later calls return the
		// same view.
		if( rootView == null ){
			rootView =  inflater.inflate(R.layout.fragment_general, null);
			
			context = getActivity();
			
			recordDao = new RunRecordDao(context);
			totalDao = new TotalDao(context);
			
			if( rootView != null ){
				faceView = (ImageView)rootView.findViewById(R.id.face);
				nickView = (TextView)rootView.findViewById(R.id.nick);
				
				String faceUrl = LoginCustomer.getInstance().getFaceurl();
				// The avatar is requested at 100 by 100; when no bitmap comes back, the host
				// activity, cast to MainActivity, is asked to load the url.
				Bitmap bmp = BitmapLoader.getBitmap(faceUrl, 100, 100);
				if( bmp != null ){
					faceView.setImageBitmap(bmp);
				}else{
					// show the default face until the real one is available
					bmp = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.face);
					faceView.setImageBitmap(bmp);
					
					((MainActivity)getActivity()).loadFace(faceUrl);
				}			
				
				nickView.setText(LoginCustomer.getInstance().getNickName());
			}	
			
			if( rootView != null ){
				Total total = totalDao.getOverallTotal();
				
				distanceView = (TextView)rootView.findViewById(R.id.total_distance);
				distanceView.setText(DistanceFormatter.formatKm(total.getTotalDistance().longValue()));
				setNumberColor(distanceView);
				
				timeView = (TextView)rootView.findViewById(R.id.total_time);
				// Total time is stored in milliseconds and passed to formatClock in whole seconds,
				// so 3,723,000 ms becomes 3723.
				timeView.setText(DurationFormat.formatClock(total.getTotalTime().longValue()/1000L));
				setNumberColor(timeView);
				
				calorieView = (TextView)rootView.findViewById(R.id.total_calorie);
				// Calorie and run counts are narrowed with intValue and shown as plain decimal
				// text.
				calorieView.setText(Long.valueOf(total.getTotalCalorie().intValue()).toString());
				setNumberColor(calorieView);
				
				runtimesView = (TextView)rootView.findViewById(R.id.total_runtimes);				
				runtimesView.setText(Long.valueOf(total.getTotalRunTimes().intValue()).toString());
				setNumberColor(runtimesView);
			}
			
			if( rootView != null ){
				valueView = (TextView)rootView.findViewById(R.id.value);
				unitView = (TextView)rootView.findViewById(R.id.unit);
				timeValueView = (TextView)rootView.findViewById(R.id.time);
			}	
		}
		
		// A reused view may still be attached to the container from an earlier call. Android
		// rejects adding a view that already has a parent, so it is detached first.
		ViewGroup parent = (ViewGroup)rootView.getParent();
		if( parent != null ){
			parent.removeView(rootView);
		}
		
        return rootView;
	}
	

    @Override
    public void onResume(){
    	 super.onResume();
    	 
    	 // Reread on every resume so a run recorded while the fragment was hidden shows up.
    	 this.latestRecord = recordDao.getLatestRecord();
    	
    	 if( this.rootView != null ){
				// The totals use the same formatting as in onCreateView and are read again because
				// onCreateView fills them only once per view.
				Total total = totalDao.getOverallTotal();
				
				distanceView.setText(DistanceFormatter.formatKm(total.getTotalDistance().longValue()));
				timeView.setText(DurationFormat.formatClock(total.getTotalTime().longValue()/1000L));
				calorieView.setText(Long.valueOf(total.getTotalCalorie().intValue()).toString());
				runtimesView.setText(Long.valueOf(total.getTotalRunTimes().intValue()).toString());
    	 }

    	 if( this.rootView != null ){
			 // Without any record, both the value and the time fall back to the blank string,
			 // while the unit text is set either way.
			 String value = (latestRecord != null)?DistanceFormatter.formatKm(latestRecord.getDistance()):getActivity().getString(R.string.total_blank);
		     String time = (latestRecord != null)?DateHelper.formatRelativeTime(context, latestRecord.getRecordTime()):getActivity().getString(R.string.total_blank);
		     
		     valueView.setText(value);
		     timeValueView.setText(time);	
		     unitView.setText(getActivity().getString(R.string.unit_km));
    	 }
    }
    
}
