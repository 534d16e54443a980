/*
 * Checks that HotelArea edits number new areas 1 and 2 in save order and record "admin" as
 * creator. It also checks that getCheckAreaName, given an unsaved probe with only a name, finds
 * the one area of that name.
 */
package com.zk.hotel;

import java.util.List;

import com.zk.hotel.biz.IHotelAreaBiz;
import com.zk.hotel.entity.HotelArea;

public class HotelAreaBizTest extends HotelTestCase {

	public void testEditGivesNextCodesAndNameCheckFindsArea() {
		IHotelAreaBiz biz = applicationContext.getBean(IHotelAreaBiz.class);
		HotelArea first = new HotelArea();
		first.setName("East wing");
		biz.edit(first);
		HotelArea second = new HotelArea();
		second.setName("West wing");
		biz.edit(second);

		assertEquals(Integer.valueOf(1), biz.findUniqueBy("name", "East wing").getCode());
		assertEquals(Integer.valueOf(2), biz.findUniqueBy("name", "West wing").getCode());
		assertEquals("admin", biz.findUniqueBy("name", "West wing").getCreator());
		HotelArea probe = new HotelArea();
		probe.setName("East wing");
		// The probe has no id, as a new area would, so the saved "East wing" counts as a match.
		List<HotelArea> found = biz.getCheckAreaName(probe);
		assertEquals(1, found.size());
		assertEquals("East wing", found.get(0).getName());
	}
}
