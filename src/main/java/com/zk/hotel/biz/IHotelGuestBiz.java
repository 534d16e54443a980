package com.zk.hotel.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.hotel.entity.HotelGuest;

import java.util.List;

/**
 * Guest lookup and merging. The merge methods return the guest record after matching by card,
 * mobile or certificate.
 */
public interface IHotelGuestBiz extends IBaseBiz<HotelGuest>{
	
	public HotelGuest getGuestByCertTypeAndCertNo(String type, String no);

	/**
	 * validFlag is passed straight through; the values it takes are set by the callers.
	 */
	public HotelGuest mergeHotelGuestByCard(String cardNo, String type, Integer validFlag);
	
	public HotelGuest mergeHotelGuestByRegister(String name, String type, String mobile, String cardNo);
	
	public HotelGuest mergeHotelGuestByMobile(String cardNo, String name, String type);
	
	public HotelGuest mergeHotelGuestByCertInfo(HotelGuest guest, Integer validFlag);
	
	/**
	 * oldName is passed so a guest's current name need not clash with itself when edited.
	 */
	public boolean checkGuestInfo(HotelGuest guest, String type, String oldName);

	public List<HotelGuest> findLikeByName(String name);
}
