package com.zk.hotel.dao;

import com.zk.common.dao.generic.IBaseDao;
import com.zk.hotel.entity.HotelCheckinRegister;
import com.zk.hotel.entity.HotelSubOrder;
import com.zk.pers.entity.PersCard;

import java.util.List;

/**
 * 数据访问层接口
 * 
 */
public interface IHotelCheckinRegisterDao extends IBaseDao<HotelCheckinRegister> {

	/**
	 * The parameter is named ordId, but the method name says it deletes by sub-order id.
	 */
	public void delHotelIssuecardBySubOrdId(String ordId);

	/**
	 * Each row is an untyped Object array, so callers must know the column order.
	 */
	public List<Object[]> getCardAndSubOrderInfo(String personId, String roomCode, String roomId);

	public List<HotelCheckinRegister> getHotelCheckinRegisterAndHotelPersonInfo(
			String startTime, String endTime);

	public void setPersCardStatusById(Integer cardId);

	public void setHotelIssuecardBySubOrderId(Integer subOrderId, Integer cardId);

	/**
	 * Takes the room code and the room id together as strings.
	 */
	public void delPersCardWithCheckout(String roomCode, String roomId);
	
	public void delPersIssueCardWithCheckout(String roomCode, String roomId);

	/**
	 * Returns a list, not a single number, so callers must handle an empty result.
	 */
	public List<Integer> getMaxLogicCardNo();

	public PersCard getPersCardByCardNo(String cardNo);

	public List<HotelCheckinRegister> getCheckinGuestBySubOrderId(Integer subOrderId);

	public List<HotelCheckinRegister> getCheckinGuestWithReissueCard(Integer personId);

	public List<HotelCheckinRegister> getEnableIssuecardBySubOrderId(Integer subOrderId);

	public List<HotelCheckinRegister> getEnableIssuecardByCardNo(String cardNo);

	/**
	 * Takes sub-order entities rather than bare ids.
	 */
	public void delCheckinRegisterInSubOrderId(List<HotelSubOrder> subOrderIds);
}
