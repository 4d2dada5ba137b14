/*
 * Turns messages sent to a BaseFragment into calls on it, choosing by msg.what and reading the
 * task id from bundle key "task" and payload text from "data". Codes 0 and 1 report a task's
 * response or its network failure; codes 2 to 7 show or hide loading, toast, report status,
 * release the session and reload, and every code but 2 hides loading first. An exception in any
 * branch is printed and its message toasted.
 */
package com.seldador.base;

import android.os.Handler;
import android.os.Message;

import com.seldador.common.DataUtils;


/**
 * Handler for processing UI Message
 */
public final class TaskHandler extends Handler
{	
	/**
	 * Dependency BaseFragment
	 */
	protected BaseFragment host;
	
	/**
	 * Constructor
	 * @param fragment	BaseFragment instance
	 */
	public TaskHandler(BaseFragment fragment)
	{
		host = fragment;
	}
	
	/**
	 * Handle UI Messages
	 */
	@Override
	public final void handleMessage(Message msg)
	{
		try
		{
			int task;
			String data;
			ServerResponse response;
			
			switch(msg.what)
			{
				// task response
				case 0:
					host.hideLoading();		

					task = msg.getData().getInt("task");
					data = msg.getData().getString("data");


					// A null "data" marks a local task: instead of parsing a response, the task is
					// cleared and the session reset.
					if (data != null)
					{
						// server response
						response = DataUtils.parseData(data);	
						
						host.onServerResponse(task, response);
					}
					else
					{
						// local task
						DataUtils.clearTask(task);
						BaseFragment.resetSession();
					}
					
					break;
				// task error		
				case 1:	
					host.hideLoading();
					
					task = msg.getData().getInt("task");					
					
					// network error
					host.onNetworkError(task);
					
					break;	
				// show loading
				case 2:
					host.showLoading();
					break;
				// hide loading
				case 3:
					host.hideLoading();
					break;
				// show alert
				case 4:
					host.hideLoading();
					
					data = msg.getData().getString("data");

					host.showToast(data);
					
					break;				
				// status message
				case 5:
					host.hideLoading();
					
					data = msg.getData().getString("data");		
					
					host.onStatusMessage(data);
					
					break;									
				// release session
				case 6:	
					// Code 6 releases the session and code 7 reloads, the reverse of
					// BaseUiHandler, so senders must use this class's numbering.
					host.hideLoading();
					
					BaseFragment.releaseSession();
					
					break;
				// reload
				case 7:
					host.hideLoading();
					
					host.onReload();
					
					break;										
			}
		}
		catch (Exception ex)
		{
            ex.printStackTrace();
            host.showToast(ex.getMessage());
		}	
	}
}
