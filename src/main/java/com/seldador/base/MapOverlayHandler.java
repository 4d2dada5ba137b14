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
		// Only MSG_UPDATE_MAP (0) does anything; PathLoadRunnable sends it after the overlays are filled.
		switch (msg.what)
		{
			case BaseMapOverlay.MSG_UPDATE_MAP:
				overlay.refreshOverlay();
				break;
			default:
				break;
		}
	}
}
