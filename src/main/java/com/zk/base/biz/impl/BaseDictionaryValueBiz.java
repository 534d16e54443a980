/*
 * Spring service bean for the dictionary values interface, with no methods.
 */
package com.zk.base.biz.impl;

import com.zk.base.biz.IBaseDictionaryValueBiz;

import org.springframework.stereotype.Service;

@Service
public class BaseDictionaryValueBiz implements IBaseDictionaryValueBiz {

}
