/*
 * Answers the shared certificate-type usage check for the hotel module by searching hotel person
 * and guest records that carry the given certificate type code.
 */
package com.zk.hotel.innerinvoke;

import com.zk.base.innerinvoke.BaseCertTypeInnerInvokeAbstract;
import com.zk.hotel.biz.IHotelGuestBiz;
import com.zk.hotel.biz.IHotelPersonBiz;
import com.zk.hotel.entity.HotelGuest;
import com.zk.hotel.entity.HotelPerson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class HotelCertTypeInnerInvoke extends BaseCertTypeInnerInvokeAbstract {

	@Autowired
	private IHotelPersonBiz hotelPersonBiz;
	
	@Autowired
	private IHotelGuestBiz hotelGuestBiz;
	

	@Override
	public Object checkCertTypeUsed(Integer id) {
		Map<String, Object> map = new HashMap<>();
		boolean isCertTypeUsed = false;

		// The id is matched as a string, so a null id searches for the text "null".
		List<HotelPerson> hotelPersonList = hotelPersonBiz.findBy("certTypeCode", id+"");
		List<HotelGuest> hotelGuestList  = hotelGuestBiz.findBy("certTypeCode", id+"");
		
		if((hotelPersonList != null && hotelPersonList.size() > 0)
				|| (hotelGuestList != null && hotelGuestList.size() > 0)){
			isCertTypeUsed = true;
		}
		
		// The result is keyed by "hotel" and holds true when either list is non-empty; null lists
		// count as empty.
		map.put("hotel", isCertTypeUsed);
		
		return map;

	}


}
