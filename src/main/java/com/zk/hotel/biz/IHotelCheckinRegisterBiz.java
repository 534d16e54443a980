/*
 * Declares the card and check-in register operations: issuing and cancelling cards, reading
 * check-ins by sub-order, pin or card number, and building JSON for buildings, floors and rooms.
 * Level handling is spread over assignLevels, delGuestLevel and personAuth. Methods that take or
 * return Jettison JSON objects declare JSONException, which callers must handle.
 */
package com.zk.hotel.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.hotel.bean.HotelIssuecardBean;
import com.zk.hotel.entity.HotelCheckinRegister;
import com.zk.hotel.entity.HotelRoom;
import com.zk.hotel.entity.HotelSubOrder;
import com.zk.pers.entity.PersCard;
import com.zk.pers.entity.PersPerson;

import java.sql.Timestamp;
import java.util.List;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;

public interface IHotelCheckinRegisterBiz extends IBaseBiz<HotelCheckinRegister>{
	
	public void updateCardInfo(String cardNo);

	public HotelIssuecardBean getIcIssuecardBean(JSONObject json) throws JSONException;
	
	/**
	 * Rows come back as Object arrays, so callers pick columns by position and cast them; the
	 * signature fixes neither the column count nor the types.
	 */
	public List<Object[]> getCardAndSubOrderInfo(String certTypeCode, String certNum, String roomName);
	
	public List<HotelCheckinRegister> getHotelCheckinRegisterAndHotelPersonInfo(String cardType, String pin);
	
	public List<HotelRoom> findAllRoomById(String buildId, String floorId);
	
	public String saveOperationLockInfo(JSONObject jsonObject) throws JSONException;
	
	public void delHotelIssuecardBySubOrdId(String ids);
	
	public void setPersCardStatusById(Integer id);
	
	/**
	 * newSubOrderId and oldSubOrderId arrive as Integer here but as String in other methods of this
	 * interface, so callers convert before calling.
	 */
	public void setHotelIssuecardBySubOrderId(Integer newSubOrderId, Integer oldSubOrderId);
	
	/**
	 * Five of the next six lookups take an Integer sub-order id, and getIssuecardByPin takes a
	 * String pin.
	 */
	public List<HotelCheckinRegister> getCheckinGuestBySubOrderId(Integer subOrderId);		
	
	public List<HotelCheckinRegister> getCheckinGuestWithReissueCard(Integer subOrderId);
	
	public List<HotelCheckinRegister> getIssuecardBySubOrderId(Integer subOrderId);
	
	public List<HotelCheckinRegister> getEnableIssuecardSubOrderId(Integer subOrderId);
	
	public List<HotelCheckinRegister> getIssuecardByPin(String pin);
	
	public List<HotelCheckinRegister> getAllIssuecardBySubOrderId(Integer subOrderId);
	
	public HotelCheckinRegister getEnableCardByCardNo(String cardNo);
	
	/**
	 * Both this method and updateCardInfoBySubOrder take the whole HotelSubOrder rather than an
	 * id.
	 */
	public void delCardInfoWithCheckout(HotelSubOrder oldSubOrder);
	
	public void updateCardInfoBySubOrder(HotelSubOrder oldSubOrder);
	
	/**
	 * Takes the check-in ids as a List of Strings alongside a single Timestamp.
	 */
	public void updateCardInfoByCheckinIds(List<String> ids, Timestamp date);
	
	public List<PersCard> getPersCardByPin(String pin);
	
	public PersCard getPersCardByCardNo(String cardNo);
	
	public void assignLevels(String logicCardNo,String physCardNo,String levelIds);

	/**
	 * These three return Jettison JSON for buildings, for floors by building code, and for the
	 * room grid.
	 */
	public JSONArray getEnableBuilding() throws JSONException;

	public JSONArray getEnableFloorByBuildCode(String buildCode) throws JSONException;

	public JSONObject getHotelRoomForGrid(String building, String floor) throws JSONException;

	public void delGuestLevel(HotelCheckinRegister hotelCheckinRegister);

	/**
	 * Takes the access and elevator level ids to add, to delete and held before as separate
	 * arguments; passing them in the wrong order puts a level on the wrong list.
	 */
	public JSONObject personAuth(PersPerson person, HotelCheckinRegister checkinCard, String physNum, String accAddLevelIds,
			String accDelLevelIds, String eleAddLevelIds, String eleDelLevelIds,String originAccLevelIds, String originEleLevelIds);
	
	/**
	 * Looks records up by the String passed as pin.
	 */
	public List<HotelCheckinRegister> loadCheckinRoomsByCert(String pin);
	
	public void updatePersCard(HotelCheckinRegister hotelCheckinRegister);
	
}
