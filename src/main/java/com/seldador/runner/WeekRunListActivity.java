package com.seldador.runner;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

public class WeekRunListActivity extends ActionBarActivity {

	private String customerId;
	private Integer weekDistance;
	private Integer weekTime;
	private String nick;
	
	private WeekRunFragment weekRunFragment;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_week_run);
						
		Intent intent = getIntent(); 			
		customerId = intent.getStringExtra("customerId");
		// The extras are read as ints and widened to long for the fragment arguments, so
		// WeekRunFragment must read them with getLong.
		weekDistance = intent.getIntExtra("weekDistance", 0);
		weekTime = intent.getIntExtra("weekTime", 0);
		nick = intent.getStringExtra("nick");					
		
		// A missing "nick" extra passes null here.
		getSupportActionBar().setTitle(nick);

		// Add the first fragment only if the layout has a fragment container
		if (findViewById(R.id.fragment_container) != null) 
		{			
			weekRunFragment = new WeekRunFragment();
			Bundle args = new Bundle();
			args.putString("customerId", customerId);
			args.putLong("weekDistance", weekDistance);
			args.putLong("weekTime", weekTime);
			weekRunFragment.setArguments(args);			
			
			getSupportFragmentManager().beginTransaction()
					.add(R.id.fragment_container, weekRunFragment).commit();
		}		
	}
	
	@Override
	public void onPause(){
		super.onPause();
        com.a.a.f.a(this);
	}

	@Override
	public void onResume(){
		super.onResume();
        com.a.a.f.b(this);
	}

}
