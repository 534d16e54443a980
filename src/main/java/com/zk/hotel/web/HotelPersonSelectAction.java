/*
 * Backs a person picker and bulk level assignment for the hotel module. getAll turns request
 * parameters into extra query clauses on the pager, always limited to person type 2, then
 * delegates to the inherited listing; every value inlined into a clause first passes
 * checkNumberList. addPerson looks up a hotel level and, one person at a time, calls
 * addPersonLevel on the ele or acc level service chosen by the level's module name, reporting
 * progress as it goes.
 */
package com.zk.hotel.web;

import com.zk.common.aop.annotation.LogOperateObject;
import com.zk.common.aop.annotation.LogRequest;
import com.zk.common.exception.ZKBusinessException;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.common.util.ProcessUtil;
import com.zk.common.util.SQLUtil;
import com.zk.common.web.CrudAction;
import com.zk.hotel.biz.IHotelLevelBiz;
import com.zk.hotel.entity.HotelLevel;
import com.zk.pers.biz.IPersPersonBiz;
import com.zk.pers.entity.PersPerson;
import com.zk.pers.util.PersPersonUtil;

import java.lang.reflect.Method;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

@Scope("prototype")
@Controller
@LogOperateObject("HotelLevel")
public class HotelPersonSelectAction extends CrudAction<PersPerson, IPersPersonBiz> {

	@Autowired
	private IHotelLevelBiz hotelLevelBiz;

	@Autowired
	private IPersPersonBiz persPersonBiz;
	
	@Override
	public String getAll() {
		try {
			String filterPersonIds = request.getParameter("filterPersonIds");
			String beginPin = request.getParameter("beginPin");
			String endPin = request.getParameter("endPin");

			boolean noValidCard = false;
			// The pin range and the exclusion list are applied only when filterPersonIds is sent,
			// even if it is empty.
			if (filterPersonIds != null) {
				noValidCard = filterPersonIds.contains("noValidCard");
				// The noValidCard marker is swapped for -1 so the rest is still a number list; for
				// example "noValidCard,5" becomes "-1,5".
				filterPersonIds = filterPersonIds.replaceAll("noValidCard", "-1");

				String hql = "";
				if (StringUtils.isNotBlank(beginPin)) {
					// The cast makes pins compare as numbers, so pin "10" ranks above "9".
					hql = " and cast(e.pin as int) >= " + checkNumberList(beginPin);
				}
				if (StringUtils.isNotBlank(endPin)) {
					hql += " and cast(e.pin as int) <= " + checkNumberList(endPin);
				}

				if (StringUtils.isNotBlank(filterPersonIds)) {
					hql = hql + " and e.id not in(" + checkNumberList(filterPersonIds) + ")";
				}
				pager.putConnectHql(hql);
			}
			String personIds = request.getParameter("findPersonIds");
			if (personIds != null && !"".equals(personIds)) {
				pager.putConnectHql(" and e.id in(" + checkNumberList(personIds) + ")");
			}
			String filterHideId = request.getParameter("filterHideId");

			if (filterHideId != null && !"".equals(filterHideId)) {
				// The SQL template takes the validated id list and returns person ids. The list
				// starts with -1, so the in clause is never empty when no row matches.
				String sql = String.format(SQLUtil.getSQL("acc.personAction.getLevelPersonByDoorId"), checkNumberList(filterHideId));
				List<?> list = biz.findBySQL(sql);
				StringBuffer personId = new StringBuffer();
				personId.append("-1");
				for (int i = 0; i < list.size(); i++) {
					personId.append("," + list.get(i));
				}
				pager.putConnectHql(" and e.id in(" + personId.toString() + ")");
			}

			if ((request.getParameter("filter:persCardSet.cardNo") != null
					&& !"".equals(request.getParameter("filter:persCardSet.cardNo").trim())) || noValidCard) {
				// noValidCard takes precedence over a card-number filter; without it, the card
				// filter matches only persons who have an active card.
				if (noValidCard) {
					// Persons none of whose cards is valid, including those with no card at all.
					pager.putConnectHql(" and not exists (from PersCard c where c.person = e and c.cardState = 1)");
				} else {
					pager.putConditionField("persCardSet.cardState", (short) 1);
				}
			}

			// This clause is added on every call, whatever else was filtered.
			pager.putConnectHql(" and e.personType =2");
			super.getAll();
		} catch (Exception e) {
			throw new ZKBusinessException(e);
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	@LogRequest(requestParams = {"levelId", "personIds" })
	public void addPerson() {

		try {

			String levelId = request.getParameter("levelId");
			// levelId must be a number; a missing or invalid value fails here and is reported
			// through the wrapped exception.
			HotelLevel hotelLevel = hotelLevelBiz.get(Integer.valueOf(levelId));
			String personIds = request.getParameter("personIds");
			if (StringUtils.isNotBlank(personIds)) {
				Class levelClass = null;
				Object objLevelBiz = null;
				ProcessUtil processUtil = new ProcessUtil();
				processUtil.beginProcess("${common_op_startProcessing}<br/>");
				List<String> personArrayIds = PersPersonUtil.cutToArray(personIds);

				int total = personArrayIds.size();
				for (int i = 0; i < personArrayIds.size(); i++) {

					// Levels of any other module add nobody, though progress still advances.
					if ("ele".equalsIgnoreCase(hotelLevel.getLevelModule())) {
						levelClass = Class.forName("com.zk.ele.biz.impl.EleLevelBiz");
						objLevelBiz = ApplicationContextUtil.getContext().getBean("eleLevelBiz");
						// The service is found by class name and bean name at runtime, so this
						// class compiles without those modules, and a missing module only fails
						// when one of its levels is used.
						Method method = levelClass.getDeclaredMethod("addPersonLevel", String.class, String.class);
						method.invoke(objLevelBiz, hotelLevel.getModuleId().toString(), personArrayIds.get(i));
					} else if ("acc".equalsIgnoreCase(hotelLevel.getLevelModule())) {
						levelClass = Class.forName("com.zk.acc.biz.impl.AccLevelBiz");
						objLevelBiz = ApplicationContextUtil.getContext().getBean("accLevelBiz");
						Method method = levelClass.getDeclaredMethod("addPersonLevel", String.class, String.class);
						method.invoke(objLevelBiz, hotelLevel.getModuleId().toString(), personArrayIds.get(i));
					}
					// 回收资源
					personArrayIds.set(i, null);
					System.gc();
					// Each person adds a one-second pause, so a list of 60 persons takes at least
					// a minute.
					Thread.sleep(1000);
					// Progress is the share of persons done: after 1 of 4 it is 25.
					processUtil.setProcess(processUtil.new ProcessBean(0, (int) ((i + 1) * 1.0 / total * 100)));
				}
				processUtil.finishProcess("${common_progress_finish}");
			}
			// "ok" is also returned when personIds is blank and nothing was done.
			retStr = "ok";
		} catch (Exception e) {
			// retStr is set before the exception is thrown, so writerRetResult below is skipped on
			// failure.
			retStr = "400";
			throw new ZKBusinessException(e);
		}
		writerRetResult(retStr, msgStr);
	}

	// Values inlined into the query may only be numbers separated by commas
	private static String checkNumberList(String value) {
		// Accepts comma-separated, optionally negative integers with optional whitespace, and also
		// an empty or blank string; "1, -2,3" passes and "1;2" throws.
		if (!value.matches("\\s*(-?\\d+(\\s*,\\s*-?\\d+)*)?\\s*")) {
			throw new IllegalArgumentException("Invalid number list: " + value);
		}
		return value;
	}

}
