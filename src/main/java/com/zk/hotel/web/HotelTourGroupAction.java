/*
 * Adds a name lookup to the generic CRUD action for tour groups. The answer is an XML option list
 * of the groups the service matches against the name parameter.
 */
package com.zk.hotel.web;

import com.zk.common.util.Validator;
import com.zk.common.web.CrudAction;
import com.zk.hotel.biz.IHotelTourGroupBiz;
import com.zk.hotel.entity.HotelTourGroup;

import java.util.List;

import org.apache.commons.lang.StringEscapeUtils;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

@Controller
@Scope("prototype")
public class HotelTourGroupAction extends CrudAction<HotelTourGroup, IHotelTourGroupBiz> {

	/**
	 * 根据旅行团名称查找
	 * 
	 */
	public void getTourGroupByName() {
		String name = request.getParameter("name");
		List<HotelTourGroup> tourGroupList = biz.findLikeByName(name);
		// Nothing, not even the content type, is written when Validator.isNotNull rejects the
		// list.
		if (Validator.isNotNull(tourGroupList)) {
			response.setContentType("text/xml;charset=utf-8");
			response.setHeader("Cache-Control", "no-cache");
			StringBuffer result = new StringBuffer();
			result.append("<complete>");
			for (HotelTourGroup htg : tourGroupList) {
				// Each name is escaped once and reused for both the attribute and the text, so A&B
				// is written as A&amp;B.
				String teamName = StringEscapeUtils.escapeXml(htg.getTeamName());
				result.append("<option value=\"" + teamName + "\">" + teamName + "</option>");
			}
			result.append("</complete>");
			getPrintWriter().write(result.toString());
		}
	}
}
