/*
 * Supplies one department for database initialization, built from the literal "hotel" and the text
 * resolved for key hotel_module. Its order value 4000 is the lowest of the three seed providers
 * here.
 */
package com.zk.hotel.init.db;

import com.zk.common.bean.InitDBDataRunnable;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.pers.entity.PersDepartment;

import java.util.ArrayList;
import java.util.List;

public class HotelDeptInit implements InitDBDataRunnable {
	@Override
	public List<PersDepartment> getInitDBData() {
		List<PersDepartment> deptList = new ArrayList<PersDepartment>();
		deptList.add(new PersDepartment("hotel", ApplicationContextUtil.getValue("hotel_module")));
		return deptList;
	}
	

	@Override
	public int getInitOrder() {
		return 4000;
	}
}
