package com.seldador.base;

import android.os.Handler;
import android.os.Message;

/**
 * Handler for BaseMapOverlay
 *
 */
final class MapOverlayHandler extends Handler
{
	final BaseMapOverlay overlay;
	
	MapOverlayHandler(BaseMapOverlay overlay)
	{
		super();
		
		this.overlay = overlay;
	}
	
	@Override
	public final void handleMessage(Message msg)
	{
		// Only code 0 does anything; PathLoadRunnable sends it after the overlays are filled.
		switch (msg.what)
		{
			case 0:
				overlay.refreshOverlay();
				break;
			default:
				break;
		}
	}
}
