/*
 * Produces the card issue report as a paged grid and as an export, and supplies the list of card
 * types for the filter. The issueReportBean field carries the filters: it is bound before getAll
 * and reset after each grid query. exportReport fills the same bean by parsing a queryConditions
 * string, then exports a row window of the full result. Card types come from the in-memory
 * dictionary singleton.
 */
package com.zk.hotel.web;

import com.zk.auth.page.AuthPageUtil;
import com.zk.common.exception.ZKBusinessException;
import com.zk.common.util.DictionaryMemoryUtils;
import com.zk.common.web.ExportCrudAction;
import com.zk.hotel.bean.HotelIssueReportBean;
import com.zk.hotel.biz.IHotelCheckinRegisterBiz;
import com.zk.hotel.biz.IHotelReportBiz;
import com.zk.hotel.entity.HotelCheckinRegister;

import java.net.URLDecoder;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jettison.json.JSONArray;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

@Controller
@Scope("prototype")
public class HotelIssueCardReportAction extends ExportCrudAction<HotelCheckinRegister,IHotelCheckinRegisterBiz> {
	private HotelIssueReportBean issueReportBean = new HotelIssueReportBean();
	
	/**
	 * Shared dictionary cache, read here only for the "hotelCardType" entry.
	 */
	private DictionaryMemoryUtils dictionary = DictionaryMemoryUtils.getInstance();
	
	@Autowired
	private IHotelReportBiz hotelReportBiz;
	
	@Override
	public String getAll() {
		
		try {
			AuthPageUtil.putRequestParamToPager(request, pager);
			pager = hotelReportBiz.getIssueReport(pager,issueReportBean);
			AuthPageUtil authPageUtil = new AuthPageUtil();
			authPageUtil.putPagerDataToResponse(request, response, pager,
					null);
			// Resets the filters after the page is written; on failure the reset is skipped.
			issueReportBean = new HotelIssueReportBean();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 导出
	 */
	public void exportReport(){
		
		try{
			String queryConditions = request.getParameter("queryConditions");
			String[] conditionsAry = queryConditions.split("&");
			if(conditionsAry!=null&&conditionsAry.length>0){
				for (String condition : conditionsAry) {
					if(condition.split("=").length<2){
						continue;
					}
					// Card number and type are not URL-decoded, unlike the time values below.
					if(condition.contains("issueReportBean.cardNumber")){
						issueReportBean.setCardNumber(condition.split("=")[1]);
					}else if(condition.contains("issueReportBean.cardType")){
						issueReportBean.setCardType(condition.split("=")[1]);
					}else if(condition.contains("issueReportBean.fromValidTime")) {
						// After decoding, Timestamp.valueOf needs the form yyyy-mm-dd
						// hh:mm:ss[.f]; other text throws IllegalArgumentException, which is
						// rethrown as ZKBusinessException.
						issueReportBean.setFromValidTime(Timestamp.valueOf(URLDecoder.decode(condition.split("=")[1],"utf-8")));
					}else if(condition.contains("issueReportBean.toValidTime")) {
						issueReportBean.setToValidTime(Timestamp.valueOf(URLDecoder.decode(condition.split("=")[1],"utf-8")));
					}else if(condition.contains("filter:issTime")) {
						// Replaces the pager's whole condition map with one holding only issTime,
						// so a later issTime pair wins.
						Map<String, Object> conditionParamMap = new HashMap<String, Object>();
						conditionParamMap.put("issTime", Timestamp.valueOf(URLDecoder.decode(condition.split("=")[1],"utf-8")));
						pager.setConditionParamMap(conditionParamMap);
					}else if(condition.contains("sortName")){
						pager.setOrderBy(condition.split("=")[1]);
					}else if(condition.contains("sortOrder")){
						pager.setOrderType(condition.split("=")[1]);
					}
				}
			}
			int count = 0;
			Map<String,String> map = new HashMap<String,String>();
			
			String recordstartStr = request.getParameter("recordstart");
			String recordcountStr = request.getParameter("recordcount");
			
			List<HotelIssueReportBean> data = hotelReportBiz.getIssueList(issueReportBean,pager);
			int recordstart = recordstartStr==null?1:Integer.parseInt(recordstartStr);
			int recordcount = recordcountStr==null?data.size():Integer.parseInt(recordcountStr);
			// Example: with 10 rows, start 1 and count 10, the count equals the size, so count
			// becomes 11 and all 10 rows are exported.
			if(recordcount<=data.size()&&recordcount!=data.size()&&(recordstart+recordcount)<=data.size()){
				count = recordcount+recordstart;
			}else{
				count = data.size()+1;
			}
			List<HotelIssueReportBean> exportData = new ArrayList<HotelIssueReportBean>();
			for(int i=recordstart;i<count;i++){
				exportData.add(data.get(i-1));
			}
			exportNew(exportData, map, null, null);
		}catch(Exception e){
			throw new ZKBusinessException(e);
		}
	}
	
	/**
	 * 获取客房的卡类型
	 */
	public String getCardList(){
		try{
			// The dictionary must hold a "hotelCardType" map; a missing entry gives a null map,
			// and its exception is only printed.
			Map<String, String> cardTypeMap = dictionary.getDictionarysMap().get("hotelCardType");
			if(cardTypeMap.size()>0){
				JSONArray json = new JSONArray();
				// Each entry becomes a [key, value] pair inside the outer JSON array.
				for(Map.Entry<String, String> cardType : cardTypeMap.entrySet()){
					JSONArray rowArray = new JSONArray();
					rowArray.put(cardType.getKey());
					rowArray.put(cardType.getValue());
					json.put(rowArray);
				}
				printWriter(json.toString());
			}
			
			// Flushes even when the map is empty and nothing was written.
			this.getPrintWriter().flush();
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	public HotelIssueReportBean getIssueReportBean() {
		return issueReportBean;
	}
	public void setIssueReportBean(HotelIssueReportBean issueReportBean) {
		this.issueReportBean = issueReportBean;
	}
}
