/*
 * Manages hotel level records, each tying a levelModule of "acc" or "ele" to a module-side level
 * id (moduleId) and a name. The load handlers give pages the moduleIds already taken, the save
 * handlers create records from parallel comma-separated lists, edit sends add and delete lists to
 * the service, and del first strips persons from each level in its owning module and then deletes
 * the records. The owning module is reached through reflection. judgeAuthor checks a guest's
 * levels. isExistLevelAndEnable reads the "hotelLevel" and "hotelInfo" application attributes that
 * HotelModuleInterceptor writes. The empty checkLicense method exists only as a place for that
 * interceptor's check to run.
 */
package com.zk.hotel.web;

import com.google.common.collect.Lists;
import com.google.gson.Gson;
import com.zk.base.util.InvokeUtil;
import com.zk.common.aop.annotation.LogDBItem;
import com.zk.common.aop.annotation.LogProp;
import com.zk.common.aop.annotation.LogRequest;
import com.zk.common.exception.ZKBusinessException;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.common.util.Validator;
import com.zk.common.web.CrudAction;
import com.zk.hotel.biz.IHotelCheckinRegisterBiz;
import com.zk.hotel.biz.IHotelGuestBiz;
import com.zk.hotel.biz.IHotelLevelBiz;
import com.zk.hotel.entity.HotelGuest;
import com.zk.hotel.entity.HotelInfo;
import com.zk.hotel.entity.HotelLevel;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.dom4j.Element;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

/**
 * 酒店权限设置Action
 * 
 */
@Controller
@Scope("prototype")
public class HotelLevelAction extends CrudAction<HotelLevel, IHotelLevelBiz> {
    /**
     * Guest service; judgeAuthor uses it to find a pin from certificate type and number.
     */
    @Autowired
    private IHotelGuestBiz hotelGuestBiz;
    @Autowired
    private IHotelCheckinRegisterBiz hotelCheckinRegisterBiz;


    /**
     * 装载门禁权限数据
     * 
     * @return
     */
    public String loadAccLevel() {
        // The moduleIds of existing acc levels are joined with commas, so moduleIds 3 and 7 give
        // "3,7"; when there are none "-1" is used, so filterLevelIds is never empty.
        List<HotelLevel> hotelLevels = biz.findBy("levelModule", "acc");
        if (hotelLevels.isEmpty()) {
            request.setAttribute("filterLevelIds", "-1");
            return "accLevel";
        }

        List<String> accLevelIds = Lists.newArrayList();
        for (HotelLevel hotelLevel : hotelLevels) {
            accLevelIds.add(hotelLevel.getModuleId().toString());
        }

        request.setAttribute("filterLevelIds", StringUtils.join(accLevelIds, ","));
        return "accLevel";
    }

    /**
     * 装载房控权限数据
     * 
     * @return
     */
    public String loadEleLevel() {
        // Same as loadAccLevel but for ele levels; no ele levels gives "-1".
        List<HotelLevel> hotelLevels = biz.findBy("levelModule", "ele");
        if (hotelLevels.isEmpty()) {
            request.setAttribute("filterLevelIds", "-1");
            return "eleLevel";
        }

        List<String> eleLevelIds = Lists.newArrayList();
        for (HotelLevel hotelLevel : hotelLevels) {
            eleLevelIds.add(hotelLevel.getModuleId().toString());
        }

        request.setAttribute("filterLevelIds", StringUtils.join(eleLevelIds, ","));
        return "eleLevel";
    }

    /**
     * Declared in com.zk.hotel.web, this override matches the getAll pattern of
     * HotelModuleInterceptor's pointcut.
     */
    @Override
    public String getAll() {
        return super.getAll();
    }

    /**
     * 同步酒店权限.
     */
    @LogProp
    public void synchronousLevel() {
        try {
            // The level list the service returns is ignored here; loadInfo uses it.
            biz.synchronousLevel();
            writerRetResult(retStr, msgStr);
        } catch (Exception e) {
            throw new ZKBusinessException(e);
        }
    }

    /**
     * 保存门禁权限数据.
     */
    @LogProp
    @LogRequest(requestParams = { "levelIds", "levelNames" })
    public void saveAccLevel() {
        String moduleName = "acc";
        saveLevel(moduleName);
    }

    /**
     * 删除权限及其对应的人员权限
     * 
     * @return
     */
    @LogProp
    @LogRequest(requestParams = { "leftIds", "" })
    public String del() {
        // leftIds is a comma-separated id list, and a missing parameter throws
        // NullPointerException. Persons are removed first because delPersonByLevel loads each
        // level to read its module and moduleId, which would fail after deleteByIds. On failure
        // retStr becomes "400", but the thrown exception means no result is written here.
        String[] ids = request.getParameter("leftIds").split(",");
        try {
            for (String levelId : ids) {
                delPersonByLevel(levelId);
            }
            biz.deleteByIds(ids);
        } catch (Exception e) {
            retStr = "400";
            throw new ZKBusinessException(e);
        }
        writerRetResult(retStr, msgStr);
        return null;
    }

    /**
     * levelIds and levelNames are parallel lists paired by index: levelIds "5,9" with names
     * "Lobby,Gym" saves (module,5,Lobby) and (module,9,Gym). Fewer names than ids throws
     * ArrayIndexOutOfBoundsException, and a name containing a comma shifts the pairing. Blank
     * levelIds saves nothing but still answers "ok".
     */
    private void saveLevel(String moduleName) {
        String levelIds = request.getParameter("levelIds");
        String levelNames = request.getParameter("levelNames");
        if (StringUtils.isNotBlank(levelIds)) {
            String[] levelIdArray = levelIds.split(",");
            String[] levelNameArray = levelNames.split(",");

            for (int i = 0; i < levelIdArray.length; i++) {
                HotelLevel hotelLevel = new HotelLevel();
                hotelLevel.setLevelModule(moduleName);
                hotelLevel.setLevelName(levelNameArray[i]);
                hotelLevel.setModuleId(Integer.valueOf(levelIdArray[i]));
                biz.save(hotelLevel);
            }
        }

        retStr = "ok";
        writerRetResult(retStr, msgStr);
    }

    /**
     * 保存房控权限数据.
     */
    @LogProp
    @LogRequest(requestParams = { "levelIds", "levelNames" })
    public void saveEleLevel() {
        String moduleName = "ele";
        saveLevel(moduleName);
    }
    
    /**
     * 同步中找到要编辑的酒店权限.
     * 
     * @return
     */
    public String loadInfo() {
        try {
            // The synchronized levels become module plus moduleId tokens with a comma after each,
            // so acc 3 and ele 7 give "acc3,ele7,", with a trailing comma.
            List<HotelLevel> levelList = biz.synchronousLevel();
            String selectedIds = "";
            for (HotelLevel hotelLevel : levelList) {
                selectedIds += hotelLevel.getLevelModule() + hotelLevel.getModuleId() + ",";
            }
            request.setAttribute("selectedIds", selectedIds);
            return "editPage";
        } catch (Exception e) {
            throw new ZKBusinessException(e);
        }
    }

    /**
     * 按权限名称获取权限数据并以JSON输出.
     */
    public void getEmpLevel() {
        try {
            String levelName = request.getParameter("levelName");
            // Gson writes the map as a JSON object whose values are lists of string lists.
            Map<String, List<List<String>>> levelMap = biz.getLevel(levelName);
            Gson gson = new Gson();
            String levelMapString = gson.toJson(levelMap);
            printWriter(levelMapString);
        } catch (Exception e) {
            throw new ZKBusinessException(e);
        }
    }

    /**
     * 保存中找到要编辑的酒店权限.
     * 
     * @return
     */
    @LogProp
    @LogDBItem(entityClass = "{entityClass}", entityFields = { "levelModule", "levelName" }, idsNameInReq = "ids")
    public String edit() {
        String addLevelIds = request.getParameter("addLevelIds");
        String delLevelIds = request.getParameter("delLevelIds");
        String addLevelNames = request.getParameter("addLevelNames");
        // All three parameters must be present, or split throws NullPointerException. An empty
        // parameter splits to a one-element list holding "", not an empty list, and Arrays.asList
        // gives fixed-size lists.
        List<String> delLevelList = Arrays.asList(delLevelIds.split(","));
        List<String> addLevelList = Arrays.asList(addLevelIds.split(","));
        List<String> addLevelNameList = Arrays.asList(addLevelNames.split(","));
        biz.updateLevel(delLevelList, addLevelList, addLevelNameList);
        retStr = "ok";
        entity = new HotelLevel();
        writerRetResult(retStr, msgStr);
        return null;
    }

    public void getHotelLevel() {
        List<Map<String, Object>> levelList = biz.getHotelLevel();
        createLevelTree(levelList);
    }
    
    /**
     * 构造Push的权限结构
     * 
     */
    public void createLevelTree(List<Map<String, Object>> accLevelList) {
        // The levels are wrapped under a root with id 0, giving {"id":0,"item":[...]}.
        Gson gson = new Gson();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("id", 0);
        map.put("item", accLevelList);
        String levelString = gson.toJson(map);
        printWriter(levelString);
    }

    /**
     * For an ele level, immeDelPersonLevel is found by class name and called through reflection.
     * For an acc level, it is called on the "accLevelBiz" bean through InvokeUtil. Both get the
     * moduleId and the level's person ids joined with commas, and any other module does nothing. A
     * blank levelId is skipped, and any failure is rethrown as a RuntimeException.
     */
    public void delPersonByLevel(String levelId) {
        try {
            if (StringUtils.isNotBlank(levelId)) {
                HotelLevel hotelLevel = biz.get(Integer.valueOf(levelId));
                Class levelClass = null;
                if ("ele".equalsIgnoreCase(hotelLevel.getLevelModule())) {
                    levelClass = Class.forName("com.zk.ele.util.EleLevelUtil");
                    List<?> personIds = biz.getHotelPersonIdByLevelId(
                            hotelLevel.getLevelModule(), hotelLevel.getModuleId(), (short) 2);
                    Method method = levelClass.getDeclaredMethod("immeDelPersonLevel", String.class, String.class);
                    StringUtils.join(personIds.toArray(), ",");
                    method.invoke(levelClass, hotelLevel.getModuleId().toString(),
                            StringUtils.join(personIds.toArray(), ","));

                } else if ("acc".equalsIgnoreCase(hotelLevel.getLevelModule())) {
                    List<?> personIds = biz.getHotelPersonIdByLevelId(
                            hotelLevel.getLevelModule(), hotelLevel.getModuleId(), (short) 2);
                    InvokeUtil.invokeObjMethod("accLevelBiz", "immeDelPersonLevel",
                            new Class[] { String.class, String.class },
                            new Object[] { hotelLevel.getModuleId().toString(),
                                    StringUtils.join(personIds.toArray(), ",") }, true);
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    
    
    public void judgeAuthor() {
        // The answer stays "ok" when no levelIds are given or no pin can be found, whether from
        // the request or from a guest matched by certificate type and number. Otherwise the
        // service returns "" for a pass, and any other message sets retStr to "400".
        retStr = "ok";
        String certId = request.getParameter("certId");
        String certNo = request.getParameter("certNo");
        String levelIds = request.getParameter("levelIds");
        String pinAry = request.getParameter("pin");
        if (Validator.isNotNull(levelIds)) {
            if (Validator.isNull(pinAry)) {
                HotelGuest guest = hotelGuestBiz.getGuestByCertTypeAndCertNo(certId, certNo);
                if (Validator.isNotNull(guest)) {
                    pinAry = guest.getPin();
                }
            }
            if (Validator.isNotNull(pinAry)) {
                msgStr = biz.judgeAuthor(levelIds, pinAry);
                if (!msgStr.equals("")) {
                    retStr = "400";
                }
            }
        }
        writerRetResult(retStr, msgStr);
    }

    public boolean isExistLevelAndEnable(Element e) {
        boolean result = false;
        // The "hotelLevel" attribute must have been stored by HotelModuleInterceptor.before(); if
        // it is absent, unboxing the null Boolean throws NullPointerException. The result is true
        // only when that flag and the stored HotelInfo's own hotelLevel are both true.
        HotelInfo hotelInfo = (HotelInfo) ApplicationContextUtil.getApplication().getAttribute("hotelInfo");
        boolean hotelLevel = ((Boolean) ApplicationContextUtil.getApplication().getAttribute("hotelLevel")).booleanValue();
        if (hotelLevel && Validator.isNotNull(hotelInfo)
                && hotelInfo.getHotelLevel().booleanValue()) {
            result = true;
        }
        return result;
    }

    /**
     * The empty body is intended: HotelModuleInterceptor's pointcut names this method, so calling
     * it runs the license check advice.
     */
    public void checkLicense() {
    }
}
