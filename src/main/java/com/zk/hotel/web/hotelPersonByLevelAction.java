/*
 * Manages which persons belong to a hotel level by delegating to the module the level names, ele
 * or acc. A level stores that module name and the id of the matching level inside the module. Each
 * handler loads the level by id and branches on the module name. It then filters a person grid,
 * collects the ids of persons already in the module level, or removes persons from it. Module
 * classes are reached only by reflection or by bean name, and the grid's person templates are
 * created when the action is constructed.
 */
package com.zk.hotel.web;

import com.zk.auth.util.AuthOperateUtil;
import com.zk.common.aop.annotation.LogOperateObject;
import com.zk.common.aop.annotation.LogRequest;
import com.zk.common.exception.ZKBusinessException;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.common.util.ConverterUtil;
import com.zk.common.util.SQLUtil;
import com.zk.common.web.BaseAction;
import com.zk.hotel.biz.IHotelLevelBiz;
import com.zk.hotel.entity.HotelLevel;
import com.zk.pers.biz.IPersPersonBiz;

import java.lang.reflect.Method;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

/**
 * 包功能描述：为级别设置人员
 */
@Controller
@Scope("prototype")
@LogOperateObject("HotelLevel")
public class hotelPersonByLevelAction extends BaseAction {

	@Autowired
	private IHotelLevelBiz hotelLevelBiz;
	@Autowired
	private IPersPersonBiz persPersonBiz;

	/**
	 * Returns null when the system reports no acc module, so accPerson may be null. A reflection
	 * failure is wrapped as a business exception, which makes construction of the action fail.
	 */
	private Object newAccPerson() {
		try {
			if (!AuthOperateUtil.isExistInSystemModule("acc")) {
				return null;
			}
			Class accPersonClass = Class.forName("com.zk.acc.entity.AccPerson");
			return accPersonClass.newInstance();
		} catch (Exception e) {
			throw new ZKBusinessException(e);
		}

	}

	private Object newElePerson() {
		try {
			if (!AuthOperateUtil.isExistInSystemModule("ele")) {
				return null;
			}
			Class elePersonClass = Class.forName("com.zk.ele.entity.ElePerson");
			return elePersonClass.newInstance();
		} catch (Exception e) {
			throw new ZKBusinessException(e);
		}

	}

	/**
	 * Both fields are initialized for each instance as the action is constructed, so with
	 * prototype scope every new bean gets its own pair.
	 */
	private Object accPerson = newAccPerson();
	private Object elePerson = newElePerson();

	/**
	 * 查询对应级别中的人员
	 */
	public void getAll() {
		String hotelLevelId = request.getParameter("searchHideId");
		HotelLevel hotelLevel = hotelLevelBiz.get(Integer.valueOf(hotelLevelId));
		if (hotelLevel != null) {
			// The personType filter is always added. The module branch then joins that module's
			// level set and restricts it to the level's module id.
			pager.putConnectHql(" and e.person.personType =2");
			// If the level is missing, or its module is neither ele nor acc, nothing is written to
			// the response.
			if ("ele".equalsIgnoreCase(hotelLevel.getLevelModule())) {
				pager.putJoinTableHql(" join e.eleLevelSet eleLevelSet");
				pager.putConnectHql(" and eleLevelSet.id = " + hotelLevel.getModuleId());
				authPageBiz.responsePagerData(request, response, pager, elePerson, null);

			} else if ("acc".equalsIgnoreCase(hotelLevel.getLevelModule())) {
				pager.putJoinTableHql(" join e.accLevelSet accLevelSet");
				pager.putConnectHql(" and accLevelSet.id = " + hotelLevel.getModuleId());
				authPageBiz.responsePagerData(request, response, pager, accPerson, null);
			}
		}
	}

	/**
	 * 获得级别所对应的人员页面，返回对应模块的编辑页面
	 */
	public String getPersonBylevel() {
		String levelId = request.getParameter("id");
		HotelLevel hotelLevel = hotelLevelBiz.get(Integer.valueOf(levelId));
		request.setAttribute("id", levelId);
		// A level that no longer exists opens the plain edit page.
		if (hotelLevel != null && "ele".equalsIgnoreCase(hotelLevel.getLevelModule())) {
			String sql = "ele.levelBiz.getPersonIdByLevelId";
			getPersonIds(hotelLevel, sql);
			return "eleLevel";
		} else if (hotelLevel != null && "acc".equalsIgnoreCase(hotelLevel.getLevelModule())) {
			String sql = "acc.levelBiz.getPersonIdByLevelId";
			getPersonIds(hotelLevel, sql);
			return "accLevel";
		}
		return "editPage";
	}

	/**
	 *  查询出人员id的集合，不需要区分不同的业务模块 
	 */
	private void getPersonIds(HotelLevel hotelLevel, String sql) {
		// The named SQL is fetched by key, and its format placeholder is filled with the level's
		// module id. Both modules share this path, and only the key differs.
		List<?> personIds = hotelLevelBiz.findBySQL(String.format(SQLUtil.getSQL(sql), hotelLevel.getModuleId()));
		if (personIds.size() > 0) {
			request.setAttribute("filterPersonIds", ConverterUtil.collConvertStr(personIds));
		}else{
			// "-1" is set when the level has no persons, so the page always receives a non-empty
			// filter value.
			request.setAttribute("filterPersonIds", "-1");
		}
	}

	/**
	 * 删除级别中的人员
	 */
	@LogRequest(requestParams={"levelId","personIds"})
	public void delPerson() {
		try {
			String levelId = request.getParameter("levelId");
			String personIds = request.getParameter("personIds");
			HotelLevel hotelLevel = hotelLevelBiz.get(Integer.valueOf(levelId));
			// A blank personIds skips the reflective call but still reports "ok". The level is
			// only dereferenced inside this branch.
			if (StringUtils.isNotBlank(personIds)) {
				Class levelClass = null;
				Object objLevelBiz = null;
				if ("ele".equalsIgnoreCase(hotelLevel.getLevelModule())) {
					levelClass = Class.forName("com.zk.ele.util.EleLevelUtil");
				} else if ("acc".equalsIgnoreCase(hotelLevel.getLevelModule())) {
					// For acc, the method is invoked on the accLevelBiz Spring bean. For ele,
					// objLevelBiz stays null, which Method.invoke accepts only if
					// immeDelPersonLevel is static.
					levelClass = Class.forName("com.zk.acc.biz.impl.AccLevelBiz");
					objLevelBiz = ApplicationContextUtil.getContext().getBean("accLevelBiz");
				}
				// For any other module levelClass stays null and this throws, which ends up wrapped
				// as a business exception.
				Method method = levelClass.getDeclaredMethod("immeDelPersonLevel", String.class, String.class);
				// The module id is passed as a string, and personIds is passed exactly as
				// received.
				method.invoke(objLevelBiz, hotelLevel.getModuleId().toString(), personIds);
			}
			retStr = "ok";
		} catch (Exception e) {
			throw new ZKBusinessException(e);
		}
		writerRetResult(retStr, msgStr);
	}

	public Object getAccPerson() {
		return accPerson;
	}

	public void setAccPerson(Object accPerson) {
		this.accPerson = accPerson;
	}

	public Object getElePerson() {
		return elePerson;
	}

	public void setElePerson(Object elePerson) {
		this.elePerson = elePerson;
	}
}
