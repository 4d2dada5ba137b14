package com.seldador.base;

import android.os.Handler;
import android.os.Message;

import com.seldador.common.DataUtils;


/**
 * Handler for processing UI Message
 */
public final class BaseUiHandler extends Handler
{	
	/**
	 * Dependency BaseUi
	 */
	protected BaseUi ui;
	
	/**
	 * Constructor
	 * @param baseUi BaseUi instance
	 */
	public BaseUiHandler(BaseUi baseUi)
	{
		ui = baseUi;
	}
	
	/**
	 * Handle UI Messages
	 */
	@Override
	public final void handleMessage(Message msg)
	{
		// Exceptions from callbacks or parsing are caught here and shown as a toast instead of
		// leaving the looper.
		try
		{
			int task;
			String data;
			ServerResponse response;
			
			// Codes 6 and 7 are the reverse of TaskHandler: here 6 reloads and 7 releases the
			// session.
			switch(msg.what)
			{
				// task response
				case 0:
					// Every code hides the loading indicator first except 2, which shows it.
					ui.hideLoading();		

					task = msg.getData().getInt("task");
					data = msg.getData().getString("data");

					// A null "data" marks a local task, so the task entry is cleared and the
					// session reset instead of a callback.
					if (data != null)
					{
						// server response
						response = DataUtils.parseData(data);	
						
						ui.onServerResponse(task, response);
					}
					else
					{
						// local task
						DataUtils.clearTask(task);
						BaseUi.resetSession();
					}
					
					break;
				// task error		
				case 1:	
					ui.hideLoading();
					
					task = msg.getData().getInt("task");					
					
					// network error
					ui.onNetworkError(task);
					
					break;	
				// show loading
				case 2:
					ui.showLoading();
					break;
				// hide loading
				case 3:
					ui.hideLoading();
					break;
				// show alert
				case 4:
					ui.hideLoading();
					
					data = msg.getData().getString("data");

					ui.showToast(data);
					
					break;				
				// status message
				case 5:
					ui.hideLoading();
					
					data = msg.getData().getString("data");		
					
					ui.onStatusMessage(data);
					
					break;									
				// reload
				case 6:				
					ui.hideLoading();
					
					ui.onReload();
					
					break;
				// release session
				case 7:	
					ui.hideLoading();
					
					BaseUi.releaseSession();
					
					break;
				
				// screenshot saved
				case 8:
					// Code 8 reports a saved screenshot and passes its file name in "data"; code 9
					// reports a failed one with null.
					ui.hideLoading();
					
					data = msg.getData().getString("data");
					ui.onScreenshotSaved(true, data);
					
					break;
				
				// screenshot failed
				case 9:
					ui.hideLoading();
					ui.onScreenshotSaved(false, null);
					
					break;
				
				// Codes 10 and 11 only differ in the flag passed, true or false.
				case 10:
					ui.hideLoading();
					ui.onLocalLoginChecked(true);
					
					break;
					
				case 11:
					ui.hideLoading();
					ui.onLocalLoginChecked(false);
					
					break;
					
				// error response
				case 12:
					ui.hideLoading();
					
					data = msg.getData().getString("data");
					// Codes 12 to 14 always parse "data"; an exception from parsing lands in the
					// catch below.
					response = DataUtils.parseData(data);	
					
					ui.onErrorResponse(response);

					break;
					
				// data result
				case 13:
					ui.hideLoading();
					
					data = msg.getData().getString("data");
					response = DataUtils.parseData(data);	
					
					ui.onDataResult(response);
					
					break;
					
				// data received
				case 14:
					ui.hideLoading();
					
					data = msg.getData().getString("data");
					response = DataUtils.parseData(data);	
					
					ui.onDataReceived(response);
					
					break;
			}
		}
		catch (Exception ex)
		{
            ex.printStackTrace();
            ui.showToast(ex.getMessage());
		}	
	}
}
