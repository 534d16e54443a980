/*
 * Keeps the hotel's chosen access-control ("acc") and elevator ("ele") levels, each row pointing
 * at another module's level by module prefix plus moduleId. For those modules, getLevel and
 * synchronousLevel fetch the "<module>LevelBiz" bean from the Spring context and call its getAll,
 * get, getId and getName by reflection. They use this to list selectable levels and to refresh
 * names or drop rows whose source level is gone. updateLevel deletes, then adds. judgeAuthor asks
 * each module's checkAddCard whether the given persons may be added. save and merge fill the
 * creator and change audit fields.
 */
package com.zk.hotel.biz.impl;

import com.google.common.collect.Maps;
import com.zk.auth.util.AuthOperateUtil;
import com.zk.auth.util.AuthPermUtil;
import com.zk.base.util.InvokeUtil;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.common.util.PageUtil;
import com.zk.common.util.PropertiesUtil;
import com.zk.common.util.Validator;
import com.zk.hotel.biz.IHotelCheckinRegisterBiz;
import com.zk.hotel.biz.IHotelLevelBiz;
import com.zk.hotel.dao.IHotelLevelDao;
import com.zk.hotel.entity.HotelLevel;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class HotelLevelBiz extends BaseBiz<HotelLevel, IHotelLevelDao> implements IHotelLevelBiz{
	@Autowired
	private IHotelCheckinRegisterBiz hotelCheckinRegisterBiz;
	
	/**
	 * New rows get creator and create time; for existing rows the stored creator and create time
	 * are copied back over whatever the caller set, and only the change fields are refreshed. The
	 * stored row must exist, or oldt is null.
	 */
	public HotelLevel merge(HotelLevel t) {
		if (t.getId() == null){
			t.setCreateOperator(AuthPermUtil.getUsername());
			t.setCreateTime(new Date());
		}
		else{
			HotelLevel oldt = get(t.getId());
			t.setCreateOperator(oldt.getCreateOperator());
			t.setCreateTime(oldt.getCreateTime());
			t.setChangeOperator(AuthPermUtil.getUsername());
	    	t.setChangeTime(new Date());
		}
		return super.merge(t);
	}
	
	public void save(HotelLevel t) {
		if (t.getId() == null){
			t.setCreateOperator(AuthPermUtil.getUsername());
			t.setCreateTime(new Date());
		}
		else{
			HotelLevel oldt = get(t.getId());
			t.setCreateOperator(oldt.getCreateOperator());
			t.setCreateTime(oldt.getCreateTime());
			t.setChangeOperator(AuthPermUtil.getUsername());
	    	t.setChangeTime(new Date());
		}
	    super.save(t);
	}
	
	/**
	 * Builds "selected", the stored levels as [module+moduleId, name] pairs, for example
	 * ["acc5","Lobby"]. It also builds "unSelected", each installed module's levels not yet
	 * chosen, with the module's translated label appended to the name and filtered by the
	 * substring levelName.
	 */
	public Map<String, List<List<String>>> getLevel(String levelName) throws Exception {
		Map<String, String> moduleMap = Maps.newHashMap();//初始化的map模块
		moduleMap.put("acc", PageUtil.i18n("${hotel_module_acc}"));
		moduleMap.put("ele", PageUtil.i18n("${hotel_module_ele}"));
		List<HotelLevel> hotelLevelList = getAll();
		List<List<String>> selectedList = new ArrayList<List<String>>();//已选择的权限
		Map<String, List<String>> selectedLevelMap = new HashMap<String, List<String>>();//已选择的权限+ModuleId的MAP
		// Only installed modules get a key, and the later loop queries a module bean only for keys
		// present here.
		if(AuthOperateUtil.isExistInSystemModule("acc")) {
			selectedLevelMap.put("acc", new ArrayList<String>());//初始化已选择MAP
		}
		if(AuthOperateUtil.isExistInSystemModule("ele")) {
			selectedLevelMap.put("ele", new ArrayList<String>());//初始化已选择MAP
		}
		for (HotelLevel hotelLevel : hotelLevelList) {
			List<String> list = new ArrayList<String>();
			list.add(hotelLevel.getLevelModule()+hotelLevel.getModuleId());
			// A stored level whose module is not installed has no entry here; it is listed but
			// not looked up among the module's levels.
			if(selectedLevelMap.containsKey(hotelLevel.getLevelModule())) {
				selectedLevelMap.get(hotelLevel.getLevelModule()).add(hotelLevel.getModuleId().toString());
			}
			list.add(hotelLevel.getLevelName());
			selectedList.add(list);
		}
		Map<String, List<List<String>>> retMap = new HashMap<String, List<List<String>>>();//最终返回值的map
		retMap.put("selected", selectedList);
		/* 剩下的权限列表 */
		List<List<String>> unSelectedList = new ArrayList<List<String>>();
		for (Map.Entry<String, List<String>> entry : selectedLevelMap.entrySet()) {//遍历各module
			// The bean name is the module prefix plus "LevelBiz", for example "accLevelBiz".
			Object levelBiz = ApplicationContextUtil.getContext().getBean(entry.getKey()+"LevelBiz");
			Class c = levelBiz.getClass();//声明一个类
			Method method = c.getDeclaredMethod("getAll");//反射出该类的方法
			List<Object> levelList = (List<Object>) method.invoke(levelBiz);
			for(Object level : levelList) {
				c = level.getClass();//声明一个类
				// 权限id
				Integer accLevelId = (Integer)c.getDeclaredMethod("getId").invoke(level);
				// The ids collected above are strings, so the reflected Integer id is compared
				// through toString.
				if(entry.getValue().contains(accLevelId.toString())) {
					continue;
				}
				// 权限的名字
				String moduleLevelName = (String) c.getDeclaredMethod("getName").invoke(level);
				// 权限名字拼接上模块
				moduleLevelName = moduleLevelName+moduleMap.get(entry.getKey());
				// List<权限id，权限名字>
				List<String> list = new ArrayList<String>();
				// 如果权限名字包括输入的模糊查询名字的内容则将该项加入到数组中
				if(StringUtils.contains(moduleLevelName, levelName)) {
					list.add(entry.getKey()+accLevelId);
					list.add(moduleLevelName);
				}
				// 未选择的加上权限的数组
				unSelectedList.add(list);
			}
		}
		retMap.put("unSelected", unSelectedList);//最终返回的map中放入未选择的权限
		return  retMap;
	}
	
	/**
	 * Re-reads each stored level from its module: a level that no longer exists is deleted here
	 * and dropped from the returned list, and the others take the module's current name. The loop
	 * walks a copy so that removing from levelList does not disturb the iteration.
	 */
	public List<HotelLevel> synchronousLevel() throws Exception {
		List<HotelLevel> levelList = getAll();//已选择的权限列表
		for (HotelLevel hotelLevel : new ArrayList<HotelLevel>(levelList)) {
			Object levelBiz = ApplicationContextUtil.getContext().getBean(hotelLevel.getLevelModule()+"LevelBiz");
			Class c = levelBiz.getClass();//声明一个类
			Method method = c.getDeclaredMethod("get", Serializable.class);//反射出该类的方法
			Object level = method.invoke(levelBiz,hotelLevel.getModuleId());
			if(null == level){//说明底层权限设置被删除了,酒店模块同步删除
				delete(hotelLevel);
				levelList.remove(hotelLevel);
				continue;
			}
			c = level.getClass();//声明一个类
			// 权限名字
			String levelName = (String) c.getDeclaredMethod("getName").invoke(level);
			hotelLevel.setLevelName(levelName);
			merge(hotelLevel);
		}
		return levelList;
	}
	
	/**
	 * Ids are three-letter module prefix plus numeric id, so "acc12" splits into module "acc" and
	 * moduleId 12. Deletions run first and remove each deleted hotel level id from the
	 * comma-separated hotel.defaultLevel property, which is then written back even if nothing
	 * changed. Each added id takes its name from addLevelNameList at the same position as the id's
	 * first occurrence in addLevelList.
	 */
	public void updateLevel(List<String> delLevelList, List<String> addLevelList, List<String> addLevelNameList) {
		//添加进来的权限项：levelmodule+id；levelmodule--权限分类:三个字母的模块前缀(acc、ele)+权限id
		//删除的权限项：levelmodule+id
		Properties appConfig = PropertiesUtil.getProperties();
		String defaultLevel = appConfig.getProperty("hotel.defaultLevel");
		List<String> defaultLevelList = Arrays.asList(defaultLevel.split(","));
		defaultLevelList = new ArrayList<String>(defaultLevelList);
		for(String delLevelId : delLevelList) {//先删除不选择的权限
			if(StringUtils.isNotBlank(delLevelId)) {
				String module = StringUtils.left(delLevelId, 3);
				String id = StringUtils.removeStart(delLevelId, module);
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("levelModule", module);
				map.put("moduleId", Integer.valueOf(id));
				List<HotelLevel> hotelLevelList = find(map);
				defaultLevelList.remove(hotelLevelList.get(0).getId().toString());
				delete(hotelLevelList);
			}
		}
		defaultLevel = StringUtils.join(defaultLevelList, ",");
		PropertiesUtil.setProperty("hotel.defaultLevel", defaultLevel);
		for(String addLevelId : addLevelList) {//后添加勾选的权限
			if(StringUtils.isNotBlank(addLevelId)) {//跳过空值
				HotelLevel hotelLevel = new HotelLevel();
				String module = StringUtils.left(addLevelId, 3);
				String id = StringUtils.removeStart(addLevelId, module);
				String name = addLevelNameList.get(addLevelList.indexOf(addLevelId));
				hotelLevel.setLevelModule(module);
				hotelLevel.setModuleId(Integer.valueOf(id));
				hotelLevel.setLevelName(name);
				save(hotelLevel);
			}
		}
	}
	
	public List<Map<String, Object>> getHotelLevel() {
		Map<String, String> moduleMap = new HashMap<String, String>();//初始化的map模块
		moduleMap.put("acc", PageUtil.i18n("${hotel_module_acc}"));
		moduleMap.put("ele", PageUtil.i18n("${hotel_module_ele}"));
		List<HotelLevel> hotelLevelList = getAll();//已选择的权限列表
		List<Map<String, Object>> levelList = new ArrayList<Map<String, Object>>();
		// 对于权限列表的排序
		Collections.sort(hotelLevelList, new Comparator<HotelLevel>() {
			@Override
			public int compare(HotelLevel o1, HotelLevel o2) {
				String s1 = o1.getLevelModule();
				String s2 = o2.getLevelModule();
				return s1.compareTo(s2);
			}
		});
		for(HotelLevel hotelLevel : hotelLevelList) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("id", hotelLevel.getId());
			// Display text is the level name with the module's translated label in parentheses.
			map.put("text", hotelLevel.getLevelName()+"("+moduleMap.get(hotelLevel.getLevelModule())+")");
			map.put("open", 1);
			levelList.add(map);
		}
		return levelList;
	}
	
	/**
	 * Joins the moduleIds of "acc" rows with commas, for example rows acc/3, ele/7, acc/9 give
	 * "3,9"; no matching rows give an empty string.
	 */
	public String getAccLevel(List<HotelLevel> hotelLevelList) {
		List<Integer> accLevelList = new ArrayList<Integer>();
		for(HotelLevel hotelLevel : hotelLevelList) {
			if("acc".equalsIgnoreCase(hotelLevel.getLevelModule())) {
				accLevelList.add(hotelLevel.getModuleId());
			}
		}
		return StringUtils.join(accLevelList.toArray(), ",");
	}
	
	/**
	 * Same as getAccLevel but for "ele" rows, so acc/3, ele/7 gives "7".
	 */
	public String getEleLevel(List<HotelLevel> hotelLevelList) {
		List<Integer> eleLevelList = new ArrayList<Integer>();
		for(HotelLevel hotelLevel : hotelLevelList) {
			if("ele".equalsIgnoreCase(hotelLevel.getLevelModule())) {
				eleLevelList.add(hotelLevel.getModuleId());
			}
		}
		return StringUtils.join(eleLevelList.toArray(), ",");
	}
	
	public String getLevelHotelCount(String moduleStr,Integer moduleId) {
		return this.dao.getLevelHotelCount(moduleStr, moduleId);
	}
	
	public List<Integer> getHotelPersonIdByLevelId(String moduleCode,Integer levelId, Short personType){
		return this.dao.getHotelPersonIdByLevelId(moduleCode, levelId, personType);
	}

	
	/**
	 * 校验选中的人员是否在权限列表中存在.
	 * @param levelIds  所选择的权限id,多个逗号分隔
	 * @param pinAry    所选择的人员id,多个逗号分隔
	 * @return
	 */
	public String judgeAuthor(String levelIds, String pinAry) {
		String retStr = "";
		StringBuffer retBuf = new StringBuffer("");
		HotelLevel hotelLevel = null;
		boolean allowed = false;
		String[] levelIdAry = levelIds.split(",");
		/* 循环判断每个权限是否执行该动作 */
		for(String levelId : levelIdAry){
			hotelLevel = this.dao.get(Integer.valueOf(levelId));
			if(Validator.isNotNull(hotelLevel)){
				
				if( hotelLevel.getLevelModule().equalsIgnoreCase("ele") ){
					allowed = this.checkAddPersonWithEle(hotelLevel.getModuleId(), pinAry);
					if(!allowed){
						retBuf.append(hotelLevel.getLevelName() + "(${hotel_module_ele})").append(",");
					}
				}
				if(hotelLevel.getLevelModule().equalsIgnoreCase("acc")){
					allowed = this.checkAddPersonWithAcc(hotelLevel.getModuleId().toString(), pinAry);
					
					if(!allowed){
						retBuf.append(hotelLevel.getLevelName() + "(${hotel_module_acc})").append(",");
					}
				}
			}
		}
		// Drops the trailing comma left by the last append.
		if(retBuf.length()>0){
			retStr = retBuf.substring(0,retBuf.length()-1);
		}
		return retStr;
	}

	/**
	 * 对门禁校验发卡是否允许
	 * @param levelId
	 * @param pinAry
	 * @return
	 */
	private boolean checkAddPersonWithAcc(String levelId, String pinAry){
		/* 对于acc需要特殊处理 */
		Object ret = false;
		// With the acc module not installed, ret stays false, so every acc level is reported as
		// not allowed.
		if(AuthOperateUtil.isExistInSystemModule("acc")) {
			ret = InvokeUtil.invokeObjMethod("accLevelBiz", "checkAddCard", 
					new Class[]{String.class,String.class}, new Object[]{levelId, pinAry},true);
		}
		return Boolean.parseBoolean(ret.toString());
	}
	
	/** 
	 * 对电梯校验发卡是否允许 
	 * @param levelId
	 * @param pinAry
	 * @return 
	 * */
	private boolean checkAddPersonWithEle(Integer levelId, String pinAry){
		/* 对于ele需要特殊处理 */
		Object ret = false;
		// Same as the acc check: without the ele module the result is false, and the level is
		// reported.
		if(AuthOperateUtil.isExistInSystemModule("ele")) {
			ret = InvokeUtil.invokeObjMethod("eleLevelBiz", "checkAddCard", 
					new Class[]{String.class,String.class}, new Object[]{levelId.toString(), pinAry},true);
		}

		return Boolean.parseBoolean(ret.toString());
	}
}
