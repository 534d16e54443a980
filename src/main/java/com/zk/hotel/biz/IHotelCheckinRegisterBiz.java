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

/**
 * Check-in records and the room cards linked to them.
 */
public interface IHotelCheckinRegisterBiz extends IBaseBiz<HotelCheckinRegister>{
	
	public void updateCardInfo(String checkinId);

	/**
	 * Builds the issue-card bean from JSON; a missing key raises JSONException.
	 */
	public HotelIssuecardBean getIcIssuecardBean(JSONObject json) throws JSONException;
	
	/**
	 * Returns raw Object[] rows, so callers rely on the column order of the underlying query.
	 */
	public List<Object[]> getCardAndSubOrderInfo(String roomId, String subOrderId, String checkinId);
	
	public List<HotelCheckinRegister> getHotelCheckinRegisterAndHotelPersonInfo(String type, String checkinId);
	
	public List<HotelRoom> findAllRoomById(String orderId, String subOrderId);
	
	/**
	 * Reads its input from JSON and returns a string result.
	 */
	public String saveOperationLockInfo(JSONObject jsonObject) throws JSONException;
	
	public void delHotelIssuecardBySubOrdId(String subOrderId);
	
	public void setPersCardStatusById(Integer id);
	
	/**
	 * subOrderId and checkinId arrive as Integer here but as String in other methods of this
	 * interface, so callers convert before calling.
	 */
	public void setHotelIssuecardBySubOrderId(Integer subOrderId, Integer checkinId);
	
	public List<HotelCheckinRegister> getCheckinGuestBySubOrderId(Integer subOrderId);		
	
	public List<HotelCheckinRegister> getCheckinGuestWithReissueCard(Integer subOrderId);
	
	public List<HotelCheckinRegister> getIssuecardBySubOrderId(Integer subOrderId);
	
	public List<HotelCheckinRegister> getEnableIssuecardSubOrderId(Integer subOrderId);
	
	public List<HotelCheckinRegister> getIssuecardByPin(String pin);
	
	public List<HotelCheckinRegister> getAllIssuecardBySubOrderId(Integer subOrderId);
	
	/**
	 * Returns a single record, so a card number is expected to match at most one enabled card.
	 */
	public HotelCheckinRegister getEnableCardByCardNo(String cardNo);
	
	/**
	 * Takes the sub-order being left, as during checkout.
	 */
	public void delCardInfoWithCheckout(HotelSubOrder oldSubOrder);
	
	public void updateCardInfoBySubOrder(HotelSubOrder oldSubOrder);
	
	/**
	 * Updates every listed check-in at once, using the same date for all of them.
	 */
	public void updateCardInfoByCheckinIds(List<String> ids, Timestamp date);
	
	public List<PersCard> getPersCardByPin(String id);
	
	public PersCard getPersCardByCardNo(String cardNo);
	
	/**
	 * Levels are passed as one string.
	 */
	public void assignLevels(String levels,String roomId,String idCardNo);

	public JSONArray getEnableBuilding() throws JSONException;

	public JSONArray getEnableFloorByBuildCode(String buildingId) throws JSONException;

	public JSONObject getHotelRoomForGrid(String floorId, String roomType) throws JSONException;

	public void delGuestLevel(HotelCheckinRegister hotelCheckinRegister);

	/**
	 * Takes a separate argument for each kind of certificate; passing them in the wrong order puts
	 * a number under the wrong type.
	 */
	public JSONObject personAuth(PersPerson person, HotelCheckinRegister checkinRegister, String levels, String idCardNo,
			String passportNo, String militaryIdCardNo, String taiwanMainlandVisitPerCardNo,String archiveNo, String otherCertNo);
	
	public List<HotelCheckinRegister> loadCheckinRoomsByCert(String certNo);
	
	public void updatePersCard(HotelCheckinRegister hotelCheckinRegister);
	
}
