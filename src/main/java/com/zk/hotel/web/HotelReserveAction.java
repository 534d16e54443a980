/*
 * Serves the hotel reservation screens. Each handler reads request parameters, passes lookups and
 * writes to the injected business services, and writes JSON or a boolean straight to the response
 * through printWriter or writerRetResult. The room grid handler combines three things: a date
 * list, a room list, and one status per room per day. The lookup handlers fill guest or booking
 * fields from a reservation, from a sub-order's parent order, or from a guest record. Deleting a
 * reservation removes its room status rows before the reservation itself.
 */
package com.zk.hotel.web;

import com.zk.common.aop.annotation.LogDBItem;
import com.zk.common.aop.annotation.LogRequest;
import com.zk.common.exception.ZKBusinessException;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.common.util.EnvironmentUtil;
import com.zk.common.util.Validator;
import com.zk.common.web.CrudAction;
import com.zk.hotel.biz.IHotelCheckinRegisterBiz;
import com.zk.hotel.biz.IHotelGuestBiz;
import com.zk.hotel.biz.IHotelReserveBiz;
import com.zk.hotel.biz.IHotelRoomStatusBiz;
import com.zk.hotel.biz.IHotelSubOrderBiz;
import com.zk.hotel.entity.HotelCheckinRegister;
import com.zk.hotel.entity.HotelGuest;
import com.zk.hotel.entity.HotelInfo;
import com.zk.hotel.entity.HotelOrder;
import com.zk.hotel.entity.HotelReservation;
import com.zk.hotel.entity.HotelRoom;
import com.zk.hotel.entity.HotelRoomStatus;
import com.zk.hotel.entity.HotelRoomType;
import com.zk.hotel.entity.HotelSubOrder;
import com.zk.hotel.util.HotelConstUtil;
import com.zk.hotel.util.HotelTimeUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

@Controller
@Scope("prototype")
public class HotelReserveAction extends CrudAction <HotelReservation,IHotelReserveBiz>{
	@Autowired
	private IHotelRoomStatusBiz hotelRoomStatusBiz;
	@Autowired
	private IHotelSubOrderBiz hotelSubOrderBiz;
	@Autowired
	private IHotelGuestBiz hotelGuestBiz;
	@Autowired
	private IHotelCheckinRegisterBiz hotelCheckinRegisterBiz;

	/**
	 * Builds the reservation grid: dateArray holds one label per column, roomArray holds one entry
	 * per room of the requested type, and statusObject maps each room id to an array with one
	 * status per column in dateArray's order. When the hotelInfo application attribute is absent,
	 * an empty JSON object is written.
	 */
	public void getRoomsForReserve(){
		try {
			//1 get params;
			String roomType = "";
			try {
				// The roomType parameter arrives URL-encoded and is decoded as UTF-8; an absent
				// value becomes the empty string, which is then passed to pieceRoom as the type
				// filter.
				roomType = Validator.isNotNull(request.getParameter("roomType")) ? URLDecoder.decode(request.getParameter("roomType"), "UTF-8"): "";
			} catch (UnsupportedEncodingException e) {
				throw new RuntimeException(e);
			}

			String startDate = request.getParameter("startDate");
			String endDate   = request.getParameter("endDate");

			HotelInfo hotelInfo = (HotelInfo) ApplicationContextUtil.getApplication().getAttribute("hotelInfo");
			JSONObject result = new JSONObject();		

			if (hotelInfo!=null){
				// Without a startDate the grid starts at the current time and spans the hotel's
				// advance-booking days.
				short interval = hotelInfo.getAdvanceBookDays();
				Calendar calendarNow = Calendar.getInstance(); 

				if(startDate!=null && !"".equals(startDate)){
					SimpleDateFormat sdfShort = new SimpleDateFormat(EnvironmentUtil.getSysShortDataFmt());
					Date daystart = sdfShort.parse(startDate);
					calendarNow.setTime(daystart);
					// With a startDate the grid starts there and counts both ends: if daysBetween
					// returns 2 for the first and third of a month, interval is 3. startDate must
					// match the short date format from EnvironmentUtil, otherwise ParseException
					// is thrown.
					interval =(short) (HotelTimeUtil.daysBetween(startDate, endDate, "short")+1);
				}

				//2.1 date list
				List<String> dateList = biz.pieceDate(calendarNow,interval);
				JSONArray dateArray = new JSONArray();
				for(String string : dateList){dateArray.put(string);}  		
				//2.2.1 rooms of current page
				List<HotelRoom> hotelRoomList = biz.pieceRoom(null,null,roomType,null);  
				JSONArray roomArray = new JSONArray();
				JSONObject roomObj  = null;
				for(HotelRoom room : hotelRoomList){
					roomObj = new JSONObject();
					roomObj.put("id", room.getId());
					roomObj.put("name", room.getName());
					roomObj.put("building", room.getHotelFloor().getHotelBuilding().getName());
					roomObj.put("floor", room.getHotelFloor().getName());
					roomObj.put("type", room.getHotelRoomType().getName());
					roomObj.put("guestCount", room.getHotelRoomType().getMaxGuestCount());
					roomArray.put(roomObj);
				}   
				//2.2.2 status of current page

				JSONObject statusObject = new JSONObject();
				JSONArray perRoomStatusArray = null;

				// All room status rows are loaded once and handed to every getStatusByRoomDate
				// call, rather than queried per cell.
				List<HotelRoomStatus> roomStatusList = hotelRoomStatusBiz.getAll();
				Calendar calendarTemp=null;
				int roomCount = hotelRoomList.size();
				for(int i = 0; i<roomCount;i++){
					// Each room restarts from a clone of the first day; advancing calendarNow
					// itself would shift every later room's columns by the days already walked.
					calendarTemp = (Calendar) calendarNow.clone();
					perRoomStatusArray = new JSONArray();
					// One call per room per column: 3 rooms over 7 days give 21
					// getStatusByRoomDate calls.
					for (int j=0; j<interval; j++){ 						
						perRoomStatusArray.put(biz.getStatusByRoomDate(hotelRoomList.get(i).getId(),calendarTemp,roomStatusList,hotelInfo));
						calendarTemp.add(Calendar.DATE, 1);
					}
					statusObject.put(String.valueOf(hotelRoomList.get(i).getId()), perRoomStatusArray);
				}    		

				result.put("dateArray", dateArray);
				result.put("roomArray", roomArray);
				result.put("statusObject", statusObject);
			}


			printWriter(result);
		} catch (JSONException e) {
			// JSON and date parse failures are rethrown as ZKBusinessException.
			throw new ZKBusinessException(e);
		} catch (ParseException e) {
			throw new ZKBusinessException(e);
		}
	}
	
	@LogRequest(requestParams={"entity.contactName","entity.guest.mobile"})//预订
	@LogDBItem(idsNameInReq="reserveRoomIds",entityClass="HotelRoom",entityFields="name")
	public void saveReserve(){
		String reserveRoomIds = request.getParameter("reserveRoomIds");
		String reserveBeginTimes = request.getParameter("reserveBeginTimes");
		String reserveEndTimes = request.getParameter("reserveEndTimes");     
		
    	String tourGroupName = request.getParameter("tourGroupName");
    	// noExist must be an integer string; a missing or non-numeric value makes Integer.valueOf
    	// throw NumberFormatException before anything is saved.
    	int noExist = Integer.valueOf(request.getParameter("noExist"));
		
		// Room ids and their begin and end times come as separate parameters and are passed
		// unsplit, with the entity, to saveReserve; its return value becomes retStr for the
		// response.
		retStr = biz.saveReserve(reserveRoomIds,reserveBeginTimes,reserveEndTimes,
				noExist,entity,tourGroupName);  
		writerRetResult(retStr,msgStr);
	}
	
    
	@LogDBItem(idsNameInReq="id",entityClass="HotelReservation",entityFields={"guest.name","guest.mobile","guest.certTypeCode","guest.certNo"})//取消预订
	public void delete() {
		String id = request.getParameter("id");
		// Room status rows that reference this booking through bookId are deleted first, so none
		// stay tied to an id that no longer exists; id must be numeric.
		List<HotelRoomStatus> roomStatusList = hotelRoomStatusBiz.findBy("bookId",Integer.valueOf(id));
		hotelRoomStatusBiz.delete(roomStatusList);
		biz.deleteById(Integer.valueOf(id));
		this.writerRetResult(retStr,msgStr);
	}
	public void deletes() {
		// Repeats delete's steps for each id in the inherited idsArr, writing the response once
		// after the loop.
		for(Integer i:idsArr){
			List<HotelRoomStatus> roomStatusList =  hotelRoomStatusBiz.findBy("bookId",i);
			hotelRoomStatusBiz.delete(roomStatusList);
			biz.deleteById(i); 
		}
		this.writerRetResult(retStr,msgStr);
	}
	/*************************************预订部分*********************************************/
	public void loadGuestInfoByRoomDate(){
		String roomId = request.getParameter("roomId");
		String date = request.getParameter("date");
		List<HotelRoomStatus> roomStatusList = biz.loadGuestInfoByRoomDate(roomId,date);
		JSONObject result = new JSONObject();
		// Only the first status row for the room and date is used; an empty or null result writes
		// an empty object.
		if(roomStatusList!=null && roomStatusList.size()>0){
			 try {
			    HotelRoomStatus roomStatus = roomStatusList.get(0);
		        // A reserve status points to a reservation through bookId; any other status is
		        // read as an occupancy, and its guest comes from the sub-order's parent order.
		        if(roomStatus.getRoomStatus()==HotelConstUtil.ROOM_STATUS_RESERVE){
					HotelReservation reservation = biz.get(roomStatus.getBookId());	
					if(reservation!=null){
						result.put("certTypeCode",reservation.getGuest().getCertTypeCode());
						result.put("certNo",reservation.getGuest().getCertNo());
						result.put("mobile",reservation.getGuest().getMobile());
					}
				}else{
					HotelSubOrder subOrder = hotelSubOrderBiz.get(roomStatus.getSubOrderId());
					if(subOrder!=null){
						HotelOrder order = subOrder.getHotelOrder();
						result.put("certTypeCode",order.getGuest().getCertTypeCode());
						result.put("certNo",order.getGuest().getCertNo());
						result.put("mobile",order.getGuest().getMobile());
					}
				}
			} catch (JSONException e) {
				throw new ZKBusinessException(e);
			}
		}
		printWriter(result);
	}
	public void queryByMobile(){
		String mobile = request.getParameter("mobile");	
		// Only a reservation in the valid status is looked up by mobile.
		HotelReservation reservation = biz.getReserveByMobile(mobile, HotelConstUtil.RESERVE_STATUS_VALID);
		JSONObject result = new JSONObject();
		if(reservation!=null){
			try {
				JSONObject bookOrderInfo  = new JSONObject();
				bookOrderInfo.put("id", reservation.getId());
				bookOrderInfo.put("contact", reservation.getGuest().getName());
				bookOrderInfo.put("lastName", reservation.getGuest().getLastName());
				bookOrderInfo.put("telephone", reservation.getGuest().getMobile());
				
				//证件类型+证件号码
				bookOrderInfo.put("certTypeCode", reservation.getGuest().getCertTypeCode());
				bookOrderInfo.put("certNo", reservation.getGuest().getCertNo());
				
				bookOrderInfo.put("way", reservation.getWay());
				bookOrderInfo.put("reservationType", reservation.getReservationType());
				bookOrderInfo.put("company", reservation.getCompany());
				// Team reservations also report the tour group's name.
				if(reservation.getReservationType() == HotelConstUtil.GUEST_TYPE_TEAM)
					bookOrderInfo.put("tourGroupName", reservation.getTourGroup().getTeamName());
				String[] fieldName = {"bookId","status"};
				Object[] objValue = {reservation.getId(),HotelConstUtil.RESERVE_STATUS_VALID};
				// The listed rooms are this booking's status rows that are also in the valid
				// status, each with its room id and its start and end times.
				List<HotelRoomStatus> hrss = hotelRoomStatusBiz.findBy(fieldName, objValue);
				JSONArray reserveArray = new JSONArray();
				JSONObject reserveObj  = null;
				for(HotelRoomStatus hrs : hrss){
					reserveObj = new JSONObject();
					reserveObj.put("id", hrs.getRoom().getId());
					reserveObj.put("startTime", hrs.getStartTime().getTime());
					reserveObj.put("endTime",hrs.getEndTime().getTime());
					reserveArray.put(reserveObj);
				}
				result.put("bookOrderInfo", bookOrderInfo);
				result.put("reserved", reserveArray);
			} catch (JSONException e) {
				throw new ZKBusinessException(e);
			}
		}
		printWriter(result);
	}
	
	public void getQueryParam(){
		try {
			// Each room type becomes an object holding its id as roomTypeValue and a one-element
			// array holding its name.
			List<HotelRoomType> roomTypeList = biz.getQueryParam();
			JSONArray result = new JSONArray();
			for(HotelRoomType roomType:roomTypeList){
				JSONObject json = new JSONObject();
				JSONArray roomTypeArray = new JSONArray();
				roomTypeArray.put(roomType.getName());
				json.put("roomTypeValue", roomType.getId());
				json.put("roomTypes", roomTypeArray);
				result.put(json);
			}
			printWriter(result);
		} catch (JSONException e) {
			throw new ZKBusinessException(e);
		}
		
	}
	
	/**
	 * Writes the guest found for the mobile, or an empty object if there is none; the method
	 * writes its own response and returns null.
	 */
	public String checkMobileOnly(){
		JSONObject result = new JSONObject();
		try {
			String mobile = request.getParameter("mobile");
			HotelGuest guest = biz.checkMobileOnly(mobile);
			if(guest!=null){
				result.put("id", guest.getId());
				result.put("name", guest.getName());
				result.put("lastName", guest.getLastName());
				result.put("certTypeCode", guest.getCertTypeCode());
				result.put("certNo", guest.getCertNo());
			}
		} catch (JSONException e) {
			throw new ZKBusinessException(e);
		}
		printWriter(result);
		return null;
	}
	public String checkCertOnly(){
		JSONObject result = new JSONObject();
		try {
			String certTypeCode = request.getParameter("certTypeCode");
			String certNo = request.getParameter("certNo");
			HotelGuest guest = biz.checkCertOnly(certTypeCode,certNo);
			if(guest!=null){
				result.put("id", guest.getId());
				result.put("name", guest.getName());
				String installLanguage = EnvironmentUtil.getInstallLanguage();
				// The last name is left out when the install language is zh_CN, compared ignoring
				// case.
				if (!installLanguage.equalsIgnoreCase("zh_CN")){
					result.put("lastName", guest.getLastName());		
				}
				
				result.put("mobile", guest.getMobile());
				result.put("certTypeCode", guest.getCertTypeCode());
				result.put("certNo", guest.getCertNo());
				
				Set<HotelReservation> hotelReservesSet = guest.getHotelReserves();
				if(Validator.isNotNull(hotelReservesSet)){
					// Each reservation visited overwrites company until one with a tour group is
					// found; that one supplies both company and tourGroupName and ends the loop.
					// Otherwise the last reservation visited supplies company, so the set's
					// iteration order decides the value.
					for(Iterator<HotelReservation> iterator = hotelReservesSet.iterator();iterator.hasNext();){
						HotelReservation hr = iterator.next();
						result.put("company", hr.getCompany());
						if(Validator.isNotNull(hr.getTourGroup())){
							result.put("tourGroupName", hr.getTourGroup().getTeamName());
							break;
						}
					}
				}
			}
		} catch (JSONException e) {
			throw new ZKBusinessException(e);
		}
		printWriter(result);
		return null;
	}
	public String checkGuestOnly(){
		String mobile = request.getParameter("mobile");
		String certTypeCode = request.getParameter("certTypeCode");
		String certNo = request.getParameter("certNo");
		// The boolean from checkGuestOnly is written as the response body.
		Boolean flag = biz.checkGuestOnly(mobile,certTypeCode,certNo);
		printWriter(flag);
		return null;
	}
	
	/**
	 * Reports whether the guest with this certificate type and number has check-in registers from
	 * getIssuecardByPin. A team request (isTeam passes Validator.isNotNull) needs more than one
	 * register; an individual request needs only a list that passes Validator.isNotNull. An
	 * unknown guest yields false.
	 */
	public void isMultiReserve(){
		Boolean flag = false;
		String certId = request.getParameter("certId");
		String certNo = request.getParameter("certNo");
		String isTeam = request.getParameter("isTeam");
		HotelGuest guest = hotelGuestBiz.getGuestByCertTypeAndCertNo(certId,certNo);
		if(Validator.isNotNull(guest)){
			List<HotelCheckinRegister> hotelCheckinRegisterList = 
					hotelCheckinRegisterBiz.getIssuecardByPin(guest.getPin());
			if(Validator.isNotNull(hotelCheckinRegisterList)){
				if(Validator.isNotNull(isTeam)){/*团队复订时入住登记个数*/
					if(hotelCheckinRegisterList.size()>1) flag = true;
				}else{ /*散客复订时入住登记个数*/
					flag = true;
				}
			}
		}
		printWriter(flag);
	}
}
