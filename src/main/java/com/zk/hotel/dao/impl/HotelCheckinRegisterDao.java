/*
 * Data access for check-in registrations and the guest cards issued with them, plus removal of
 * personnel card records at checkout. Most queries format card states, register types and
 * sub-order ids into HQL or SQL templates from SQLUtil. Values such as certificate numbers, room
 * names, pins and card numbers travel in the parameter array. Card records are deleted through the
 * injected IPersCardBiz and IPersIssueCardBiz, while register rows are removed by HQL in batches.
 */
package com.zk.hotel.dao.impl;

import com.zk.common.dao.generic.BaseDao;
import com.zk.common.util.SQLUtil;
import com.zk.hotel.dao.IHotelCheckinRegisterDao;
import com.zk.hotel.entity.HotelCheckinRegister;
import com.zk.hotel.entity.HotelSubOrder;
import com.zk.hotel.util.HotelConstUtil;
import com.zk.pers.biz.IPersCardBiz;
import com.zk.pers.biz.IPersIssueCardBiz;
import com.zk.pers.entity.PersCard;
import com.zk.pers.entity.PersIssueCard;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/**
 * CheckinRegisterDao
 */
@Repository
public class HotelCheckinRegisterDao extends BaseDao<HotelCheckinRegister>
		implements IHotelCheckinRegisterDao {
	
	/**
	 * Used to find and delete personnel card records at checkout and to look up a card by its
	 * number.
	 */
	@Autowired
	private IPersCardBiz persCardBiz;
	
	@Autowired
	private IPersIssueCardBiz persIssueCardBiz;

	@Override
	public void delHotelIssuecardBySubOrdId(String ids) {
		// The ids string is inserted into the template unchanged, so it must already be a
		// comma-separated id list.
		this.excuteHql(String.format(
				SQLUtil.getHQL("hotel.hotelCheckinRegisterDao.delCheckinRegisterInSubOrderId"), ids),
				new Object[] {});
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Object[]> getCardAndSubOrderInfo(String certTypeCode, String certNum,
			String roomName) {
		// Builds the native SQL and its parameter list side by side. Each "?" appended below is
		// matched by the value added at the same position.
		StringBuffer sql = new StringBuffer();
		List<Object> params = new ArrayList<Object>();
		sql.append(SQLUtil.getSQL("hotel.cardDao.getCardByCertAndRoomName"));
		sql.append("  where hic.card_op_type = " + HotelConstUtil.CARD_TYPE_GUEST);
		sql.append(" and hg.cert_typecode = ?");
		params.add(certTypeCode);
		sql.append(" and hg.cert_no like ? ");
		// The certificate number matches as a substring, e.g. "1234" finds "AB12345".
		params.add("%" + certNum + "%");
		sql.append(" and ( hic.card_state = 1");
		sql.append(" or hic.card_state = 4)");
		// The room filter applies only when a non-empty name is given. A null or "" name returns
		// rows for every room.
		if(roomName != null && !roomName.equals("")) {
			sql.append(" and hr.name like ? ");
			params.add("%" + roomName + "%");
		}
		List<Object[]> objList = this.findBySQL(sql.toString(), params.toArray());
		return objList;
	}

	@Override
	public List<HotelCheckinRegister> getHotelCheckinRegisterAndHotelPersonInfo(String cardType, String pin) {
		// The card type is parsed with Integer.valueOf, which throws on non-numeric text. The pin
		// is the only value in the parameter array.
		StringBuffer hql = new StringBuffer(String.format(
				SQLUtil.getHQL("hotel.cardDao.getOtherCardInfo"), Integer.valueOf(cardType),
				(short)1));
		hql.append(" and hcr.pin = ?");
		List<HotelCheckinRegister> checkinList=this.find(hql.toString(), new Object[]{ pin });

		return checkinList;
	}

	@Override
	public void setPersCardStatusById(Integer id) {
		this.excuteHql(String.format(SQLUtil.getHQL("hotel.cardDao.setPersCardDisabled"), 
										(short)6,id), new Object[] {});
	}

	@Override
	public void setHotelIssuecardBySubOrderId(Integer newSubOrderId, Integer oldSubOrderId) {
		this.excuteHql(
				String.format(
				SQLUtil.getHQL("hotel.cardDao.updateHotelCheckinRegisterForNewOrderSub"), 
										newSubOrderId, oldSubOrderId ), 
										new Object[] {});
	}

	@Override
	public void delPersCardWithCheckout(String cardNo, String pin) {
		// Field paths and values pair up by position: guest op type, card number and the owning
		// person's pin.
		String[] fieldName = { "cardOpType", "cardNo", "person.pin" };
		Object[] objValue = { HotelConstUtil.CARD_TYPE_GUEST,
							cardNo, pin };
		List<PersCard> persCardList = persCardBiz.findBy(fieldName, objValue);
		if(persCardList != null && persCardList.size() > 0) {
			// Deletes each match one by one through the card biz. A null or empty result deletes
			// nothing.
			for(int i = 0; i < persCardList.size(); i++) {
				persCardBiz.delete(persCardList.get(i));
			}
		}
	}

	@Override
	public void delPersIssueCardWithCheckout(String cardNo, String pin) {
		String[] fieldName = { "cardNo", "pin" };
		Object[] objValue = { cardNo, pin};
		List<PersIssueCard> issueCardList=persIssueCardBiz.findBy(fieldName, objValue);
		if(issueCardList!=null&&issueCardList.size()>0){
			for(PersIssueCard issueCard:issueCardList){
				persIssueCardBiz.delete(issueCard);
			}
		}
	}

	@Override
	public List<Integer> getMaxLogicCardNo() {
		List<Integer> codeList = this.find(
				SQLUtil.getHQL("hotel.checkinRegisterDao.getMaxCardNo"), new Object[] {});
		return codeList;
	}

	@Override
	public PersCard getPersCardByCardNo(String cardNo) {
		PersCard persCard=null;
		// Accepts cards in state 1, 4 or 3, with the card number as the only parameter.
		List<PersCard> persCardList = persCardBiz
				.findEntity(
						String.format("from PersCard where cardNo=? and (cardState=%s or cardState=%s or cardState=%s)",
								(short)1,
                                (short)4,
                                (short)3
                                ),
						new Object[] { cardNo });
		// Returns the first match, or null when none is found. Any further matches are ignored.
		if(persCardList != null && persCardList.size() > 0)
		{
			persCard = persCardList.get(0);
		}
		return persCard;
	}

	@Override
	public List<HotelCheckinRegister> getCheckinGuestBySubOrderId(Integer subOrdId) {
		// A row qualifies when it belongs to the sub-order and either its card state is 1 or 4 or
		// it is a register-type entry.
		List<HotelCheckinRegister> checkinList = this.find(String.format(
									"from HotelCheckinRegister where"
									+ " (cardState=%s or cardState=%s or registerType=%s)"
									+ " and subOrderId=%s",
									(short)1, (short)4, HotelConstUtil.CHECKIN_TYPE_REGISTER,
									subOrdId ), new Object[] {});
		return checkinList;
	}

	@Override
	public List<HotelCheckinRegister> getCheckinGuestWithReissueCard(Integer subOrdId) {
		// Same filter as getCheckinGuestBySubOrderId, but it also accepts card state 3.
		List<HotelCheckinRegister> checkinList = this.find(String.format(
				"from HotelCheckinRegister where"
				+ " (cardState=%s or cardState=%s or cardState=%s or registerType=%s)"
				+ " and subOrderId=%s",
				(short)1, (short)3, (short)4, HotelConstUtil.CHECKIN_TYPE_REGISTER,
				subOrdId ), new Object[] {});
		return checkinList;
	}

	@Override
	public List<HotelCheckinRegister> getEnableIssuecardBySubOrderId(Integer subOrdId) {
		List<HotelCheckinRegister> checkinList = this.find(String.format(
						SQLUtil.getHQL("hotel.checkinRegisterDao.getEnableIssuecardSubOrderId"),
						(short)1, (short)4, HotelConstUtil.CHECKIN_TYPE_CARD, subOrdId), new Object[] {});
		return checkinList;
	}

	@Override
	public List<HotelCheckinRegister> getEnableIssuecardByCardNo(String cardNo) {
		List<HotelCheckinRegister> issuecardList = this.find(String.format(
				SQLUtil.getHQL("hotel.checkinRegisterDao.getEnableIssuecardByCardNo"),
				HotelConstUtil.CHECKIN_TYPE_CARD), cardNo);
		return issuecardList;
	}

	@Override
	public void delCheckinRegisterInSubOrderId(List<HotelSubOrder> hotelSubOrderList) {
		// Accumulates ids as comma-joined text. A comma follows each id except the last in the
		// list.
		String hotelSubOrderIds="";
		if(hotelSubOrderList!=null && hotelSubOrderList.size()>0){
			for(int i=0;i<hotelSubOrderList.size();i++){
				hotelSubOrderIds=hotelSubOrderIds+hotelSubOrderList.get(i).getId()+
						 (i==(hotelSubOrderList.size()-1) ? "" : ",");
				
				// Flushes at each index that is a nonzero multiple of 100. For example, 250
				// sub-orders delete indexes 0-100 (101 ids) at i=100, then 101-200 at i=200, then
				// 201-249 in the last batch at i=249.
				if(i!=0&&i%100==0){
					//分批删除,每100条执行一次
					if(hotelSubOrderIds.endsWith(",")){
						hotelSubOrderIds=hotelSubOrderIds.substring(0, hotelSubOrderIds.length()-1);
					}
					this.excuteHql(String.format(SQLUtil.getHQL("hotel.hotelCheckinRegisterDao.delCheckinRegisterInSubOrderId"), hotelSubOrderIds),new Object[] {});
					// Clearing the text starts the next batch. If the last index is itself a
					// multiple of 100, this branch runs the final batch and the else branch is
					// skipped.
					hotelSubOrderIds="";
				}else if(i==hotelSubOrderList.size()-1){
					//删除最后一批
					this.excuteHql(String.format(SQLUtil.getHQL("hotel.hotelCheckinRegisterDao.delCheckinRegisterInSubOrderId"), hotelSubOrderIds),new Object[] {});
				}
			}
		}
	}

}
