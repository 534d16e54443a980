/*
 * Handles card-issuing requests for hotel check-ins; each call writes its result to the response
 * instead of returning a view. Issuing parses a URL-encoded JSON parameter and hands every card
 * type except the record type to the issuing service. A failure report removes the card data and
 * translates an error code through the dictionary, and a lookup tells whether a physical card
 * number is held by an active card.
 */
package com.zk.hotel.web;

import com.zk.common.aop.annotation.LogOperateObject;
import com.zk.common.aop.annotation.LogProp;
import com.zk.common.exception.ZKBusinessException;
import com.zk.common.util.DictionaryMemoryUtils;
import com.zk.common.util.Validator;
import com.zk.common.web.CrudAction;
import com.zk.hotel.biz.IHotelOperationCardBiz;
import com.zk.hotel.entity.HotelCheckinRegister;
import com.zk.hotel.util.HotelConstUtil;
import com.zk.pers.biz.IPersCardBiz;
import com.zk.pers.entity.PersCard;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.sql.Timestamp;
import java.util.List;
import java.util.Map;

import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

@Controller
@Scope("prototype")
@LogOperateObject("HotelIssuecard")
public class HotelOperationCardAction extends
		CrudAction<HotelCheckinRegister, IHotelOperationCardBiz> {

    private DictionaryMemoryUtils dictionary = DictionaryMemoryUtils.getInstance();

	@Autowired
	private IPersCardBiz persCardBiz;

	public String getLicenseInfo() {
		retJson = this.biz.getLicenseInfo();
		this.printWriter(retJson);
		return null;
	}

	@LogProp
	public String issuersCard() {
		String param = null;
		try {
			// The parameter arrives URL-encoded and is decoded as UTF-8 before parsing. JSON and
			// encoding errors are wrapped, but a non-numeric cardType throws a
			// NumberFormatException that passes through unwrapped.
			param = URLDecoder.decode(request.getParameter("param"), "UTF-8");
            logger.info("logMethod==========>>>" + request.getParameter("logMethod"));
			JSONObject json = new JSONObject(param);
			String cardType=json.getString("cardType");
			// Record cards are answered with "1" and never sent to the service; for other types a
			// non-empty service result replaces msgStr.
			if(HotelConstUtil.CARD_TYPE_RECORD.shortValue()!=Short.parseShort(cardType)){
				String retNum=biz.issuersAllCard(json,cardType);
				if(retNum!=null&&!retNum.equals("")){
					msgStr=retNum;
				}
			}else{
				msgStr="1";
			}
		} catch (JSONException e) {
			throw new ZKBusinessException(e);
		} catch (UnsupportedEncodingException e) {
			throw new ZKBusinessException(e);
		}
		this.writerRetResult(retStr, msgStr);
		return null;
	}

	// 发卡失败异常处理
	public String getErrorInfo() {
		msgStr = "Error";
		String errorCode = request.getParameter("errorCode");
		String cardNo = request.getParameter("cardNo");
		// 删除发卡失败的信息
		this.biz.delCardInfo(cardNo);
		Map<String, String> errorCodeMap = dictionary.getDictionarysMap().get(
				"hotelErrorCode");
		// An errorCode that is not in the hotelErrorCode dictionary yields a null message.
		msgStr = errorCodeMap.get(errorCode);
		this.writerRetResult(retStr, msgStr);
		return null;
	}

	/**
	 * 物理卡号是否被使用
	 */
	public String isPhysNoUsed() {
		String physCardNo = request.getParameter("physCardNo");
		String result = "";

		// Only active cards (state 1) with the given number are searched, and only the first match
		// decides the result.
		String[] propertyNames = { "cardState", "cardNo" };
		Object[] objValue = { (short) 1, physCardNo };
		List<PersCard> persCards = persCardBiz.findBy(propertyNames, objValue);
		if (Validator.isNotNull(persCards)) {
			// 卡已经存在，判断卡类型
			PersCard persCard = persCards.get(0);
			// 卡已失效，删除按号未被使用处理
			if (Validator.isNotNull(persCard.getEndTime())
					&& persCard.getEndTime().before(
							new Timestamp(System.currentTimeMillis()))) {
				// An expired card is deleted and result stays empty, so the number is reported as
				// free.
				persCardBiz.delete(persCard);
			} else if (Validator.isNotNull(persCard.getCardOpType())
					&& dictionary.getMapByNickName("hotelCardType")
							.containsKey(persCard.getCardOpType().toString())) {
				result = "hotelUsed";
			} else {
				// 卡类型非酒店类型
				result = "otherUsed";
			}
		}
		// An empty result means the number is unused; otherwise it is "hotelUsed" or "otherUsed".
		this.writerRetResult(retStr, result);

		return null;
	}
}
