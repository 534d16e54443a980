package com.zk.hotel.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.hotel.entity.HotelGuest;

import java.util.List;

/**
 * Guest lookup and merging. The merge methods return the guest record after matching by card,
 * mobile or certificate.
 */
public interface IHotelGuestBiz extends IBaseBiz<HotelGuest>{
	
	public HotelGuest getGuestByCertTypeAndCertNo(String certTypeCode, String certNo);

	/**
	 * leadId is passed straight through; the values it takes are set by the callers.
	 */
	public HotelGuest mergeHotelGuestByCard(String certTypeCode, String certNo, Integer leadId);
	
	public HotelGuest mergeHotelGuestByRegister(String guestName, String guestLastName, String certType, String certNo);
	
	public HotelGuest mergeHotelGuestByMobile(String guestName, String lastName, String mobile);
	
	public HotelGuest mergeHotelGuestByCertInfo(HotelGuest hotelGuest, Integer teamId);
	
	/**
	 * The guest's own record is no clash, so an edited guest may keep its certificate.
	 */
	public boolean checkGuestInfo(HotelGuest guest, String certType, String certNo);

	public List<HotelGuest> findLikeByName(String name);
}
