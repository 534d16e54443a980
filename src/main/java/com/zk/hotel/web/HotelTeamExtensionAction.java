/*
 * Serves the front-desk pages for extending a team booking's stay. It loads a team by one of its
 * rooms, lists the team's rooms, finds teams by a leader's certificate, saves the extension and
 * reports booking conflicts for each room. Each handler reads request parameters and delegates to
 * the team extension service, or to the room service for room names. It then either sets request
 * attributes and returns a view name, or writes JSON to the response and returns null. The
 * request, the retJson/retStr/msgStr result holders and the printWriter helpers are inherited.
 */
package com.zk.hotel.web;

import com.zk.common.aop.annotation.LogDBItem;
import com.zk.common.exception.ZKBusinessException;
import com.zk.common.util.EnvironmentUtil;
import com.zk.hotel.biz.IHotelRoomBiz;
import com.zk.hotel.biz.IHotelTeamExtensionBiz;
import com.zk.hotel.entity.HotelRoom;
import com.zk.hotel.entity.HotelRoomStatus;
import com.zk.hotel.util.HotelTimeUtil;

import java.text.SimpleDateFormat;
import java.util.List;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

@Controller
@Scope("prototype")
public class HotelTeamExtensionAction extends HotelReceptionAction {
	
	@Autowired
	private IHotelTeamExtensionBiz hotelTeamExtensionBiz;
	
	@Autowired
	private IHotelRoomBiz hotelRoomBiz;
	
    /**
	 * 
	 * @方法功能说明：团队房续住初始化
	 * @return:String
	 */
    public String teamExtensionHTML() {

    	//初始房间号
    	String roomId = request.getParameter("roomId");
    	// This array stays empty, and orderId stays 0, when roomId is missing or empty, so the
    	// page always receives both attributes.
    	JSONArray mainArray = new JSONArray();
    	
    	Integer orderId = 0; // 团队表Id
    	if(roomId != null && !roomId.equals("")){
    		try {
    			// 取得团队信息
    			JSONArray retJsonAry = hotelTeamExtensionBiz.getTeamInfoByRoomId(roomId);
    			// The service returns a two-slot array, with the team's JSON object at index 0 and
    			// the team order id at index 1. If slot 1 is not numeric, getInt throws
    			// JSONException, which is rethrown as a business exception.
    			JSONObject teamInfo = (JSONObject) retJsonAry.get(0);
    			orderId = retJsonAry.getInt(1);
    			mainArray.put(teamInfo);
    		} catch (JSONException e) {
    			throw new ZKBusinessException(e);
    		}
    	}
    	request.setAttribute("mainArray", mainArray);
    	request.setAttribute("orderId", orderId);
    	// This handler returns a view name, while the other handlers here write their result
    	// directly and return null.
    	return "teamExtension";
    }
    
    /**
	 * 
	 * @方法功能说明：获得房间信息
	 * @return:String
	 */
    public String getCheckinTeam() {
		try {
			JSONObject mainJson = new JSONObject();
			String type = request.getParameter("type");
			String orderId = request.getParameter("orderId");
			
			// type and orderId are passed through as received, and the result is written wrapped
			// as {"rows": [...]}.
			JSONArray mainArray = hotelTeamExtensionBiz.getTeamRoomList(type, orderId);
			
			mainJson.put("rows", mainArray);
			printWriter(mainJson);
		} catch (JSONException e) {
			throw new ZKBusinessException(e);
		}
		return null;
	}
    /**
	 * 
	 * @方法功能说明： 根据证件号查询此证件号下的所有团队及团队信息
	 * @return:String
	 */
    public String teamOperationHTMLForCertNum(){
    	String certType = request.getParameter("certType");
    	String certNum = request.getParameter("certNum");
    	String opType = request.getParameter("opType");
    	JSONArray mainArray = new JSONArray();
    	try {
			// opType is passed straight through, and the result array is written bare rather than
			// under a rows key.
			mainArray = hotelTeamExtensionBiz.getTeamInfoByLeader(certType, certNum, opType);
		} catch (JSONException e) {
			throw new ZKBusinessException(e);
		}
		printWriter(mainArray);
    	return null;
    }

	/**
	 * 
	 * @方法功能说明：团队房续住 
	 * @return:String
	 */
	@LogDBItem( idsNameInReq="checkinId",entityClass= "HotelOrder",entityFields={"guestCount","checkinTime","checkoutTime"})
	public String saveTeamExtensionData() {
		
		String orderId = request.getParameter("orderId");
		String stayDate = request.getParameter("stayDate");        //续住天数
		String checkinTime = request.getParameter("travelGroupCheckinTime");    //开始时间
		String checkoutTime = request.getParameter("travelGroupCheckoutTime");  //结束时间
		
		// Short.valueOf throws NumberFormatException for a missing, non-numeric or out-of-range
		// stayDate before any update runs. For example, "40000" exceeds 32767 and fails. That
		// exception is not caught here.
		hotelTeamExtensionBiz.updateTeamExtensionData(orderId, Short.valueOf(stayDate), checkinTime, checkoutTime);
		try {
			// These fields are added to the inherited retJson only after the update has returned.
			retJson.put("operation", "extension");
			retJson.put("orderId", orderId);
		} catch (JSONException e) {
			throw new ZKBusinessException(e);
		}
        retMsgResult(retStr, msgStr);
		printWriter(retJson);
		return null;
	}
	
	/**
	 * 
	 * @方法功能说明：查询小团房间信息
	 * @return:String
	 */
	public String getConflictInfo(){
		
		try {
			String roomIds = request.getParameter("roomIds"); //小团续住房间的IDs
			String bookId = request.getParameter("bookId"); //团队续住续住的IDs
			
			JSONObject mainJsonTemp = new JSONObject();
			JSONObject mainJson = new JSONObject();
			JSONArray mainArray = new JSONArray();
			JSONArray roomStatusArray = new JSONArray();
			JSONObject json = null;
			// The formatter is built once per request and reused for every room's first conflict
			// time.
			SimpleDateFormat sdf=new SimpleDateFormat(EnvironmentUtil.getSysLongDataFmt());
			// Each comma-separated id is parsed with Integer.valueOf, so "5,7" gives two grid
			// rows, while "5, 7" fails with NumberFormatException on " 7".
			String[] aryRoomId = roomIds.split(",");
			for(String roomId : aryRoomId){
				json = new JSONObject();
				json.put("id", roomId);		
				JSONArray array = new JSONArray();
				HotelRoom room = hotelRoomBiz.get(Integer.valueOf(roomId));
				array.put(room.getName());
				List<HotelRoomStatus> roomStatusList = hotelTeamExtensionBiz.findConflictInfo(roomId, bookId);
				// Only the first conflict's start time, in list order, goes into the row. A room
				// with conflicts gets data [name, time], and a room without them gets just [name].
				if(roomStatusList.size()>0){
					array.put(sdf.format(roomStatusList.get(0).getStartTime()));
				}
				// Every conflict of every room is also collected into one flat status list, each
				// entry holding its booking id, start time and room name.
				for (HotelRoomStatus hrs :roomStatusList )
				{
					JSONObject roomStatusJson = new JSONObject();
					roomStatusJson.put("bookOrderId", hrs.getBookId());	
					roomStatusJson.put("checkinTime", HotelTimeUtil.getLongTimeString(hrs.getStartTime()));
					roomStatusJson.put("roomName", hrs.getRoom().getName());
					roomStatusArray.put(roomStatusJson);
				}
				json.put("data", array);
				mainArray.put(json);
			}
			
			mainJson.put("rows", mainArray);
			// The response shape is {"grid": {"rows": [{"id", "data"}...]}, "status": [...]}.
			mainJsonTemp.put("grid", mainJson);
			mainJsonTemp.put("status", roomStatusArray);
			printWriter(mainJsonTemp);
			
		} catch (JSONException e) {
			throw new ZKBusinessException(e);
		}
		
		return null;
	}
}
