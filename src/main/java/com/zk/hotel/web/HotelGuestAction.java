/*
 * Looks up guest details for the front-desk forms by certificate, by partial name, or by PIN. The
 * certificate and PIN lookups fill the inherited retJson and print it. They print it even when no
 * guest matched, adding no guest fields in that case. The name lookup writes an XML list of
 * options instead. Tour group names come from the guest's reservations and are then overridden by
 * the guest's own team id, through the tour group business object.
 */
package com.zk.hotel.web;

import com.zk.common.exception.ZKBusinessException;
import com.zk.common.util.EnvironmentUtil;
import com.zk.common.util.Validator;
import com.zk.common.web.CrudAction;
import com.zk.hotel.biz.IHotelGuestBiz;
import com.zk.hotel.biz.IHotelTourGroupBiz;
import com.zk.hotel.entity.HotelGuest;
import com.zk.hotel.entity.HotelReservation;
import com.zk.hotel.entity.HotelTourGroup;
import com.zk.hotel.util.HotelConstUtil;

import java.util.List;
import java.util.Set;

import org.codehaus.jettison.json.JSONException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

@Controller
@Scope("prototype")
public class HotelGuestAction extends CrudAction<HotelGuest, IHotelGuestBiz> {
	
	@Autowired
	private IHotelTourGroupBiz tourGroupBiz;
	
	/**
	 * 通过证件获取宾客信息
	 */
	public String getGuestByCertInfo(){
		String certTypeCode = request.getParameter("certTypeCode");//获取证件类型
		String certNo = request.getParameter("certNo");//获取证件号
		// Matches on all three properties, so only a guest with the enabled status constant is
		// returned.
		String[] guestField = {"certTypeCode","certNo","status"};
		Object[] guestValue = {certTypeCode,certNo,HotelConstUtil.GUEST_STATUS_ENABLE};
		HotelGuest guest = this.biz.findUniqueByProperties(guestField, guestValue);
		if(guest!=null){
			try {
				retJson.put("guestName", guest.getName());
				String installLanguage = EnvironmentUtil.getInstallLanguage();
				// The last name is sent only when the install language is not zh_CN, compared
				// without regard to case.
				if(!installLanguage.equalsIgnoreCase("zh_CN")){
					retJson.put("guestLastName", guest.getLastName());
				}
				retJson.put("guestMobile", guest.getMobile());
				retJson.put("guestEmail", guest.getEmail());
				retJson.put("guestStatus", guest.getStatus());
				retJson.put("gender", guest.getGender());
				retJson.put("photoPath", guest.getPhotoPath());
				
				// Echoes back the certificate values from the request, not the ones stored on the
				// guest.
				retJson.put("certTypeCode", certTypeCode);
				retJson.put("certNo", certNo);
				Set<HotelReservation> hotelReservationSet = guest.getHotelReserves();
				if(Validator.isNotNull(hotelReservationSet)){
					// Uses the first reservation with a tour group in the set's iteration order,
					// then stops.
					for(HotelReservation hr : hotelReservationSet){
						if(Validator.isNotNull(hr.getTourGroup())){
							retJson.put("tourGroupName", hr.getTourGroup().getTeamName());
							break;
						}
					}
				}
				// A team id on the guest replaces any tour group name taken from the reservations,
				// because put overwrites the key.
				if(Validator.isNotNull(guest.getTeamId())){
					HotelTourGroup hotelTourGroup = tourGroupBiz.get(guest.getTeamId());
					retJson.put("tourGroupName", hotelTourGroup.getTeamName());
				}
			} catch (JSONException e) {
				throw new ZKBusinessException(e);
			}
		}
		printWriter(retJson);
		
		return null;
	}
	/**
	 * 根据宾客名通过模糊查询获取宾客信息
	 */
	public void getGuestByName(){
		String name = request.getParameter("name");
		List<HotelGuest> list = this.biz.findLikeByName(name);
		// Writes nothing at all unless both the result list and the search name pass
		// Validator.isNotNull.
		if(Validator.isNotNull(list)&&Validator.isNotNull(name)){
			response.setContentType("text/xml;charset=utf-8");
			response.setHeader("Cache-Control", "no-cache");
			StringBuffer result = new StringBuffer();
			result.append("<complete>");
			for(HotelGuest hg : list){
				// The option value joins PIN and name with an underscore, each escaped separately:
				// PIN 1001 and name Li give value "1001_Li".
				result.append("<option value=\"" + escapeXml(hg.getPin()) + "_" +escapeXml(hg.getName())+"\">"+escapeXml(hg.getName())+"</option>");
			}
			result.append("</complete>");
			this.getPrintWriter().write(result.toString());
		}
	}
	
	/**
	 * 转义XML特殊字符
	 */
	private static String escapeXml(String text){
		// Null passes through, so a null PIN or name is joined into the option text as "null".
		if(text == null){
			return null;
		}
		// The ampersand must be replaced first; otherwise the entities added later, such as
		// "&lt;", would be escaped a second time.
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}
	
	/**
	 * 根据宾客PIN码获取宾客信息
	 */
	public void getGuestInfoByPin(){
		String pin = request.getParameter("pin");
		// Several guests may share the PIN; only the first in the returned list is used.
		List<HotelGuest> hotelGuestList = this.biz.findBy("pin", pin);
		if(Validator.isNotNull(hotelGuestList)){
			HotelGuest hotelGuest = hotelGuestList.get(0);
			try {
				retJson.put("guestName", hotelGuest.getName());
				retJson.put("certTypeCode", hotelGuest.getCertTypeCode());
				retJson.put("certNo",hotelGuest.getCertNo());
				String installLanguage = EnvironmentUtil.getInstallLanguage();
				if(!installLanguage.equalsIgnoreCase("zh_CN")){
					retJson.put("guestLastName", hotelGuest.getLastName());
				}
				retJson.put("guestMobile", hotelGuest.getMobile());
				retJson.put("guestEmail", hotelGuest.getEmail());
				retJson.put("guestStatus", hotelGuest.getStatus());
				retJson.put("gender", hotelGuest.getGender());
				retJson.put("photoPath", hotelGuest.getPhotoPath());
				Set<HotelReservation> hotelReservesSet = hotelGuest.getHotelReserves();
				
				if(Validator.isNotNull(hotelReservesSet)){
					for(HotelReservation hr : hotelReservesSet){
						// Company is overwritten on every pass, so it ends as the company of the
						// last reservation visited before the loop stops or ends.
						retJson.put("company", hr.getCompany());
						if(Validator.isNotNull(hr.getTourGroup())){
							retJson.put("reservationType", HotelConstUtil.GUEST_TYPE_TEAM);
							retJson.put("tourGroupName", hr.getTourGroup().getTeamName());
							break;
						}
					}
				}
				if(Validator.isNotNull(hotelGuest.getTeamId())){
					HotelTourGroup hotelTourGroup = tourGroupBiz.get(hotelGuest.getTeamId());
					// A team id on the guest forces the team reservation type and its group name,
					// whatever the reservations gave.
					retJson.put("reservationType", HotelConstUtil.GUEST_TYPE_TEAM);
					retJson.put("tourGroupName", hotelTourGroup.getTeamName());
				}
			} catch (JSONException e) {
				throw new ZKBusinessException(e);
			}
		}
		printWriter(retJson);
	}
}
