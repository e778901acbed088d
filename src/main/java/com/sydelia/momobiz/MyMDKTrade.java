/*
 * Starts purchases and relays their results. buy packs the product id, moid, role id and level
 * into PayParams and posts it to the main thread, where ChannelPay.pay runs. OnPayResult parses
 * the trade number and posts it with the success flag to the GL thread, where
 * JniMomo.BuyProductResult receives them. shared() supplies one lazily built instance.
 */
package com.sydelia.momobiz;

import android.util.Log;

import com.talletra.sdk.ChannelSDK;
import com.talletra.sdk.PayParams;
import com.talletra.sdk.components.ChannelPay;
import com.sydelia.JniMomo;
import com.sydelia.chinarailway;

import java.util.HashMap;

public class MyMDKTrade {
	private static MyMDKTrade sMTrade=null;
	
	/**
	 * Maps a product key to a count and a total, e.g. "228baoshi" gives count 228 and total 2500.
	 */
	HashMap<String,TradeInfoBean> m_mapGoods = new HashMap<String,TradeInfoBean>();
	private class TradeInfoBean
	{
		private int iTotal = 0;
		private int iCount = 0;

		public TradeInfoBean( int _iCount , int _iTotal )
		{
			setiTotal( _iTotal );
			setiCount( _iCount );
		}

		public int getiCount() {
			return iCount;
		}

		public void setiCount(int iCount) {
			this.iCount = iCount;
		}

		public int getiTotal() {
			return iTotal;
		}

		public void setiTotal(int iTotal) {
			this.iTotal = iTotal;
		}
	}

	public MyMDKTrade()
	{
		
		m_mapGoods.put("1348baoshi", new TradeInfoBean(1348,12800));
		m_mapGoods.put("2043baoshi", new TradeInfoBean(2043,18800));
		m_mapGoods.put("228baoshi", new TradeInfoBean(228,2500));
		m_mapGoods.put("2899baoshi", new TradeInfoBean(2899,25800));
		m_mapGoods.put("4676baoshi", new TradeInfoBean(4676,38800));
		m_mapGoods.put("56baoshi", new TradeInfoBean(56,600));
		m_mapGoods.put("796baoshi", new TradeInfoBean(796,7800));
		m_mapGoods.put("8725baoshi", new TradeInfoBean(8725,64800));

	}

	/**
	 * A non-numeric trade number makes Long.parseLong throw before anything is posted.
	 */
	public void OnPayResult( String _lExternalTradeNo , boolean success )
	{
		chinarailway.getThis().runOnGLThread(
				new TradeResultRunable( Long.parseLong(_lExternalTradeNo) , success )
		);
	}

	private class TradeResultRunable implements Runnable
	{
		private long mTradeNo=0;
		private boolean mSuccess = false;

		public TradeResultRunable( long tradeNo , boolean success )
		{
			mTradeNo = tradeNo;
			mSuccess = success;
		}
		@Override
		public void run() 
		{
			JniMomo.BuyProductResult( mTradeNo , mSuccess );
		}
	}


	public static MyMDKTrade shared()
	{
		
		// Built on the first call; later calls return that same object.
		if( sMTrade == null )
		{
			sMTrade = new MyMDKTrade();
		}
		return sMTrade;
	}
	
	public boolean buy( String procductID, long moid )
	{
		// Role id and level are read here, on the caller's thread, not later when the runnable
		// runs.
		ChannelSDK.getInstance().runOnMainThread(
				new TradeRunnable(procductID, moid, chinarailway.getThis().getRid(), chinarailway.getThis().getLv()));

		// Returns false on every call, so the result says nothing about the payment.
		return false;
	}
	
	class TradeRunnable implements Runnable {
		private PayParams params = new PayParams();
		
		TradeRunnable(String procductID, long moid, int rid, int lv) {			
			// Server id is fixed at "1". moid becomes its decimal string, e.g. 42 becomes "42".
			params.setServerId("1");
			params.setRoleId(""+rid);
			params.setRoleLevel(lv);
			
			params.setProductId(procductID);
			params.setExtenalString(""+moid);
		}
		
		@Override
		public void run() {
			
			Log.d("momolj", "momolj_buy procductID="+params.getProductId()+",moid="+params.getExtenalString());
			ChannelPay.getInstance().pay(params);
		}
		
	}
}
